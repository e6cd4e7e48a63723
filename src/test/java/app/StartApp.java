/*
 * Runs the app as if launched from the home screen, against a local GameServer and UpdateServer,
 * and plays the system's part. Each intent the app starts is built into a fully set-up activity,
 * finished activities are torn down, and the loop ends once nothing new has started for 100
 * rounds. Each screen is recorded just before the next one opens, and the last one at the end, by
 * printing its visible texts and saving a PNG of its decor view.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.GameServer;
import standin.UpdateServer;

/**
 * Not a test: starts the app as Android's launcher would (mvn -B test -Dtest=StartApp), with the
 * server stand-ins on this machine. Each activity the app starts is opened in turn until nothing
 * new starts for ten seconds of the app's clock; each screen is printed and drawn to
 * target/screens/ as the app leaves it, or as it rests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Numbers the screens from 1, in both the printed headings and the file names.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Try-with-resources closes both servers even when an activity throws.
        try (GameServer gameServer = new GameServer(); UpdateServer updateServer = new UpdateServer()) {
            Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<ActivityController<? extends Activity>> open = new ArrayList<>();
            Activity shown = null;
            // restMillis counts looper time since the last new activity and is reset to 0 each
            // time one starts, so the run ends after 100 quiet rounds of 100 ms.
            for (int restMillis = 0; restMillis < 10_000; restMillis += 100) {
                if (next != null) {
                    // The current screen is captured before the new activity is built, so the
                    // picture shows it as the app leaves it.
                    if (shown != null) {
                        show(shown);
                    }
                    // Iterating over a copy lets finished controllers be removed from the list
                    // inside the loop.
                    for (ActivityController<? extends Activity> controller : new ArrayList<>(open)) {
                        if (controller.get().isFinishing()) {
                            // Finished activities are taken down through pause, stop and destroy,
                            // as the system would do.
                            controller.pause().stop().destroy();
                            open.remove(controller);
                        }
                    }
                    // asSubclass throws a ClassCastException if the intent names a class that is
                    // not an Activity.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Building with the started intent passes its extras and flags on to the new
                    // activity.
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                    open.add(controller);
                    shown = controller.get();
                    restMillis = 0;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Only 20 ms of real time passes for each 100 ms of looper time, so the ten quiet
                // seconds take about two real seconds plus the work done.
                Thread.sleep(20); // the app's own threads run meanwhile
                next = shadowOf(app).getNextStartedActivity();
            }
            // The activity still shown when the loop ends is captured as it rests.
            show(shown);
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== screen " + ++screens + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, a third screen that is a GameActivity is saved as 3-GameActivity.png.
        File png = new File(dir, screens + "-" + activity.getClass().getSimpleName() + ".png");
        // The bitmap matches the laid-out decor view, so the view must already have a size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   drawn to " + png);
    }

    private void printTexts(View view) {
        // isShown() is false when the view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
