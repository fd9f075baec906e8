/*
 * Robolectric tests of the live tab. The stream name and tagline come from the live stream
 * endpoint, and the player must reach playing both inline and in LiveFullScreenActivity. When the
 * server is unreachable, an error view must appear whose retry starts playback.
 */
package com.melbedex.shalomtidigs;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melbedex.shalomtidigs.activities.LiveFullScreenActivity;
import com.melbedex.shalomtidigs.bettervideoplayer.BetterVideoPlayer;
import com.melbedex.shalomtidigs.fragments.LiveFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The live tab: the stream's details, its token, and the tokenised stream playing inline and full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    /** The device plays what the server serves: a stream URL the stand-in answers with 200. */
    private static void deviceStreams() {
        // Every media lookup opens a connection to LiveFragment.VIDEO_URL. Only that exact source
        // with a 200 answer gets a one-hour MediaInfo with no preparation delay; any other source,
        // or a failed connection, yields null, so preparing fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                HttpURLConnection stream = (HttpURLConnection) new URL(LiveFragment.VIDEO_URL).openConnection();
                boolean served = source.equals(DataSource.toDataSource(LiveFragment.VIDEO_URL)) && stream.getResponseCode() == 200;
                return served ? new ShadowMediaPlayer.MediaInfo(3600000, 0) : null;
            } catch (Exception e) {
                return null;
            }
        });
    }

    @Test
    public void liveTabPlaysTheTokenisedStreamInlineAndFullScreen() throws Exception {
        deviceStreams();
        StartTest.home(null, null);
        AppHost.view(R.id.tab3).performClick();
        JsonObject stream = AppHost.api("/wp-json/v1/live/stream").getAsJsonObject();
        assertTrue(AppHost.until(() -> AppHost.shows(stream.get("name").getAsString()), 5000));
        assertTrue(AppHost.shows("All day, every day."));
        BetterVideoPlayer player = AppHost.view(R.id.bvp);
        assertTrue(AppHost.until(player::isPlaying, 3000));
        // The tokenised URL is the endpoint's url followed by ?token=.
        assertTrue(LiveFragment.VIDEO_URL.startsWith(stream.get("url").getAsString() + "?token="));

        AppHost.view(R.id.fullScreenView).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof LiveFullScreenActivity, 2000));
        assertTrue(AppHost.until(((LiveFullScreenActivity) AppHost.current).playerFullScreen::isPlaying, 3000));
    }

    @Test
    public void aStreamTheServerDoesNotAnswerShowsTheErrorViewWhoseRetryPlaysIt() throws Exception {
        deviceStreams();
        StartTest.home(null, null);
        // The server is made unreachable before the tab opens, so the first stream check fails and
        // the error view appears.
        AppHost.reachable(false);
        AppHost.view(R.id.tab3).performClick();
        assertTrue(AppHost.until(() -> AppHost.view(R.id.error_view).isShown(), 3000));
        // Once the server is reachable again, the retry's check gets 200 and playback starts.
        AppHost.reachable(true);
        AppHost.view(R.id.error_view_retry).performClick();
        BetterVideoPlayer player = AppHost.view(R.id.bvp);
        assertTrue(AppHost.until(player::isPlaying, 5000));
    }
}
