/*
 * Checks LoadingActivity as started by the launcher intent. It asks the UpdateServer where the
 * game is and which version it has, stores the game host, version and flags in the "Constants"
 * preferences, then finishes and opens GameActivity. Without the UpdateServer it falls back to the
 * stored serverIp.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.game.ppk.cl.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.AppTestBase;
import app.config.ServerConfig;
import app.widget.HorizontalProgressBar;
import standin.UpdateServer;

public class LoadingActivityTest extends AppTestBase {
    /**
     * A new UpdateServer is made for each test, so a test can close it without affecting the next.
     */
    private UpdateServer updateServer;

    @Before
    public void startUpdateServer() throws IOException {
        updateServer = new UpdateServer();
    }

    @After
    public void stopUpdateServer() {
        updateServer.close();
    }

    /**
     * Each launch must show the progress bar, finish, and start GameActivity next.
     */
    private LoadingActivity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.progressBar).isShown());
        waitFor(activity::isFinishing);
        assertEquals(GameActivity.class.getName(), startedActivity());
        return activity;
    }

    @Test
    public void launcherAsksTheUpdateServerWhereTheGameIsThenOpensIt() throws Exception {
        ServerConfig.GAMEHOST = "";
        // A version arriving with none stored counts as new: it is stored and updateGame is set.
        updateServer.version = "7";
        LoadingActivity activity = launch();

        // The request reports the client version name 4.3 as its last parameter.
        assertTrue(updateServer.query, updateServer.query.endsWith("&clientVcName=4.3"));
        assertEquals("127.0.0.1", ServerConfig.GAMEHOST);
        SharedPreferences constants = prefs("Constants");
        assertEquals("127.0.0.1", constants.getString("serverIp", null));
        assertEquals("7", constants.getString("vc", null));
        assertTrue(constants.getBoolean("updateGame", false));
        assertFalse(constants.getBoolean("ir", true));
        // After five more seconds on the clock, the info text must read the checking-for-updates
        // message.
        idle(5000);
        assertEquals("正在檢查更新資源...", ((TextView) activity.findViewById(R.id.infoTv)).getText().toString());
    }

    @Test
    public void sameVersionAsksForNoUpdateAndIrIsStored() throws Exception {
        // A stored version equal to the server's writes no updateGame, and an ir of "1" is stored
        // as true.
        prefs("Constants").edit().putString("vc", "7").commit();
        updateServer.version = "7";
        updateServer.ir = "1";
        launch();

        assertFalse(prefs("Constants").contains("updateGame"));
        assertTrue(prefs("Constants").getBoolean("ir", false));
    }

    @Test
    public void withoutTheUpdateServerTheStoredServerIsUsed() throws Exception {
        // With the UpdateServer closed, the stored serverIp becomes the host and no version is
        // written.
        updateServer.close();
        prefs("Constants").edit().putString("serverIp", "localhost").commit();
        launch();

        assertEquals("localhost", ServerConfig.GAMEHOST);
        assertFalse(prefs("Constants").contains("vc"));
    }

    @Test
    public void aReviewWithoutItsInfoLetsTheBarRunOn() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ((HorizontalProgressBar) activity.findViewById(R.id.progressBar)).pause(500);
        activity.shuaReview();
        waitFor(activity::isFinishing);
    }
}
