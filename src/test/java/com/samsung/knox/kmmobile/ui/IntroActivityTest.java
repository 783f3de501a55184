/*
 * Checks the three intro activities in turn, each paired by index with the step viewer it opens.
 * Each exit path leaves the activity finishing, so every intro is built three times. The first
 * instance checks the fonts and background animations and opens the viewer, the second leaves by
 * the back button, and the third leaves by the Back key.
 */
package com.samsung.knox.kmmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.samsung.knox.kmmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the three tour intros open their step viewers, and go back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private static String font(Activity intro, int id) {
        TextView text = intro.findViewById(id);
        // Reads the family name that Robolectric's shadow keeps for the view's Typeface; the
        // assertions below expect it to be the font asset path.
        return shadowOf(text.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void introsShowTheirTextsAndOpenTheirStepViewers() {
        Class<?>[] intros = {QuickActivity.class, RobustActivity.class, CompreActivity.class};
        Class<?>[] viewers = {QuickSubActivity.class, RobustSubActivity.class, CompreSubActivity.class};
        for (int i = 0; i < intros.length; i++) {
            Class<? extends Activity> intro = intros[i].asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(intro).setup().get();
            assertEquals("font/sec_sharpsans_bold.ttf", font(activity, R.id.txt_hdr));
            assertEquals("font/sec_sharpsans_medium.ttf", font(activity, R.id.txt_sub));
            assertEquals("font/sec_one600c.ttf", font(activity, R.id.txt_inf));
            // A non-null animation means one was set on the view by the time setup finished.
            assertNotNull(activity.findViewById(R.id.img_bg1).getAnimation());
            assertNotNull(activity.findViewById(R.id.img_bg2).getAnimation());

            activity.findViewById(R.id.btn_exp).performClick();
            // The viewer opened from an intro gets no VIEW_STEP extra.
            assertFalse(Host.assertOpened(activity, viewers[i].asSubclass(Activity.class)).hasExtra("VIEW_STEP"));

            activity = Robolectric.buildActivity(intro).setup().get();
            activity.findViewById(R.id.btn_back).performClick();
            Host.assertOpened(activity, MainActivity.class);

            activity = Robolectric.buildActivity(intro).setup().get();
            Host.pressBack(activity);
            Host.assertOpened(activity, MainActivity.class);
        }
    }
}
