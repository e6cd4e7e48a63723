/*
 * Hosts the game in a full-screen WebView, picks its start URL from the saved login, and sets up
 * billing. onCreate relaxes StrictMode so the main thread may do network and disk work, then calls
 * init. It then sets up the billing singletons and runs PurchaseManager.check if the "charge"
 * preferences still hold a "d" entry. init reads the "account" and "token" that the login tasks
 * store in "Constants". If either is empty it redirects to SocialLoginActivity and finishes;
 * otherwise it loads one of two game URLs, chosen by the "ir" flag. showMsg and showProgress post
 * their work to the WebView, so callers on any thread can drive the page.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.game.ppk.cl.R;

import app.config.ServerConfig;

import app.billing.PurchaseManager;
import app.billing.BillingConnection;

import app.googlepay.GooglePayOrderManager;

public class GameActivity extends AppCompatActivity {
    private WebView webView;
    private Button testBtn;
    /**
     * Filled from preferences in init; token is reused when showProgress reloads the game page.
     */
    public String account = "";
    public String token = "";
    /**
     * Copied from ServerConfig.GAMEHOST once, when this class is initialized; a later change to
     * GAMEHOST is not seen here.
     */
    public static String gameMainServerIp = ServerConfig.GAMEHOST;
    public static int gamePort = ServerConfig.GAMEPORT;


    private PurchaseManager purchaseManager;
    /**
     * Time of the last Back press that showed the exit toast; used by exit().
     */
    private long clickTime = 0;

    /**
     * Must run after webView is looked up in onCreate.
     */
    private void init() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.bg3);
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        // 开启javascript
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        // Hides the on-screen zoom buttons while the pinch zoom enabled above stays on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A static setting, so it affects every WebView in the process.
            webView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        SharedPreferences constantsSp = getSharedPreferences("Constants", Context.MODE_MULTI_PROCESS);
        // LoadingActivity sets "updateGame" when the server reports a new version; resetting it
        // right after the cache clear limits the clear to once per version change.
        if (constantsSp.getBoolean("updateGame", false)){
            webView.clearCache(true);
            constantsSp.edit().putBoolean("updateGame",false).commit();
        }

        account = constantsSp.getString("account", "");
        token = constantsSp.getString("token", "");
        // "" is also what clearLoginInfo writes, so a cleared login lands here.
        if ("".equals(account) || "".equals(token)) {
            Intent intent = new Intent(this, SocialLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Execution continues after finish(), so the interface and clients below are still
            // attached to this WebView.
            finish();
        } else {
            // With "ir" false the game comes from the main host and port with only the token; with
            // it true a fixed host gets both uid and token.
            if (!constantsSp.getBoolean("ir", false)) {
                String url = "http://" + gameMainServerIp + ":" + gamePort + "/?token=" + token;
                webView.loadUrl(url);
            } else {
                String url = "http://203.0.113.10/game/?uid=" + account + "&token=" + token;
                webView.loadUrl(url);
            }

        }
        // 与js交互
        webView.addJavascriptInterface(new WebJsInterface(this, webView, this), "jsWebView");
        // 显示web图像的缓存
        webView.setDrawingCacheEnabled(true);
        // --- 当需要从一个网页跳转到另一个网页时，目标网页仍然在当前webview显示，而不是打开系统浏览器。
        webView.setWebViewClient(new CustomWebViewClient());
        // Both client objects receive this activity as their context.
        webView.setWebChromeClient(new CustomWebChromeClient(this, this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This must be called before any WebView is created, which is why it comes before
            // setContentView inflates the layout.
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_main2);
        // permitAll removes StrictMode penalties for the network and disk work done on the main
        // thread, such as the synchronous preference commits.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.wv_webview);
        init();
        testBtn = findViewById(R.id.test);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The billing client and order manager are set up before PurchaseManager is obtained and
        // possibly checked below.
        BillingConnection.getInstance().createClient(GameActivity.this);
        GooglePayOrderManager.getInstance().initialize(GameActivity.this);
        purchaseManager = PurchaseManager.getInstance(GameActivity.this);
        SharedPreferences chargeSp = getSharedPreferences("charge", Context.MODE_MULTI_PROCESS);
        // A non-null "d" entry means an order was stored earlier; check() runs only in that case.
        String unhandledOrder = chargeSp.getString("d", null);
        if (unhandledOrder != null) {
            purchaseManager.check();
        }

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Skipped when onCreate failed before the view was found.
            webView.destroy();
        }
        // Closes the billing connection opened in onCreate.
        BillingConnection.getInstance().endConn();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * State 1 shows a success message and state 0 a failure message; any other state does nothing.
     * Each injected script replaces window.alert with a version that shows the message through a
     * hidden iframe holding a data: URL, then removes the iframe. If that throws, it falls back to
     * the page's wAlert function.
     */
    public void showMsg(final int state, final String msg, final String resultJson) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    // The null second argument passes no extra headers.
                    webView.loadUrl("javascript:"+
                            "window.alert = function (message) {" +
                            "     try {" +
                            "         var iframe = document.createElement(\"IFRAME\");" +
                            "         iframe.style.display = \"none\";" +
                            "                                iframe.setAttribute(\"src\", 'data:text/plain,');" +
                            "                                document.documentElement.appendChild(iframe);" +
                            "                                var alertFrame = window.frames[0];" +
                            "                                var iwindow = alertFrame.window;" +
                            "                                if (iwindow == undefined) {" +
                            "                                    iwindow = alertFrame.contentWindow;" +
                            "                                }" +
                            "                                iwindow.alert(message);" +
                            "                                iframe.parentNode.removeChild(iframe);" +
                            "                            }" +
                            "                            catch (exc) {" +
                            "                                return wAlert(message);" +
                            "                            }" +
                            "                        };"
                    +"alert('購買成功,請重新進入遊戲');", null);
                } else if (state == 0) {
                    webView.loadUrl("javascript:"+
                            "window.alert = function (message) {" +
                            "     try {" +
                            "         var iframe = document.createElement(\"IFRAME\");" +
                            "         iframe.style.display = \"none\";" +
                            "                                iframe.setAttribute(\"src\", 'data:text/plain,');" +
                            "                                document.documentElement.appendChild(iframe);" +
                            "                                var alertFrame = window.frames[0];" +
                            "                                var iwindow = alertFrame.window;" +
                            "                                if (iwindow == undefined) {" +
                            "                                    iwindow = alertFrame.contentWindow;" +
                            "                                }" +
                            "                                iwindow.alert(message);" +
                            "                                iframe.parentNode.removeChild(iframe);" +
                            "                            }" +
                            "                            catch (exc) {" +
                            "                                return wAlert(message);" +
                            "                            }" +
                            "                        };"
                    +"alert('購買失敗!如遇購買問題,請聯繫管理員郵箱admin@mail.example');", null);
                }
            }
        });
    }

    /**
     * Mode 1 loads the loading page from the main host. Any other value reloads the main host's
     * game URL with the token, even when init chose the other URL because "ir" was set.
     */
    public void showProgress(int mode) {

        if (mode == 1) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("http://" + gameMainServerIp + ":" + gamePort + "/loading/index.html");
                }
            });

        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("http://" + gameMainServerIp + ":" + gamePort + "/?token=" + token);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity never closes by the default Back action.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Press at t shows the toast and records t. A second press at t+1500 ms kills the process;
        // one at t+2500 ms shows the toast again instead.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次Back鍵退出遊戲", Toast.LENGTH_SHORT
            ).show();
            clickTime = System.currentTimeMillis();
        } else {
            // Ends the whole process at once, so onDestroy and its cleanup do not run.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Writes empty strings rather than removing keys; init treats either empty value as logged
     * out.
     */
    public void clearLoginInfo() {
        SharedPreferences constantsSp = getSharedPreferences("Constants", Context.MODE_MULTI_PROCESS);
        constantsSp.edit().putString("account", "").commit();
        constantsSp.edit().putString("token", "").commit();
    }
}
