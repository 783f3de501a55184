/*
 * Tests the four step-viewer activities: three tour viewers, plus VideoActivity, which uses the
 * compre titles and videos. VIEWERS and TITLES share their index, and start() launches a viewer
 * with an optional VIEW_STEP extra. A MediaInfoProvider records every source the player loads and
 * gives it VIDEO_MS, so advancing the main looper past that length ends a video. Expected videos
 * are built by video() as android.resource Uris. walk() drives one viewer through its three steps:
 * it taps img_exp to play, waits for the end, then taps the next button or the last step's button.
 */
package com.samsung.knox.kmmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J8: the step viewers show each step, play its video, and move on when it ends. */
@RunWith(RobolectricTestRunner.class)
public class StepViewerTest {
    /**
     * Each video reports 3 s, so the waits of VIDEO_MS + 100 below go past its end.
     */
    private static final int VIDEO_MS = 3000;
    private static final int[] QUICK_TITLES =
            {R.string.quick_step_title1, R.string.quick_step_title2, R.string.quick_step_title3};
    private static final int[] ROBUST_TITLES =
            {R.string.robust_step_title1, R.string.robust_step_title2, R.string.robust_step_title3};
    private static final int[] COMPRE_TITLES =
            {R.string.compre_step_title1, R.string.compre_step_title2, R.string.compre_step_title3};
    private static final Class<?>[] VIEWERS =
            {QuickSubActivity.class, RobustSubActivity.class, CompreSubActivity.class, VideoActivity.class};
    /**
     * Index 3, VideoActivity, reuses the compre titles.
     */
    private static final int[][] TITLES = {QUICK_TITLES, ROBUST_TITLES, COMPRE_TITLES, COMPRE_TITLES};

    /**
     * Sources in the order they were loaded; the list is fresh for each test instance.
     */
    private final List<DataSource> mPlayed = new ArrayList<>();

