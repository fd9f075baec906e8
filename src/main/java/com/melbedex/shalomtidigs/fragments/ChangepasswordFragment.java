/*
 * Provides a change-password screen shown inside HomeActivity. When created, it turns the toolbar
 * icon into a back arrow, disables the drawer and hides the text-size controls. Its view sets the
 * fonts, registers the back-press listeners with the previous fragment, and wires a button that
 * checks the three password fields. When the fields pass and the network is up, it sends the
 * current and new passwords with the stored bearer token. If the reply carries no error flag, it
 * clears cached lists and stored login data and opens LoginActivity.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LoginActivity;
import com.melbedex.shalomtidigs.custom_views.PasswordEditText;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.UserSignUpModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangepasswordFragment extends Fragment {

    private static final String TAG = "ChangepasswordFragment";
    /**
     * The dialog is created in onCreateView, shown just before the request, and hidden in each
     * callback path that handles the reply.
     */
    private ProgressDialog mProgressDialog;
    private PasswordEditText current_password, new_password, re_enter_password;
    private boolean networkAvailable;
    /**
     * The previous fragment is kept in a static field, not in the arguments Bundle, so it is
     * shared by all instances. onCreateView passes it to both back-press listeners.
     */
    static Fragment fragment_new;

    /**
     * "d" is stored in the arguments Bundle, while prevFragment goes to the static field.
     */
    @NonNull
    public static ChangepasswordFragment newInstance(Fragment prevFragment, String d) {
        ChangepasswordFragment fragment = new ChangepasswordFragment();
        Bundle args = new Bundle();
        fragment_new = prevFragment;
        args.putString("d", d);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every step here casts the host to HomeActivity. If the host is some other activity, the
        // exception is caught and printed, and the toolbar is left unchanged.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                final Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The keyboard is hidden before onBackPressed so that it does not stay
                        // open over the previous screen.
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View currentFocusedView = getActivity().getCurrentFocus();
                            if (currentFocusedView != null && imm != null) {
                                imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                            }
                            getActivity().onBackPressed();
                        }

                    }
                });

                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                // An open font panel is closed, since text size has no role on this screen.
                final FrameLayout fragment_txt_size = ((HomeActivity) getActivity()).fragment_font;
                if (fragment_txt_size.getVisibility() == View.VISIBLE) {
                    fragment_txt_size.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
        if (getActivity() != null) {
            // Every text view in the tree gets the regular font first. The title's semibold
            // typeface is applied later, so it wins over the regular one.
            overrideFonts(getActivity(), rootView);

            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);

            TextView txt_change_pass = (TextView) rootView.findViewById(R.id.txt_change_pass);
            current_password = (PasswordEditText) rootView.findViewById(R.id.current_password);
            new_password = (PasswordEditText) rootView.findViewById(R.id.new_password);
            re_enter_password = (PasswordEditText) rootView.findViewById(R.id.re_enter_password);
            Button change_pass = (Button) rootView.findViewById(R.id.change_pass);

            mProgressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null && imm != null) {
                imm.showSoftInput(view, 0);
            }
            // Focus goes to the first field so the user can type the current password straight
            // away.
            current_password.requestFocus();
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf");
            txt_change_pass.setTypeface(tf);

            change_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty fields are checked before the two new entries are compared. For
                    // example, "abc" against "abd" puts the mismatch error on the re-enter field
                    // and moves focus there.
                    if (validation()) {
                        if (!new_password.getText().toString().equals(re_enter_password.getText().toString())) {
                            re_enter_password.setError(getResources().getString(R.string.label_password_did_not_match));
                            re_enter_password.requestFocus();
                        } else if (getActivity() != null) {
                            String current_password1 = current_password.getText().toString();
                            String new_password1 = new_password.getText().toString();
                            // When there is no network, no dialog is shown and no request is sent.
                            networkAvailable = Utils.isNetworkAvailable(getActivity());
                            if (networkAvailable) {
                                Utils.showProgressDialog(mProgressDialog, "", getResources().getString(R.string.label_logging_in));
                                // The dialog cannot be dismissed, which keeps the user from
                                // sending a second request while one is pending.
                                mProgressDialog.setCancelable(false);
                                changePasswordWebservice(current_password1, new_password1);
                            }
                        }
                    }
                }
            });
        }
        return rootView;
    }

    private void changePasswordWebservice(String current_pass, String new_pass) {
        if (getActivity() != null) {
            APIInterface apiService = APIClient.shalomTidings().create(APIInterface.class);
            // The token comes from preferences with "" as the default, so a missing token sends
            // the header "Bearer " with nothing after it.
            Call<UserSignUpModel> callUserChangePassword = apiService.userRestPassWord(current_pass, new_pass, "Bearer " + SharedPrefsUtils.getStringPreference(getActivity(), "token", ""));
            callUserChangePassword.enqueue(new Callback<UserSignUpModel>() {
                @Override
                public void onResponse(@NonNull final Call<UserSignUpModel> call, @NonNull final Response<UserSignUpModel> response) {
                    // A non-200 status closes the dialog without a message. A 200 reply shows the
                    // server's message and then checks its error flag.
                    if (response.code() == 200) {
                        UserSignUpModel userModel = response.body();
                        if (userModel != null) {
                            Utils.hideProgressDialog(mProgressDialog);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), userModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // A successful change ends the session, so the user must log in again
                            // with the new password.
                            if (!userModel.getError()) {
                                intentLogin();
                            }
                        }
                    } else {
                        Utils.hideProgressDialog(mProgressDialog);
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    // Log error here since request failed
                    Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                    // A network failure is only logged and the dialog is closed. The user sees no
                    // toast.
                    Utils.hideProgressDialog(mProgressDialog);
                }
            });
        }
    }

    /**
     * Resets the in-memory article and magazine lists and sets the tab position to 0. It then
     * blanks the stored token, profile fields and saved credentials and sets loginStatus to false.
     * Finally it starts LoginActivity and finishes the host, so pressing back cannot return to the
     * logged-in screen.
     */
    private void intentLogin() {
        if (getActivity() != null) {
            ListModel.setArticleModelLatest(new ArrayList<>());
            ListModel.setArticleModelTrending(new ArrayList<>());
            ListModel.setArticleModelRecommended(new ArrayList<>());
            ListModel.setArticleModelFeature(new ArrayList<>());
            ListModel.setSavedArticlesModelList(new ArrayList<>());
            ListModel.setMagazineListBaseModelList(new ArrayList<>());
            ListModel.setMagazineArticleModelList(new ArrayList<>());
            ListModel.setNavListArticleModelList(new ArrayList<>());
            SharedPrefsUtils.setIntegerPreference(getActivity(), "TabPosition", 0);
            SharedPrefsUtils.setStringPreference(getActivity(), "token", "");
            SharedPrefsUtils.setStringPreference(getActivity(), "user_email", "");
            SharedPrefsUtils.setStringPreference(getActivity(), "user_nicename", "");
            SharedPrefsUtils.setStringPreference(getActivity(), "user_display_name", "");
            SharedPrefsUtils.setStringPreference(getActivity(), "userName", "");
            SharedPrefsUtils.setStringPreference(getActivity(), "userPassword", "");
            SharedPrefsUtils.setBooleanPreference(getActivity(), "loginStatus", false);
            Utils.hideProgressDialog(mProgressDialog);
            Intent i = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(R.anim.right, R.anim.left);
            getActivity().finish();
        }
    }

    /**
     * Walks the view tree recursively, descending into each ViewGroup, and gives every TextView
     * the regular font. Button extends TextView, so buttons are covered as well. A new Typeface is
     * loaded from assets for each view, and any exception stops the walk and is printed.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf"));
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Checks that none of the password fields is empty
     * Returns true if all fields are filled in, else false
     */
    public boolean validation() {
        // Fields are checked in screen order, and the first empty one gets the error and the
        // focus. For example, if the current password is empty, the other two fields are not
        // checked.
        if (!isValidString(current_password.getText().toString())) {
            current_password.setError(getResources().getString(R.string.label_field_cannot_be_empty));
            current_password.requestFocus();
            return false;
        } else if (!isValidString(new_password.getText().toString())) {
            new_password.setError(getResources().getString(R.string.label_field_cannot_be_empty));
            new_password.requestFocus();
            return false;
        } else if (!isValidString(re_enter_password.getText().toString())) {
            re_enter_password.setError(getResources().getString(R.string.label_field_cannot_be_empty));
            re_enter_password.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isValidString(@Nullable String str) {
        // Only null and zero length fail this test. A string of spaces such as "   " has length 3
        // and counts as filled in.
        return (str != null && str.length() > 0);
    }

    @Override
    public void onResume() {
        // Only calls the base class. No state is saved or restored on resume or pause.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
