/*
 * Runs AccountLoginTask from a bare host activity and checks the dialog it leaves behind. On
 * success that is the server's message, whose OK stores the token and opens GameActivity.
 * Otherwise it is an error message for a too-short or badly formed account, a refused login or an
 * unreachable server.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.game.ppk.demo.FillerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.AppTestBase;
import standin.GameServer;

public class AccountLoginTaskTest extends AppTestBase {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own freshly started
     * host.
     */
    private final FillerActivity host = start(FillerActivity.class);

    private AlertDialog loginAndWaitForMessage(String account, String password) throws InterruptedException {
        ProgressDialog progress = ProgressDialog.show(host, "", "");
        new AccountLoginTask(host, account, password, progress).execute();
        // The task is done once the newest dialog is no longer the progress dialog it was given.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        assertTrue(!progress.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void serversMessageIsShownAndItsOkOpensTheGame() throws Exception {
        AlertDialog message = loginAndWaitForMessage("player01", "secret");
        assertEquals("登入成功", shadowOf(message).getMessage().toString());
        // The password reaches the server as a 32-character hex value, not as typed.
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", request("login").getString("password"));

        // The token is stored and the game opened only when OK is tapped.
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(GameServer.token("player01"), prefs("Constants").getString("token", null));
        assertEquals(GameActivity.class.getName(), startedActivity());
    }

    @Test
    public void badAccountsAndAMissingServerAreShownInDialogs() throws Exception {
        assertEquals("賬號長度必須大於6位", shadowOf(loginAndWaitForMessage("play1", "secret")).getMessage().toString());
        assertEquals("賬號只能由數字、字母、'@'、'.'組成",
                shadowOf(loginAndWaitForMessage("player#01", "secret")).getMessage().toString());
        // An empty object as login data is shown as a login error once the message's OK is tapped,
        // and the account is not stored.
        gameServer.loginData = "[{}]";
        loginAndWaitForMessage("player01", "secret").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("登錄異常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(prefs("Constants").contains("account"));
        // With the server closed, the task ends on the connection-failure dialog and starts
        // nothing.
        gameServer.close();
        assertEquals("伺服器連接失敗，請稍後重試", shadowOf(loginAndWaitForMessage("player01", "secret")).getMessage().toString());
        assertEquals(null, startedActivity());
    }
}
