/*
 * Drives an in-app purchase from product lookup through consumption to delivering the goods
 * through the game server. pay first runs check, which connects to the server and refuses to start
 * while an earlier order is still stored. It then queries product details, and onProductDetailsSus
 * opens the Play purchase screen for the first product returned and registers this object for
 * purchase updates. Each updated purchase is stored by token and consumed. After a successful
 * consume, genD builds the order JSON, and giveGoodsByMina saves it under "charge"/"d" before
 * sending it, clearing it only when the server answers state 1.
 */
package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import app.config.ServerConfig;

import app.net.ConnectionManager;

import app.game.GameActivity;

public class PurchaseManager implements PurchaseListener, PurchasesResponseListener {
    public static final String TAG = "GBHPPK";
    private static PurchaseManager instance;
    /**
     * Replaced on every getInstance call, so callbacks use the Context from the latest call; later
     * steps cast it to Activity and to GameActivity.
     */
    private Context ctx;
    /**
     * Extra order fields supplied through setOrderMap. genD writes purchase fields into this same
     * map and only fills keys that are missing, so a later purchase keeps the earlier
     * purchaseToken and productId unless a new map is set.
     */
    private Map<String, String> orderMap = new HashMap<>();
    /**
     * Maps each purchase token to its Purchase. onPurchasesUpdated fills it, and onConsumeSus
     * reads it back to find the purchase a consumed token belongs to.
     */
    private Map purchaseMap = new HashMap<>();

