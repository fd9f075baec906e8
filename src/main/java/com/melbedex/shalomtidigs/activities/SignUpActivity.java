/*
 * Runs two steps on one screen: the registration form and, after the server accepts it, a
 * verification panel in the same layout. mRegisteredEmail links the steps. signUp sets it only on
 * acceptance, and verify and resend send whatever it holds, so both need a successful signUp
 * first. Requests go through LoginActivity.send and field checks through LoginActivity.isFilled,
 * with one shared progress dialog.
 */
package com.melbedex.shalomtidigs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.model.LoginRegistrationDataModel;
import com.melbedex.shalomtidigs.model.UserLoginRequestModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.StoreMainListAsnyc;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;


/**
 * Registration form. A registration that the server accepts is followed by the email
 * verification step, and a verified email leads to LoginActivity. Skip counts up "skip_count",
 * which SignUpIntroActivity reads, and opens HomeActivity without an account.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * Form fields, plus the code field that is shown with the verification panel.
     */
    private EditText mUserName, mEmail, mPassword, mConfirmPassword, mVerificationCode;
    private LinearLayout mSignUpForm, mVerificationLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Null until signUp's accepted branch sets it. Verify and resend send its value at the moment
     * of the tap.
     */
    private String mRegisteredEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mProgressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        TextView signUpTitle = findViewById(R.id.signUpTitle);
        mSignUpForm = findViewById(R.id.signUpForm);
        mUserName = findViewById(R.id.signUpUserName);
        mEmail = findViewById(R.id.signUpEmail);
        mPassword = findViewById(R.id.signUpPassword);
        mConfirmPassword = findViewById(R.id.signUpConfirmPassword);
        Button signUpBtn = findViewById(R.id.signUpBtn);
        mVerificationLayout = findViewById(R.id.verificationLayout);
        mVerificationCode = findViewById(R.id.verificationCode);
        Button verifyBtn = findViewById(R.id.verifyBtn);
        TextView resendCode = findViewById(R.id.resendCode);
        TextView skip = findViewById(R.id.signUpSkip);
        TextView alreadyHaveAccount = findViewById(R.id.signUpAlreadyHaveAccount);
        signUpTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf"));
        signUpBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));
        verifyBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));
        resendCode.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        skip.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        alreadyHaveAccount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));

        signUpBtn.setOnClickListener(v -> {
            // Fields are checked in screen order, then the two passwords must match; nothing is
            // sent until all pass.
            if (LoginActivity.isFilled(mUserName) && LoginActivity.isFilled(mEmail)
                    && LoginActivity.isFilled(mPassword) && LoginActivity.isFilled(mConfirmPassword)) {
                // Compared exactly, case and spaces included. On a mismatch the error goes on the
                // confirm field, not the first password.
                if (!mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                    mConfirmPassword.setError(getString(R.string.label_password_did_not_match));
                    mConfirmPassword.requestFocus();
                } else if (Utils.isNetworkAvailable(SignUpActivity.this)) {
                    signUp();
                } else {
                    Toast.makeText(SignUpActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        verifyBtn.setOnClickListener(v -> {
            // A verified account signs in on the login screen.
            if (LoginActivity.isFilled(mVerificationCode)) {
                // openLogin runs only when the server answers with error false. A wrong code keeps
                // the panel up and shows the server's message.
                LoginActivity.send(SignUpActivity.this, mProgressDialog, APIClient.shalomTidings().create(APIInterface.class)
                        .userVerifyEmail(mRegisteredEmail, mVerificationCode.getText().toString()), this::openLogin);
            }
        });
        // No field or network check here. The server's message is the only feedback, and the
        // screen stays as it is.
        resendCode.setOnClickListener(v -> LoginActivity.send(SignUpActivity.this, mProgressDialog,
                APIClient.shalomTidings().create(APIInterface.class).resendEmail(mRegisteredEmail), null));
        skip.setOnClickListener(v -> {
            // Reads the stored count and writes it back one higher, for example 2 becomes 3,
            // before the lists load. No network check is made first.
            Utils.writeSkipCount(SignUpActivity.this, Utils.readSkipCount(SignUpActivity.this) + 1);
            new StoreMainListAsnyc(SignUpActivity.this).execute();
        });
        alreadyHaveAccount.setOnClickListener(v -> openLogin());
    }

    private void signUp() {
        // Captured as final before the call, so the callback stores the email that was actually
        // sent, even if the field is edited while the request runs.
        final String email = mEmail.getText().toString();
        UserLoginRequestModel userLoginRequestModel = new UserLoginRequestModel(mUserName.getText().toString(),
                email, mPassword.getText().toString());
        // An accepted registration swaps the form for the verification step.
        LoginActivity.send(this, mProgressDialog, APIClient.shalomTidings().create(APIInterface.class).userSignUp(userLoginRequestModel), () -> {
            mRegisteredEmail = email;
            mSignUpForm.setVisibility(View.GONE);
            mVerificationLayout.setVisibility(View.VISIBLE);
            // Reports the registration only after the server has accepted it, with the location
            // values that Utils already holds.
            Utils.loginRegistrationData(new LoginRegistrationDataModel("registration", email, Utils.IPAddress,
                    Utils.cityName, Utils.stateName, Utils.countryName, "Android", Constants.appLanguage));
        });
    }

    private void openLogin() {
        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
        overridePendingTransition(R.anim.right, R.anim.left);
        // finish() removes this screen, so it is not left under LoginActivity on the back stack.
        finish();
    }

    /**
     * Back leads to SignUpIntroActivity, the screen before sign-up, which offers sign-up or login
     * by the skip count and exits the app on a second back press.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SignUpActivity.this, SignUpIntroActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // super is not called. Starting the intro screen and finishing replaces this screen rather
        // than popping back to whatever was below it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the shared dialog in case a send call is still running when the screen closes.
        Utils.hideProgressDialog(mProgressDialog);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app's chosen language to this activity's resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
