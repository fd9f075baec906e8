/*
 * Shows one media-scan article fetched from the backend by id and offset: title, source magazine,
 * an HTML body with an enlarged first letter, an image, and share and visit-website actions.
 * newInstance puts the id and offset in the arguments and keeps the previous fragment in a static
 * field. onCreate reads the arguments and switches the host toolbar to a back button with the
 * text-size control shown. onCreateView binds the views, hands the previous fragment to the host's
 * back-press listeners, applies the saved text size and starts the request when a network is
 * available. The Retrofit callback stores the model that the click handlers read later, swaps the
 * shimmer placeholder for the content and fills the views through setMediaScanData.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.WebViewActivity;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.MediaScanDetailsModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.ShimmerLayout;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaScanDetailFragment extends Fragment {

    /**
     * Sent as the id and offset of the details request; each stays 0 when its argument is absent.
     */
    private int mediaScan_id,mediaScan_offset;
    /**
     * Null until a response arrives with a body; the share and visit-website handlers read it on
     * click.
     */
    private MediaScanDetailsModel mMediaScanDetailsModel;
    private TextView txtMediaDetailTitle,txtMediaDetailPublish,txtMediaVisitWebsite,txtMediaDetailContent;
    private ImageView imageViewMediaScan,mMedia_scan_detail_share;
    private LinearLayout mLayoutMediaScanDetail, mLayoutShimmerMediaScanDetail;
    private ShimmerLayout mShimmerLayoutMediaScanDetails;
    /**
     * Static, so it holds the previousFragment from the latest newInstance call and every instance
     * shares it.
     */
    static Fragment fragment_new;
    private static final String TAG = "MediaScanDetailFragment";
    /**
     * Sampled once in onCreateView; when false, no request is made and the shimmer placeholder
     * keeps animating.
     */
    private boolean networkAvailable;

    /**
     * Only id and offset go into the arguments; previousFragment is kept solely in the static
     * field.
     */
    public static MediaScanDetailFragment newInstance(Fragment previousFragment, int id, int offset) {
        MediaScanDetailFragment mediaScanDetailFragment = new MediaScanDetailFragment();
        Bundle args = new Bundle();
        fragment_new = previousFragment;
        args.putInt("id",id);
        args.putInt("offset",offset);
        mediaScanDetailFragment.setArguments(args);
        return mediaScanDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey checks keep the defaults of 0 when the fragment was created without
        // these arguments.
        if(getArguments()!=null && getArguments().containsKey("id")){
            mediaScan_id = getArguments().getInt("id",0);
        }
        if(getArguments()!=null && getArguments().containsKey("offset")){
            mediaScan_offset = getArguments().getInt("offset",0);
        }
        // Host access casts to HomeActivity; any exception is printed and the rest of the setup is
        // skipped.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // The back button hides the soft keyboard when a view has focus, using that view's
                // window token, then hands off to the activity's onBackPressed.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            if((getActivity()!=null) && (getActivity().getCurrentFocus()!=null)) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View currentFocusedView = getActivity().getCurrentFocus();
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                                }
                            }
                            getActivity().onBackPressed();
                        }
                    }
                });

                ((HomeActivity) getActivity()).textSize.setVisibility(View.VISIBLE);
                // The text-size control is shown because this screen's body text is resizable, and
                // the font panel is closed if it was open.
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_media_scan_detail,container,false);
        BasicApplication.getEventBus().register(this);
        // View binding, listeners and the request only happen while attached; otherwise the
        // inflated view is returned with nothing bound.
        if(getActivity()!=null){
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null,fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()),fragment_new);
            txtMediaDetailTitle = v.findViewById(R.id.txtMediaDetailTitle);
            txtMediaDetailPublish = v.findViewById(R.id.txtMediaDetailPublish);
            txtMediaDetailContent = v.findViewById(R.id.txtMediaDetailContent);
            imageViewMediaScan = v.findViewById(R.id.imageViewMediaScan);
            mLayoutMediaScanDetail = v.findViewById(R.id.layoutMediaScanDetail);
            mLayoutShimmerMediaScanDetail = v.findViewById(R.id.layoutShimmerMediaScanDetail);
            mShimmerLayoutMediaScanDetails = v.findViewById(R.id.shimmerLayoutMediaScanDetails);
            mMedia_scan_detail_share = v.findViewById(R.id.media_scan_detail_share);
            txtMediaVisitWebsite = v.findViewById(R.id.txtMediaVisitWebsite);

            // Checked once here; a connection that comes back later does not trigger a request.
            networkAvailable = Utils.isNetworkAvailable(getActivity());

            txtMediaDetailPublish.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            txtMediaDetailContent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            txtMediaVisitWebsite.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            txtMediaDetailTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));

            // Reads the stored "txtSize" preference, defaulting to 14; setTextSize with a plain
            // number uses scaled-pixel units.
            int txtSize = SharedPrefsUtils.getIntegerPreference(getActivity(),"txtSize",14);
            if(txtMediaDetailContent!=null){
                txtMediaDetailContent.setTextSize(txtSize);
            }


            // Share sends the link only when the model is loaded and its link is non-empty.
            // Otherwise it shows a no-website toast, styled on API 16 and above and plain below.
            mMedia_scan_detail_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        if (mMediaScanDetailsModel != null && mMediaScanDetailsModel.getLink() != null && !mMediaScanDetailsModel.getLink().equals("")) {
                            Utils.share(getActivity(), mMediaScanDetailsModel.getLink());
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                new StyleableToast.Builder(getActivity().getApplicationContext()).duration(Toast.LENGTH_SHORT).text(getString(R.string.label_no_website_available)).textColor(Color.WHITE).strokeWidth(2).typeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Myriadproregular.ttf")).backgroundColor(Color.parseColor("#ca2027")).build().show();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), R.string.label_no_website_available, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });

            txtMediaVisitWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        // Any exception, including one from reading the model before the response
                        // has arrived, is swallowed, so the click then has no effect.
                        try {
                            if (mMediaScanDetailsModel.getLink() != null && !mMediaScanDetailsModel.getLink().equals("")) {
                                String url = mMediaScanDetailsModel.getLink();
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }

                                Intent mIntent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                                // The URL goes into WebViewActivity's static WEB_URL before
                                // startActivity so the new activity can read it.
                                WebViewActivity.WEB_URL = url;
                                startActivity(mIntent);
                            } else if (mMediaScanDetailsModel.getLink() != null && mMediaScanDetailsModel.getLink().equals("")) {
                                txtMediaVisitWebsite.setVisibility(View.GONE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    new StyleableToast.Builder(getActivity().getApplicationContext()).duration(Toast.LENGTH_SHORT).text(getString(R.string.label_no_website_available)).textColor(Color.WHITE).strokeWidth(2).typeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Myriadproregular.ttf")).backgroundColor(Color.parseColor("#ca2027")).build().show();
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), R.string.label_no_website_available, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // The shimmer starts even without a network; only onResponse stops the animation.
            mShimmerLayoutMediaScanDetails.startShimmerAnimation();

            if(networkAvailable) {
                getMediaScanDetails(Constants.appLanguage);
            }
        }
        return v;
    }

    /**
     * Hides the content and shows the shimmer placeholder, then enqueues the call asynchronously.
     * On Android, Retrofit delivers the callbacks on the main thread, so they can update views
     * directly.
     */
    private void getMediaScanDetails(String langCode) {
        mLayoutMediaScanDetail.setVisibility(View.GONE);
        mLayoutShimmerMediaScanDetail.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<MediaScanDetailsModel> mediaScanDetailsCall = apiInterface.getMediaScanDetails(mediaScan_id, mediaScan_offset, langCode);

        mediaScanDetailsCall.enqueue(new Callback<MediaScanDetailsModel>() {
            @Override
            public void onResponse(Call<MediaScanDetailsModel> call, Response<MediaScanDetailsModel> response) {
                // body() is null for an unsuccessful HTTP response; the layout still switches to
                // the content, but the views stay unfilled.
                mMediaScanDetailsModel = response.body();
                System.out.println("MEDIA SCAN DETAILS = "+mMediaScanDetailsModel);
                // The swap happens only from the loading state (shimmer shown, content hidden), so
                // it runs at most once.
                if (mLayoutShimmerMediaScanDetail.getVisibility() == View.VISIBLE && mLayoutMediaScanDetail.getVisibility() == View.GONE) {
                    mLayoutMediaScanDetail.setVisibility(View.VISIBLE);
                    mLayoutShimmerMediaScanDetail.setVisibility(View.GONE);
                    mShimmerLayoutMediaScanDetails.stopShimmerAnimation();
                }
                if(mMediaScanDetailsModel!=null){
                    setMediaScanData();
                }
            }

            @Override
            public void onFailure(Call<MediaScanDetailsModel> call, Throwable t) {
                // On failure the unfilled content layout is shown; the shimmer is hidden but its
                // animation is not stopped here.
                if (mLayoutShimmerMediaScanDetail.getVisibility() == View.VISIBLE && mLayoutMediaScanDetail.getVisibility() == View.GONE) {
                    mLayoutMediaScanDetail.setVisibility(View.VISIBLE);
                    mLayoutShimmerMediaScanDetail.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Requires mMediaScanDetailsModel to be non-null, which the caller checks. A null field leaves
     * its view unchanged.
     */
    private void setMediaScanData() {
        if(mMediaScanDetailsModel.getTitle()!=null){
            txtMediaDetailTitle.setText(mMediaScanDetailsModel.getTitle());
        }

        // The visit-website button is visible only when the link is non-empty.
        if (mMediaScanDetailsModel.getLink() != null && !mMediaScanDetailsModel.getLink().equals("")) {
            txtMediaVisitWebsite.setVisibility(View.VISIBLE);
        } else {
            txtMediaVisitWebsite.setVisibility(View.GONE);
        }

        if(mMediaScanDetailsModel.getContent()!=null){
            // Both branches do the same thing: parse the HTML into styled text, take its plain
            // string and rebuild it with the drop cap, so only the drop-cap styling remains.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtMediaDetailContent.setText(fromHtml(mMediaScanDetailsModel.getContent()));
                txtMediaDetailContent.setText(setSpannableString(txtMediaDetailContent.getText().toString()));
            }else{
                txtMediaDetailContent.setText(fromHtml(mMediaScanDetailsModel.getContent()));
                txtMediaDetailContent.setText(setSpannableString(txtMediaDetailContent.getText().toString()));
            }
        }

        if(mMediaScanDetailsModel.getMagazine()!=null){
            txtMediaDetailPublish.setText(mMediaScanDetailsModel.getMagazine());
        }

        // On KitKat and above, the image loads with Picasso's defaults. Below KitKat, it shows a
        // placeholder, is resized to 300 by 155 pixels and skips the memory cache for both reading
        // and storing.
        if(mMediaScanDetailsModel.getImage()!=null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Picasso.get().load(mMediaScanDetailsModel.getImage())
                        .into(imageViewMediaScan);
            }else{
                Picasso.get().load(mMediaScanDetailsModel.getImage()).placeholder(R.drawable.placeholder).resize(300, 155)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageViewMediaScan);
            }
        }
    }

    // Drop-cap style for the first character of the content
    private SpannableString setSpannableString(String fullString){
        // Styles only the span from 0 to 1: three times the size, the nav text colour and a
        // sans-serif face. An empty string, or a fragment with no context, comes back unstyled.
        SpannableString spannableString = new SpannableString(fullString);
        if(getContext()!=null && fullString.length() > 0){
            spannableString.setSpan(new RelativeSizeSpan(3f), 0,1,0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nav_txt_color)), 0,1, 0);
            spannableString.setSpan(new TypefaceSpan("Sans-serif"), 0,1, 0);
        }
        return spannableString;
    }

    /**
     * Uses the flag-taking Html.fromHtml with legacy mode on Android N and above, and the
     * deprecated one-argument form below it.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    /**
     * On any EventBusTextSize, it re-reads the "txtSize" preference instead of using the event's
     * contents, so the new size must be saved before the event is posted.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize event){
        if(txtMediaDetailContent!=null && getActivity()!=null) {
            int txtSize = SharedPrefsUtils.getIntegerPreference(getActivity(), "txtSize", 14);
            if (txtMediaDetailContent != null) {
                txtMediaDetailContent.setTextSize(txtSize);
            }
        }
    }

    /**
     * Pairs with the register call in onCreateView; events keep arriving until the fragment itself
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BasicApplication.getEventBus().unregister(this);
    }
}
