/*
 * Shows a launcher animation, then opens GameActivity after a fixed delay. One Handler starts
 * LauncherView after 500 ms and, after 7000 ms, starts GameActivity with CLEAR_TOP and finishes
 * this activity. onDestroy clears both pending runnables. Two Back presses within 2000 ms kill the
 * process.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.game.ppk.cl.R;

import app.launcher.LauncherView;

public class SplashActivity extends AppCompatActivity {
    private Context ctx = SplashActivity.this;
    private long clickTime = 0;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final LauncherView launcherView = findViewById(R.id.load_view);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launcherView.start();
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ctx, GameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
                ((SplashActivity) ctx).finish();
            }
        }, 7000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so leaving before 7000 ms does not start
        // GameActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Press at t shows the toast; a second press before t+2000 ms kills the process.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次Back鍵退出遊戲", Toast.LENGTH_SHORT
            ).show();
            clickTime = System.currentTimeMillis();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
