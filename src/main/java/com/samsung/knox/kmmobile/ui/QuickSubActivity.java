/*
 * Runs a three-stage walkthrough screen in which each stage shows an intro image with a play
 * button, then a video, then a follow-up image with a Next button. A single counter, mStep, holds
 * the current state as a value from 1 to 6. procCnt draws the title, content image, buttons and
 * stage indicators for a step. startVideo swaps the image for a video, moves the counter one state
 * forward, and hands control back to procCnt when playback completes or fails. Clicks arrive in
 * onBtnClick, which jumps to a stage, plays the video, steps forward or leaves the screen; passing
 * the last state opens RobustActivity, and back opens QuickActivity.
 */
package com.samsung.knox.kmmobile.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.samsung.knox.kmmobile.R;
import com.samsung.knox.kmmobile.utils.ScalableVideoView;

import java.io.IOException;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

public class QuickSubActivity extends AppCompatActivity {

    /**
     * Steps come in pairs: each odd value is a stage's intro image with the play button, and the
     * even value after it is that stage's follow-up image with Next. Because the values are
     * consecutive, a single increment moves to the next state, e.g. STEP1_NEXT (2) + 1 = STEP2
     * (3).
     */
    public static final int STEP1 = 1;
    public static final int STEP1_NEXT = 2;
    public static final int STEP2 = 3;
    public static final int STEP2_NEXT = 4;
    public static final int STEP3 = 5;
    public static final int STEP_END = 6;

    private TextView mTxtTitle;

    private ImageView mImgCnt;
    private ImageView mBtnExp;
    private ImageView mBtnRetry;
    private ImageView mBtnNext;

    private ImageView mImgStp1;
    private ImageView mImgStp2;
    private ImageView mImgStp3;

    private ScalableVideoView mVideo;
    /**
     * True only while the user has paused a playing video by tapping it. stopVideo clears it, so a
     * new video never starts in the paused state.
     */
    private boolean mCtrlState = false;
    /**
     * Delay in milliseconds between starting a prepared video and seeking it back to position 0.
     */
    private int mDelay = 50;

    /**
     * Replaced in onCreate by the "VIEW_STEP" intent extra.
     */
    private int mStep = STEP1;

    //--------------------------------------------------------------------------------------
    // Activity life cycle
    //--------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);

        mVideo = findViewById(R.id.video);
        mImgCnt = findViewById(R.id.img_cnt);
        mImgStp1 = findViewById(R.id.img_stp1);
        mImgStp2 = findViewById(R.id.img_stp2);
        mImgStp3 = findViewById(R.id.img_stp3);
        mBtnExp = findViewById(R.id.img_exp);
        mBtnNext = findViewById(R.id.img_next);
        mBtnRetry = findViewById(R.id.img_retry);

        // A missing extra gives STEP1. For an out-of-range value, procCnt draws STEP1, but mStep
        // keeps the value it was given.
        mStep = getIntent().getIntExtra("VIEW_STEP", STEP1);

        mTxtTitle = findViewById(R.id.txt_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtTitle.setTypeface(typeface);

        // These indicators match stage 1; procCnt below redraws them for the actual starting step
        // through chgStepBtn.
        Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
        Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
        Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);