    public PurchaseManager(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Creates the instance on the first call; later calls keep that instance but swap in the new
     * Context.
     */
    public static synchronized PurchaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PurchaseManager(ctx);
        } else {
            instance.ctx = ctx;
        }
        return instance;
    }

    /**
     * Returns silently when the server check fails, when no IDs are given or when billing is not
     * ready. Otherwise every ID is queried as a one-time (INAPP) product, and the result goes on
     * to onProductDetailsSus.
     */
    public void pay(String... productIds) {
        if (!check()) return;
        if (productIds == null || productIds.length == 0) return;

        if (!BillingConnection.getInstance().isReady()) return;

        //构建产品的查询对象 以 商品ID 类型
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        //一般而言 商品id不会只有一个
        for (String id : productIds) {
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(list)
                .build();


        QueryProductDetailsResponseListener listener = (billingResult, productDetailsList) -> {
            //返回了 商品的信息
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Only an OK result continues the purchase; any failure is just logged, so the
                // caller is not told.
                onProductDetailsSus(productDetailsList);
            } else {
                //失败OR无货
                Log.e("TAG", "code : " + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
            }
        };
        //异步查询 商品信息
        BillingConnection.getInstance().getBillingClient().queryProductDetailsAsync(params, listener);
    }

    //参数 表示 查询到 商品
    public void onOpenGooglePlay(Activity activity, ProductDetails productDetails) {
        if (productDetails == null) return;
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
        list.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        // The flow is built for one product, and this object is registered for updates only when
        // launchBillingFlow returns OK.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(list)
                .build();

        //launch the billing flow
        BillingResult billingResult = BillingConnection.getInstance().getBillingClient().launchBillingFlow(activity, billingFlowParams);

        /**
         * 当Google 成功调起的时候 代表可以支付了
         *      这个时候 就需要 监听 支付产生后的一个回调 onPurchasesUpdated
         */

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //设置 买 监听
            BillingConnection.getInstance().setBillingListener(this);
        }
    }


    //消耗 支付产生的订单  非消耗型 商品去掉，消耗后 用户 才可继续购买这个商品
    public void onConsumeAsync(PurchaseListener listener, Purchase purchase) {
        // When billing is not ready the purchase stays unconsumed, onConsumeSus never runs and no
        // goods are delivered.
        if (!BillingConnection.getInstance().isReady()) return;
        // purchase must be non-null, because its token is read right away.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        //我们可以把当前的监听 传递进入
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

            @Override
            //user消耗的回调
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The listener gets the consumed token only on OK; any other code is only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //消耗成功！
                    if (listener != null) {
                        //订单结束
                        listener.onConsumeSus(purchaseToken);
                    }
                } else {
                    Log.e(TAG, "消费失败 code : " + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
                }
            }
        };

        // Runs asynchronously, and the result arrives in the listener above.
        BillingConnection.getInstance().getBillingClient().consumeAsync(params, consumeResponseListener);
    }


    /**
     * 回到我们自己的监听方法
     */

    @Override
    public void onProductDetailsSus(List<ProductDetails> productDetails) {
        // Calls the empty interface default first; the real work follows.
        PurchaseListener.super.onProductDetailsSus(productDetails);
        //这里 可以拿到具体的信息
        if (productDetails != null && productDetails.size() > 0) {
            // Only the first product is bought, even when pay queried several IDs.
            onOpenGooglePlay((Activity) ctx, productDetails.get(0));
        } else {
            Log.e("TAG", "没有查询到相关产品~~~~");
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        PurchaseListener.super.onPurchasesUpdated(billingResult, purchases);

        // A null or empty list is ignored, and the response code itself is not checked.
        if (purchases != null && purchases.size() != 0) {
            //订单有值
            //多次切换 点击购买 不同的商品
            ((GameActivity)ctx).showProgress(1);
            // Each purchase in the batch is stored and consumed on its own, so one update carrying
            // several purchases leads to several deliveries.
            for (Purchase purchase : purchases) {
                purchaseMap.put(purchase.getPurchaseToken(),purchase);
                //去消费购买后的商品
                onConsumeAsync(this,purchase);
            }
        }
    }

    @Override
    public void onConsumeSus(String purchaseToken) {
        PurchaseListener.super.onConsumeSus(purchaseToken);
        //这里处理自己的逻辑
        Log.e("TAG", "消费结束，处理自己的业务逻辑~~~");

        // Finds the Purchase for the consumed token; genD turns it into order JSON, and
        // giveGoodsByMina delivers it.
        giveGoodsByMina(genD((Purchase) purchaseMap.get(purchaseToken)));
    }

    /**
     * Returns true only when the server is reachable and no order is stored under "d"; every other
     * case shows a dialog and returns false. The connect call runs on the caller's thread.
     */
    public synchronized boolean check() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示：");
        ConnectionManager connection = new ConnectionManager();
        boolean conn = connection.connect(ServerConfig.GAMEHOST, ServerConfig.MINAPORT);

        if (conn) {
            // This is the same "charge" file and "d" key that giveGoodsByMina writes and clears.
            SharedPreferences prefs = ctx.getSharedPreferences("charge", Context.MODE_MULTI_PROCESS);
            String data = prefs.getString("d", null);
            if (data == null) {
                return true;
            } else {
                // A stored order blocks new purchases; confirming the dialog sends that stored
                // order again.
                builder.setMessage("您有訂單未完成！");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((GameActivity)ctx).showProgress(1);
                        giveGoodsByMina(data);
                    }
                });
                builder.show();
                return false;
            }
        } else {
            // When the server cannot be reached, the dialog only informs the user and nothing is
            // retried.
            builder.setMessage("遠程伺服器無響應，請稍後再試");
            builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return false;
        }
    }

    /**
     * Fills the missing keys of orderMap from the purchase and serialises the map. Keys already
     * present are kept, except orderNO, which is also replaced when it is empty. Example: with
     * orderMap {"orderNO":""}, the result holds the purchase token, its first product ID, the
     * order ID and the package name.
     */
    public synchronized String genD(Purchase purchase) {
        Map<String, String> map = getOrderMap();
        if (!map.containsKey("purchaseToken")) {
            map.put("purchaseToken", purchase.getPurchaseToken());
        }
        if (!map.containsKey("productId")) {
            // Only the first product of the purchase is recorded.
            map.put("productId", purchase.getProducts().get(0));
        }
        if (!map.containsKey("orderNO") || map.get("orderNO").equals("")) {
            map.put("orderNO", purchase.getOrderId());
        }
        if (!map.containsKey("pkg")) {
            map.put("pkg", ctx.getPackageName());
        }
        JSONObject json = new JSONObject(map);
        String data = json.toString();
        return data;
    }

    /**
     * Saves the order before sending it, so if the send fails the order stays stored for check to
     * offer again; the send runs on a new thread.
     */
    public synchronized void giveGoodsByMina(final String orderData) {
        final SharedPreferences prefs = ctx.getSharedPreferences("charge", Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the order is saved before the thread starts.
        prefs.edit().putString("d", orderData).commit();
        new Thread() {
            @Override
            public void run() {
                final ConnectionManager connection = new ConnectionManager();
                boolean conn = connection.connect(ServerConfig.GAMEHOST, ServerConfig.MINAPORT);
                // When connecting fails, the order stays stored and a failure message is shown.
                if (conn) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "giveGoods");
                    map.put("d", orderData);
                    String jsonData = new JSONObject(map).toString();
                    // A reply that cannot be parsed, or that has no integer "state", leaves ret at
                    // 0 and is shown as a failure.
                    connection.writeToServer(jsonData, new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            String result = arg.toString();
                            int ret = 0;
                            try {
                                JSONObject json = new JSONObject(result);
                                ret = json.getInt("state");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Waits five seconds on this callback's thread before hiding the
                                // progress indicator.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ((GameActivity)ctx).showProgress(0);
                            // Only state 1 clears the stored order. Any state other than 0 or 1
                            // shows no message and leaves the order stored.
                            if (ret == 1) {
                                prefs.edit().remove("d").commit();
                                ((GameActivity)ctx).showMsg(1, "購買成功", "");
                            } else if (ret == 0) {
                                ((GameActivity)ctx).showMsg(0, "購買失败", "");
                            }
                            // The session is closed once the reply has been handled, whatever the
                            // result.
                            connection.closeSession();
                        }
                    });
                } else {
                    ((GameActivity)ctx).showProgress(0);
                    ((GameActivity)ctx).showMsg(0, "購買失败", "");
                }
            }
        }.start();
    }

    /**
     * Does nothing: owned non-consumable purchases are not handled here.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        //已经购买了 不是消耗型 须响应的
    }

    public Map<String, String> getOrderMap() {
        return orderMap;
    }

    /**
     * Callers set per-order fields here before the purchase completes; genD reads whichever map is
     * current when it runs.
     */
    public void setOrderMap(Map<String, String> orderMap) {
        this.orderMap = orderMap;
    }
}
