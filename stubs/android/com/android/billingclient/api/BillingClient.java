/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing, which no registry here
 * serves): only the members the app calls. It connects, knows every product it is asked for and
 * launches a purchase flow that stays unpaid: only a test's own call of pay() makes the launched
 * purchases paid and hands each to the purchases listener of its client. Paid purchases are held
 * and listed until they are consumed; each new app process (Application) starts with an empty
 * store. Answers come on the main thread, as the real client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The store's purchases, shared by every client: launched and unpaid, and paid and owned. */
    private static final List<Purchase> launched = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;
    private static Context application;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        synchronized (BillingClient.class) {
            if (context.getApplicationContext() != application) {
                application = context.getApplicationContext();
                launched.clear();
                owned.clear();
            }
        }
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds here and the disconnect callback is never called, unlike the real
     * client.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult result() {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * Every requested id gets details here; the real client leaves out products the store does not
     * know.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            QueryProductDetailsResponseListener responseListener) {
        BillingResult result = result();
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult result = result();
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = result();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            synchronized (BillingClient.class) {
                launched.add(new Purchase(params.productId, "GPA." + ++orders, this));
            }
        }
        return result;
    }

    /** The buyer pays for every launched purchase: each goes to its own client's listener. */
    public static void pay() {
        List<Purchase> paid;
        synchronized (BillingClient.class) {
            paid = new ArrayList<>(launched);
            launched.clear();
            owned.addAll(paid);
        }
        for (Purchase purchase : paid) {
            BillingClient client = purchase.client;
            client.mainHandler.post(() -> client.listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = result();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            synchronized (BillingClient.class) {
                if (!owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken))) {
                    result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
                }
            }
        }
        BillingResult answer = result;
        mainHandler.post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        BillingResult result = result();
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }
}
