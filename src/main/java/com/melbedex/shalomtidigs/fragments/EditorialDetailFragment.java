/*
 * Shows the detail page of a single editorial. onCreate reads the editorial id from the arguments
 * and sets up the host activity: it disables the drawer, makes the toolbar back arrow work and
 * shows the text-size control. onCreateView binds the views, shows a shimmer placeholder and
 * applies the stored text size. If the network is available at that moment, it requests the
 * details with Retrofit. The response callback swaps the placeholder for the content, and
 * setEditorialData fills each view, rendering the HTML body with an enlarged first letter.
 * Text-size events from the app's event bus re-apply the stored size; the fragment registers for
 * them in onCreateView and unregisters in onDestroy.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.model.EditorialDetailsModel;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.ShimmerEditorialLayout;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditorialDetailFragment extends Fragment {
    private static final String TAG = "MediaScanDetailFragment";
    private TextView txtEditorialTitle, txtEditorialContent, txtEditorName, txtEditorialDetailMagazineDate, highlight_text;
    private ImageView imgSignature, mEditorial_detail_share;
    private LinearLayout mLayoutEditorialDetail, mLayoutShimmerEditorialDetail;
    private ShimmerEditorialLayout mShimmerLayoutEditorialDetails;
    /*--Variable to check Network--*/
    private boolean networkAvailable;
    /**
     * Id of the editorial to load; it is read from the "d" argument and stays 0 when that key is
     * absent.
     */
    private int editorial_id;
    /**
     * Stays null until a response with a body arrives, so the share button does nothing before the
     * data loads.
     */
    private EditorialDetailsModel mEditorialDetailsModel;
    /*--Variable to know which fragment is loaded in the BaseBackPressedListener class to differentiate--*/
    static Fragment fragment_new;

    /**
     * The passed fragment goes into a static field shared by every instance, so the most recent
     * call wins; onCreateView later hands it to the activity's back listeners.
     */
    public static EditorialDetailFragment newInstance(Fragment fragment, int editorial_id) {
        EditorialDetailFragment pFrag = new EditorialDetailFragment();
        Bundle bundle = new Bundle();
        fragment_new = fragment;
        bundle.putInt("d", editorial_id);
        pFrag.setArguments(bundle);
        return pFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("d")) {
                // A missing value also yields 0, which is then sent to the server as the id.
                editorial_id = getArguments().getInt("d", 0);
                // The casts assume the host is HomeActivity; any exception here is printed and the
                // rest of the toolbar setup is skipped, while the fragment still loads.
                try {
                    if (getActivity() != null) {
                        /*--Disabling Drawer in HomeActivity--*/
                        ((HomeActivity) getActivity()).setDrawerEnabled(false);

                        /*--Using Toolbar--*/
                        Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;

                        /*--Back Button Press--*/
                        mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                        mToolbar.setNavigationContentDescription(getString(R.string.back));
                        // Replaces the click handler on the activity's shared toolbar, so the back
                        // arrow now acts for this screen until another fragment sets its own
                        // handler.
                        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null) {
                                    /*--  Removing Keyboard  Automatically --*/
                                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    View currentFocusedView = getActivity().getCurrentFocus();
                                    if (currentFocusedView != null && inputManager != null) {
                                        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                                    }
                                    getActivity().onBackPressed();
                                }
                            }
                        });

                        /*--For Home Menu--*/
                        ((HomeActivity) getActivity()).textSize.setVisibility(View.VISIBLE);
                        FrameLayout frameLayout = ((HomeActivity) getActivity()).fragment_font;
                        // Closes the font panel if it was left open by an earlier screen, so only
                        // the text-size button shows.
                        if (frameLayout.getVisibility() == View.VISIBLE)
                            frameLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editorial_detail, container, false);
        // Registration is what lets onSampleEvent receive text-size changes while this view
        // exists.
        BasicApplication.getEventBus().register(this);

        if (getActivity() != null) {
            /*--Calling Super base activity classes in home activity class--*/
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);

            txtEditorialTitle = view.findViewById(R.id.txtEditorialTitle);
            highlight_text = view.findViewById(R.id.highlight_text);
            txtEditorialContent = view.findViewById(R.id.txtEditorialContent);
            imgSignature = view.findViewById(R.id.imgSignature);
            txtEditorName = view.findViewById(R.id.txtEditorName);
            txtEditorialDetailMagazineDate = view.findViewById(R.id.txtEditorialDetailMagazineDate);
            mEditorial_detail_share = view.findViewById(R.id.editorial_detail_share);

            mLayoutEditorialDetail = view.findViewById(R.id.layoutEditorialDetail);
            mLayoutShimmerEditorialDetail = view.findViewById(R.id.layoutShimmerEditorialDetail);
            mShimmerLayoutEditorialDetails = view.findViewById(R.id.shimmerLayoutEditorialDetails);

            // The network is checked only once here; when offline, no request is made and the
            // shimmer keeps running with nothing to replace it.
            networkAvailable = Utils.isNetworkAvailable(getActivity());

            /*-----------------------FONTS-----------------------*/
            txtEditorName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            txtEditorialContent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            txtEditorialTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
            highlight_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));

            mEditorial_detail_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && mEditorialDetailsModel != null)
                        Utils.share(getActivity(), mEditorialDetailsModel.getLink());
                }
            });

            /*--Retrieving Integer from preference if name txtSize is null then setting Default value as 14--*/
            int txtSize = SharedPrefsUtils.getIntegerPreference(getActivity(), "txtSize", 14);
            if (txtEditorialContent != null) {
                txtEditorialContent.setTextSize(txtSize);
            }

            // Starts in the placeholder state; the response callback swaps views only when it
            // finds exactly this state, so a second response does not toggle them again.
            mLayoutEditorialDetail.setVisibility(View.GONE);
            mLayoutShimmerEditorialDetail.setVisibility(View.VISIBLE);
            mShimmerLayoutEditorialDetails.startShimmerAnimation();

            if (networkAvailable)
                getEditorialDetails(Constants.appLanguage);
        }
        return view;
    }

    /**
     * The request uses the id from the arguments and the current app language. A failure stops
     * the shimmer and says that the request failed.
     */
    private void getEditorialDetails(String langCode) {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        //Calling a method of the interface
        Call<EditorialDetailsModel> call = apiInterface.getEditorialDetails(editorial_id, langCode);
        call.enqueue(new Callback<EditorialDetailsModel>() {
            @Override
            public void onResponse(Call<EditorialDetailsModel> call, Response<EditorialDetailsModel> response) {
                // The body is null for an error status, and the placeholder is still swapped out
                // below, so the views then keep their layout defaults.
                mEditorialDetailsModel = response.body();
                System.out.println("EDITORIAL DETAILS = " + mEditorialDetailsModel);
                if (mLayoutShimmerEditorialDetail.getVisibility() == View.VISIBLE && mLayoutEditorialDetail.getVisibility() == View.GONE) {
                    mLayoutEditorialDetail.setVisibility(View.VISIBLE);
                    mLayoutShimmerEditorialDetail.setVisibility(View.GONE);
                    mShimmerLayoutEditorialDetails.stopShimmerAnimation();
                }
                if (mEditorialDetailsModel != null) {
                    setEditorialData();
                }
            }

            @Override
            public void onFailure(Call<EditorialDetailsModel> call, Throwable t) {
                mShimmerLayoutEditorialDetails.stopShimmerAnimation();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.label_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Needs mEditorialDetailsModel to be non-null. Each field is written only when the server sent
     * it, so a missing field leaves that view's current text unchanged.
     */
    private void setEditorialData() {
        if (mEditorialDetailsModel.getTitle() != null) {
            txtEditorialTitle.setText(mEditorialDetailsModel.getTitle());
        }
        if (mEditorialDetailsModel.getHighlight_text() != null) {
            highlight_text.setText(mEditorialDetailsModel.getHighlight_text());
        }
        if (mEditorialDetailsModel.getMagazine() != null) {
            txtEditorialDetailMagazineDate.setText(mEditorialDetailsModel.getMagazine());
        }

        if (mEditorialDetailsModel.getContent() != null) {
            // Parses the HTML first. Reading the result back with toString keeps only the plain
            // text, so only the drop-cap styling from setSpannableString remains.
            txtEditorialContent.setText(fromHtml(mEditorialDetailsModel.getContent()));
            SpannableString spannableString = setSpannableString(txtEditorialContent.getText().toString());
            txtEditorialContent.setText(spannableString);
        }
        if (mEditorialDetailsModel.getAuthorName() != null) {
            txtEditorName.setText(mEditorialDetailsModel.getAuthorName());
        }

        if (mEditorialDetailsModel.getAuthorSignator() != null) {
            // From API 19 the signature loads plainly. Older devices get a placeholder, a fixed
            // 300x155 resize and no memory caching.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Picasso.get().load(mEditorialDetailsModel.getAuthorSignator()).into(imgSignature);
            } else {
                Picasso.get().load(mEditorialDetailsModel.getAuthorSignator()).placeholder(R.drawable.placeholder).resize(300, 155).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imgSignature);
            }
        }
    }

    /**
     * Styles only the first character (span range 0 to 1): three times the size, the nav text
     * color and a sans-serif face. For example, "Peace be with you" gets a large colored "P".
     * Empty text or a detached fragment returns the string unstyled.
     */
    private SpannableString setSpannableString(String text) {
        SpannableString spannableString = new SpannableString(text);
        if (getContext() != null && text.length() > 0) {
            //setting drop cap to first letter of article
            spannableString.setSpan(new RelativeSizeSpan(3f), 0, 1, 0);
            //setting first letter to new color
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_txt_color)), 0, 1, 0);
            /*setting first letter to different font*/
            spannableString.setSpan(new TypefaceSpan("Sans-serif"), 0, 1, 0);
        }

        return spannableString;
    }

    /**
     * On API 24 and up, FROM_HTML_MODE_LEGACY gives the same parsing as the one-argument call that
     * older versions use.
     */
    private static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Ignores the event's contents and re-reads the "txtSize" preference (default 14), so whoever
     * posts the event must save the new size first.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize event) {
        /* Got an  TextSize Event */
        if (txtEditorialContent != null && getActivity() != null) {
            int txtSize = SharedPrefsUtils.getIntegerPreference(getActivity(), "txtSize", 14);
            if (txtEditorialContent != null)
                txtEditorialContent.setTextSize(txtSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasicApplication.getEventBus().unregister(this);
    }
}
