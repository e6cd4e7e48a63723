/*
 * Runs the same Play Billing cycle as the socket-based manager: one shared instance, initialize
 * before any call, a purchase query after successful setup, and launch by product id. Delivery
 * goes through ServerApi instead of a socket. The order parameters live in orderMap, which the
 * caller supplies with setOrderMap. giveGoodsByMina adds only the keys missing from that map. The
 * reply stored on success is what onConsumeResponse shows once the consume reports OK.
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

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiCallback;
import app.network.ServerApi;

import app.game.GameActivity;

/**
 * Same billing flow as GooglePayManager, except purchases are delivered through
 * ServerApi.createOrder with the caller-supplied orderMap. The purchase is consumed after
 * onSuccess.
 */
public class GooglePayOrderManager implements PurchasesUpdatedListener, ConsumeResponseListener, BillingClientStateListener, PurchasesResponseListener {
    /**
     * Replaced by a new client on every initialize call, including reconnects. It is null until
     * initialize runs, so payByProductId, consumePurchase and queryPurchases need initialize
     * first.
     */
    private BillingClient billingClient;
    private static GooglePayOrderManager instance;
    /**
     * Cast to GameActivity for the progress and message dialogs, and reused by the reconnect
     * paths.
     */
    private Activity _activity;
    /**
     * A shared mutable map. giveGoodsByMina and test add missing keys into this same object. For
     * example, a purchaseToken filled for one purchase stays in the map, so the next purchase
     * keeps the old token unless a new map is set.
     */
    private Map<String, String> orderMap = new HashMap<String,String>();
    public Map<String,String> getOrderMap(){
        return orderMap;
    }
    /**
     * Stores the caller's map itself, so keys later added by giveGoodsByMina also appear in the
     * caller's map.
     */
    public void setOrderMap(Map<String,String> map){
        orderMap = map;
    }
    //購買完成的結果
    private String payResultJson;

    //登入成功之後的一個流程旗誌 表示此時可以購買項目了
    public boolean isBillingSetupFinished = false;

    private String TAG = "Google Pay";



    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls produce only one
     * manager.
     */
    public static synchronized GooglePayOrderManager getInstance() {
        if(instance == null){
            instance = new GooglePayOrderManager();
        }

        return instance;
    }

