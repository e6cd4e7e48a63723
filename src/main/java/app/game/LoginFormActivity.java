/*
 * Collects an account and password, checks the account locally, then sends both through
 * ServerApi.login. A reply whose first array element carries a token stores the account and token
 * in the "Constants" preferences and opens GameActivity. The callback ties the progress dialog to
 * the request: onPreStart shows it and onFinish hides it. Parse errors and server failures only
 * show a toast and leave the user on this form. The back button instead returns to
 * SocialLoginActivity.
 */
package app.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.game.ppk.cl.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiCallback;
import app.network.ServerApi;

public class LoginFormActivity extends AppCompatActivity implements View.OnClickListener {

    private Button loginBtn ;
    private Button backBtn ;
    private EditText accountInputText ;
    private EditText passwordInputText ;
    private ProgressDialog progressDialog;
    /**
     * Holds the activity itself, so the anonymous callback can use it as the Context and cast it
     * back to finish this screen.
     */
    private Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        // hide actionbar and set activity in full screen
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loginBtn = findViewById(R.id.loginBtn) ;
        backBtn = findViewById(R.id.backBtn) ;
        accountInputText = findViewById(R.id.accountInputText) ;
        passwordInputText = findViewById(R.id.passwordInputText) ;

        loginBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The login button runs the local checks. The back button reopens
        // SocialLoginActivity with CLEAR_TOP and finishes this form so it does not stay on the
        // back stack.
        switch (v.getId()){
            case R.id.loginBtn:
                checkLogin();
                break;
            case R.id.backBtn:
                Intent loginIntent = new Intent(ctx, SocialLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(loginIntent);
                this.finish();
                break;
            default:
                break;
        }
    }

    public void checkLogin(){
        final String account = accountInputText.getText().toString() ;
        final String password = passwordInputText.getText().toString() ;
        // Accounts shorter than six characters are rejected before any request: "abc12" (5 chars)
        // stops here, while "abc123" goes on.
        if(account.length()<6){
            Toast.makeText(ctx, "賬號長度必須大於6位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any character outside letters, digits, '.' and '@' makes find() succeed, so "user_01" is
        // refused and "user.01@x" passes. The password gets no local check at all.
        Pattern p = Pattern.compile("[^a-zA-Z0-9.@]+");
        Matcher m = p.matcher(account);
        if(m.find()){
            Toast.makeText(ctx, "賬號只能由數字、字母、'@'、'.'組成", Toast.LENGTH_SHORT).show();
            return;
        }

        doLogin( account, password );
    }

    public void doLogin(final String account, String password){
        // The dialog is built once and kept in the field, so repeated login attempts reuse it. It
        // can be cancelled with back but not by touching outside it.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在登陸中");
        }

        // onPreStart shows the dialog and onFinish hides it if it is still showing. onSuccess and
        // onFailure deal with the reply itself.
        ServerApi.login(account, password, getPackageName(), new ApiCallback() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                if(progressDialog != null){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    // The reply must be a JSON array whose first element is an object with a
                    // "token" field. An empty array, a non-object element or a parse error all
                    // land in the catch below.
                    JSONArray json = new JSONArray(content);
                    content = json.get(0).toString();
                    JSONObject object = new JSONObject(content);

                    // 利用 SharedPreference 儲存帳號資料
                    SharedPreferences pref = ctx.getSharedPreferences("Constants", MODE_MULTI_PROCESS) ;
                    // The token is read first, so an answer without one stores nothing.
                    String token = object.getString("token");
                    pref.edit().putString("account", account).commit();
                    pref.edit().putString("token",token).commit();

                    // 進入遊戲
                    Intent intent = new Intent(ctx, GameActivity.class);
                    // The game opens only after both values are stored, and this form is finished
                    // so back does not return to it.
                    ctx.startActivity(intent);
                    ((LoginFormActivity)(ctx)).finish();
                }catch(Exception e) {
                    runOnUiThread(() -> Toast.makeText(ctx, "登錄異常", Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The server's message text is shown as-is, posted to the UI thread.
                runOnUiThread(() -> Toast.makeText(ctx, strMsg, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The isShowing check avoids dismissing a dialog that was never shown or is
                // already closed.
                if( progressDialog != null && progressDialog.isShowing() ){
                    progressDialog.dismiss();
                }
            }
        });

    }

}
