/*
 * Exposes methods to JavaScript running in a WebView. One is a test call that answers back into
 * the page. One is a purchase call that forwards an order to PurchaseManager. One logs the user
 * out and returns to the social login screen.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import app.billing.PurchaseManager;

public class WebJsInterface {
    private Context ctx;
    private final WebView wv;

    /** Instantiate the interface and set the context */
    public WebJsInterface(Context context, WebView wv, Activity mainActivity) {
        this.ctx = context;
        this.wv = wv;
    }

    /** Send message to javascript */
    @JavascriptInterface
    public void test(String msg) {
        Log.i("test",msg);
        // Bridge methods run off the UI thread, so the JavaScript callback is posted to the
        // WebView's thread before loadUrl runs.
        wv.post(new Runnable() { @Override public void run() { wv.loadUrl("javascript:cbMessage('message');", null); } });
    }

    @JavascriptInterface
    public void pay(String sid, String pid, String productId){
        // The order map carries sid, pid and the app name. The product id travels separately to
        // pay().
        Map<String, String> map =new HashMap<String, String>();
        map.put("sid", sid);
        map.put("pid", pid);
        map.put("appName", "口袋大冒險");

        PurchaseManager purchaseManager = PurchaseManager.getInstance(ctx);

        purchaseManager.setOrderMap(map);
        // Concatenating with "" turns a null productId into the string "null".
        purchaseManager.pay(productId + "");
    }

    /**
     * Assumes ctx is a GameActivity; any other context makes the casts throw ClassCastException.
     */
    @JavascriptInterface
    public void gotoLogin() {
        ((GameActivity)ctx).clearLoginInfo();
        // Login info is cleared before the login screen opens, and the game activity is finished
        // so back cannot return to it.
        Intent loginIntent = new Intent(ctx, SocialLoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(loginIntent);
        ((GameActivity)(ctx)).finish();
    }
}
