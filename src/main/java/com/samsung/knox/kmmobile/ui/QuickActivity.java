/*
 * Quick section intro screen: it sets up an edge-to-edge layout, applies asset fonts to three text
 * views and loads two background images with Glide. On each resume it animates both backgrounds
 * and adds immersive full-screen flags on top of the layout flags set in onCreate. Its buttons and
 * the back key either return to MainActivity or open QuickSubActivity, finishing this activity
 * each time.
 */
package com.samsung.knox.kmmobile.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.samsung.knox.kmmobile.R;

public class QuickActivity extends AppCompatActivity
{
    private ImageView mImgBg1, mImgBg2, mImgExp;
    private TextView mTxtHdr, mTxtSub, mTxtInf;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick);

        // Below API 16 the window flag hides the status bar; from API 16 the layout flags let
        // content draw behind the system bars, and setFullScreen later hides those bars.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);
        mImgExp = findViewById(R.id.btn_exp);

        mTxtHdr = findViewById(R.id.txt_hdr);
        mTxtSub = findViewById(R.id.txt_sub);
        mTxtInf = findViewById(R.id.txt_inf);

        // Each Typeface is created from the app's assets each time onCreate runs.
        Typeface headType = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_bold.ttf");
        mTxtHdr.setTypeface(headType);
        Typeface subType = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_medium.ttf");
        mTxtSub.setTypeface(subType);
        Typeface infType = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtInf.setTypeface(infType);

        Glide.with(this).load(R.drawable.quick_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.long_quick_bg_02).into(mImgBg2);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Started in onResume so both backgrounds animate again each time the screen returns to
        // the foreground.
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg1);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg2);

        mImgBg1.startAnimation(anim1);
        mImgBg2.startAnimation(anim2);

        setFullScreen();
    }

    public void setFullScreen()
    {
        // ORs onto the flags already present, so the layout flags set in onCreate stay in effect
        // alongside the hide flags. On API 19 and above the result carries hide-navigation,
        // fullscreen and immersive-sticky.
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
        switch(v.getId())
        {
            case R.id.btn_back:
                gotoMain();
                break;
            case R.id.btn_exp:
                // No VIEW_STEP extra is put here, unlike the side-menu launches in MainActivity.
                Intent i = new Intent(this, QuickSubActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * MainActivity finished itself when it opened this screen, so the default back action would
     * have no main screen to return to; this starts it again instead.
     */
    @Override
    public void onBackPressed()
    {
        gotoMain();
    }

    public void gotoMain()
    {
        // A new MainActivity is started and this one finished, so the back stack holds just the
        // main screen.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
