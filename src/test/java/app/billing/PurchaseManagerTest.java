/*
 * Checks the purchase path in GameActivity end to end. The page's bridge starts a purchase and
 * BillingClient.pay() completes it. The order must then reach the GameServer as a single giveGoods
 * request, the page must be alerted, and the saved order under "d" in the "charge" preferences
 * must be gone. The tests also check that a saved order found at start is offered again in a
 * dialog, and that a purchase with the server closed ends in an error dialog.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.game.ppk.cl.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.AppTestBase;
import app.game.GameActivity;
import app.game.WebJsInterface;

public class PurchaseManagerTest extends AppTestBase {

    /**
     * Billing must be connected before a purchase can start, so every test waits for
     * BillingConnection to be ready.
     */
    private GameActivity startGame() throws InterruptedException {
        signIn("player01", "tok1");
        GameActivity game = start(GameActivity.class);
        waitFor(BillingConnection.getInstance()::isReady);
        return game;
    }

    /**
     * Alerts reach the page as a javascript: URL loaded into the WebView, so the last loaded URL
     * is checked for an alert call that starts with the message.
     */
    private static boolean shows(GameActivity game, String alert) {
        String url = lastUrl(game);
        return url.startsWith("javascript:") && url.contains("alert('" + alert);
    }

    @Test
    public void paidPurchaseFromTheGamePageIsDeliveredToTheServer() throws Exception {
        GameActivity game = startGame();
        WebJsInterface bridge = (WebJsInterface) shadowOf((WebView) game.findViewById(R.id.wv_webview))
                .getJavascriptInterface("jsWebView");
        // The three arguments come back at the server as sid, pid and productId.
        bridge.pay("1", "2", "gold");
        idle(300);
        // Until BillingClient.pay() is called the purchase is unpaid: no request reaches the
        // server and the page stays on the game URL.
        assertTrue("an unpaid purchase delivers nothing", gameServer.requests.isEmpty());
        assertEquals("http://127.0.0.1:8080/?token=tok1", lastUrl(game));

        BillingClient.pay();
        waitFor(() -> shows(game, "購買成功"));

        JSONObject order = request("giveGoods");
        assertEquals("1", order.getString("sid"));
        assertEquals("2", order.getString("pid"));
        assertEquals("gold", order.getString("productId"));
        assertFalse(order.getString("purchaseToken").isEmpty());
        assertTrue(order.getString("orderNO").startsWith("GPA."));
        assertEquals(game.getPackageName(), order.getString("pkg"));
        assertFalse(prefs("charge").contains("d"));
    }

    @Test
    public void pendingOrderAtStartIsDeliveredAgainOnOk() throws Exception {
        // A saved but undelivered order is a JSON object under key "d" in the "charge"
        // preferences.
        String pending = "{\"purchaseToken\":\"token-1\",\"productId\":\"gold\"}";
        prefs("charge").edit().putString("d", pending).commit();
        GameActivity game = startGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有訂單未完成！", shadowOf(dialog).getMessage().toString());

        // Tapping OK first switches the page to the loading page, then delivers the saved token.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("http://127.0.0.1:8080/loading/index.html", lastUrl(game));
        waitFor(() -> shows(game, "購買成功"));
        assertEquals("token-1", request("giveGoods").getString("purchaseToken"));
        assertFalse(prefs("charge").contains("d"));
    }

    @Test
    public void withoutTheServerNothingIsBought() throws Exception {
        GameActivity game = startGame();
        // With the server closed, pay() must stop at a dialog saying the remote server did not
        // respond.
        gameServer.close();
        PurchaseManager.getInstance(game).pay("gold");

        assertEquals("遠程伺服器無響應，請稍後再試",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
