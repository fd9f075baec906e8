/*
 * Shows a live video stream screen inside HomeActivity. It sets up the host toolbar and footer and
 * inflates the layout. When the network is available, it fetches stream details and then a stream
 * token from the server, and hands a composed URL to a BetterVideoPlayer. The fetch results are
 * kept in instance fields: setLiveStreamData and setLiveStreamTokenData fill them in, and
 * startVideoStream reads them, so both must run before the source is set. A shimmer placeholder is
 * shown until the source is set, and having no network shows an ErrorView whose retry reruns the
 * same fetch. The fragment also receives the player's callbacks and pauses, resumes and releases
 * the player along with its own lifecycle.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LiveFullScreenActivity;
import com.melbedex.shalomtidigs.bettervideoplayer.BetterVideoCallback;
import com.melbedex.shalomtidigs.bettervideoplayer.BetterVideoPlayer;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.model.LiveStreamModel;
import com.melbedex.shalomtidigs.model.LiveStreamTokenModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.ShimmerLayout;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the player's callback too, registered in initUi; apart from onStarted, the callbacks
 * only print to standard output or print a stack trace.
 */
public class LiveFragment extends Fragment implements BetterVideoCallback {

    private static final String TAG = "LiveFragment";

    private View rootView;

    private BetterVideoPlayer player;
    private TextView txtVideoTitle, txtVideoShortTitle, txtVideoContent;
    private Button btnDownloadApp;
    private ErrorView error_view;
    private ImageView mFullScreenView;
    private ShimmerLayout mShimmerLayoutLiveStream;
    private LinearLayout mLayoutLiveStreamItem, mLayoutLinearLive;

    /**
     * Public and static, so one value is shared by every instance and visible to other classes.
     * Within this class, the initial value is read only by the non-empty check in
     * startVideoStream, which then overwrites it with the composed address.
     */
    public static String VIDEO_URL = "https://livestreamapis.com/v3/accounts/25038049/events/7359508/master.m3u8?token=YOUR_STREAM_TOKEN&timestamp=1520942005456&clientId=YOUR_CLIENT_ID";

    private boolean networkAvailable;
    /**
     * Static, so the fragment passed to the latest newInstance call is shared by every instance;
     * onCreateView hands it to the host's back-press listeners.
     */
    private static Fragment fragment_new;

    private LiveStreamModel mLiveStreamModel;
    private LiveStreamTokenModel mLiveStreamTokenModel;

    /**
     * The token, timestamp and client id are filled by setLiveStreamTokenData, and the base URL by
     * setLiveStreamData. Each keeps its last value when a response lacks that field.
     */
    public String mTimeStamp;
    public String mLiveStreamBaseUrl;
    public String mStreamToken;
    public String mClientId;
    private String mLiveStreamName;
    private String mLiveStreamDescription;

