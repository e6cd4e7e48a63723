/*
 * Runs Play Billing in-app purchases for the game through one shared instance, and hands each
 * completed purchase to the game server over a socket before consuming it. initialize must run
 * first: it stores the activity and starts the connection, and a successful setup at once queries
 * owned purchases so that unconsumed ones are delivered again. payByProductId looks up the product
 * and opens the purchase screen. onPurchasesUpdated and onQueryPurchasesResponse both pass
 * purchases to giveGoodsByMina, which sends a giveGoods request on a background thread. A reply
 * with state 1 triggers the consume, and onConsumeResponse then shows the server reply kept in
 * payResultJson.
 */
package app.googlepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;

import app.net.ConnectionManager;

import app.game.GameActivity;

/**
 * Registers itself as the listener for purchase updates, consume results, connection state and
 * purchase queries, so every asynchronous billing callback lands on this one instance.
 */
public class GooglePayManager implements PurchasesUpdatedListener, ConsumeResponseListener, BillingClientStateListener, PurchasesResponseListener {
    /**
     * Replaced by a new client on each initialize call, including the reconnect paths. It stays
     * null until initialize runs, so payByProductId, consumePurchase and queryPurchases need
     * initialize first.
     */
    private BillingClient billingClient;
    private static GooglePayManager instance;
    /**
     * Cast to GameActivity for the progress and message dialogs, so initialize must be given a
     * GameActivity.
     */
    private Activity _activity;
    /**
     * orderNO, pid and sid are not read from the purchase. They are copied into every giveGoods
     * request as the caller last set them, so they must be set before a purchase completes.
     */
    public String getOrderNO() {
        return orderNO;
    }
    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }
    //訂單號
    private String orderNO;
    public double getMoney() {
        return money;
    }
    public void setMoney(double money) {
        this.money = money;
    }
    //金額
    private double money;
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    //項目編號
    private String productId;
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    //應用程式名稱
    private String appName;
    public String getSid() {
        return sid;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    private String sid;
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
    private String pid;

    //登入成功之後的一個flag 表示此時可以購買項目了
    public boolean isBillingSetupFinished = false;

    private String TAG = "Google Pay";

    //購買完成的結果
    private String payResultJson = "";

    /**
     * Creates the shared instance lazily. It is synchronized so that two concurrent first calls
     * cannot build two managers with separate billing clients.
     */
    public static synchronized GooglePayManager getInstance() {
        if(instance == null){
            instance = new GooglePayManager();
        }

        return instance;
    }

    //初始化商店
    public void initialize(Activity activity) {
        // The activity is kept for reconnects: both disconnect paths call initialize again with
        // this stored activity.
        _activity = activity;

        // With pending purchases enabled, purchases that are not yet paid can also reach
        // onPurchasesUpdated. No purchase state is checked before forwarding to the server.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        Log.d(TAG,"billingClient: " + billingClient.isReady());
        // startConnection is asynchronous. The outcome arrives in onBillingSetupFinished or
        // onBillingServiceDisconnected, so a purchase cannot start right after this returns.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // There are three outcomes. OK marks the client usable and re-delivers owned purchases.
        // SERVICE_DISCONNECTED rebuilds the client and retries. Any other code only clears the
        // flag and logs, with no retry.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "onBillingSetupFinished");
            isBillingSetupFinished = true;
            JSONObject responseJson = new JSONObject();
            try {
                responseJson.put("type", "init");
                responseJson.put("ok", true);
                responseJson.put("msg", debugMessage);
            } catch (Exception e) {
                Log.e(TAG + " onBillingSetupFinished", e.getMessage(), e);
            }

            // Owned purchases are returned only while unconsumed. So a purchase paid but not
            // delivered before a crash or disconnect is sent to the server again on the next
            // successful setup.
            queryPurchases();
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            isBillingSetupFinished = false;
            // Each retry builds a brand-new BillingClient through initialize, replacing the one
            // that reported the disconnection.
            initialize(_activity);
            JSONObject responseJson = new JSONObject();
            try {
                responseJson.put("type", "init");
                responseJson.put("ok", false);
                responseJson.put("msg", "Google IAB Init diSConnected");
            } catch (Exception e) {
                Log.e(TAG + " onBillingSetupFinished", e.getMessage(), e);
            }
        } else {
            isBillingSetupFinished = false;
            Log.e(TAG, "onBillingSetupFinished Fail: " + debugMessage);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e(TAG, "onBillingServiceDisconnected");
        // Clears the ready flag and reconnects at once through initialize, which builds a fresh
        // client.
        isBillingSetupFinished = false;
        try {
            initialize(_activity);
        } catch (Exception e) {
            Log.e(TAG + "BillingDisconnected: ", e.getMessage(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

        // If the result is OK but the list is null, no branch below matches. For example, code OK
        // with a null list falls through to the final else and logs other error.
        if(responseCode == BillingClient.BillingResponseCode.OK && purchases != null){
            // Each purchase is delivered separately, and each giveGoodsByMina call opens its own
            // thread and socket.
            for (Purchase purchase : purchases){
                JSONObject responseJSon = new JSONObject();

                try {
                    responseJSon.put("type", "purchase");
                    responseJSon.put("ok", true);
                    responseJSon.put("msg", debugMessage);

                    if(purchase != null) {
                        responseJSon.put("originalJson", purchase.getOriginalJson());
                        responseJSon.put("signature", purchase.getSignature());
                        responseJSon.put("sku", purchase.getPurchaseToken());
                    }

                }catch (JSONException e){
                    Log.e("google pay callback",e.getMessage(), e);
                }

                giveGoodsByMina(purchase);
            }
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Log.d(TAG, "onPurchasesUpdated: User canceled the purchase");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            Log.d(TAG, "onPurchasesUpdated: The user already owns this item");
            // An already-owned item is an earlier purchase that was never consumed. Querying
            // re-delivers it to the server, and the consume that follows lets the product be
            // bought again.
            queryPurchases();
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR){
            Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                    "does not recognize the configuration. If you are just getting started, " +
                    "make sure you have configured the application correctly in the " +
                    "Google Play Console. The SKU product ID must match and the APK you " +
                    "are using must be signed with release keys."
            );
        } else {
            Log.e(TAG, "onPurchasesUpdated: other error");
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Only an OK result is acted on. Each owned purchase in the list is forwarded to the
        // server, so on failure nothing is re-delivered until the next query.
        if(responseCode == BillingClient.BillingResponseCode.OK){
            for(int i = 0; i < list.size(); i++){
                giveGoodsByMina(list.get(i));
            }
        }
    }

    /**
     * Sends the same giveGoods request as giveGoodsByMina, but without a purchase. The token is a
     * fixed literal and the productId comes from setProductId. A state 1 reply consumes nothing
     * and shows no message.
     */
    public synchronized void test(){
        ((GameActivity)_activity).showProgress(1);
        new Thread() {
            public void run() {
                ConnectionManager connection = new ConnectionManager();
                // connect does blocking network I/O, which is why the whole exchange runs on a new
                // thread instead of the caller's.
                if (connection.connect(GameActivity.gameMainServerIp, ServerConfig.MINAPORT)) {
                    Map<String, String> d = new HashMap<String, String>();
                    d.put("purchaseToken", "xxxxxxx");
                    d.put("orderid", orderNO);
                    d.put("productId", getProductId());
                    d.put("pid", pid);
                    d.put("sid", sid);
                    d.put("pkg", _activity.getPackageName());
                    d.put("appName", "部落征途");
                    // The payload is nested: d is itself a JSON string stored as a string value in
                    // the outer object, giving {"type":"giveGoods","d":"{\"pid\":...}"}.
                    final String jsonStr = new JSONObject(d).toString();
                    Map<String, String> writeMap = new HashMap<String, String>();
                    writeMap.put("type", "giveGoods");
                    writeMap.put("d", jsonStr);
                    connection.writeToServer(new JSONObject(writeMap).toString(), new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            String resultJson = arg.toString();
                            // state starts at 0, so a reply that fails to parse or lacks an
                            // integer state shows the failure message. Any integer other than 0 or
                            // 1 shows nothing at all.
                            int state = 0;
                            try {
                                JSONObject jobj = new JSONObject(resultJson);
                                state = jobj.getInt("state");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ((GameActivity) _activity).showProgress(0);
                            if (state == 1) {
                                //成功

                            } else if (state == 0) {
                                //失败
                                ((GameActivity) _activity).showMsg(0, "購買失败", "");
                            }
                            connection.closeSession();
                        }
                    });
                } else {
                    ((GameActivity) _activity).showProgress(0);
                    ((GameActivity) _activity).showMsg(0, "購買失败", "");
                }
            }
        }.start();
    }

    // 購買
    public void payByProductId(final String productId) {
        // The product is looked up first because launching the purchase screen needs its
        // SkuDetails. If the query fails or returns no entries, the call ends with only a log
        // line.
        List<String> skuList = new ArrayList<String>();
        skuList.add(productId);
        final SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.e("Google pay", "Unsuccessful query .Error code:" + responseCode);
                } else {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            Log.e(TAG, "google pay skuDetailsList: " + skuDetails.toString());
                            // Only an entry whose sku equals the requested productId launches the
                            // flow. Other returned entries are just logged.
                            if(productId.equals(skuDetails.getSku())){
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                // launchBillingFlow only opens the purchase screen; the result
                                // arrives later in onPurchasesUpdated.
                                int responseCode2 = billingClient.launchBillingFlow(_activity, flowParams).getResponseCode();
                                Log.e(TAG, "google pay launchBillingFlow responseCode: " + responseCode2);
                            }
                        }
                    }
                }
            }
        });
    }

    // 消費 消耗 核銷
    public void consumePurchase(String purchaseToken){
        // Consuming lets a one-time in-app product be bought again. It is called only after the
        // server confirmed delivery, so an undelivered purchase stays owned and returns on the
        // next query.
        try {
            if(purchaseToken == "" || purchaseToken == null){
                Log.d(TAG, "ConsumePurchase: purchaseToken null");
                return;
            }
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            // The result comes back to onConsumeResponse on this same instance.
            billingClient.consumeAsync(consumeParams, this);
            Log.d(TAG,"ConsumePurchase");
        } catch(Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        // Success shows the server reply stored in payResultJson. Because that is one shared
        // field, consuming several purchases at once shows whichever reply was stored last.
        if(responseCode  == BillingClient.BillingResponseCode.OK) {
            if (billingResult == null) {
                Log.d(TAG, "onConsumeResponse: null BillingResult");
                return;
            }
            ((GameActivity)_activity).showMsg(1, "購買成功", payResultJson);
        }else{
            ((GameActivity)_activity).showMsg(0, "購買失败", "");
        }
    }

    public void queryPurchases(){
        // When the client is not connected, initialize replaces billingClient. The query below is
        // then issued on that new client, and its results arrive in onQueryPurchasesResponse.
        if(!billingClient.isReady()){
            Log.e(TAG, "queryPurchases: BillingClient is not ready");

            initialize(_activity);

        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
    }

    public void disConnect(){
        // Ends the connection only when it is ready; isBillingSetupFinished is left as it was.
        if(billingClient != null && billingClient.isReady()){
            billingClient.endConnection();
        }
    }

    /**
     * Shows progress on the caller's thread, then delivers one purchase on a background thread.
     * synchronized covers only starting the thread, not the network exchange, so several
     * deliveries can run at once.
     */
    public synchronized void giveGoodsByMina(Purchase purchase) {
        ((GameActivity)_activity).showProgress(1);
        new Thread() {
            public void run() {
                ConnectionManager connection = new ConnectionManager();
                // If the connection fails, the purchase is not consumed and stays owned. The next
                // setup or already-owned response sends it again.
                if (connection.connect(GameActivity.gameMainServerIp, ServerConfig.MINAPORT)) {
                    Map<String, String> d = new HashMap<String, String>();
                    d.put("purchaseToken", purchase.getPurchaseToken());
                    // orderNO, pid and sid come from the setters, so a purchase re-delivered by
                    // queryPurchases carries whatever values were set last.
                    d.put("orderid", orderNO);
                    // Only the first product id of the purchase is sent.
                    d.put("productId", purchase.getProducts().get(0));
                    d.put("pid", pid);
                    d.put("sid", sid);
                    d.put("pkg", _activity.getPackageName());
                    d.put("appName", "小精靈");
                    final String jsonStr = new JSONObject(d).toString();
                    Map<String, String> writeMap = new HashMap<String, String>();
                    writeMap.put("type", "giveGoods");
                    writeMap.put("d", jsonStr);
                    connection.writeToServer(new JSONObject(writeMap).toString(), new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            String resultJson = arg.toString();
                            int state = 0;
                            try {
                                // Stored before parsing so onConsumeResponse can show the raw
                                // server reply once the consume completes.
                                payResultJson = resultJson;
                                JSONObject jobj = new JSONObject(payResultJson);
                                state = jobj.getInt("state");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ((GameActivity)_activity).showProgress(0);
                            // The purchase is consumed only on state 1. On state 0 it stays owned
                            // and is retried by a later query.
                            if (state == 1) {
                                //成功
                                consumePurchase(purchase.getPurchaseToken());
                            } else if (state == 0) {
                                //失败
                                ((GameActivity)_activity).showMsg(0, "購買失败", "");
                            }
                            // Closes the socket after the reply has been handled, whatever the
                            // state was.
                            connection.closeSession();
                        }
                    });
                } else {
                    ((GameActivity)_activity).showProgress(0);
                    ((GameActivity)_activity).showMsg(0, "購買失败", "");
                }
            }
        }.start();
    }
}
