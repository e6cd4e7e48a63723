/*
 * Stand-in for the game server, which can't be had here: on 127.0.0.1:9123 it speaks the app's
 * framing (a 4-byte big-endian length, then UTF-8 JSON) on its own and answers "login" with a
 * token made from the account (or the data a test sets) when a password is given, and "giveGoods"
 * with state 1 when the order has a purchase token. It keeps each request it receives.
 */
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements Closeable {
    public static final int PORT = 9123;
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** The "data" a login is given in place of the token, when a test sets it. */
    public volatile String loginData;
    private final ServerSocket serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
    private final Thread acceptor = new Thread(this::accept, "game-server");

    public GameServer() throws IOException {
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The token the server gives an account. */
    public static String token(String userName) {
        return UUID.nameUUIDFromBytes(userName.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                new Thread(() -> serve(client), "game-server-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client;
             DataInputStream in = new DataInputStream(socket.getInputStream());
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                requests.add(request);
                byte[] answer = answer(request).toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(answer.length);
                out.write(answer);
                out.flush();
            }
        } catch (IOException | JSONException e) {
            // the app closed the connection, or sent what this server doesn't read
        }
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        JSONObject d = new JSONObject(request.getString("d"));
        switch (request.getString("type")) {
            case "login":
                if (d.optString("password").isEmpty()) {
                    return new JSONObject().put("state", "0").put("msg", "密碼不能為空");
                }
                JSONArray data = new JSONArray().put(new JSONObject().put("token", token(d.getString("userName"))));
                return new JSONObject().put("state", "1").put("msg", "登入成功").put("data", loginData != null ? loginData : data.toString());
            case "giveGoods":
                return new JSONObject().put("state", d.optString("purchaseToken").isEmpty() ? 0 : 1);
            default:
                return new JSONObject().put("state", "0").put("msg", "unknown request");
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        // the port stays open until the thread blocked in accept() has let the socket go
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