    @Before
    public void tellTheHostEachVideosLength() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mPlayed.add(source);
            // The preparation delay is 0, so only the duration takes clock time.
            return new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
        });
    }

    private static Activity start(int viewer, Integer viewStep) {
        Class<? extends Activity> type = VIEWERS[viewer].asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With null the extra is left out, and the viewer chooses its own starting step.
        if (viewStep != null) {
            intent.putExtra("VIEW_STEP", viewStep);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DataSource video(int raw) {
        // This equals the loaded source only if the viewer plays a Uri of this package with the
        // raw id as its path.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.samsung.knox.kmmobile/" + raw));
    }

    private static boolean shown(Activity viewer, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return viewer.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Plays the three steps in turn, then taps the last step's button, which opens {@code after}. */
    private void walk(int viewer, int[] videos, int lastButton, Class<? extends Activity> after) {
        Activity activity = start(viewer, null);
        ScalableVideoView player = activity.findViewById(R.id.video);
        for (int step = 0; step < 3; step++) {
            assertEquals(activity.getString(TITLES[viewer][step]), Host.title(activity));
            // Each step starts with the play button shown and the next button hidden.
            assertTrue(shown(activity, R.id.img_exp));
            assertFalse(shown(activity, R.id.img_next));

            activity.findViewById(R.id.img_exp).performClick();
            // Runs the work the click posted without moving the clock, so the video is loaded and
            // playing before the checks.
            Host.wait(0);
            assertEquals(video(videos[step]), mPlayed.get(mPlayed.size() - 1));
            assertTrue(player.isPlaying());
            assertTrue(shown(activity, R.id.video));
            assertFalse(shown(activity, R.id.img_exp));

            // 100 ms past the video's length. Completion stops and hides the video and shows a
            // button, while the title stays on this step.
            Host.wait(VIDEO_MS + 100);
            assertFalse(player.isPlaying());
            assertFalse(shown(activity, R.id.video));
            assertEquals(activity.getString(TITLES[viewer][step]), Host.title(activity));
            // Steps 0 and 1 advance with img_next, and step 2 uses the caller's lastButton, for
            // example img_retry for compre.
            int next = step == 2 ? lastButton : R.id.img_next;
            assertTrue(shown(activity, next));
            activity.findViewById(next).performClick();
        }
        // The last button must start the expected screen and finish the viewer.
        Host.assertOpened(activity, after);
    }

    @Test
    public void quickPlaysItsStepsThenOpensRobust() {
        // The quick viewer plays different raw files from the long_quick videos that the auto-play
        // test expects.
        walk(0, new int[] {R.raw.step1_knox, R.raw.step2_knox, R.raw.step3_knox}, R.id.img_next,
                RobustActivity.class);
    }

    @Test
    public void robustPlaysItsStepsThenOpensCompre() {
        walk(1, new int[] {R.raw.long_robust_step1, R.raw.long_robust_step2, R.raw.long_robust_step3},
                R.id.img_next, CompreActivity.class);
    }

    @Test
    public void comprePlaysItsStepsThenRetryOpensMain() {
        walk(2, new int[] {R.raw.long_compre_step1, R.raw.long_compre_step2, R.raw.long_compre_step3},
                R.id.img_retry, MainActivity.class);
    }

    @Test
    public void videoActivityPlaysTheCompreStepsThenRetryOpensMain() {
        walk(3, new int[] {R.raw.long_compre_step1, R.raw.long_compre_step2, R.raw.long_compre_step3},
                R.id.img_retry, MainActivity.class);
    }

    @Test
    public void viewStepAndStepButtonsChooseTheStep() {
        for (int viewer = 0; viewer < VIEWERS.length; viewer++) {
            int[] titles = TITLES[viewer];
            // VIEW_STEP 5 selects the third step with the play button shown.
            Activity activity = start(viewer, 5);
            assertEquals(activity.getString(titles[2]), Host.title(activity));
            assertTrue(shown(activity, R.id.img_exp));

            // VIEW_STEP 4 selects the second step with img_next shown instead of the play button.
            activity = start(viewer, 4);
            assertEquals(activity.getString(titles[1]), Host.title(activity));
            assertTrue(shown(activity, R.id.img_next));
            assertFalse(shown(activity, R.id.img_exp));

            // VIEW_STEP 7 falls back to the first step.
            activity = start(viewer, 7);
            assertEquals(activity.getString(titles[0]), Host.title(activity));
            assertTrue(shown(activity, R.id.img_exp));

            // The step buttons jump straight to any step, and returning to step 1 shows the play
            // button again.
            activity.findViewById(R.id.img_stp2).performClick();
            assertEquals(activity.getString(titles[1]), Host.title(activity));
            activity.findViewById(R.id.img_stp3).performClick();
            assertEquals(activity.getString(titles[2]), Host.title(activity));
            activity.findViewById(R.id.img_stp1).performClick();
            assertEquals(activity.getString(titles[0]), Host.title(activity));
            assertTrue(shown(activity, R.id.img_exp));
        }
    }

    @Test
    public void tapOnTheVideoPausesItAndTheNextTapResumes() {
        for (int viewer = 0; viewer < VIEWERS.length; viewer++) {
            Activity activity = start(viewer, null);
            ScalableVideoView player = activity.findViewById(R.id.video);
            View wrapper = activity.findViewById(R.id.video_wrapper);
            activity.findViewById(R.id.img_exp).performClick();
            Host.wait(0);
            // The tap goes to the wrapper, not to the video view itself.
            wrapper.performClick();
            assertFalse(player.isPlaying());
            // Even past its length, a paused video does not complete, so it stays shown.
            Host.wait(VIDEO_MS + 100);
            assertTrue(shown(activity, R.id.video));
            wrapper.performClick();
            assertTrue(player.isPlaying());
            // The pause came right after the start, so almost none of the video had played; a full
            // VIDEO_MS after resuming reaches its end and shows img_next.
            Host.wait(VIDEO_MS);
            assertTrue(shown(activity, R.id.img_next));
        }
    }

    @Test
    public void leavingAViewerReleasesItsPlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of each player created from here on; the viewer is built after this,
        // so players.get(0) is its player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<RobustSubActivity> viewer = Robolectric.buildActivity(RobustSubActivity.class).setup();
        viewer.get().findViewById(R.id.img_exp).performClick();
        Host.wait(0);
        Host.pressBack(viewer.get());
        // Runs the rest of the lifecycle so the view leaves its window; END is the shadow's state
        // after release.
        viewer.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void backButtonAndBackReturnToTheIntro() {
        // VideoActivity returns to the compre intro, as CompreSubActivity does.
        Class<?>[] intros = {QuickActivity.class, RobustActivity.class, CompreActivity.class, CompreActivity.class};
        for (int viewer = 0; viewer < VIEWERS.length; viewer++) {
            Activity activity = start(viewer, null);
            activity.findViewById(R.id.btn_back).performClick();
            Host.assertOpened(activity, intros[viewer].asSubclass(Activity.class));

            activity = start(viewer, null);
            Host.pressBack(activity);
            Host.assertOpened(activity, intros[viewer].asSubclass(Activity.class));
        }
    }
}
