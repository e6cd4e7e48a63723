/*
 * Checks SimpleLoginActivity, which sends the account and password to the GameServer as typed.
 * Success stores the account and token and opens GameActivity, and bad accounts are rejected
 * before any request. Refusals and a closed server are reported as toasts. In ir mode random
 * credentials are stored with no request at all, and back returns to SocialLoginActivity.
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

public class SimpleLoginActivityTest extends AppTestBase {

    /**
     * Every toast here is waited for, whether it comes from a local check or from the server's
     * answer.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountLogsInThroughTheServer() throws Exception {
        SimpleLoginActivity activity = start(SimpleLoginActivity.class);
        login(activity, "player01", "secret");
        // startedActivity() takes one intent per poll, so the check passes on the poll that takes
        // GameActivity's intent.
        waitFor(() -> GameActivity.class.getName().equals(startedActivity()));

        assertEquals("player01", request("login").getString("userName"));
        // Unlike AccountLoginTask, this screen sends the password exactly as typed.
        assertEquals("secret", request("login").getString("password"));
        assertEquals("player01", prefs("Constants").getString("account", null));
        assertEquals(GameServer.token("player01"), prefs("Constants").getString("token", null));
    }

    @Test
    public void badAccountsNeverReachTheServer() throws Exception {
        SimpleLoginActivity activity = start(SimpleLoginActivity.class);
        // Five characters are too short, and an underscore is outside the allowed characters.
        login(activity, "play1", "secret");
        waitForToast("賬號長度必須大於6位");
        login(activity, "player_01", "secret");
        waitForToast("賬號只能由數字、字母、'@'、'.'組成");

        assertTrue(gameServer.requests.isEmpty());
    }

    @Test
    public void refusalAndAMissingServerAreToasted() throws Exception {
        SimpleLoginActivity activity = start(SimpleLoginActivity.class);
        // An account with "@" and "." passes the format check, which leaves only the empty
        // password to report.
        login(activity, "player@mail.example", "");
        waitForToast("密碼不能為空");
        gameServer.loginData = "[{}]";
        login(activity, "player01", "secret");
        waitForToast("登錄異常");
        assertFalse(prefs("Constants").contains("account"));

        // After the server closes, the login ends in the connection-failure toast and nothing is
        // started.
        gameServer.close();
        login(activity, "player01", "secret");
        waitForToast("伺服器連接失敗，請稍後重試");
        assertEquals(null, startedActivity());
    }

    @Test
    public void irModeSignsInWithoutTheServer() throws Exception {
        prefs("Constants").edit().putBoolean("ir", true).commit();
        SimpleLoginActivity activity = start(SimpleLoginActivity.class);
        login(activity, "player01", "secret");
        waitFor(() -> GameActivity.class.getName().equals(startedActivity()));

        // In ir mode the account and token are each four random ASCII letters, and the server is
        // never asked.
        assertTrue(prefs("Constants").getString("account", "").matches("[a-zA-Z]{4}"));
        assertTrue(prefs("Constants").getString("token", "").matches("[a-zA-Z]{4}"));
        assertTrue(gameServer.requests.isEmpty());
    }

    @Test
    public void backReturnsToSignIn() {
        SimpleLoginActivity activity = start(SimpleLoginActivity.class);
        activity.findViewById(R.id.backBtn).performClick();

        assertEquals(SocialLoginActivity.class.getName(), startedActivity());
        assertTrue(activity.isFinishing());
    }
}