    static {
        // Runs once when the class loads and turns on AppCompat's process-wide support for vector
        // drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Only the name goes into the arguments, under key d; the fragment goes into the shared static
     * field instead.
     */
    public static LiveFragment newInstance(Fragment mFragment, String name) {
        LiveFragment myFragment = new LiveFragment();
        fragment_new = mFragment;
        Bundle args = new Bundle();
        args.putString("d", name);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every access casts the host to HomeActivity. Any exception here, including one from a
        // host of another type, is printed and the rest of the setup is skipped.
        try {
            if(getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                Toolbar mToolbar = ((HomeActivity)getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity() != null) {
                            // Toggles the start drawer: it opens the drawer when closed and closes
                            // it when open.
                            if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                            } else {
                                ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                            }
                        }
                    }
                });
                mToolbar.setVisibility(View.VISIBLE);
                ((HomeActivity)getActivity()).mContainer_footer.setVisibility(View.VISIBLE);
                ((HomeActivity)getActivity()).fragment_fontLayout.setVisibility(View.VISIBLE);
                ((HomeActivity)getActivity()).textSize.setVisibility(View.GONE);
                final FrameLayout fragment_font = ((HomeActivity)getActivity()).fragment_font;
                if(fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reruns the full setup on the existing rootView. Views are looked up again and the
        // shimmer restarts, and with network the details and token are fetched again and the
        // source is set anew.
        initUi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        // Null back-press listeners are registered together with the fragment from newInstance,
        // before initUi starts any fetch.
        if(getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null, fragment_new);
        }
        initUi();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. The loading layout
     * and shimmer are shown before the fetch starts so the shimmer covers the wait, and the
     * callback is registered before any source can be set.
     */
    private void initUi() {
        player = (BetterVideoPlayer) rootView.findViewById(R.id.bvp);
        txtVideoTitle = (TextView) rootView.findViewById(R.id.txtVideoTitle);
        txtVideoShortTitle = (TextView) rootView.findViewById(R.id.txtVideoShortTitle);
        txtVideoContent = (TextView) rootView.findViewById(R.id.txtVideoContent);
        btnDownloadApp = (Button) rootView.findViewById(R.id.btnDownloadApp);
        mFullScreenView = (ImageView) rootView.findViewById(R.id.fullScreenView);
        error_view = (ErrorView) rootView.findViewById(R.id.error_view);
        mShimmerLayoutLiveStream = (ShimmerLayout) rootView.findViewById(R.id.shimmerLayoutLiveStream);
        mLayoutLinearLive = (LinearLayout) rootView.findViewById(R.id.layoutLinearLive);
        mLayoutLiveStreamItem = (LinearLayout) rootView.findViewById(R.id.layoutLiveStreamItem);

        // Initialize all views and text data on fragment load
        mLayoutLinearLive.setVisibility(View.VISIBLE);
        mLayoutLiveStreamItem.setVisibility(View.GONE);

        // Start Shimmer Layout to show dummy data until actual data is loaded
        mShimmerLayoutLiveStream.startShimmerAnimation();

        if(getActivity() != null) {

            // Set typeface for title
            Typeface typefaceTitle = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf");
            txtVideoTitle.setTypeface(typefaceTitle);

            // Set typeface for short title, content and button text
            Typeface typefaceOthers = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf");
            txtVideoShortTitle.setTypeface(typefaceOthers);
            txtVideoContent.setTypeface(typefaceOthers);
            btnDownloadApp.setTypeface(typefaceOthers);

        }

        // The short title stays hidden in every state this class sets.
        txtVideoShortTitle.setVisibility(View.GONE);

        // Pause the inline video and open it in full screen
        mFullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses first and launches full screen only once the player reports it is not
                // playing; if it still reports playing, the tap does nothing.
                player.pause();
                if (!player.isPlaying()) {
                    if(getActivity() != null) {
                        // Built from the application context and started through the fragment,
                        // with no extras passed.
                        Intent intent = new Intent(getActivity().getApplicationContext(), LiveFullScreenActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Register this fragment for player callbacks
        if (player != null) {
            player.setCallback(this);
        }

        if(getActivity() != null) {
            // Check if network is available or not
            networkAvailable = Utils.isNetworkAvailable(getActivity());
            // With network, the fetch starts and the content stays visible; without it, the error
            // view shakes and replaces the content. The flag is kept because getLiveStream reads
            // it before asking for the token.
            if (networkAvailable) {
                getLiveStream(Constants.appLanguage);
                error_view.setVisibility(View.GONE);
                mLayoutLinearLive.setVisibility(View.VISIBLE);
            }
            else {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                error_view.startAnimation(animation);
                error_view.setVisibility(View.VISIBLE);
                mLayoutLinearLive.setVisibility(View.GONE);
            }
        }

        // OnClick listener for error view retry
        error_view.setRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Repeats the check from initUi, but without the shake animation.
                if(getActivity() != null) {
                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        getLiveStream(Constants.appLanguage);
                        error_view.setVisibility(View.GONE);
                        mLayoutLinearLive.setVisibility(View.VISIBLE);
                    } else {
                        error_view.setVisibility(View.VISIBLE);
                        mLayoutLinearLive.setVisibility(View.GONE);
                    }
                }
            }
        });

        btnDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException if no installed app handles
                // ACTION_VIEW for this link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ceino.shalomworld&hl=en")));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback when the fragment returns; the isPlaying check avoids starting a
        // player that is already running.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the stream does not play while the fragment is not in the
        // foreground.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops before releasing; the player is not used by this instance afterwards.
        player.stop();
        player.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStarted(final BetterVideoPlayer player) {
        // Hide controls after 1 second to wait for video load
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the final player passed to the callback, which the Runnable captures. The
                // 1000 ms delay gives the video time to load before the controls are hidden.
                player.hideControls();
            }
        }, 1000);
    }

    @Override
    public void onPaused(BetterVideoPlayer player) { System.out.println("Paused"); }

    @Override
    public void onPreparing(BetterVideoPlayer player) { System.out.println("Preparing"); }

    @Override
    public void onPrepared(BetterVideoPlayer player) { System.out.println("Prepared"); }

    @Override
    public void onBuffering(int percent) { System.out.println("Buffering"); }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onCompletion(BetterVideoPlayer player) { }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) { }

    // Method to get live stream data from server
    private void getLiveStream(String lang) {
        // The requests are chained: details, then token, then the player source. A failure of
        // either request shows the error view with its retry, as offline.
        Call<LiveStreamModel> liveStreamModelCall= APIClient
                .shalomTidings()
                .create(APIInterface.class)
                .getLiveStream(lang);
        liveStreamModelCall.enqueue(new Callback<LiveStreamModel>() {
            @Override
            public void onResponse(Call<LiveStreamModel> call, Response<LiveStreamModel> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status. A server error
                // therefore reaches setLiveStreamData as null, leaves the fields and views as they
                // were and does not show the error view.
                mLiveStreamModel = response.body();
                System.out.println("LIVE STREAM MODEL = " + mLiveStreamModel);
                setLiveStreamData();
                // Uses the flag from the last network check instead of checking again; the token
                // request is sent with the same language.
                if (networkAvailable) {
                    getLiveStreamToken(Constants.appLanguage);
                }
            }

            @Override
            public void onFailure(Call<LiveStreamModel> call, Throwable t) {
                error_view.setVisibility(View.VISIBLE);
                mLayoutLinearLive.setVisibility(View.GONE);
            }
        });
    }

    // Method to get live stream token from server
    private void getLiveStreamToken(String lang) {
        Call<LiveStreamTokenModel> liveStreamTokenModelCall= APIClient
                .shalomTidings()
                .create(APIInterface.class).getLiveStreamToken(lang);
        liveStreamTokenModelCall.enqueue(new Callback<LiveStreamTokenModel>() {
            @Override
            public void onResponse(Call<LiveStreamTokenModel> call, Response<LiveStreamTokenModel> response) {
                mLiveStreamTokenModel = response.body();
                System.out.println("LIVE STREAM TOKEN MODEL = " + mLiveStreamTokenModel);
                // Playback setup follows even when the body is null; startVideoStream then uses
                // whatever values the fields already hold.
                setLiveStreamTokenData();
            }

            @Override
            public void onFailure(Call<LiveStreamTokenModel> call, Throwable t) {
                t.printStackTrace();
                error_view.setVisibility(View.VISIBLE);
                mLayoutLinearLive.setVisibility(View.GONE);
            }
        });
    }

    // Method to set live stream data on fragment load
    private void setLiveStreamData() {
        if(mLiveStreamModel != null) {

            // Null or empty values are skipped, so the layout's text or an earlier value stays.
            if(mLiveStreamModel.getName() != null && !mLiveStreamModel.getName().equals("")) {
                mLiveStreamName = mLiveStreamModel.getName();
                txtVideoTitle.setText(mLiveStreamName);
            }

            if(mLiveStreamModel.getDescription() != null && !mLiveStreamModel.getDescription().equals("")) {
                // Convert newlines to HTML line breaks before rendering
                mLiveStreamDescription = mLiveStreamModel.getDescription();
                // HTML rendering treats a newline as plain whitespace, so each one becomes a break
                // tag first. For example, a description of two lines joined by \n renders as two
                // lines rather than one run-on line.
                mLiveStreamDescription = mLiveStreamDescription.replaceAll("\n","<br>");
                txtVideoContent.setText(fromHtml(mLiveStreamDescription));
            }

            if(mLiveStreamModel.getUrl() != null && !mLiveStreamModel.getUrl().equals("")) {
                // Used only as the base of the URL built in startVideoStream.
                mLiveStreamBaseUrl = mLiveStreamModel.getUrl();
            }
        }
    }

    // Method to set live stream token data on fragment load
    private void setLiveStreamTokenData() {
        if(mLiveStreamTokenModel != null) {

            // Unlike the details, these are checked only for null, so an empty string is stored as
            // it is.
            if(mLiveStreamTokenModel.getSecureToken() != null) {
                mStreamToken = mLiveStreamTokenModel.getSecureToken();
            }

            if(mLiveStreamTokenModel.getTimestamp() != null) {
                mTimeStamp = mLiveStreamTokenModel.getTimestamp();
            }

            if(mLiveStreamTokenModel.getClientId() != null) {
                mClientId = mLiveStreamTokenModel.getClientId();
            }
        }
        // Called outside the null check, so the source is set even when no token data arrived.
        startVideoStream();
    }

    // Method used to start video stream
    private void startVideoStream() {
        try {
            if(player != null) {
                // Within this class the field is never empty: it starts non-empty and every
                // composed value contains the query keys, so this check passes on every call.
                if(!VIDEO_URL.equals("")) {
                    // For example, base B, token T, timestamp S and client C give
                    // B?token=T&timestamp=S&clientId=C. A field never filled in is appended as the
                    // text null.
                    VIDEO_URL = mLiveStreamBaseUrl + "?token=" + mStreamToken + "&timestamp=" + mTimeStamp + "&clientId=" + mClientId;
                    player.setSource(Uri.parse(VIDEO_URL));
                }
            }
            // Swaps the loading layout for the stream content and stops the shimmer, whether or
            // not a source was set.
            mLayoutLinearLive.setVisibility(View.GONE);
            mLayoutLiveStreamItem.setVisibility(View.VISIBLE);
            mShimmerLayoutLiveStream.stopShimmerAnimation();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    // Method to convert normal string into html format
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        Spanned result;
        // API 24 and later take an explicit mode flag, and the legacy mode keeps the older
        // single-argument parsing, whose deprecation warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
