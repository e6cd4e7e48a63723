package app.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import app.AppTestBase;
import app.game.GameActivity;
import standin.GameServer;

public class GooglePayManagerTest extends AppTestBase {
    private GameActivity game;
    /**
     * The manager is a shared singleton, so every test initializes it again against its own game
     * activity.
     */
    private final GooglePayManager manager = GooglePayManager.getInstance();

    private void startGameAndBilling() throws InterruptedException {
        signIn("player01", "tok1");
        game = start(GameActivity.class);
        manager.initialize(game);
        // Idling lets the billing connection's posted setup callback run before any purchase is
        // made.
        idle(50);
    }

    private boolean shows(String alert) {
        return lastUrl(game).contains("alert('" + alert);
    }

    @Test
    public void paidPurchaseIsDeliveredThenConsumed() throws Exception {
        startGameAndBilling();
        manager.payByProductId("gem");
        idle(300);
        // Launching a purchase sends nothing to the server; only a paid purchase may be delivered.
        assertTrue(gameServer.requests.isEmpty());

        BillingClient.pay();
        waitFor(() -> shows("購買成功"));
        assertEquals("gem", request("giveGoods").getString("productId"));
    }

    @Test
    public void anUndeliveredPurchaseIsDeliveredAgainAtSetup() throws Exception {
        startGameAndBilling();
        gameServer.close();
        manager.payByProductId("gem");
        idle(300);
        BillingClient.pay();
        waitFor(() -> shows("購買失敗"));

        // The failed delivery left the purchase unconsumed, so it is still owned when setup
        // queries purchases against the new server.
        gameServer = new GameServer();
        manager.initialize(game);
        waitFor(() -> shows("購買成功"));
        assertEquals("gem", request("giveGoods").getString("productId"));
    }

    @Test
    public void testOrderCarriesThePlaceholderToken() throws Exception {
        startGameAndBilling();
        manager.test();
        waitFor(() -> !gameServer.requests.isEmpty());

        assertEquals("xxxxxxx", request("giveGoods").getString("purchaseToken"));
        // After the test order, the page must load the local game address carrying the signed-in
        // token tok1.
        waitFor(() -> "http://127.0.0.1:8080/?token=tok1".equals(lastUrl(game)));
    }
}
