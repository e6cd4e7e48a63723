/*
 * Checks the splash screen's timing by drawing its loading view into bitmaps at chosen moments of
 * the main looper's clock. The drawing must hold still until half a second has passed and change
 * after that. At seven seconds the game screen must start and the splash must finish. NATIVE
 * graphics mode gives real pixels, so sameAs can compare the frames.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.game.ppk.cl.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.AppTestBase;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest extends AppTestBase {

    /**
     * Each call advances the looper clock by millis before drawing, so the times add up across
     * calls.
     */
    private static Bitmap drawAfter(View view, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void dotsStartAfterHalfASecondAndTheGameOpensAfterSeven() {
        SplashActivity activity = start(SplashActivity.class);
        View launcherView = activity.findViewById(R.id.load_view);

        Bitmap still = drawAfter(launcherView, 100);
        // The frames at 100 ms and 400 ms must match, since both come before the 500 ms start.
        assertTrue(still.sameAs(drawAfter(launcherView, 300)));
        Bitmap moving = drawAfter(launcherView, 300);
        // The frames at 700 ms and 900 ms must differ once the dots are moving.
        assertFalse(moving.sameAs(drawAfter(launcherView, 200)));

        // This brings the clock to 6900 ms, when nothing may have started yet; the next 100 ms
        // reaches 7000.
        drawAfter(launcherView, 6000);
        assertNull(nextStartedActivity());
        drawAfter(launcherView, 100);
        assertEquals(GameActivity.class.getName(), startedActivity());
        assertTrue(activity.isFinishing());
    }
}
