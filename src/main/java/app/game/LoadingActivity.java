/*
 * Shows a progress bar while a background thread fetches a JSON config from an update server, then
 * waits for the bar to reach 100 before opening GameActivity. The config's "url", "version" and
 * "ir" are saved to "Constants" as "serverIp", "vc" and "ir", and "updateGame" is set on a version
 * change. "url" also becomes ServerConfig.GAMEHOST. If the fetch fails, GAMEHOST falls back to the
 * saved "serverIp" or a built-in default. Meanwhile the main thread starts the bar after 100 ms
 * and updates a text line after a random delay. On API 23 only, it also pauses the bar and runs
 * the in-app review flow, which resumes it.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.game.ppk.cl.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Random;

import org.json.JSONObject;

import app.config.ServerConfig;

import app.googlepay.HttpRequest;

import app.widget.HorizontalProgressBar;

public class LoadingActivity extends AppCompatActivity {
    private Context ctx = LoadingActivity.this;
    private HorizontalProgressBar horizontalProgressBar;
    private long clickTime = 0;

    /**
     * A review request starts in onCreate; reviewInfo stays null until it succeeds, and stays null
     * if it fails.
     */
    private ReviewManager manager;
    private ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        manager = ReviewManagerFactory.create(ctx);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The result arrives asynchronously and may come after shuaReview has already run.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });

        horizontalProgressBar = findViewById(R.id.progressBar);
        SharedPreferences constantsSp = getSharedPreferences("Constants", Context.MODE_MULTI_PROCESS);
        // A plain thread so the blocking HTTP call and the polling loop stay off the main thread.
        new Thread(){
            @Override
            public void run() {
                try{
                    HttpRequest httpRequest = new HttpRequest();
                    // The installed versionName is sent as clientVcName.
                    httpRequest.setUrl("http://update.example:9090/g/server/sdt.json?" +
                            "pkg=com.pokemon.ro.client" + "&clientVcName=" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
                    String infoJson = httpRequest.getResponseAsString(5000, 5000, true);
                    JSONObject jobj = new JSONObject(infoJson);
                    String serverIpTmp = jobj.getString("url");
                    String versionTmp = jobj.getString("version");
                    String irTmp = jobj.getString("ir");
                    SharedPreferences.Editor editor = constantsSp.edit();
                    editor.putString("serverIp", serverIpTmp);
                    String oldVersion = constantsSp.getString("vc", "");
                    // On first run the saved "vc" is "", so any server version counts as new.
                    // Example: saved "1.2", server "1.3" gives vc = "1.3" and updateGame = true,
                    // and GameActivity then clears its cache once.
                    if (!oldVersion.equals(versionTmp)) {
                        editor.putString("vc", versionTmp);
                        editor.putBoolean("updateGame",true);
                    }
                    // Only the exact string "1" turns the flag on.
                    if ("1".equals(irTmp)) {
                        editor.putBoolean("ir", true);
                    } else {
                        editor.putBoolean("ir", false);
                    }
                    // If anything above threw, commit is never reached, so no partial config is
                    // saved.
                    editor.commit();

                    // GameActivity copies GAMEHOST into its static field only when that class is
                    // first initialized.
                    ServerConfig.GAMEHOST=serverIpTmp;
                } catch (Exception e) {
                    // Covers network, JSON and missing-key errors alike.
                    ServerConfig.GAMEHOST = constantsSp.getString("serverIp", "203.0.113.20");
                }
                // Polls every 100 ms with no upper bound until the bar reports 100.
                while (horizontalProgressBar.getPercent() != 100) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Started from the worker thread through ctx, which is this activity.
                Intent intent = new Intent(ctx, GameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
                ((LoadingActivity) ctx).finish();
            }
        }.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalProgressBar.start();
            }
        }, 100);

        // 在2000-5000毫秒之间的随机延迟后显示提示文字
        Random random = new Random();
        // nextInt(3000) + 2000 gives a delay from 2000 to 4999 ms.
        int range = random.nextInt(5000 - 2000) + 2000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.infoTv)).setText("正在檢查更新資源...");
            }
        }, range);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exactly API 23 only; on other versions the bar is never paused here.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    horizontalProgressBar.pause(500);
                    shuaReview();
                }
            }
        }, 500);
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
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次Back鍵退出遊戲", Toast.LENGTH_SHORT
            ).show();
            clickTime = System.currentTimeMillis();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * If the review request has not succeeded by now, the bar resumes at once so the loading wait
     * can finish.
     */
    public void shuaReview() {
        if (reviewInfo == null) {
            horizontalProgressBar.resume();
            return;
        }
        Task<Void> flow = manager.launchReviewFlow((LoadingActivity) ctx, reviewInfo);
        flow.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
            } else {
            }
            // Runs whether the flow succeeded or failed, so the bar is always resumed once the
            // flow completes.
            horizontalProgressBar.resume();
        });
    }



}
