/*
 * Fetches the object the game's WebView exposes to JavaScript as "jsWebView" and calls it as the
 * page would. A test message must be answered by loading a cbMessage callback URL. gotoLogin must
 * blank the stored account and token, open the social login screen and finish the game.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.game.ppk.cl.R;

import org.junit.Test;

import app.AppTestBase;

public class WebJsInterfaceTest extends AppTestBase {

    @Test
    public void pageMessagesAreAnsweredAndGotoLoginSignsOut() throws Exception {
        signIn("player01", "tok1");
        GameActivity game = start(GameActivity.class);
        WebJsInterface bridge = (WebJsInterface) shadowOf((WebView) game.findViewById(R.id.wv_webview))
                .getJavascriptInterface("jsWebView");

        bridge.test("hello");
        waitFor(() -> "javascript:cbMessage('message');".equals(lastUrl(game)));

        bridge.gotoLogin();
        assertEquals("", prefs("Constants").getString("account", null));
        assertEquals("", prefs("Constants").getString("token", null));
        assertEquals(SocialLoginActivity.class.getName(), startedActivity());
        assertTrue(game.isFinishing());
    }
}
