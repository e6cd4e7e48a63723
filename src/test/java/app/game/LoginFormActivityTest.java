/*
 * Checks LoginFormActivity. Valid input logs in through the GameServer, stores the token, opens
 * GameActivity and closes the form. Bad accounts, an empty password and a refused login are
 * reported as toasts and leave the form open. The back button returns to SocialLoginActivity.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.ppk.cl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.AppTestBase;
import standin.GameServer;

public class LoginFormActivityTest extends AppTestBase {

    @Test
    public void formLogsInThenCloses() throws Exception {
        LoginFormActivity activity = start(LoginFormActivity.class);
        login(activity, "player01", "secret");
        waitFor(activity::isFinishing);

        assertEquals("player01", request("login").getString("userName"));
        assertEquals(GameServer.token("player01"), prefs("Constants").getString("token", null));
        assertEquals(GameActivity.class.getName(), startedActivity());
    }

    @Test
    public void badAccountsAndRefusalsAreToasted() throws Exception {
        LoginFormActivity activity = start(LoginFormActivity.class);
        login(activity, "play1", "secret");
        // The account checks run at once on the tap, so no waiting is needed and no request is
        // sent.
        assertEquals("賬號長度必須大於6位", ShadowToast.getTextOfLatestToast());
        login(activity, "player 01", "secret");
        assertEquals("賬號只能由數字、字母、'@'、'.'組成", ShadowToast.getTextOfLatestToast());
        assertTrue(gameServer.requests.isEmpty());

        login(activity, "player01", "");
        // The empty-password toast arrives later, so it is waited for.
        waitFor(() -> "密碼不能為空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // An empty object as login data is a refusal: a toast appears, the form stays open and no
        // account is stored.
        gameServer.loginData = "[{}]";
        login(activity, "player01", "secret");
        waitFor(() -> "登錄異常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(prefs("Constants").contains("account"));
    }

    @Test
    public void backReturnsToSignIn() {
        LoginFormActivity activity = start(LoginFormActivity.class);
        activity.findViewById(R.id.backBtn).performClick();

        assertEquals(SocialLoginActivity.class.getName(), startedActivity());
        assertTrue(activity.isFinishing());
    }
}
