/*
 * Checks that LoadingActivity, SplashActivity, GameActivity and SocialLoginActivity each need two
 * back presses to end the process. The first press is consumed and only shows a toast; the second,
 * sent at once and so within two seconds, kills the process.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.AppTestBase;

public class BackKeyTest extends AppTestBase {

    @Test
    public void secondBackWithinTwoSecondsEndsTheProcess() {
        signIn("player01", "token");
        prefs("Constants").edit().putString("serverIp", "127.0.0.1").commit(); // LoadingActivity's fallback
        for (Class<? extends Activity> type : java.util.List.of(LoadingActivity.class, SplashActivity.class,
                GameActivity.class, SocialLoginActivity.class)) {
            Activity activity = start(type);
            int pid = android.os.Process.myPid();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次Back鍵退出遊戲", ShadowToast.getTextOfLatestToast());
            assertFalse(type.getSimpleName(), ShadowProcess.wasKilled(pid));
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(type.getSimpleName(), ShadowProcess.wasKilled(pid));
            // Clearing the record of killed processes lets the next activity's first press be
            // checked from a clean start.
            ShadowProcess.clearKilledProcesses();
        }
    }
}
