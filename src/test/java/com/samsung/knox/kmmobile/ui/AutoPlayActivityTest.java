/*
 * Robolectric tests of AutoPlayActivity, started with a REPEAT extra of 0 or 1. Before each test,
 * a MediaInfoProvider records every DataSource the shadow player loads and gives each one a length
 * of VIDEO_MS. The order of mPlayed is therefore the order in which videos were loaded, and
 * advancing the main looper by VIDEO_MS plays one video to its end. Raw videos reach the player as
 * file descriptors, which the transform turns into strings holding their start offset. video()
 * builds the same string for an expected resource, so the two compare equal and playAll can check
 * each step's title and video in turn.
 */
package com.samsung.knox.kmmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;

import com.samsung.knox.kmmobile.R;
import com.samsung.knox.kmmobile.utils.ScalableVideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J6: the nine step videos play in turn, once or over again. */
@RunWith(RobolectricTestRunner.class)
public class AutoPlayActivityTest {
    /**
     * Every source reports this length, so waiting this long on the main looper runs one video to
     * its completion.
     */
    private static final int VIDEO_MS = 2000;
    /**
     * The expected play order; entry i is shown under TITLES[i].
     */
    private static final int[] VIDEOS = {R.raw.long_quick_step1, R.raw.long_quick_step2, R.raw.long_quick_step3,
            R.raw.long_robust_step1, R.raw.long_robust_step2, R.raw.long_robust_step3,
            R.raw.long_compre_step1, R.raw.long_compre_step2, R.raw.long_compre_step3};
    private static final int[] TITLES = {R.string.quick_step_title1, R.string.quick_step_title2,
            R.string.quick_step_title3, R.string.robust_step_title1, R.string.robust_step_title2,
            R.string.robust_step_title3, R.string.compre_step_title1, R.string.compre_step_title2,
            R.string.compre_step_title3};

    /**
     * Sources in the order they were loaded; JUnit makes a new test instance per test, so each
     * test starts counting from zero.
     */
    private final List<DataSource> mPlayed = new ArrayList<>();

    /** Raw videos reach the player as file descriptors: they are told apart by their offsets. */
    @Before
    public void tellTheHostEachVideosLength() {
        // The descriptor itself is ignored, so two raw videos are told apart only by their start
        // offsets.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mPlayed.add(source);
            // The duration is VIDEO_MS and the preparation delay is 0, so prepare completes
            // without any wait.
            return new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
        });
    }

    private static DataSource video(int raw) throws Exception {
        // The descriptor is opened only to read its offset and is closed by try-with-resources.
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw)) {
            // This gives the same string the transform produces for this resource's descriptor, so
            // the two DataSources compare equal.
            return DataSource.toDataSource("raw@" + afd.getStartOffset());
        }
    }

    private static AutoPlayActivity start(int repeat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoPlayActivity.class);
        // The tests below expect 0 to play the list once and 1 to start it over after the ninth
        // video.
        intent.putExtra("REPEAT", repeat);
        AutoPlayActivity autoPlay = Robolectric.buildActivity(AutoPlayActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup without moving the clock, so the first
        // title and video can be checked at once.
        Host.wait(0);
        return autoPlay;
    }

    /** Sees the nine videos play in order, each under its title, and waits for the ninth to end. */
    private void playAll(AutoPlayActivity autoPlay) throws Exception {
        ScalableVideoView player = autoPlay.findViewById(R.id.video);
        for (int i = 0; i < VIDEOS.length; i++) {
            assertEquals(autoPlay.getString(TITLES[i]), Host.title(autoPlay));
            // The most recently loaded source must be this step's video.
            assertEquals(video(VIDEOS[i]), mPlayed.get(mPlayed.size() - 1));
            assertTrue(player.isPlaying());
            // Runs the clock through this video's length, so its completion leads to the next
            // step.
            Host.wait(VIDEO_MS);
        }
    }

    @Test
    public void playsTheNineVideosOnceThenOpensMain() throws Exception {
        AutoPlayActivity autoPlay = start(0);
        playAll(autoPlay);
        // Exactly nine loads: with REPEAT 0 nothing is loaded after the ninth video ends.
        assertEquals(VIDEOS.length, mPlayed.size());
        Host.assertOpened(autoPlay, MainActivity.class);
    }

    @Test
    public void repeatPlaysTheFirstVideoAgainAfterTheNinth() throws Exception {
        AutoPlayActivity autoPlay = start(1);
        playAll(autoPlay);
        assertEquals(VIDEOS.length + 1, mPlayed.size());
        // Index 9, the tenth load, is the first video again.
        assertEquals(video(VIDEOS[0]), mPlayed.get(VIDEOS.length));
        assertEquals(autoPlay.getString(TITLES[0]), Host.title(autoPlay));
        assertTrue(((ScalableVideoView) autoPlay.findViewById(R.id.video)).isPlaying());
        // While repeating, the activity starts no other screen and keeps running.
        assertNull(shadowOf(autoPlay).getNextStartedActivity());
        assertFalse(autoPlay.isFinishing());
    }

    @Test
    public void tapPausesAndResumesAndCloseOrBackOpensMain() {
        AutoPlayActivity autoPlay = start(0);
        ScalableVideoView player = autoPlay.findViewById(R.id.video);
        // The tap pauses the video. A full VIDEO_MS wait then loads no second source, which shows
        // that a paused video does not complete.
        player.performClick();
        assertFalse(player.isPlaying());
        Host.wait(VIDEO_MS);
        assertEquals(1, mPlayed.size());
        player.performClick();
        assertTrue(player.isPlaying());

        autoPlay.findViewById(R.id.img_close).performClick();
        Host.assertOpened(autoPlay, MainActivity.class);

        // A fresh activity is needed, because the close button finished the first one.
        autoPlay = start(0);
        Host.pressBack(autoPlay);
        Host.assertOpened(autoPlay, MainActivity.class);
    }
}
