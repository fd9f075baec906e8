/*
 * Shows the intro screen, asks for write-storage permission at start on Android 6.0 and later when
 * it is missing, and routes the user onward. The skip count is read in onCreate to hide the login
 * links when it is above 4. It is read again on each tap of the start button to pick LoginActivity
 * (above 4) or SignUpActivity. Each way forward first checks the permission; if it is missing, a
 * dialog offers to request it again. onRequestPermissionsResult only logs the outcome. Leaving by
 * back needs two presses within 2 seconds.
 */
package com.melbedex.shalomtidigs.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.utils.Utils;

/**
 * Entry screen before sign-up. The count from Utils.readSkipCount chooses between sign-up and
 * login, and both paths need write-storage permission.
 */
public class SignUpIntroActivity extends AppCompatActivity {
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is true closes the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
/**
 * For example, a count of 5 hides the login links and makes the start button open LoginActivity; a
 * count of 4 shows the links and opens SignUpActivity.
 */
private int remainCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_intro);
        // Runtime permission requests exist from API 23; older versions grant the permission at
        // install, so no request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
        // The layout extends behind the status bar, and on Lollipop and later that bar is made
        // transparent; setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.clearAllList();
        TextView loginTV, tv_already_have_account;
        loginTV = findViewById(R.id.signUpIntroText);
        TextView logInView = findViewById(R.id.logIn);
        loginTV.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        logInView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));
        tv_already_have_account = findViewById(R.id.signUpAlreadyHaveAccountLabel);
        tv_already_have_account.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        TextView signUpIntroGetStartedBtn;
        signUpIntroGetStartedBtn = findViewById(R.id.signUPIntroGetStartedBtn);
        remainCount=Utils.readSkipCount(SignUpIntroActivity.this);
        // Hides both ways to log in when the count is above 4; at 4 or below both are shown.
        if(remainCount > 4){
            tv_already_have_account.setVisibility(View.GONE);
            logInView.setVisibility(View.GONE);
        }else{
            tv_already_have_account.setVisibility(View.VISIBLE);
            logInView.setVisibility(View.VISIBLE);
        }
        signUpIntroGetStartedBtn.setOnClickListener(v -> {

            int permissionCheck = ContextCompat.checkSelfPermission(SignUpIntroActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without the permission, nothing is opened and the dialog is shown instead. The count
            // is read again at tap time rather than reusing the value from onCreate.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Any exception from reading the count or starting the next screen is printed, and
                // the user stays on this screen.
                try {
                    remainCount=Utils.readSkipCount(SignUpIntroActivity.this);
                    if(remainCount > 4){
                        startActivity(new Intent(SignUpIntroActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.right, R.anim.left);
                        // Closing this screen means back from the next screen does not return
                        // here.
                        finish();
                    }else{
                        startActivity(new Intent(SignUpIntroActivity.this, SignUpActivity.class));
                        overridePendingTransition(R.anim.right, R.anim.left);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The dialog is built cancelable, so it can be dismissed without requesting;
                // choosing yes asks the system again with PERMISSION_REQUEST_CODE.
                AlertDialog.Builder builder = new AlertDialog.Builder(SignUpIntroActivity.this);
                //Setting message manually and performing action on button click
                builder.setCancelable(true);
                builder.setMessage(R.string.label_write_external_storage_permission);
                builder.setPositiveButton(android.R.string.yes,
                        (dialog, which) ->
                                ActivityCompat.requestPermissions(SignUpIntroActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_CODE));
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();
                builder.setCancelable(false);
            }
        });
        logInView.setOnClickListener(v -> {
            openLogin();
        });
        tv_already_have_account.setOnClickListener(v -> {
            openLogin();
        });

    }
    /**
     * Opens LoginActivity whatever the skip count is, behind the same permission check and dialog
     * as the start button.
     */
    private void openLogin(){
        int permissionCheck = ContextCompat.checkSelfPermission(SignUpIntroActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(SignUpIntroActivity.this, LoginActivity.class));
            overridePendingTransition(R.anim.right, R.anim.left);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpIntroActivity.this);
            //Setting message manually and performing action on button click
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.label_write_external_storage_permission));
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SignUpIntroActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_CODE);
                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();
            builder.setCancelable(false);
        }
    }
    /**
     * Ties each permission request in this activity to the case handled in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array counts as denied. Either way only a log line is
                // written, and the buttons check the permission again on each tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        StyleableToast st = new StyleableToast.Builder(this)
                .duration(Toast.LENGTH_SHORT)
                .text(getString(R.string.label_click_back_again_to_exit))
                .textColor(Color.RED)
                .strokeWidth(2)
                .typeface(Typeface.createFromAsset(getAssets(),
                        "fonts/Myriadproregular.ttf"))
                .backgroundColor(Color.parseColor("#FFFFFF"))
                .build();
        // The styled toast is used from Jelly Bean on; older versions get a plain Toast with the
        // same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            st.show();
        } else {
            Toast.makeText(SignUpIntroActivity.this,
                    getString(R.string.label_click_back_again_to_exit), Toast.LENGTH_SHORT).show();
        }


        // The handler is created on the main thread, so the reset runs there after 2000 ms; a
        // press after that starts the two-press check again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
