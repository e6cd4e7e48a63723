/*
 * Stand-in for the Google sign-in service, which can't be had here: the result it gives the
 * app's sign-in intent, carrying either the signed-in account with its id token or a failed
 * status.
 */
package standin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInService {

    public static Intent signedIn(String email, String idToken) throws JSONException {
        JSONObject account = new JSONObject()
                .put("id", Integer.toString(email.hashCode() & 0x7fffffff))
                .put("tokenId", idToken)
                .put("email", email)
                .put("expirationTime", Long.toString(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", email)
                .put("grantedScopes", new JSONArray().put("email"));
        return new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    public static Intent failed(int statusCode) {
        return new Intent().putExtra("googleSignInStatus", new Status(statusCode));
    }
}
