/*
 * Gives the app's tests a fresh GameServer per test, with the app's game host set to loopback. It
 * also offers helpers to seed the SharedPreferences the app reads, start activities, drive the
 * account form, read what was started or loaded, pick out the server's recorded requests and wait
 * on conditions. waitFor() and idle() advance both the paused main looper and real time, because
 * results can arrive from other threads.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.game.ppk.cl.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ServerConfig;
import standin.GameServer;

/** Each test has the game server's stand-in on this machine, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer gameServer;

    @Before
    public void startGameServer() throws IOException {
        // This is set before any activity starts, so the app's game requests go to this machine.
        ServerConfig.GAMEHOST = "127.0.0.1";
        gameServer = new GameServer();
    }

    @After
    public void stopGameServer() throws IOException {
        gameServer.close();
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    protected static void signIn(String account, String token) {
        // commit() writes synchronously, so an activity started right after already reads the
        // account and token.
        prefs("Constants").edit().putString("account", account).putString("token", token).commit();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start, resume and a visible layout, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Types into an account form's fields and taps its login button. */
    protected static void login(Activity form, String account, String password) {
        ((EditText) form.findViewById(R.id.accountInputText)).setText(account);
        ((EditText) form.findViewById(R.id.passwordInputText)).setText(password);
        form.findViewById(R.id.loginBtn).performClick();
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedActivity() {
        Intent intent = nextStartedActivity();
        // Each call takes the next started intent off the queue, so a second call sees the one
        // after it; the result is null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String lastUrl(Activity game) {
        return shadowOf((WebView) game.findViewById(R.id.wv_webview)).getLastLoadedUrl();
    }

    /** The "d" of the server's only request of this type. */
    protected JSONObject request(String type) throws JSONException {
        JSONObject found = null;
        for (JSONObject request : gameServer.requests) {
            if (request.getString("type").equals(type)) {
                // A second match fails the test, and so does finding none below.
                assertTrue("one " + type, found == null);
                // "d" holds the payload as a JSON string, so it is parsed a second time.
                found = new JSONObject(request.getString("d"));
            }
        }
        assertTrue("no " + type, found != null);
        return found;
    }

    /** Runs the main looper, and lets the app's own threads work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 10 ms give about 15 seconds of looper clock and of real time before the
        // test fails.
        for (int i = 0; i < 1500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(10);
        }
        fail("timed out");
    }

    protected static void idle(long millis) throws InterruptedException {
        // idleFor advances the main looper's clock and runs whatever falls due; the sleep gives
        // other threads real time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }
}
