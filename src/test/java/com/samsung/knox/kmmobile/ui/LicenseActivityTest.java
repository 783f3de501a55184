/*
 * Builds LicenseActivity and checks its header and that the notice text names two libraries. It
 * then leaves by the back button and, on a fresh instance, by the Back key; both exits must start
 * MainActivity and finish.
 */
package com.samsung.knox.kmmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.samsung.knox.kmmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: the licence notices, and the way back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
    @Test
    public void showsTheNoticesOfTheShippedLibrariesAndGoesBack() {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        assertEquals("Open Source License Notices",
                ((TextView) license.findViewById(R.id.tb_header)).getText().toString());
        String notices = ((TextView) license.findViewById(R.id.txt_notices)).getText().toString();
        // Only substrings are checked, so the wording around these names can change freely.
        assertTrue(notices.contains("Android Support Library"));
        assertTrue(notices.contains("Glide"));

        license.findViewById(R.id.btn_back).performClick();
        Host.assertOpened(license, MainActivity.class);

        // A new instance, because the first one is finishing.
        license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        Host.pressBack(license);
        Host.assertOpened(license, MainActivity.class);
    }
}
