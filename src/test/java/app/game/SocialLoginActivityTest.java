package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.game.ppk.cl.R;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.AppTestBase;
import standin.GameServer;
import standin.SignInService;

public class SocialLoginActivityTest extends AppTestBase {

    @Test
    public void guestGetsANewAccountFromTheServer() throws Exception {
        SocialLoginActivity activity = start(SocialLoginActivity.class);
        activity.findViewById(R.id.guestBtn).performClick();
        waitFor(() -> GameActivity.class.getName().equals(startedActivity()));

        JSONObject login = request("login");
        String account = login.getString("userName");
        // A guest account must be five letters followed by five digits, shaped like abcde12345.
        // The account is also passed as the failure message, so a mismatch shows the name that was
        // sent.
        assertTrue(account, account.matches("[a-zA-Z]{5}[0-9]{5}"));
        // The guest password must be exactly 32 lowercase hexadecimal characters.
        assertTrue(login.getString("password").matches("[0-9a-f]{32}"));
        assertEquals(activity.getPackageName(), login.getString("pkg"));
        assertEquals(account, prefs("Constants").getString("account", null));
        // The stored token must equal what GameServer.token gives for the same account, not just
        // be non-empty.
        assertEquals(GameServer.token(account), prefs("Constants").getString("token", null));
    }

    @Test
    public void googleSignInLogsInWithItsIdToken() throws Exception {
        SocialLoginActivity activity = start(SocialLoginActivity.class);
        ((ViewGroup) activity.findViewById(R.id.googleBtn)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in intent must be started for a result under request code 5000, and the result
        // below is delivered against that request.
        assertEquals(5000, signIn.requestCode);

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                SignInService.signedIn("player@mail.example", "id-token-1"));
        waitFor(() -> GameActivity.class.getName().equals(startedActivity()));

        // A Google login does not send the e-mail address. The user name is "GoogleLogin" followed
        // by the package name, and the ID token goes in the password field.
        String userName = "GoogleLogin" + activity.getPackageName();
        assertEquals("id-token-1", request("login").getString("password"));
        assertEquals(userName, request("login").getString("userName"));
        assertEquals(GameServer.token(userName), prefs("Constants").getString("token", null));
    }

    @Test
    public void failedGoogleSignInLogsInNobody() throws Exception {
        SocialLoginActivity activity = start(SocialLoginActivity.class);
        ((ViewGroup) activity.findViewById(R.id.googleBtn)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                SignInService.failed(CommonStatusCodes.CANCELED));
        // Idling 300 ms gives any wrongly triggered login time to reach the server before the test
        // asserts that nothing was sent.
        idle(300);

        assertTrue(gameServer.requests.isEmpty());
        // The last started activity must still be the sign-in intent's own, so nothing was
        // launched after the cancelled sign-in.
        assertEquals("nothing after the sign-in", signIn.intent.getComponent().getClassName(), startedActivity());
        // The default "" makes a missing token count as empty.
        assertTrue(prefs("Constants").getString("token", "").isEmpty());
    }

    @Test
    public void platformButtonOpensTheAccountScreen() {
        SocialLoginActivity activity = start(SocialLoginActivity.class);
        activity.findViewById(R.id.platBtn).performClick();

        assertEquals(SimpleLoginActivity.class.getName(), startedActivity());
        // The platform button must also finish the login screen, not just open the account screen
        // on top of it.
        assertTrue(activity.isFinishing());
    }
}
