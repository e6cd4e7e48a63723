package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.game.ppk.cl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void launcherOpensTheLoadingScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.progressBar).isShown());
        assertEquals("正在載入...", ((TextView) activity.findViewById(R.id.infoTv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.infoLayout).getVisibility());
    }
}
