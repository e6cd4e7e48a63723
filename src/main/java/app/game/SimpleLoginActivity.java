/*
 * Shows the same account/password layout as the other login form but hands the raw input straight
 * to LoginRequestTask, with no local checks and no progress dialog. Its back button returns to
 * SocialLoginActivity.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.game.ppk.cl.R;

/**
 * Plain account and password form; LoginRequestTask checks the account.
 */
public class SimpleLoginActivity extends AppCompatActivity {

    private Button loginBtn ;
    private Button backBtn ;
    private EditText accountInputText ;
    private EditText passwordInputText ;
    private LinearLayout linearLayout ;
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
        linearLayout = findViewById( R.id.accountTextLine );

        // Alpha runs from 0 to 255, so 150 leaves the account row background about 59% opaque
        // (150/255).
        linearLayout.getBackground().setAlpha(150);

        loginBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String account = accountInputText.getText().toString();
                String password = passwordInputText.getText().toString();

                // The password is passed as typed, and null is given where a progress dialog would
                // go, so this screen shows none while the task runs.
                LoginRequestTask loginTask = new LoginRequestTask(ctx, account, password, null);
                loginTask.execute();

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // CLEAR_TOP plus finish() swaps this screen for the social login screen instead of
                // stacking another copy on top.
                Intent loginIntent = new Intent(ctx, SocialLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(loginIntent);
                ((SimpleLoginActivity)ctx).finish();
            }
        });
    }

}
