/*
 * Displays a small audio player for one title, image and URL, and plays it through a bound
 * MediaPlayerService. newInstance stores those values in static fields, so every instance uses the
 * most recent call's data. onCreateView clicks play automatically. The first click spins a
 * progress arc from a background AsyncTask and starts and binds the service. The service then
 * reports through the ServiceCallBacks methods: start hides the arc, and pause or play flip the
 * button. The close button, a right-to-left swipe and the service's close() all end playback. They
 * unbind and stop the service, reset the article adapters' static isPlayingArticleDetail flags,
 * and replace both audio containers with empty fragments. EventClose posts on the Otto bus reach
 * onTestEvent while the view exists.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.adapters.AdapterMagazineArticle;
import com.melbedex.shalomtidigs.adapters.ArticleDetailAdapter;
import com.melbedex.shalomtidigs.adapters.CategoryArticleDetailAdapter;
import com.melbedex.shalomtidigs.adapters.RelatedArticleDetailAdapter;
import com.melbedex.shalomtidigs.adapters.SavedArticleDetailAdapter;
import com.melbedex.shalomtidigs.adapters.SearchDetailAdapter;
import com.melbedex.shalomtidigs.custom_views.PlayPauseButton;
import com.melbedex.shalomtidigs.custom_views.ProgressArc;
import com.melbedex.shalomtidigs.interfaces.BottomSheetDismiss;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.MediaPlayerService;
import com.melbedex.shalomtidigs.utils.ServiceCallBacks;
import com.melbedex.shalomtidigs.utils.SwipeDetector;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentAudio#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentAudio extends Fragment implements ServiceCallBacks {
    /**
     * isPlay tracks what the button shows. isStarted turns true only when the service calls
     * start(), so a click tells "start the service" apart from "resume".
     */
    private boolean isPlay = false;
    private boolean isStarted = false;
    /**
     * Set only by the first newInstance overload; the other overload leaves whatever value an
     * earlier call stored.
     */
    private static BottomSheetDismiss mBottomSheetDismiss;

    private UpdateProgressTask mUpdateProgressTask;
    /**
     * Both angle and progress are written by the background task and read on the main thread
     * inside posted runnables.
     */
    private int mProgressStatus;
    private int mStartAngle;
    /**
     * Created in the play click handler on the main thread, so runnables posted from the
     * background task run on that thread.
     */
    private Handler mHandler;
    private ProgressArc progressArc;
    private static String mTitle;
    private static String mImage;
    private static String mAudioUrl;
    private boolean serviceBound = false;
    /**
     * In this class the static player is only stopped, released and nulled, by the close button.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Static and assigned in onServiceConnected; the play/pause handler calls it only after
     * isStarted is true, which the service sets through start().
     */
    private static MediaPlayerService mediaPlayerService;
    private PlayPauseButton playPauseView;
    private static boolean mIsPlayingArticleDetail;
    /**
     * Set by close() whether or not the service was bound; the next onResume then replaces both
     * audio containers with empty fragments.
     */
    private boolean isTransationRequried = false;


    /**
     * Overload used by a bottom-sheet host; all four values go into statics, and only the title
     * goes into the arguments.
     */
    public static FragmentAudio newInstance(String title, String image, BottomSheetDismiss bottomSheetDismiss,String audioUrl) {

        mTitle = title;
        mImage = image;
        mBottomSheetDismiss = bottomSheetDismiss;
        mAudioUrl = audioUrl;

        FragmentAudio myFragment = new FragmentAudio();
        Bundle args = new Bundle();
        args.putString("d", title);
        myFragment.setArguments(args);
        return myFragment;
    }
    /**
     * Overload without a bottom sheet; it does not clear a previously stored mBottomSheetDismiss.
     */
    public static FragmentAudio newInstance(String title, String image,String audioUrl,boolean isPlayingArticleDetail) {

        mTitle = title;
        mImage = image;
        mAudioUrl = audioUrl;
        mIsPlayingArticleDetail = isPlayingArticleDetail;

        FragmentAudio myFragment = new FragmentAudio();
        Bundle args = new Bundle();
        args.putString("d", title);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_audio, container, false);

        // Registers for EventClose posts, which onTestEvent handles, until onDestroyView.
        BasicApplication.getEventBus().register(this);
        progressArc = (ProgressArc) v.findViewById(R.id.progressArc);
        ProgressArc dummyProgressArc = (ProgressArc) v.findViewById(R.id.dummyProgressArc);
        playPauseView = (PlayPauseButton) v.findViewById(R.id.play_pause_view);
        ImageView txtClose = (ImageView) v.findViewById(R.id.txtClose);
        TextView programNameTextView = (TextView) v.findViewById(R.id.programNameTextView);
        ImageView programNameImage = (ImageView) v.findViewById(R.id.programNameImage);

        // A null title leaves the layout's text; a null or empty image URL skips Picasso.
        if(mTitle != null)
            programNameTextView.setText(mTitle);
        if(mImage != null && !mImage.equals(""))
            Picasso.get().load(mImage).into(programNameImage);

        // The transparent arc over the button forwards its taps so both views act as one control.
        dummyProgressArc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPauseView.performClick();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet when one holds the player (an article's player has none),
                // stops the service as a swipe does, then stops and releases the static player if
                // one exists. Nulling it keeps later checks from touching a released player.
                if (mBottomSheetDismiss != null) mBottomSheetDismiss.closeBottomSheet();
                // Otto delivers the post synchronously to onTestEvent, which unbinds and stops the
                // service before the static player below is touched.
                BasicApplication.getEventBus().post(new EventClose("close"));
                if(mediaPlayer != null){

                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer =null;
                }

            }
        });
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Worked cases: with isPlay false and isStarted false, the click starts the
                // spinner and the service. With isPlay true but isStarted still false (buffering),
                // the click does nothing. With both true, it pauses. With isPlay false after a
                // pause, it resumes.
                if(isPlay){
                    if(isStarted){
                        mediaPlayerService.pauseMedia();
                        playPauseView.setIsPlaying(false);
                        isPlay = false;
                    }
                }
                else{
                    if(!isStarted){
                        progressArc.setVisibility(View.VISIBLE);
                        mHandler = new Handler();
                        startProgress();
                        // startProgress must run before playAudio, because playAudio's empty-URL
                        // branch cancels mUpdateProgressTask.
                        playAudio(mAudioUrl,mTitle,mImage);
                        isPlay = true;
                    }
                    else{
                        playPauseView.setIsPlaying(true);
                        isPlay = true;
                        mediaPlayerService.playMedia();
                        isPlay = true;
                    }

                }


            }
        });

        // Simulates a tap as soon as the view is built, so playback starts without user action.
        playPauseView.performClick();
        SwipeDetector swipe = new SwipeDetector(v);
        swipe.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
                // Only a right-to-left swipe closes the player, through the same EventClose path
                // as the close button.
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>Left");
                    BasicApplication.getEventBus().post(new EventClose("close"));
                }
            }
        });
        return v;
    }


    @Override
    public void onResume() {
        // Removes this player, because close() ran before the fragment resumed; commitNow applies
        // the replacement before the method returns.
        if(isTransationRequried){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_audio, new Fragment());
            transaction.replace(R.id.fragment_audio_without_footer, new Fragment());
            transaction.commitNow();
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so close events stop arriving once the view is
        // gone.
        BasicApplication.getEventBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner thread, and stops the service only if it is still bound; close paths
        // have already cleared serviceBound, so they are not repeated.
        if (mUpdateProgressTask != null)
            mUpdateProgressTask.cancel(true);
        if(serviceBound){
            serviceBound = false;
            try{
                if(getActivity() != null){
                    getActivity().unbindService(serviceConnection);
                    final Intent stopIntent = new Intent(getActivity(), MediaPlayerService.class);
                    getActivity().stopService(stopIntent);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Start spinning the progress arc.
     */
    public void startProgress() {

        // The arc always restarts at angle 0 with a fixed 35 progress; the background task only
        // moves the angle.
        mProgressStatus = 35;
        mStartAngle = 0;
        progressArc.setStartAngle(mStartAngle);
        progressArc.setProgress(mProgressStatus);

        // animating the arc on a background thread.
        mUpdateProgressTask = new UpdateProgressTask();
        // Runs on the thread pool, not on AsyncTask's serial default, so other queued AsyncTasks
        // cannot delay the spinner.
        mUpdateProgressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Called by the service when playback pauses outside this UI, keeping the button in step.
     */
    @Override
    public void pause() {
        playPauseView.setIsPlaying(false);
        isPlay = false;
    }

    @Override
    public void play() {
        playPauseView.setIsPlaying(true);
        isPlay = true;
    }

    @Override
    public void start() {
        isStarted = true;
        isPlay = true;
        playPauseView.setIsPlaying(true);
        progressArc.setVisibility(View.GONE);
        // Cancels the spinner only if it has not finished; the arc is hidden either way.
        if(mUpdateProgressTask != null && mUpdateProgressTask.getStatus() != AsyncTask.Status.FINISHED){
            mUpdateProgressTask.cancel(true);
        }
    }

    @Override
    public void close() {
        // Called by the service. When bound, it unbinds and stops the service, clears the adapter
        // flags and removes this player from both containers.
        isTransationRequried = true;
        if(serviceBound){
            serviceBound = false;
            try{
                if(getActivity() != null){
                    getActivity().unbindService(serviceConnection);
                    final Intent stopIntent = new Intent(getActivity(), MediaPlayerService.class);
                    getActivity().stopService(stopIntent);

                    ArticleDetailAdapter.isPlayingArticleDetail = false;
                    CategoryArticleDetailAdapter.isPlayingArticleDetail = false;
                    AdapterMagazineArticle.isPlayingArticleDetail = false;
                    RelatedArticleDetailAdapter.isPlayingArticleDetail = false;
                    SavedArticleDetailAdapter.isPlayingArticleDetail = false;
                    SearchDetailAdapter.isPlayingArticleDetail = false;

                    // Replacing both container ids covers whichever container holds the player;
                    // the fragment manager is null-checked because the fragment may already be
                    // detached.
                    FragmentManager fragmentManager = FragmentAudio.this.getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_audio, new Fragment());
                        transaction.replace(R.id.fragment_audio_without_footer, new Fragment());
                        transaction.commitNow();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            isPlay = false;
            isStarted = false;
        }
    }

    /**
     * Rotate the progress arc until cancelled
     */
    private class UpdateProgressTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The angle rises by 10 every 75 ms. From 350 it reaches 360, the next pass resets it
            // to 0, and it never reaches 365. One turn takes 36 steps (about 2.7 s), and the loop
            // ends only through cancellation.
            while (mStartAngle < 365) {
                try {
                    // cancel(true) interrupts this sleep; the exception is printed and the
                    // isCancelled check below then breaks the loop.
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mStartAngle < 360)
                    mStartAngle += 10;
                else {
                    mProgressStatus = 35;
                    mStartAngle = 0;
                }

                // View changes are posted to the main-thread handler because the arc must not be
                // touched from this background thread.
                mHandler.post(new Runnable() {
                    public void run() {

                        progressArc.setStartAngle(mStartAngle);
                        progressArc.setProgress(mProgressStatus);
                    }
                });
                if (isCancelled()) {
                    break;
                }
            }
            return null;
        }
    }

    //Binding this Client to the AudioPlayer Service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast to LocalBinder relies on the service running in the same process and
            // returning its local binder.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mediaPlayerService = binder.getService();
            serviceBound = true;
            // Registers this fragment so the service can call start, pause, play and close on it.
            mediaPlayerService.setCallbacks(FragmentAudio.this); // register

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; mediaPlayerService keeps its last reference.
            serviceBound = false;
        }
    };

    private void playAudio(String media,String mTitle,String mImage) {
        // An empty URL only shows a toast and stops the spinner, and nothing is started.
        if(!media.equals("")){
            //Check is service is active
            if (!serviceBound) {
                if(getActivity() != null){
                    // Starting the service as well as binding it keeps it running after an unbind
                    // until stopService is called; the extras carry the URL, title and image.
                    final Intent intent = new Intent(getActivity(), MediaPlayerService.class);
                    intent.putExtra("media", media);
                    intent.putExtra("mTitle", mTitle);
                    intent.putExtra("mImage", mImage);
                    getActivity().startService(intent);
                    getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }

        }
        else{
            // The task exists here because the click handler calls startProgress just before
            // playAudio.
            mUpdateProgressTask.cancel(true);
            progressArc.setVisibility(View.GONE);
            if(getActivity() != null) Toast.makeText(getActivity(),getString(R.string.app_name),Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onTestEvent(EventClose event) {
        // Only the "close" payload acts. The serviceBound check makes repeated close events do
        // nothing after the first.
        if(event.getClose().equals("close")){

            if(serviceBound){
                serviceBound = false;
                // The service is told to stop and its callbacks are cleared before unbinding, so
                // it cannot call back into this fragment afterwards.
                if(mediaPlayerService != null) {
                    mediaPlayerService.stopSelf();
                    mediaPlayerService.setCallbacks(null);
                }

                try{
                    if(getActivity() != null){
                        getActivity().unbindService(serviceConnection);
                        final Intent stopIntent = new Intent(getActivity(), MediaPlayerService.class);
                        getActivity().stopService(stopIntent);

                        ArticleDetailAdapter.isPlayingArticleDetail = false;
                        CategoryArticleDetailAdapter.isPlayingArticleDetail = false;
                        AdapterMagazineArticle.isPlayingArticleDetail = false;
                        RelatedArticleDetailAdapter.isPlayingArticleDetail = false;
                        SavedArticleDetailAdapter.isPlayingArticleDetail = false;

                        FragmentManager fragmentManager = FragmentAudio.this.getFragmentManager();
                        if (fragmentManager != null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.fragment_audio, new Fragment());
                            transaction.replace(R.id.fragment_audio_without_footer, new Fragment());
                            transaction.commitNow();
                        }

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // The flags are reset so a later play click starts a new service instead of
                // resuming the stopped one.
                isPlay = false;
                isStarted = false;

            }
        }
    }
}
