/*
 * Draws four dots in a row, sized to fit the view; once start() records a start time, it redraws
 * every animation frame so that a lift travels left to right across the dots in each 1.2-second
 * cycle.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.game.ppk.cl.R;

/**
 * The splash screen's view: four coloured dots in a row that hop one after another once
 * start() is called.
 */
public class LauncherView extends View {
    private static final int[] COLORS = {R.color.load_red, R.color.load_yellow, R.color.load_blue, R.color.load_purple};
    private static final long CYCLE_MILLIS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = -1;

    public LauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The phase runs from 0 to 4 over each cycle: 450 ms in gives 450 × 4 / 1200 = 1.5. Before
        // start() it stays 0, which leaves every dot flat.
        float phase = startTime < 0 ? 0
                : (SystemClock.uptimeMillis() - startTime) % CYCLE_MILLIS * COLORS.length / (float) CYCLE_MILLIS;
        // Capping the radius at height/8 keeps a dot lifted by two radii inside the view, since
        // its top is then still at least height/8 from the edge.
        float radius = Math.min(getWidth() / (COLORS.length * 4f), getHeight() / 8f);
        float gap = radius * 4;
        float left = (getWidth() - gap * (COLORS.length - 1)) / 2;
        for (int i = 0; i < COLORS.length; i++) {
            // Dot i rises only while the phase is between i and i+1 and peaks at i+0.5. At phase
            // 1.5, dot 1 gets a hop of 1 and dot 0 gets 1 - 1×2 = 0.
            float hop = Math.max(0f, 1f - Math.abs(phase - i - 0.5f) * 2);
            paint.setColor(getResources().getColor(COLORS[i], null));
            canvas.drawCircle(left + gap * i, getHeight() / 2f - hop * radius * 2, radius, paint);
        }
        // Redraws are requested only after start(), and from then on every frame with no end.
        if (startTime >= 0) {
            postInvalidateOnAnimation();
        }
    }
}
