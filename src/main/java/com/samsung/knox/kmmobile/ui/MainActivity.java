/*
 * Main hub screen: it loads layered background and cell images with Glide, animates them on each
 * resume, and keeps the window in immersive full screen. Click handlers dispatch on the clicked
 * view's id to open the three section screens, a side drawer, a web page or an in-layout auto-play
 * choice panel. The panel's visibility and the mDlgState flag are changed together by showDlg and
 * closeDlg. Moves to another screen of the app call finish(), so this activity leaves the back
 * stack; opening the web page does not.
 */
package com.samsung.knox.kmmobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.samsung.knox.kmmobile.R;

public class MainActivity extends AppCompatActivity
{
    private DrawerLayout mDrawerLayout;
    private NavigationView mNav;

    private ImageView mImgBg1, mImgBg2, mImgBg3, mImgKm;
    private RelativeLayout mCell1, mCell2, mCell3;
    private ImageView mImgCell1, mImgCell2, mImgCell3;
    /**
     * The choice panel and its backdrop are views in this layout, not a Dialog, so they are shown
     * and hidden only by changing visibility.
     */
    private LinearLayout mDlgInfo;
    private FrameLayout mDlgBg;
    /**
     * True while the choice panel is visible; showDlg sets it and closeDlg clears it, so a
     * repeated open request is ignored.
     */
    private boolean mDlgState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNav = findViewById(R.id.nav_view);

        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);
        mImgBg3 = findViewById(R.id.img_bg3);
        mImgKm = findViewById(R.id.img_km);
        mCell1 = findViewById(R.id.cell1);
        mCell2 = findViewById(R.id.cell2);
        mCell3 = findViewById(R.id.cell3);
        mImgCell1 = findViewById(R.id.img_cell1);
        mImgCell2 = findViewById(R.id.img_cell2);
        mImgCell3 = findViewById(R.id.img_cell3);
        mDlgInfo = findViewById(R.id.dlg_info);
        mDlgBg = findViewById(R.id.dlg_bg);

        // Glide decodes the drawables off the main thread and fits them to each ImageView, which
        // keeps large background images out of onCreate's work.
        Glide.with(this).load(R.drawable.main_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.main_bg_02).into(mImgBg2);
        Glide.with(this).load(R.drawable.main_bg_03).into(mImgBg3);

        Glide.with(this).load(R.drawable.long_main_cell1).into(mImgCell1);
        Glide.with(this).load(R.drawable.long_main_cell2).into(mImgCell2);
        Glide.with(this).load(R.drawable.long_main_cell3).into(mImgCell3);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Animations are loaded and started in onResume rather than onCreate, so the entry motion
        // plays again each time the screen returns to the foreground. The first background has no
        // animation here.
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_main_item1);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_main_item2);
        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.anim_main_item3);
        Animation anim_bg2 = AnimationUtils.loadAnimation(this, R.anim.anim_main_bg2);
        Animation anim_bg3 = AnimationUtils.loadAnimation(this, R.anim.anim_main_bg3);

        mImgBg2.startAnimation(anim_bg2);
        mImgBg3.startAnimation(anim_bg3);
        mCell1.startAnimation(anim1);
        mCell2.startAnimation(anim2);
        mCell3.startAnimation(anim3);

        // Applied on every resume because the system UI flags may have been reset while the
        // activity was in the background.
        setFullScreen();
    }

    public void setFullScreen()
    {
        // Starts from the current flags and ORs new ones in, so any flags already set are kept. On
        // API 19 and above all three flags are added; on API 16 to 18, only hide-navigation and
        // fullscreen; on API 14 and 15, only hide-navigation.
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }

    public void onBtnClick(View v)
    {
        // Views with ids not listed fall into default and are ignored.
        int id = v.getId();
        switch(id)
        {
            case R.id.img_km:
                openKm();
                break;
            case R.id.cell1:
                // Each section cell starts its screen and then finishes this one, so back from the
                // section does not return here unless that screen starts MainActivity again.
                Intent i = new Intent(this, QuickActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.cell2:
                Intent j = new Intent(this, RobustActivity.class);
                startActivity(j);
                finish();
                break;
            case R.id.cell3:
                Intent k = new Intent(this, CompreActivity.class);
                startActivity(k);
                finish();
                break;
            // The two panel buttons differ only in the REPEAT extra passed on: 0 for the one-time
            // button, 1 for the repeat button.
            case R.id.btn_dlg_onetime:
                gotoAutoPlay(0);
                break;
            case R.id.btn_dlg_repeat:
                gotoAutoPlay(1);
                break;
            case R.id.btn_dlg_cancel:
                closeDlg();
                break;
            case R.id.img_menu:
                procSideMenu();
                break;
            default:
                break;
        }
    }

    public void openKm()
    {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.samsungknox.com/en/solutions/it-solutions/knox-manage"));
        // Opens the page through an ACTION_VIEW intent without finishing this activity, so
        // returning from the browser lands back on this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void onBtnSideMenu(View v)
    {
        Intent i;
        // The drawer is closed before dispatching, so it is not left open when this activity
        // remains, for example after opening the page or the choice panel.
        mDrawerLayout.closeDrawers();
        switch(v.getId())
        {
            case R.id.sm_auto:
                openAutoPlay();
                break;
            case R.id.sm_about:
                openKm();
                break;
            case R.id.sm_license:
                openLicense();
                break;
            // Each section header and its first item start the same sub screen at STEP1; items 2
            // and 3 pass STEP2 and STEP3 under the VIEW_STEP key.
            case R.id.sm_quick:
                i = new Intent(this, QuickSubActivity.class);
                i.putExtra("VIEW_STEP", QuickSubActivity.STEP1);
                startActivity(i);
                finish();
                break;
            case R.id.sm_quick_1:
                i = new Intent(this, QuickSubActivity.class);
                i.putExtra("VIEW_STEP", QuickSubActivity.STEP1);
                startActivity(i);
                finish();
                break;
            case R.id.sm_quick_2:
                i = new Intent(this, QuickSubActivity.class);
                i.putExtra("VIEW_STEP", QuickSubActivity.STEP2);
                startActivity(i);
                finish();
                break;
            case R.id.sm_quick_3:
                i = new Intent(this, QuickSubActivity.class);
                i.putExtra("VIEW_STEP", QuickSubActivity.STEP3);
                startActivity(i);
                finish();
                break;
            case R.id.sm_robust:
                i = new Intent(this, RobustSubActivity.class);
                i.putExtra("VIEW_STEP", RobustSubActivity.STEP1);
                startActivity(i);
                finish();
                break;
            case R.id.sm_robust_1:
                i = new Intent(this, RobustSubActivity.class);
                i.putExtra("VIEW_STEP", RobustSubActivity.STEP1);
                startActivity(i);
                finish();
                break;
            case R.id.sm_robust_2:
                i = new Intent(this, RobustSubActivity.class);
                i.putExtra("VIEW_STEP", RobustSubActivity.STEP2);
                startActivity(i);
                finish();
                break;
            case R.id.sm_robust_3:
                i = new Intent(this, RobustSubActivity.class);
                i.putExtra("VIEW_STEP", RobustSubActivity.STEP3);
                startActivity(i);
                finish();
                break;
            case R.id.sm_ctrl:
                i = new Intent(this, CompreSubActivity.class);
                i.putExtra("VIEW_STEP", CompreSubActivity.STEP1);
                startActivity(i);
                finish();
                break;
            case R.id.sm_ctrl_1:
                i = new Intent(this, CompreSubActivity.class);
                i.putExtra("VIEW_STEP", CompreSubActivity.STEP1);
                startActivity(i);
                finish();
                break;
            case R.id.sm_ctrl_2:
                i = new Intent(this, CompreSubActivity.class);
                i.putExtra("VIEW_STEP", CompreSubActivity.STEP2);
                startActivity(i);
                finish();
                break;
            case R.id.sm_ctrl_3:
                i = new Intent(this, CompreSubActivity.class);
                i.putExtra("VIEW_STEP", CompreSubActivity.STEP3);
                startActivity(i);
                finish();
                break;
        }
    }

    public void openLicense()
    {
        Intent i = new Intent(this, LicenseActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Auto play is not started directly; it first shows the choice panel, and gotoAutoPlay runs
     * only from one of the panel's buttons.
     */
    public void openAutoPlay()
    {
        showDlg();
    }

    public void showDlg()
    {
        // Guard against a second open: when the panel is already visible nothing changes.
        if(mDlgState)
        {
            return;
        }
        mDlgState = true;

        mDlgBg.setVisibility(View.VISIBLE);
        mDlgInfo.setVisibility(View.VISIBLE);
    }

    public void closeDlg()
    {
        // Hides both views with GONE and resets the flag, so showDlg can open the panel again.
        mDlgInfo.setVisibility(View.GONE);
        mDlgBg.setVisibility(View.GONE);
        mDlgState = false;
    }

    public void gotoAutoPlay(int nRepeat)
    {
        // The panel is closed before leaving so the flag and views are reset even though the
        // activity then finishes.
        closeDlg();
        Intent i = new Intent(this, AutoPlayActivity.class);
        i.putExtra("REPEAT", nRepeat);
        startActivity(i);
        finish();
    }

    public void procSideMenu()
    {
        // Toggles the drawer on the start edge: open becomes closed and closed becomes open.
        if(mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }
}
