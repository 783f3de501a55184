/*
 * Shows an intro screen with two animated background images, three styled text views and a button
 * that opens RobustSubActivity. Both the on-screen back button and the system back key go to
 * MainActivity. Each of these exits finishes this screen, so it does not stay on the back stack.
 * The background animations and full-screen mode are applied again on every resume.
 */
package com.samsung.knox.kmmobile.ui;

import android.annotation.TargetApi;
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

public class RobustActivity extends AppCompatActivity {

    private ImageView mImgExp;
    private TextView mTxtHdr;
    private TextView mTxtSub;
    private TextView mTxtInf;
    private ImageView mImgBg1;
    private ImageView mImgBg2;

    //--------------------------------------------------------------------------------------
    // Activity life cycle
    //--------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robust);

        // Below Jelly Bean the window fullscreen flag hides the status bar. On later versions,
        // layout flags let content draw behind the status and navigation bars, and setFullScreen
        // then hides those bars in onResume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);
        mImgExp = findViewById(R.id.btn_exp);
        mTxtHdr = findViewById(R.id.txt_hdr);
        mTxtSub = findViewById(R.id.txt_sub);
        mTxtInf = findViewById(R.id.txt_inf);

        // Each of the three text views gets its own typeface loaded from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_bold.ttf");
        mTxtHdr.setTypeface(typeface);

        typeface = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_medium.ttf");
        mTxtSub.setTypeface(typeface);

        typeface = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtInf.setTypeface(typeface);

        Glide.with(this).load(R.drawable.robust_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.robust_bg_02).into(mImgBg2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animations are loaded and started on every resume, not in onCreate, so the
        // backgrounds move again whenever the screen returns to the foreground.
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg1);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg2);

        mImgBg1.startAnimation(anim1);
        mImgBg2.startAnimation(anim2);
        setFullScreen();
    }

    /**
     * ORs onto the current flags, so the layout flags set in onCreate are kept while the
     * navigation and status bars are hidden.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setFullScreen() {
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    //--------------------------------------------------------------------------------------
    // Button click event Handling
    //--------------------------------------------------------------------------------------
    public void onBtnClick(View view) {
        switch(view.getId()) {
            case R.id.btn_exp:
                // Opens the detail screen and finishes this one, so leaving that screen does not
                // return here through the back stack.
                Intent intent = new Intent(this, RobustSubActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_back:
                gotoMain();
                break;
        }
    }

    /**
     * The system back key behaves like the on-screen back button and goes to MainActivity.
     */
    public void onBackPressed() {
        gotoMain();
    }

    //--------------------------------------------------------------------------------------
    // Return to main Activity
    //--------------------------------------------------------------------------------------
    public void gotoMain() {
        // Starts MainActivity explicitly and finishes this screen.
        Intent backIntent = new Intent(this, MainActivity.class);
        startActivity(backIntent);
        finish();
    }
}
