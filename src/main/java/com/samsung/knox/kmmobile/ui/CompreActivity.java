/*
 * Shows the introduction screen for the step-by-step walkthrough, with a custom font on each of
 * its three text views and two animated background images. The explain button opens
 * CompreSubActivity without a step extra, so that screen starts at its default first step. The
 * back button and the back key both return to MainActivity. Every exit finishes this activity, so
 * it does not stay on the back stack.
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

public class CompreActivity extends AppCompatActivity {
    private ImageView mImgExp;
    private ImageView mImgBg1;
    private ImageView mImgBg2;
    private TextView mTxtHdr;
    private TextView mTxtSub;
    private TextView mTxtInf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compre);

        // Before API 16 only the window fullscreen flag is set. From API 16 the layout flags let
        // content extend under the status and navigation bars, and setFullScreen later hides those
        // bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);

        mImgExp = findViewById(R.id.btn_exp);
        mTxtHdr = findViewById(R.id.txt_hdr);
        mTxtSub = findViewById(R.id.txt_sub);
        mTxtInf = findViewById(R.id.txt_inf);

        // Each text view gets a different font loaded from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_bold.ttf");
        mTxtHdr.setTypeface(typeface);
        typeface = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_medium.ttf");
        mTxtSub.setTypeface(typeface);
        typeface = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtInf.setTypeface(typeface);

        // Glide loads both background drawables into their views asynchronously.
        Glide.with(this).load(R.drawable.compre_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.quick_bg_02).into(mImgBg2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The animations are loaded and started in onResume rather than onCreate, so they play
        // again each time the screen comes back to the foreground.
        Animation aniBg1 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg1);
        Animation aniBg2 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg2);

        mImgBg1.startAnimation(aniBg1);
        mImgBg2.startAnimation(aniBg2);

        setFullScreen();
    }

    public void setFullScreen() {
        final View decorView = getWindow().getDecorView();
        // Keeps the layout flags set in onCreate and adds hide navigation (API 14+), fullscreen
        // (API 16+) and sticky immersive (API 19+).
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        decorView.setSystemUiVisibility(uiOption);
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        // Clicks are told apart by view id; any other id is ignored.
        if (id == R.id.btn_exp) {
            Intent gotoNext = new Intent(this, CompreSubActivity.class);
            startActivity(gotoNext);

            finish();
        } else if (id == R.id.btn_back) {
            gotoMain();
        }
    }

    @Override
    public void onBackPressed() {
        gotoMain();
    }

    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }
}