        procCnt(mStep);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFullScreen();
    }

    /**
     * ORs onto the current visibility flags instead of replacing them, and adds each flag only on
     * SDK levels that define it. It is called from every onResume, so the bars are hidden again
     * each time the screen comes back.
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

    /**
     * Leaves through gotoParent, which starts QuickActivity explicitly, instead of popping the
     * back stack.
     */
    public void onBackPressed() {
        gotoParent();
    }

    //--------------------------------------------------------------------------------------
    // Return to parent activity
    //--------------------------------------------------------------------------------------
    public void gotoParent() {
        Intent backIntent = new Intent(this, QuickActivity.class);
        startActivity(backIntent);
        // Finishing here means this screen is not kept on the back stack under the parent.
        finish();
    }

    //--------------------------------------------------------------------------------------
    // Button click event Handling
    //--------------------------------------------------------------------------------------
    public void onBtnClick(View view) {
        // Dispatches by view id; a click from an id not listed here does nothing.
        switch(view.getId()) {
            case R.id.img_stp1:
                mStep = STEP1;
                procCnt(mStep);
                break;
            case R.id.img_stp2:
                mStep = STEP2;
                procCnt(mStep);
                break;
            case R.id.img_stp3:
                mStep = STEP3;
                procCnt(mStep);
                break;
            case R.id.img_exp:
                // startVideo advances mStep itself, so playing at STEP1 leaves the counter at
                // STEP1_NEXT.
                startVideo(mStep);
                break;
            case R.id.img_next:
                // At STEP_END, Next leaves for RobustActivity. At any other step it moves one
                // state forward, e.g. STEP2_NEXT (4) becomes STEP3 (5) and shows the third stage's
                // intro.
                if (mStep == STEP_END) {
                    gotoNext();
                }
                else {
                    mStep++;
                    procCnt(mStep);
                }
                break;
            case R.id.img_retry:
                gotoMain();
                break;
            case R.id.btn_back:
                gotoParent();
                break;
            case R.id.video_wrapper:
                // A first tap pauses the video, but only while it is actually playing. The next
                // tap resumes it. This mirrors the click listener that startVideo sets on the
                // video view.
                if (!mCtrlState) {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        mCtrlState = true;
                    }
                }
                else {
                    mVideo.start();
                    mCtrlState = false;
                }
                break;
        }
    }

    //--------------------------------------------------------------------------------------
    // image Contents control
    //--------------------------------------------------------------------------------------
    public void procCnt(int step) {
        // Only the local copy is clamped, so 0 or 7 both render as STEP1.
        if (step < STEP1 || step > STEP_END) step = STEP1;
        Log.d("[TEST]", "procCnt - step: " + step);

        // Both states of a stage light the same indicator, e.g. STEP2 and STEP2_NEXT both light
        // stage 2.
        if (step >= STEP_END) chgStepBtn(STEP_END);
        else chgStepBtn(step);

        // Any running video is stopped, reset and hidden before the image comes back. This way,
        // returning from playback or from an error, or jumping to another stage, leaves no sound
        // playing behind the image.
        stopVideo();
        mVideo.setVisibility(View.GONE);
        mImgCnt.setVisibility(View.VISIBLE);

        // Every case hides retry and shows exactly one of play (odd steps) or Next (even steps).
        // Both states of a stage share its title.
        switch (step) {
            case STEP1:
                mTxtTitle.setText(R.string.quick_step_title1);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                // withCrossFade(100) fades the new image in over 100 ms instead of swapping it
                // abruptly.
                Glide.with(this).load(R.drawable.long_step_quick_1).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP1_NEXT:
                mTxtTitle.setText(R.string.quick_step_title1);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.long_step_quick_1n).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP2:
                mTxtTitle.setText(R.string.quick_step_title2);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.long_step_quick_2).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP2_NEXT:
                mTxtTitle.setText(R.string.quick_step_title2);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.long_step_quick_2n).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP3:
                mTxtTitle.setText(R.string.quick_step_title3);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.long_step_quick_3).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP_END:
                mTxtTitle.setText(R.string.quick_step_title3);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.long_step_quick_3n).transition(withCrossFade(100)).into(mImgCnt);
                break;
        }
    }

    //--------------------------------------------------------------------------------------
    // video Contents control
    //--------------------------------------------------------------------------------------
    public void startVideo(int step) {
        Log.d("[TEST]", "startVideo() : step: " + step);
        if (mVideo == null) return;

        // Hides the play, Next and retry buttons during playback. The stage indicators stay
        // visible, so a stage can still be chosen mid-video.
        mVideo.setVisibility(View.VISIBLE);
        mImgCnt.setVisibility(View.GONE);
        hideStepBtn();

        String video = "";
        switch (step) {
            case STEP1:
            case STEP1_NEXT:
                video="android.resource://" + getPackageName() + "/" + R.raw.step1_knox;
                break;
            case STEP2:
            case STEP2_NEXT:
                video="android.resource://" + getPackageName() + "/" + R.raw.step2_knox;
                break;
            case STEP3:
            case STEP_END:
                video="android.resource://" + getPackageName() + "/" + R.raw.step3_knox;
                break;
        }

        // Moves to the state shown after the video. For example, STEP1 (1) becomes STEP1_NEXT (2),
        // STEP3 (5) becomes STEP_END (6), and STEP_END stays 6. mStep is set before playback so
        // the completion and error paths below render the new state.
        if (step < STEP_END) step++;
        else step = STEP_END;
        mStep = step;

        Log.d("[TEST]", "startVideo() - step: " + step);

        if (mVideo == null) return;

        // Resets the player and clears the pause flag before a new data source is set.
        stopVideo();

        Uri uri = Uri.parse(video);
        try {
            mVideo.setDataSource(this, uri);
            mVideo.setVolume(1.0f, 1.0f);
            mVideo.setLooping(false);
            // Playback starts once the video is prepared. Then a Handler created in the callback
            // seeks back to position 0 after mDelay ms (50).
            mVideo.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideo.start();
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mVideo.seekTo(0);
                                }
                            },
                            mDelay
                    );
                }
            });

            // When the video ends, the player is stopped and procCnt redraws the already advanced
            // step, e.g. the STEP1_NEXT image with Next.
            mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    procCnt(mStep);
                }
            });

            // Taps on the video itself toggle pause and resume with the same mCtrlState logic that
            // onBtnClick applies to video_wrapper.
            mVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCtrlState) {
                        if (mVideo.isPlaying()) {
                            mVideo.pause();
                            mCtrlState = true;
                        }
                    }
                    else {
                        mVideo.start();
                        mCtrlState = false;
                    }
                }
            });
        }
        catch( IOException e ) {
            // On a load or player-state failure the error is logged, and the screen falls back to
            // the image for the already advanced step, so the user reaches Next without the video.
            Log.d("[TEST]", "error io: " + e.toString());
            procCnt(mStep);
        }
        catch( IllegalStateException ex ) {
            Log.d("[TEST]", "error illegal: " + ex.toString());
            procCnt(mStep);
        }
    }

    //--------------------------------------------------------------------------------------
    // Return to main Activity
    //--------------------------------------------------------------------------------------
    public void gotoMain() {
        // Starts MainActivity and finishes this screen; reached from the retry button.
        Intent backIntent = new Intent(this, MainActivity.class);
        startActivity(backIntent);
        finish();
    }

    public void gotoNext() {
        // Reached only from Next at STEP_END; finishing removes this walkthrough from the back
        // stack.
        Intent nextIntent = new Intent(this, RobustActivity.class);
        startActivity(nextIntent);
        finish();
    }

    //--------------------------------------------------------------------------------------
    // changing Step button
    //--------------------------------------------------------------------------------------
    public void chgStepBtn(int step) {
        // Out-of-range steps light stage 1. Each case turns exactly one indicator on and the other
        // two off.
        if (step < STEP1 || step > STEP_END) step = STEP1;
        switch(step) {
            case STEP1:
            case STEP1_NEXT:
                Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
                break;
            case STEP2:
            case STEP2_NEXT:
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_on).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
                break;
            case STEP3:
            case STEP_END:
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_on).into(mImgStp3);
                break;
        }
    }

    //--------------------------------------------------------------------------------------
    // Hide Step button
    //--------------------------------------------------------------------------------------
    public void hideStepBtn() {
        // Leaves the stage indicators untouched.
        mBtnExp.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);
        Log.d("[TEST]", "hideStepBtn()");
    }

    //--------------------------------------------------------------------------------------
    // stop Video
    //--------------------------------------------------------------------------------------
    public void stopVideo() {
        // The pause flag is cleared first, so it resets even if stopping fails. stop runs only
        // while playing, but reset runs on every call. Exceptions are only logged, so callers such
        // as procCnt and startVideo carry on whatever state the player is in.
        mCtrlState = false;
        try {
            if ( mVideo.isPlaying()) {
                mVideo.stop();
                Log.d("[TEST]", "startVideo() - stop");
            }
            mVideo.reset();
        }
        catch(Exception e) {
            Log.d("[TEST]", "stopVideo() - exception");
        }
    }
}
