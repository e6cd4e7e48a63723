/*
 * Holds a single process-wide Google Play BillingClient behind a lazily created singleton and
 * forwards its purchase updates to whichever PurchaseListener was registered last. Callers first
 * call createClient with a Context, which builds the client and starts its connection right away.
 * isReady then reports whether billing calls can run, and endConn closes the connection. The
 * listener field is read at the moment each purchase update arrives, so a listener set after
 * createClient still receives later updates.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class BillingConnection {
    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static BillingConnection instance;

    /**
     * Null until createClient runs with a non-null context; getBillingClient returns it as is, so
     * a caller that uses it before then gets null.
     */
    private BillingClient billingClient;

    /**
     * Setting a new listener replaces the old one, so only one listener receives each purchase
     * update.
     */
    private PurchaseListener billingListener;

    private BillingConnection() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static BillingConnection getInstance() {
        if (instance == null) {
            synchronized (BillingConnection.class){
                if (instance == null){
                    instance = new BillingConnection();
                }
            }
        }
        return instance;
    }

    public void createClient(Context appContext) {
        // A null context makes the call a no-op and leaves any earlier client in place.
        if (appContext == null) return;
        // The client is built on the application context, not directly on the Context passed in.
        billingClient = BillingClient.newBuilder(appContext.getApplicationContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Updates that arrive while no listener is registered are dropped.
                        if (billingListener != null) {
                            billingListener.onPurchasesUpdated(billingResult, purchases);
                        }
                    }
                })
                .build();

        startConn();
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    //设置 支付 消耗 监听
    public void setBillingListener(PurchaseListener billingListener) {
        this.billingListener = billingListener;
    }

    public boolean isReady() {
        // False both when no client has been built and when a client exists but its connection is
        // not set up.
        return (billingClient != null && billingClient.isReady()) ? true : false;
    }


    /**
     * 发起链接
     */
    private void startConn() {
        // Skips a second startConnection when the client is already connected.
        if (isReady()) return;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Success is only logged and changes no state here, so readiness is always read
                // from the client through isReady.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //连接成功！可以查询商品信息
                    Log.e("TAG", "连接成功，可以开始操作了~~~");

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
               // Nothing reconnects here after a disconnect; only a later createClient call builds
               // a new client and connects again.
               Log.e("TAG", "连接失败");
            }
        });
    }

    /**
     * 关闭长链接
     * 做销毁处理的时候
     */
    public void endConn() {
        // Calling this before createClient does nothing.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
