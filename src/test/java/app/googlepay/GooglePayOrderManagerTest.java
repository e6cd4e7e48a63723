package app.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.game.ppk.cl.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.AppTestBase;
import app.game.GameActivity;
import app.game.SocialLoginActivity;

public class GooglePayOrderManagerTest extends AppTestBase {
    private final GooglePayOrderManager manager = GooglePayOrderManager.getInstance();

    @Test
    public void signInTestButtonSendsTheTestOrder() throws Exception {
        start(GameActivity.class);
        // No sign-in is stored here, so the game starts the login screen, and that started intent
        // is used to build the activity.
        SocialLoginActivity signIn = Robolectric.buildActivity(SocialLoginActivity.class, nextStartedActivity()).setup().get();
        signIn.findViewById(R.id.testLoginButton).performClick();
        waitFor(() -> !gameServer.requests.isEmpty());

        JSONObject order = request("giveGoods");
        // The test order carries fixed values: a placeholder token, order number 123 and product
        // 2, plus the app's own package.
        assertEquals("xxxxxx", order.getString("purchaseToken"));
        assertEquals("123", order.getString("orderNO"));
        assertEquals("2", order.getString("productId"));
        assertEquals(signIn.getPackageName(), order.getString("pkg"));
    }

    private GameActivity buy(Map<String, String> orderMap) throws InterruptedException {
        signIn("player01", "tok1");
        GameActivity game = start(GameActivity.class);
        idle(50);
        // The map is installed before paying, so the manager holds it when the purchase callback
        // arrives.
        manager.setOrderMap(orderMap);
        manager.payByProductId("gold");
        idle(300);
        BillingClient.pay();
        return game;
    }

    @Test
    public void purchaseIsRecordedByCreateOrderThenConsumed() throws Exception {
        GameActivity game = buy(new HashMap<>());
        waitFor(() -> lastUrl(game).contains("alert('購買成功"));

        JSONObject order = request("giveGoods");
        assertEquals("gold", order.getString("productId"));
        assertFalse(order.getString("purchaseToken").isEmpty());
    }

    @Test
    public void refusedOrderShowsFailure() throws Exception {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("purchaseToken", "");
        GameActivity game = buy(orderMap);
        waitFor(() -> lastUrl(game).contains("alert('購買失敗"));
    }
}
