/*
 * Checks how GameActivity starts. Without a stored sign-in it sends the user to
 * SocialLoginActivity and finishes. Signed in, it loads the game URL with the token, clears the
 * WebView cache once when updateGame is set, registers the page bridge and connects billing.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.game.ppk.cl.R;

import org.junit.Test;

import app.AppTestBase;
import app.billing.BillingConnection;

public class GameActivityTest extends AppTestBase {

    @Test
    public void withoutALoginTheSignInScreenOpens() {
        GameActivity game = start(GameActivity.class);

        Intent next = nextStartedActivity();
        assertEquals(SocialLoginActivity.class.getName(), next.getComponent().getClassName());
        // With CLEAR_TOP, a sign-in screen already in the task is brought back and everything
        // above it is closed.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void signedInTheGamePageLoadsWithTheBridgeAndBilling() throws Exception {
        signIn("player01", "tok1");
        prefs("Constants").edit().putBoolean("updateGame", true).commit();
        GameActivity game = start(GameActivity.class);
        WebView webView = game.findViewById(R.id.wv_webview);

        assertEquals("http://127.0.0.1:8080/?token=tok1", lastUrl(game));
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        // The flag is consumed: once the cache is cleared it is stored as false.
        assertFalse(prefs("Constants").getBoolean("updateGame", true));
        assertTrue(shadowOf(webView).getJavascriptInterface("jsWebView") instanceof WebJsInterface);
        waitFor(BillingConnection.getInstance()::isReady);
        assertFalse(game.isFinishing());

        prefs("Constants").edit().putBoolean("ir", true).commit();
        // With "ir" set, the URL takes the /game/ path with uid and token. The cache is not
        // cleared, because the first start already reset updateGame.
        GameActivity irGame = start(GameActivity.class);
        assertTrue(lastUrl(irGame), lastUrl(irGame).endsWith("/game/?uid=player01&token=tok1"));
        assertFalse(shadowOf((WebView) irGame.findViewById(R.id.wv_webview)).wasClearCacheCalled());
    }
}
