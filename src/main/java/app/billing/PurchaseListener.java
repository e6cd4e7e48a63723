/*
 * Callback contract for billing results: found product details, a consumed purchase token and
 * purchase updates. Each method has an empty default, so implementers override only the ones they
 * need.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {

    default void onProductDetailsSus(List<ProductDetails> productDetails){

    }


    default void onConsumeSus(String purchaseToken){

    }

    //支付的回调
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases){

    }

}
