/*
 * Sends login and giveGoods requests to the game server and reports the outcome to an ApiCallback.
 * Each request is a JSON envelope with a "type" field and a "d" field that holds a JSON string.
 * Each call runs onPreStart, connects on the calling thread, then sends and handles the reply in
 * an Observer. That Observer closes the session and calls onFinish. If connecting fails, only
 * onFailure runs, and onFinish is not called.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import app.config.ServerConfig;

import app.net.ConnectionManager;

public class ServerApi {
    /**
     * Pairs GAMEHOST with MINAPORT; MINAHOST is not used.
     */
    private static final String HOST = ServerConfig.GAMEHOST;  // 你的伺服器位址
    private static final int PORT = ServerConfig.MINAPORT;

    /**
     * handler must be non-null. The credentials and package are serialised into "d" as a nested
     * JSON string, so the payload is encoded twice.
     */
    public static void login(final String userName, final String password, final String pkg, final ApiCallback handler) {
        handler.onPreStart();
        final ConnectionManager connection = new ConnectionManager();
        boolean conn = connection.connect(HOST, PORT);
        if (conn) {
            Map<String,String> map = new HashMap<>();
            map.put("userName", userName);
            map.put("password", password);
            map.put("pkg", pkg);
            JSONObject json = new JSONObject(map);
            String d = json.toString();
            Map<String,String> param = new HashMap<>();
            param.put("type", "login");
            param.put("d", d);
            String jsonData = new JSONObject(param).toString();

            connection.writeToServer(jsonData, new Observer() {
                @Override
                public void update(Observable observable, Object arg) {
                    String resultJson = arg.toString();
                    try {
                        JSONObject json = new JSONObject(resultJson);
                        String msg = json.getString("msg");
                        String state = json.getString("state");
                        // state is read as a string. "1" passes the data field to onSuccess, and
                        // any other value is parsed as an int for onFailure. A non-numeric state,
                        // or a missing field, falls into the catch and reports failure code 0.
                        if (state.equals("1")) {
                            String data = json.getString("data");
                            handler.onSuccess(data);
                        } else {
                            handler.onFailure(Integer.parseInt(state), msg);
                        }
                    } catch (Exception e) {
                        handler.onFailure(0, "登錄異常");
                    } finally {
                        // Runs after both success and failure, so each reply closes the session
                        // and calls onFinish once.
                        connection.closeSession();
                        handler.onFinish();
                    }
                }
            });
        } else {
            handler.onFailure(0, "伺服器連接失敗，請稍後重試");
        }
    }

    /**
     * Sends params as the "d" payload of a giveGoods request; userName and password are not
     * included in it.
     */
    public static void createOrder(String userName, String password, Map<String, String> params, final ApiCallback handler) {
        handler.onPreStart();
        final ConnectionManager connection = new ConnectionManager();
        boolean conn = connection.connect(HOST, PORT);
        if (conn) {
            String jsonData = new JSONObject(params).toString();
            Map<String,String> param = new HashMap<>();
            param.put("type", "giveGoods");
            param.put("d", jsonData);
            String sendData = new JSONObject(param).toString();

            connection.writeToServer(sendData, new Observer() {
                @Override
                public void update(Observable observable, Object arg) {
                    String result = arg.toString();
                    try {
                        // State 1 hands the whole raw reply to onSuccess, and any other state goes
                        // to onFailure. An unparseable reply is only printed, so neither of them
                        // runs, but onFinish still does.
                        int ret = new JSONObject(result).getInt("state");
                        if (ret == 1) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(ret, "購買失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        connection.closeSession();
                        handler.onFinish();
                    }
                }
            });
        } else {
            handler.onFailure(0, "伺服器連接失敗，請稍後重試");
        }
    }
}
