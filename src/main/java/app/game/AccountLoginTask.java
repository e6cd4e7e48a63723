/*
 * Checks an account name off the UI thread and, if it passes, logs in over a socket connection by
 * sending a JSON "login" message that carries the MD5 hex of the password. doInBackground rejects
 * names that are too short or that hold any character outside letters, digits, '.' and '@'. In
 * that case it dismisses the progress dialog and shows an alert. Otherwise it hands its
 * AlertDialog.Builder to loginByMina, which reuses the same builder for the server's reply. Only
 * after the user confirms a reply whose state is "1" are the account and token saved to the
 * "Constants" preferences and GameActivity started. The context must be an Activity, because every
 * alert is posted through runOnUiThread.
 */
package app.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.ServerConfig;

import app.net.ConnectionManager;

import app.utils.HexUtils;

public class AccountLoginTask extends AsyncTask<Void, Void, Void> {
    /**
     * Kept as plain text here; it is hashed only inside loginByMina just before sending.
     */
    private String password;
    private Context context;
    private String account;
    /**
     * Created and shown by the caller; each path that shows an alert dismisses it first.
     */
    private ProgressDialog dialog;

    public AccountLoginTask(Context context, String account, String password, ProgressDialog dialog) {
        this.context = context;
        this.account = account;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // One builder serves every outcome: each path sets its own title, message and button, then
        // shows it on the UI thread.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A name of exactly 6 characters passes; "abcde" (5) is rejected here.
        if (account.length() < 6) {
            dialog.dismiss();
            builder.setMessage("賬號長度必須大於6位");
            builder.setTitle("提示：");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });

        } else {
            // The class is negated, so find() succeeds on the first disallowed character anywhere:
            // "user_01" fails on '_', while "a.b@c1" passes.
            String regEx = "[^a-zA-Z0-9.@]+";
            Pattern pattern = Pattern.compile(regEx);
            Matcher m = pattern.matcher(account);
            if (m.find()) {
                dialog.dismiss();
                builder.setMessage("賬號只能由數字、字母、'@'、'.'組成");
                builder.setTitle("提示：");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
            } else {
                // Still on the worker thread, so the connect call below does not block the UI.
                loginByMina(builder);
            }
        }
        return null;
    }

    /**
     * Connects to GameActivity.gameMainServerIp on ServerConfig.MINAPORT and shows a
     * connection-failure alert if that fails. On success it sends {"type":"login","d":...}, and
     * the reply arrives in the Observer below.
     */
    public void loginByMina(final AlertDialog.Builder builder) {
        final ConnectionManager connection = new ConnectionManager();
        if (connection.connect(GameActivity.gameMainServerIp, ServerConfig.MINAPORT)) {
            String newPassword = "";
            try {
                // If hashing throws, newPassword stays "" and the login is still sent with that
                // value.
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] md5s = md.digest(password.getBytes("utf-8"));
                newPassword = HexUtils.bytesToHexString(md5s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map d = new HashMap();
            d.put("userName", account);
            d.put("password", newPassword);
            // "d" is serialized to a string first, so the outer message carries it as an escaped
            // string value, not as a nested object.
            String dataJson = new JSONObject(d).toString();
            Map map = new HashMap();
            map.put("type", "login");
            map.put("d", dataJson);
            connection.writeToServer(new JSONObject(map).toString(), new Observer() {
                @Override
                public void update(Observable o, final Object data) {
                    String resultJson = data.toString();
                    try {
                        final JSONObject jobj = new JSONObject(resultJson);
                        // getString throws when "msg" or "state" is absent; the catch then skips
                        // the dismiss and the alert, leaving the progress dialog up.
                        String message = jobj.getString("msg");
                        final String state = jobj.getString("state");
                        // The alert's button handler below reads state and jobj, which are final
                        // so the inner class can capture them.
                        dialog.dismiss();
                        builder.setTitle("提示：");
                        builder.setMessage(message);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Any state other than "1" only closes the alert.
                                if ("1".equals(state)) {
                                    try {
                                        // "data" holds a JSON array as a string; the token is read
                                        // from its first element.
                                        String data = jobj.getString("data");
                                        JSONArray array = new JSONArray(data);
                                        JSONObject loginData = new JSONObject(array.get(0).toString());
                                        SharedPreferences constantsSp = context.getSharedPreferences("Constants", Context.MODE_MULTI_PROCESS);
                                        String token = loginData.getString("token");
                                        // Stored under the keys GameActivity.init reads; an empty
                                        // account or token there would send the user back to
                                        // login.
                                        constantsSp.edit().putString("account", account).commit();
                                        constantsSp.edit().putString("token", token).commit();
                                        Intent intent = new Intent(context, GameActivity.class);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        // Reuses the builder to report a failure while reading the
                                        // login data; its button has no listener.
                                        builder.setMessage("登錄異常").setPositiveButton("确定", null).show();
                                    }


                                }
                            }
                        });
                        ((Activity) context).runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        builder.show();
                                    }
                                }

                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after the reply is handled, whether or not parsing succeeded, since
                    // parse errors are caught above.
                    connection.closeSession();
                }
            });
        } else {
            dialog.dismiss();
            builder.setTitle("提示：");
            builder.setMessage("伺服器連接失敗，請稍後重試");
            // The listener is empty; the alert still closes when its button is pressed.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });

        }
    }
}
