/*
 * Shows each JavaScript alert() from the page as a native dialog and holds the page's script until
 * its one button is tapped.
 */
package app.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's alert() calls, such as the purchase messages, as dialogs over the game.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final Context ctx;
    private final Activity activity;

    public CustomWebChromeClient(Context ctx, Activity activity) {
        this.ctx = ctx;
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // A finishing activity cannot show a window, so returning false hands the alert back to
        // the WebView's default handling.
        if (activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("確定", (dialog, which) -> result.confirm())
                .show();
        return true;
    }
}
