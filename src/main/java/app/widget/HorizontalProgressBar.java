/*
 * Counts a volatile percent from 0 to 100, one step every 30 ms on the view's message queue, so a
 * full run takes 100 × 30 ms = 3 s. Each step is drawn as a green fill over grey with the number
 * centred; pause() and resume() break and restart that chain.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading bar that start() runs from 0 to 100 percent over three seconds, drawing the percent.
 */
public class HorizontalProgressBar extends View {
    private static final int STEP_MILLIS = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The field is volatile so that getPercent() callers off the UI thread see each increment.
     */
    private volatile int percent;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The step re-posts itself only below 100, so the chain ends on its own at 100.
            if (percent < 100) {
                percent++;
                invalidate();
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    /**
     * Removing the one pending step breaks the self-posting chain, and that is what holds the bar.
     */
    private final Runnable hold = () -> removeCallbacks(step);

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        percent = 0;
        // Dropping any pending step first keeps two chains from running at once and doubling the
        // speed.
        removeCallbacks(step);
        postDelayed(step, STEP_MILLIS);
    }

    /** Read from any thread. */
    public int getPercent() {
        return percent;
    }

    /** Holds the bar after delayMillis, until resume(). */
    public void pause(int delayMillis) {
        postDelayed(hold, delayMillis);
    }

    public void resume() {
        // Cancelling a hold that has not yet run keeps an earlier pause() from stopping the bar
        // after it resumes.
        removeCallbacks(hold);
        removeCallbacks(step);
        postDelayed(step, STEP_MILLIS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        // The width is computed in floats: at 37 percent on a 200-pixel-wide view the fill ends at
        // 74 pixels.
        canvas.drawRect(0, 0, width * percent / 100, height, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(height * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(percent + "%", width / 2, height * 0.75f, paint);
    }
}
