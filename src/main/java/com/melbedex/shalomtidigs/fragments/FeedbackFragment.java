/*
 * Shows a single feedback text box and sends its text to the server when the submit button is
 * pressed. onCreate turns the HomeActivity toolbar into a back button and hides the font controls.
 * onCreateView wires the back-press listeners, the keyboard, the submit click and the fonts. A
 * submit goes through validation, then a network check, then feedBackWebServices. That method
 * sends a bearer-token request when a saved token exists and a guest request otherwise. It shows a
 * progress dialog that cannot be cancelled, and returns to the previous screen on success, on a
 * non-200 code or on failure.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.model.UserSignUpModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment {
    private static final String TAG = "FeedbackFragment";
    private ProgressDialog mProgressDialog;
    private EditText write_status;
    private boolean networkAvailable;
    /**
     * Static, so it is shared by every FeedbackFragment: each newInstance call overwrites it, and
     * onCreateView hands the latest value to both HomeActivity back-press setters.
     */
    static Fragment fragment_new;

    /**
     * Stores the given fragment in the static field and puts someString under key "d" in the
     * arguments; this class never reads "d" back.
     */
    public static FeedbackFragment newInstance(Fragment fragment, String someString) {
       FeedbackFragment myFragment = new FeedbackFragment();
        FeedbackFragment.fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString("d", someString);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts to HomeActivity and the reads of its public views run inside this try, so any
        // exception here is printed and the remaining toolbar setup is skipped.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar;
                mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            // Hides the soft keyboard before navigating back so it does not stay
                            // open over the previous screen; both the focused view and the manager
                            // are null-checked.
                            InputMethodManager inputManager = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            View currentFocusedView = getActivity().getCurrentFocus();
                            if (currentFocusedView != null && inputManager != null)
                                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                            getActivity().onBackPressed();
                        }
                    }
                });
                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                // Closes the font panel if it was left open by another screen.
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null,fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener( new AnimatedBackPressedListener(getActivity()),fragment_new);

            mProgressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            TextView title_feedback=(TextView)rootView.findViewById(R.id.title_feedback);

            Button feedbackSubmit = (Button) rootView.findViewById(R.id.feed_back_submit);
            write_status = (EditText)rootView.findViewById(R.id.write_status);

            // The keyboard is shown for whatever view had focus before, and only then does the
            // text box request focus.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            if (v != null && imm != null) imm.showSoftInput(v, 0);
            write_status.requestFocus();

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf");
            title_feedback.setTypeface(tf);
            // submit button on click event
            feedbackSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validation()) {
                        // When Utils reports no network, feedBackWebServices is not called and the
                        // click has no further effect here.
                        networkAvailable = Utils.isNetworkAvailable(getActivity());
                        if (networkAvailable)
                            feedBackWebServices();
                    }
                }
            });

            // changing all font
            overrideFonts(getActivity(), rootView);
        }
        return rootView;
    }

    /**
     * Sends the text asynchronously through Retrofit; enqueue returns at once and the callbacks
     * run later, which is why every callback re-checks getActivity before touching the screen.
     */
    private void feedBackWebServices() {
        if (getActivity() != null) {
            // if user is logged in send feedback with the bearer token
            Utils.showProgressDialog(mProgressDialog, "", getString(R.string.label_sending));
            mProgressDialog.setCancelable(false);
            String feedBackText = write_status.getText().toString();
            APIInterface apiService = APIClient.shalomTidings().create(APIInterface.class);

            // The token defaults to "", so a missing preference or an empty string both take the
            // guest branch below.
            String mTokenKey = SharedPrefsUtils.getStringPreference(getActivity(),"token","");
            if(mTokenKey != null && mTokenKey.length()>0){
                // Sends the feedback text, Utils.IPAddress, the platform "Android", the app
                // language and an Authorization-style "Bearer <token>" value.
                Call<UserSignUpModel> call = apiService.userFeedBack( feedBackText, Utils.IPAddress, "Android",Constants.appLanguage,"Bearer "+mTokenKey);
                call.enqueue(new Callback<UserSignUpModel>() {
                    @Override
                    public void onResponse(Call<UserSignUpModel> call, Response<UserSignUpModel> response) {
                        // Only a 200 reply is read. Its message is toasted and the dialog hidden.
                        // When getError() is false, the box is reset to " " and the screen closes;
                        // when it is true, the screen stays open with the text kept.
                        if (response.code() == 200) {
                            UserSignUpModel user = response.body();
                            if (user != null && getActivity() != null) {
                                Toast.makeText(getActivity(), user.getMessage(), Toast.LENGTH_SHORT).show();
                                Utils.hideProgressDialog(mProgressDialog);
                                if (!user.getError()) {
                                    write_status.setText(" ");
                                    getActivity().onBackPressed();
                                }
                            }
                        } else {
                            // Any non-200 code hides the dialog and leaves the screen without
                            // showing a message.
                            if (getActivity() != null) {
                                Utils.hideProgressDialog(mProgressDialog);
                                getActivity().onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        // The dialog is hidden before the activity check, so it is dismissed even
                        // if the fragment has already detached.
                        Log.e(TAG, "Got error : " + throwable.getLocalizedMessage());
                        Utils.hideProgressDialog(mProgressDialog);
                        if (getActivity() != null) getActivity().onBackPressed();

                    }
                });
            }
            else{
                // if guest user is sending feedback send it without a token
                Call<UserSignUpModel> call = apiService.userFeedBackGuestUser( feedBackText, Utils.IPAddress, "Android",Constants.appLanguage);
                // Same handling as the token branch, except that the request carries no bearer
                // value.
                call.enqueue(new Callback<UserSignUpModel>() {
                    @Override
                    public void onResponse(Call<UserSignUpModel> call, Response<UserSignUpModel> response) {
                        if (response.code() == 200) {
                            UserSignUpModel user = response.body();
                            if (getActivity() != null && user != null) {
                                Toast.makeText(getActivity(), user.getMessage(), Toast.LENGTH_SHORT).show();
                                Utils.hideProgressDialog(mProgressDialog);
                                if (!user.getError()) {
                                    write_status.setText(" ");
                                    getActivity().onBackPressed();
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                Utils.hideProgressDialog(mProgressDialog);
                                getActivity().onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        Log.e(TAG, "Got error : " + throwable.getLocalizedMessage());
                        Utils.hideProgressDialog(mProgressDialog);
                        if (getActivity() != null) getActivity().onBackPressed();

                    }
                });
            }
        }

    }


    /**
     * Only an empty string fails. For example, " " has length 1 and passes, while "" sets the
     * error text, refocuses the box and returns false.
     */
    public boolean validation() {
        if (!isValidString(write_status.getText().toString())) {
            write_status.setError(getResources().getString(R.string.label_field_cannot_be_empty));
            write_status.requestFocus();
            return false;
        }
        return true;
    }
    private boolean isValidString(String str) {
        return (str != null && str.length() > 0);
    }

    /**
     * Walks the view tree depth first and gives every TextView the regular font, including
     * subclasses such as Button and EditText. Each recursive call has its own try, so an exception
     * for one child is printed and its siblings are still processed.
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
