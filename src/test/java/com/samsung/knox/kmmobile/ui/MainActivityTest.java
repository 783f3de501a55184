/*
 * Drives MainActivity only through clicks and checks which screen each control opens. start()
 * builds a fresh activity for each case, because most opening actions finish it.
 * startWithDrawerOpen() opens the side drawer first. Host.frame runs after each drawer change, so
 * the drawer's animation completes and the window is drawn before drawerOpen reads its state.
 * Host.assertOpened also requires the main screen to finish; the web page is the only target
 * checked without it, and it leaves main running.
 */
package com.samsung.knox.kmmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.samsung.knox.kmmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2 main menu, J3 the Knox Manage page, J4 side menu, J5 auto-play dialog: all through clicks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The logo and the About entry both open this page with ACTION_VIEW.
     */
    private static final Uri KM_PAGE =
            Uri.parse("https://www.samsungknox.com/en/solutions/it-solutions/knox-manage");

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean drawerOpen(Activity main) {
        // The drawer counts as open when the one at the start edge is open.
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private static MainActivity startWithDrawerOpen() {
        MainActivity main = start();
        main.findViewById(R.id.img_menu).performClick();
        // A frame lets the drawer finish opening; the assertion protects every test that starts
        // from an open drawer.
        Host.frame(main);
        assertTrue(drawerOpen(main));
        return main;
    }

    @Test
    public void cellsOpenTheThreeTours() {
        int[] cells = {R.id.cell1, R.id.cell2, R.id.cell3};
        Class<?>[] tours = {QuickActivity.class, RobustActivity.class, CompreActivity.class};
        for (int i = 0; i < cells.length; i++) {
            // A fresh activity for each cell, because opening a tour finishes main.
            MainActivity main = start();
            main.findViewById(cells[i]).performClick();
            Host.assertOpened(main, tours[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void kmLogoAndAboutOpenTheKnoxManagePage() {
        MainActivity main = start();
        main.findViewById(R.id.img_km).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(KM_PAGE, page.getData());
        // Opening the page leaves main running, unlike opening a tour.
        assertFalse(main.isFinishing());

        main = startWithDrawerOpen();
        main.findViewById(R.id.sm_about).performClick();
        page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(KM_PAGE, page.getData());
        // The About entry also closes the drawer, which needs a frame before the state shows.
        Host.frame(main);
        assertFalse(drawerOpen(main));
    }

    @Test
    public void menuButtonOpensTheDrawerAndClosesIt() {
        MainActivity main = start();
        assertFalse(drawerOpen(main));
        main.findViewById(R.id.img_menu).performClick();
        Host.frame(main);
        assertTrue(drawerOpen(main));
        // A second tap on the same button closes the drawer again.
        main.findViewById(R.id.img_menu).performClick();
        Host.frame(main);
        assertFalse(drawerOpen(main));
    }

    @Test
    public void sideMenuEntriesCloseTheDrawerAndOpenTheirSteps() {
        int[] entries = {R.id.sm_quick, R.id.sm_quick_1, R.id.sm_quick_2, R.id.sm_quick_3,
                R.id.sm_robust, R.id.sm_robust_1, R.id.sm_robust_2, R.id.sm_robust_3,
                R.id.sm_ctrl, R.id.sm_ctrl_1, R.id.sm_ctrl_2, R.id.sm_ctrl_3};
        Class<?>[] viewers = {QuickSubActivity.class, RobustSubActivity.class, CompreSubActivity.class};
        // The expected VIEW_STEP for each position in a group of four: the group entry and step 1
        // both send 1, and steps 2 and 3 send 3 and 5. For example, i = 6 is sm_robust_2,
        // viewers[6 / 4] is RobustSubActivity and steps[6 % 4] is 3.
        int[] steps = {1, 1, 3, 5};
        for (int i = 0; i < entries.length; i++) {
            MainActivity main = startWithDrawerOpen();
            main.findViewById(entries[i]).performClick();
            Intent opened = Host.assertOpened(main, viewers[i / 4].asSubclass(Activity.class));
            assertEquals(steps[i % 4], opened.getIntExtra("VIEW_STEP", 0));
            Host.frame(main);
            // Every entry must also close the drawer.
            assertFalse(drawerOpen(main));
        }

        MainActivity main = startWithDrawerOpen();
        main.findViewById(R.id.sm_license).performClick();
        Host.assertOpened(main, LicenseActivity.class);
        Host.frame(main);
        assertFalse(drawerOpen(main));
    }

    @Test
    public void autoPlayDialogStartsOnceOrRepeatingAndCancels() {
        MainActivity main = startWithDrawerOpen();
        View dlgBg = main.findViewById(R.id.dlg_bg);
        View dlgInfo = main.findViewById(R.id.dlg_info);
        // The dialog starts hidden.
        assertEquals(View.GONE, dlgInfo.getVisibility());
        main.findViewById(R.id.sm_auto).performClick();
        Host.frame(main);
        assertFalse(drawerOpen(main));
        assertEquals(View.VISIBLE, dlgBg.getVisibility());
        assertEquals(View.VISIBLE, dlgInfo.getVisibility());

        // Cancel hides both the background and the dialog and leaves main running.
        main.findViewById(R.id.btn_dlg_cancel).performClick();
        assertEquals(View.GONE, dlgBg.getVisibility());
        assertEquals(View.GONE, dlgInfo.getVisibility());
        assertFalse(main.isFinishing());
        // The dialog opens again after a cancel, this time with the drawer already closed.
        main.findViewById(R.id.sm_auto).performClick();
        assertEquals(View.VISIBLE, dlgInfo.getVisibility());

        main.findViewById(R.id.btn_dlg_onetime).performClick();
        // The default of -1 tells a missing extra apart from REPEAT 0.
        assertEquals(0, Host.assertOpened(main, AutoPlayActivity.class).getIntExtra("REPEAT", -1));

        // A fresh activity, because the one-time choice finished the previous one; here the entry
        // is clicked without opening the drawer first.
        main = start();
        main.findViewById(R.id.sm_auto).performClick();
        main.findViewById(R.id.btn_dlg_repeat).performClick();
        assertEquals(1, Host.assertOpened(main, AutoPlayActivity.class).getIntExtra("REPEAT", -1));
    }
}
