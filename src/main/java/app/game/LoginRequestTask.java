/*
 * Checks an account name off the UI thread and logs in through ServerApi, reporting problems by
 * toast. checkLogin rejects names shorter than 6 characters or holding anything other than
 * letters, digits, '.' and '@', then dismisses the dialog. Otherwise doLogin makes sure a progress
 * dialog exists and branches on the "ir" flag in "Constants". When the flag is false, loginByMina
 * calls ServerApi.login and saves the returned token. When it is true, a generated account and
 * token are stored without contacting the server. Both branches then start GameActivity, and every
 * callback path dismisses the dialog.
 */
package app.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiCallback;
import app.network.ServerApi;

import app.utils.GeneratorUtils;

public class LoginRequestTask extends AsyncTask<Void, Void, Void> {
    private String password;
    private Context context;
    private String account;
    /**
     * May be null when passed in; doLogin then creates one on the UI thread.
     */
    private ProgressDialog dialog;
    private String pkg;

    public LoginRequestTask(Context context, String account, String password, ProgressDialog dialog) {
        this.context = context;
        this.account = account;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        checkLogin();
        return null;
    }

    public void checkLogin() {
        if (account.length() < 6) {
            ToastShowOnUI("賬號長度必須大於6位");
            DialogDismiss();
        } else {
            // Negated class: find() succeeds on any disallowed character, e.g. the '_' in
            // "user_01".
            String regEx = "[^a-zA-Z0-9.@]+";
            Pattern pattern = Pattern.compile(regEx);
            Matcher m = pattern.matcher(account);
            if (m.find()) {
                ToastShowOnUI("賬號只能由數字、字母、'@'、'.'組成");
                DialogDismiss();
            } else {
                doLogin(account, password);
            }
        }
    }

    /**
     * Toasts must be shown on the UI thread, while these methods run on the worker thread.
     */
    public void ToastShowOnUI(final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void DialogShowOnUI() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Dialog creation is queued on the UI thread ahead of any later show request posted the same
     * way.
     */
    public void doLogin(final String account, final String password) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new ProgressDialog(context);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage("正在登陸中");
                }
            }
        });

        SharedPreferences constantsSp = context.getSharedPreferences("Constants", Context.MODE_MULTI_PROCESS);
        if (!constantsSp.getBoolean("ir", false)) {
            loginByMina(account, password);
        } else {
            // Both values come from GeneratorUtils, not from the entered account or a server
            // reply.
            String simpleAcc = GeneratorUtils.letterCreator(4);
            String simpleToken = GeneratorUtils.letterCreator(4);
            constantsSp.edit().putString("account", simpleAcc).commit();
            constantsSp.edit().putString("token", simpleToken).commit();
            Intent intent = new Intent(context, GameActivity.class);
            context.startActivity(intent);
        }
    }

    protected void loginByMina(final String account, final String password) {
        // Passes the package name along with the credentials; results arrive through the callbacks
        // below.
        ServerApi.login(account, password, context.getPackageName(), new ApiCallback() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                DialogShowOnUI();
            }

            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                try {
                    // msg is expected to be a JSON array whose first element holds "token"; a
                    // missing key or an empty array ends in the catch.
                    JSONArray array = new JSONArray(msg);
                    JSONObject loginData = new JSONObject(array.get(0).toString());
                    SharedPreferences constantsSp = context.getSharedPreferences("Constants", Context.MODE_MULTI_PROCESS);
                    String token = loginData.getString("token");
                    constantsSp.edit().putString("account", account).commit();
                    constantsSp.edit().putString("token", token).commit();
                    Intent intent = new Intent(context, GameActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastShowOnUI("登錄異常");
                } finally {
                    // Runs whether or not parsing succeeded, so the dialog never stays up after a
                    // success callback.
                    DialogDismiss();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastShowOnUI(msg);
                DialogDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also dismisses after success or failure; the isShowing check makes the repeated
                // call harmless.
                DialogDismiss();
            }
        });
    }

    private void DialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
