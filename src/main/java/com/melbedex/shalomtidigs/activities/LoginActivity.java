/*
 * Holds the login screen plus three static helpers that SignUpActivity also calls: isFilled for
 * field checks, send for account requests answered with a UserSignUpModel, and showErrorMessage
 * for answers without a usable body. A login tap runs isFilled on both fields and checks the
 * network, then calls login. The login callback either writes the session through SharedPrefsUtils
 * and starts StoreMainListAsnyc, or passes the response to showErrorMessage. The one
 * ProgressDialog is shown before each request, hidden in each callback, and hidden again in
 * onDestroy.
 */
package com.melbedex.shalomtidigs.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.model.LoginRegistrationDataModel;
import com.melbedex.shalomtidigs.model.UserLoginModel;
import com.melbedex.shalomtidigs.model.UserSignUpModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.StoreMainListAsnyc;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with a user name or email and a password. The answer's token and user are stored in
 * the preferences that the rest of the app reads, and HomeActivity opens with the lists loaded
 * for the signed-in user.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Log tag for the failure paths of login and send, including when send runs for
     * SignUpActivity.
     */
    private static final String TAG = "LoginActivity";
    private EditText mUserName, mPassword;
    /**
     * One dialog per screen, shared by the login and forgot-password requests, so only one of them
     * shows progress at a time.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The dialog takes the app's AppCompat alert style rather than the platform default.
        mProgressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        TextView loginTitle = findViewById(R.id.loginTitle);
        mUserName = findViewById(R.id.loginUserName);
        mPassword = findViewById(R.id.loginPassword);
        TextView forgotPassword = findViewById(R.id.loginForgotPassword);
        Button loginBtn = findViewById(R.id.loginBtn);
        TextView signUpLink = findViewById(R.id.loginSignUpLink);
        loginTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf"));
        loginBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));
        forgotPassword.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        signUpLink.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));

        // The && short-circuits, so with an empty user name only that field gets the error and the
        // focus, and the password is checked only after the user name passes.
        loginBtn.setOnClickListener(v -> {
            // Empty fields are refused before any request is sent.
            if (isFilled(mUserName) && isFilled(mPassword)) {
                if (Utils.isNetworkAvailable(LoginActivity.this)) {
                    login(mUserName.getText().toString(), mPassword.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Forgot password needs only the user name field, sent as typed. onAccepted is null, so
        // this screen stays open after the server's message is shown.
        forgotPassword.setOnClickListener(v -> {
            if (isFilled(mUserName)) {
                send(LoginActivity.this, mProgressDialog, APIClient.shalomTidings().create(APIInterface.class)
                        .forgotPassword(mUserName.getText().toString()), null);
            }
        });
        // finish() removes the login screen, so it is not left under SignUpActivity on the back
        // stack.
        signUpLink.setOnClickListener(v -> {
            startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            overridePendingTransition(R.anim.right, R.anim.left);
            finish();
        });
    }

    /**
     * Uses the shalomTidingsLogin client, not the shalomTidings client that send is given for the
     * other account requests.
     */
    private void login(final String userName, final String password) {
        Utils.showProgressDialog(mProgressDialog, "", getString(R.string.label_logging_in));
        // Made non-cancelable so the dialog cannot be dismissed and login tapped again while the
        // call is running.
        mProgressDialog.setCancelable(false);
        Call<UserLoginModel> call = APIClient.shalomTidingsLogin().create(APIInterface.class).userLogin(userName, password);
        call.enqueue(new Callback<UserLoginModel>() {
            @Override
            public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {
                Utils.hideProgressDialog(mProgressDialog);
                UserLoginModel user = response.body();
                // Success needs both HTTP 200 and a parsed body. A 200 with an empty body goes to
                // showErrorMessage, whose errorBody() is null for a successful answer, so it ends
                // in the plain failure toast.
                if (response.code() == 200 && user != null) {
                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "token", user.getToken());
                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "user_email", user.getUserEmail());
                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "user_nicename", user.getUserNicename());
                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "user_display_name", user.getUserDisplayName());
                    // The user name and password are stored exactly as they were typed, next to
                    // the fields the server returned.
                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "userName", userName);
                    SharedPrefsUtils.setStringPreference(LoginActivity.this, "userPassword", password);
                    // The login flag is written after all the session fields above.
                    SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "loginStatus", true);

                    // Reports the login with the IP and location values that Utils already holds;
                    // nothing here fills them in.
                    Utils.loginRegistrationData(new LoginRegistrationDataModel("login", user.getUserEmail(), Utils.IPAddress,
                            Utils.cityName, Utils.stateName, Utils.countryName, "Android", Constants.appLanguage));

                    // The lists are fetched with the new token before HomeActivity opens.
                    new StoreMainListAsnyc(LoginActivity.this).execute();
                } else {
                    showErrorMessage(LoginActivity.this, response);
                }
            }

            @Override
            public void onFailure(Call<UserLoginModel> call, Throwable t) {
                // Covers network failures and answers that could not be parsed. The dialog is
                // hidden so the user can try again.
                Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                Utils.hideProgressDialog(mProgressDialog);
                Toast.makeText(LoginActivity.this, R.string.label_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends an account request with the progress dialog up, shows the server's message, and runs
     * onAccepted when the server reports no error.
     */
    static void send(final Activity activity, final ProgressDialog progressDialog, Call<UserSignUpModel> call,
                     final Runnable onAccepted) {
        Utils.showProgressDialog(progressDialog, "", activity.getString(R.string.label_sending));
        // Non-cancelable for the same reason as in login: no second tap while a request is
        // running.
        progressDialog.setCancelable(false);
        call.enqueue(new Callback<UserSignUpModel>() {
            @Override
            public void onResponse(Call<UserSignUpModel> call, Response<UserSignUpModel> response) {
                Utils.hideProgressDialog(progressDialog);
                UserSignUpModel user = response.body();
                // Any parsed body counts as an answer, whatever its HTTP code. A non-2xx answer
                // has no body, so it falls through to showErrorMessage, which reads the error body
                // instead.
                if (user != null) {
                    Toast.makeText(activity, user.getMessage(), Toast.LENGTH_SHORT).show();
                    // The server's message is shown either way. onAccepted runs only when error is
                    // false, so a refused request leaves the screen as it was, with just the
                    // toast.
                    if (!user.getError() && onAccepted != null) {
                        onAccepted.run();
                    }
                } else {
                    showErrorMessage(activity, response);
                }
            }

            @Override
            public void onFailure(Call<UserSignUpModel> call, Throwable t) {
                Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                Utils.hideProgressDialog(progressDialog);
                Toast.makeText(activity, R.string.label_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the message of the server's error answer ({"message": ...}), or a plain failure
     * message when it has none.
     */
    static void showErrorMessage(Activity activity, Response<?> response) {
        String message = null;
        try {
            // Parses the error body as UserSignUpModel to get its message. Any failure is caught
            // and leaves message null: a null error body, text that is not JSON, or an empty body
            // that Gson turns into null.
            message = new Gson().fromJson(response.errorBody().charStream(), UserSignUpModel.class).getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, message != null ? message : activity.getString(R.string.label_request_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts an error on the field and focuses it when it is empty. Whitespace counts as filled.
     */
    static boolean isFilled(EditText editText) {
        // Checks length only and returns at once. The error text is read through the field's own
        // context, so this static helper works for any activity's field.
        if (editText.getText().toString().length() > 0) {
            return true;
        }
        editText.setError(editText.getContext().getString(R.string.label_field_cannot_be_empty));
        editText.requestFocus();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the dialog in case a request is still running when the screen goes away.
        Utils.hideProgressDialog(mProgressDialog);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper wraps the base context, so this activity's resources resolve in the app's
        // chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