    //初始化商店
    public void initialize(Activity activity) {
        _activity = activity;

        // The manager is registered as the purchase listener, and pending purchases are enabled.
        // Unpaid purchases can therefore arrive in onPurchasesUpdated, where their state is not
        // checked.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        Log.d(TAG,"billingClient: " + billingClient.isReady());
        // The connection is asynchronous. Readiness is reported later in onBillingSetupFinished,
        // which sets isBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // OK marks the client usable and queries owned purchases. SERVICE_DISCONNECTED rebuilds
        // the client through initialize. Any other code only logs and clears the flag.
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

            queryPurchases();
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            isBillingSetupFinished = false;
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
        // Clears the ready flag and reconnects at once; initialize builds a new client with the
        // stored activity.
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

        // If the code is OK but the list is null, no later branch matches, and other error is
        // logged.
        if(responseCode == BillingClient.BillingResponseCode.OK && purchases != null){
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

                // Each purchase in the update starts its own delivery thread.
                giveGoodsByMina(purchase);
            }
        } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Log.d(TAG, "onPurchasesUpdated: User canceled the purchase");
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            Log.d(TAG, "onPurchasesUpdated: The user already owns this item");
            // An already-owned product is an earlier unconsumed purchase, so the owned purchases
            // are queried again.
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
        if(responseCode == BillingClient.BillingResponseCode.OK){
            for(int i = 0; i < list.size(); i++){
                Purchase purchase = list.get(i);
            }
        }
    }


    // 消費 消耗 核銷
    public void consumePurchase(String purchaseToken){
        try {
            // Returns early for a missing token, so no consume is requested.
            if(purchaseToken == "" || purchaseToken == null){
                Log.d(TAG, "ConsumePurchase: purchaseToken null");
                return;
            }
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            // Consuming lets the product be bought again. It is reached only from the createOrder
            // success callback, so a failed delivery leaves the purchase owned.
            billingClient.consumeAsync(consumeParams, this);
            Log.d(TAG,"ConsumePurchase");
        } catch(Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        // On OK, shows the reply saved by the latest createOrder success. Any other code shows the
        // failure message.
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
        // When not connected, initialize replaces billingClient, and the query below goes to that
        // new client.
        if(!billingClient.isReady()){
            Log.e(TAG, "queryPurchases: BillingClient is not ready");

            initialize(_activity);

        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
    }

    public void disConnect(){
        // Ends the connection only when it is ready and leaves the setup flag unchanged.
        if(billingClient != null && billingClient.isReady()){
            billingClient.endConnection();
        }
    }

    /**
     * Fills only the keys missing from orderMap and calls createOrder from a new thread. For
     * example, a map holding only orderNO=A1 gains purchaseToken, productId and pkg, while orderNO
     * keeps A1.
     */
    public synchronized void giveGoodsByMina(Purchase purchase) {
        ((GameActivity)_activity).showProgress(1);
        new Thread() {
            public void run() {
                Map<String,String> paramMap = getOrderMap();
                if(!paramMap.containsKey("purchaseToken")){
                    paramMap.put("purchaseToken",purchase.getPurchaseToken());
                }
                if(!paramMap.containsKey("productId")){
                    paramMap.put("productId",purchase.getProducts().get(0));
                }
                if(!paramMap.containsKey("orderNO")){
                    // An absent orderNO is sent as an empty string rather than left out of the
                    // map.
                    paramMap.put("orderNO","");
                }
                if(!paramMap.containsKey("pkg")){
                    paramMap.put("pkg",_activity.getPackageName());
                }
                // Product id and token go both as arguments and inside paramMap. If the caller's
                // map already held those keys, the map values can differ from the arguments.
                ServerApi.createOrder(purchase.getProducts().get(0), purchase.getPurchaseToken(),paramMap,new ApiCallback(){
                    @Override
                    public void onSuccess(String reason) {
                        super.onSuccess(reason);
                        // Saved before consuming so onConsumeResponse can show this reply after
                        // the consume reports OK.
                        payResultJson = reason;
                        // Progress is hidden right after the consume is requested. The success
                        // message appears only later, when onConsumeResponse receives OK.
                        consumePurchase(purchase.getPurchaseToken());
                        ((GameActivity)_activity).showProgress(0);
                    }

                    @Override
                    public void onFailure(int responseCode, String message) {
                        // The purchase is not consumed on failure, so it stays owned.
                        super.onFailure(responseCode, message);
                        ((GameActivity)_activity).showMsg(0, "購買失败", "");
                    }

                    @Override
                    public void onPreStart() {
                        // onPreStart shows progress again, after giveGoodsByMina already showed it
                        // before starting the thread.
                        super.onPreStart();
                        ((GameActivity)_activity).showProgress(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }.start();
    }

    /**
     * Calls createOrder with a fixed literal token and the productId already present in orderMap.
     * No productId default is added here, so a map without that key passes null. Success stores
     * the reply but consumes nothing.
     */
    public synchronized void test() {
        ((GameActivity)_activity).showProgress(1);
        new Thread() {
            public void run() {
                Map<String,String> paramMap = getOrderMap();
                if(!paramMap.containsKey("purchaseToken")){
                    paramMap.put("purchaseToken","xxxxxx");
                }
                if(!paramMap.containsKey("pkg")){
                    paramMap.put("pkg",_activity.getPackageName());
                }
                ServerApi.createOrder(paramMap.get("productId"), "xxxxxx",paramMap,new ApiCallback(){
                    @Override
                    public void onSuccess(String reason) {
                        super.onSuccess(reason);
                        payResultJson = reason;
                        ((GameActivity)_activity).showProgress(0);
                    }

                    @Override
                    public void onFailure(int responseCode, String message) {
                        super.onFailure(responseCode, message);
                        ((GameActivity)_activity).showMsg(0, "購買失败", "");
                    }

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        ((GameActivity)_activity).showProgress(1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        }.start();
    }

    // 購買
    public void payByProductId(final String productId) {
        // The product is looked up first because the purchase screen needs its SkuDetails. A
        // failed or empty lookup ends with only a log line.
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
                            // Only the entry whose sku equals the requested productId launches the
                            // purchase flow.
                            if(productId.equals(skuDetails.getSku())){
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                // This only opens the purchase screen; the outcome arrives later
                                // in onPurchasesUpdated.
                                int responseCode2 = billingClient.launchBillingFlow(_activity, flowParams).getResponseCode();
                                Log.e(TAG, "google pay launchBillingFlow responseCode: " + responseCode2);
                            }
                        }
                    }
                }
            }
        });
    }



}
