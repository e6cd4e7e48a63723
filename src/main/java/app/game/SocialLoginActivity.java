/*
 * Entry screen offering several ways to log in. Each way ends in a LoginRequestTask. Google
 * sign-in runs through startActivityForResult and comes back through onActivityResult. The
 * plain-account button switches to SimpleLoginActivity. The guest button makes fresh random
 * credentials with an MD5-hashed password. A test button pushes a fixed order into
 * GooglePayOrderManager. Back is intercepted, so two presses within two seconds kill the process.
 */
package app.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.game.ppk.cl.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import app.googlepay.GooglePayOrderManager;

import app.utils.GeneratorUtils;
import app.utils.HexUtils;

public class SocialLoginActivity extends AppCompatActivity {

    private Button facebookBtn;
    private SignInButton googleBtn;
    private Button platBtn;
    private Button guestBtn;
    private Button testLoginBtn;
    private Context ctx = this;
    /**
     * Time in ms of the last back press that showed the exit hint. Because it starts at 0, the
     * first press always shows the hint.
     */
    private long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // hide actionbar and set activity in full screen
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // init view components
        googleBtn = findViewById(R.id.googleBtn);
        googleBtn.setSize(SignInButton.SIZE_WIDE);
        platBtn = findViewById(R.id.platBtn);
        guestBtn = findViewById(R.id.guestBtn);
        getSharedPreferences("Constants", MODE_MULTI_PROCESS);

        testLoginBtn = findViewById(R.id.testLoginButton);

        TextView tv = findViewById(R.id.tv);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // init listeners
        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getIdToken() later only carries a token because requestIdToken is set here with
                // the server client id. That token is then sent as the password.
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.server_client_id))
                        .requestEmail()
                        .build();

                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(ctx, googleSignInOptions);
                Intent intent = googleSignInClient.getSignInIntent();
                // Request code 5000 must match the check in onActivityResult, or the sign-in
                // result is ignored.
                startActivityForResult(intent, 5000);
            }
        });

        platBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(ctx, SimpleLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(loginIntent);
                ((SocialLoginActivity)ctx).finish();
            }
        });

        guestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgressDialog progressDialog;
                progressDialog = ProgressDialog.show(ctx, "提示", "正在登陸中");
                // Account and password are each letterCreator(5) output followed by
                // numberCreator(5) output. A new pair is made on every tap, so each guest tap logs
                // in with new credentials.
                String account = GeneratorUtils.letterCreator(5) + GeneratorUtils.numberCreator(5);
                String password = GeneratorUtils.letterCreator(5) + GeneratorUtils.numberCreator(5);

                try {
                    // The password is sent as the hex string of its MD5 digest. If hashing throws,
                    // the stack trace is printed and the generated password is sent unhashed.
                    password = HexUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(password.getBytes("utf-8")));
                }catch(Exception e) {
                    e.printStackTrace();
                }

                LoginRequestTask loginTask = new LoginRequestTask(ctx, account, password, progressDialog);
                loginTask.execute();
            }
        });

        testLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    GooglePayOrderManager orderManager = GooglePayOrderManager.getInstance();

                    // A fixed order map (sid, pid, orderNO, app name, productId) is set on
                    // GooglePayOrderManager before test() is called. Any exception is caught and
                    // dropped without a message.
                    Map<String, String> map =new HashMap<String, String>();
                    map.put("sid", "1");
                    map.put("pid", "2");
                    map.put("orderNO", "123");
                    map.put("appName", "口袋大冒險");
                    map.put("productId", "2");

                    orderManager.setOrderMap(map);
                    orderManager.test();
                }catch (Exception e){
                }
            }
        });
    }

    /* google sign in start */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code that the Google button starts is handled here.
        if (requestCode == 5000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed. That case is only logged
            // with its status code, and no login task starts.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String token = account.getIdToken();
            // The user name is the same for every Google user: "GoogleLogin" plus the package
            // name. The ID token goes as the password.
            String userName = "GoogleLogin" + getPackageName();

            // 產生 google 登入任務
            LoginRequestTask googleLoginTask = new LoginRequestTask(this, userName, token, null);
            // 執行 google 登入 task
            googleLoginTask.execute();
        } catch (ApiException e) {
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }
    /* google sign in end */

    /* Exit start */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so the default finish does not run. Other keys keep their
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Example: a press at time t shows the hint and sets clickTime to t. A second press at
        // t+1500 ms kills the process. A second press at t+2500 ms shows the hint again and resets
        // clickTime.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            // 如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(getApplicationContext(), "再按一次Back鍵退出遊戲", Toast.LENGTH_SHORT).show();
            // 更新clickTime
            clickTime = System.currentTimeMillis();
        } else {
            // 两次按键时间间隔小于2秒时，退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    /* exit end */
}
