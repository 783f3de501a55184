/*
 * Shows a background and a spinning loading image for 1.5 seconds, then opens MainActivity and
 * finishes. The delayed launch is posted on mHandler and cancelled in onDestroy, so leaving the
 * splash early does not start MainActivity later. Fullscreen is requested twice: through window
 * flags before the layout is set, and through system UI flags on every resume.
 */
package com.samsung.knox.kmmobile.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.samsung.knox.kmmobile.R;

public class SplashActivity extends AppCompatActivity {
    private ImageView mImgBg;
    private ImageView mImgLoading;
    /**
     * Holds the delayed launch so that onDestroy can cancel it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mImgBg = findViewById(R.id.img_bg);
        mImgLoading = findViewById(R.id.img_loading);
        Glide.with(this).load(R.drawable.long_splash_bg).into(mImgBg);
        Glide.with(this).load(R.drawable.splash_loading).into(mImgLoading);
        mImgLoading.setVisibility(View.VISIBLE);
        // Turns the image from 0 to 350 degrees around its centre at constant speed and repeats
        // forever, with the duration set to 800 ms per pass.
        RotateAnimation rotateFromAnimation = new RotateAnimation(0f, 350f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateFromAnimation.setInterpolator(new LinearInterpolator());
        rotateFromAnimation.setRepeatCount(Animation.INFINITE);
        mImgLoading.startAnimation(rotateFromAnimation);
        rotateFromAnimation.setDuration(800);
        // After 1500 ms the animation is cleared and MainActivity replaces the splash.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mImgLoading.setAnimation(null);
                Intent it = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(it);
                finish();
            }
        }, 1500);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFullScreen();
    }

    public void setFullScreen() {
        final View decorView = getWindow().getDecorView();
        // Starts from the current flags and adds the hide flags only on API levels that define
        // them.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onDestroy() {
        Log.d("[DBG]", "onDestroy()");
        // Passing null removes every pending callback on mHandler, including the launch runnable
        // if it has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
