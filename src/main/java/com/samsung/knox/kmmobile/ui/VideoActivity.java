/*
 * Runs a three-step walkthrough in which each step shows a still image and can play a bundled
 * video clip. The shared field mStep holds one of six states; procCnt draws the image, title, step
 * tabs and the one visible action button for a state, and startVideo plays the clip for that step.
 * startVideo advances mStep before playback, so the completion listener, or a failed load, calls
 * procCnt with the next state. Tapping the video pauses or resumes it. Back returns to
 * CompreActivity, while Retry, or Next in the last state, opens MainActivity and finishes this
 * activity.
 */
package com.samsung.knox.kmmobile.ui;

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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.samsung.knox.kmmobile.R;
import com.samsung.knox.kmmobile.utils.ScalableVideoView;

import java.io.IOException;

public class VideoActivity extends AppCompatActivity {
    /**
     * States come in pairs per step: the odd value shows the step's intro image with the play
     * button, and the even value after it shows the after-video image with Next; STEP_END is the
     * last step's after-video state and shows Retry.
     */
    public static final int STEP1 = 1;
    public static final int STEP1_NEXT = 2;
    public static final int STEP2 = 3;
    public static final int STEP2_NEXT = 4;
    public static final int STEP3 = 5;
    public static final int STEP_END = 6;

    private ImageView mBtnExp;
    private ImageView mBtnNext;
    private ImageView mBtnRetry;
    private ImageView mImgCnt;
    private ImageView mImgStp1;
    private ImageView mImgStp2;
    private ImageView mImgStp3;

    private ScalableVideoView mVideo;

    /**
     * True only while the user has paused a clip by tapping; stopVideo clears it so each new clip
     * starts in the unpaused state.
     */
    private boolean mCtrlState  = false;
    /**
     * Wait in milliseconds between starting a clip and rewinding it to position 0.
     */
    private int     mDelay      = 50;        // ms
    /**
     * Current state, read by every handler; startVideo moves it forward before the clip plays.
     */
    private int     mStep       = STEP1;

    private TextView mTxtTitle;

    /*
     *  onCreate()
     */
    @Override
    protected void onCreate (Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_sub);

        mVideo      = findViewById(R.id.video);
        mImgCnt     = findViewById(R.id.img_cnt);
        mImgStp1    = findViewById(R.id.img_stp1);
        mImgStp2    = findViewById(R.id.img_stp2);
        mImgStp3    = findViewById(R.id.img_stp3);
        mBtnExp     = findViewById(R.id.img_exp);
        mBtnNext    = findViewById(R.id.img_next);
        mBtnRetry   = findViewById(R.id.img_retry);

        // The caller may choose the starting state; procCnt displays any value outside 1..6 as
        // STEP1.
        mStep           = getIntent().getIntExtra("VIEW_STEP", STEP1);
        mTxtTitle       = findViewById(R.id.txt_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtTitle.setTypeface(typeface);

        // Step 1 tab is highlighted at first; procCnt then repaints the tabs for mStep.
        Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
        Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
        Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);

        procCnt(mStep);

        // mStep was already advanced by startVideo, so this shows the after-video screen, e.g.
        // after the step 1 clip mStep is 2 and the 1n image appears with Next.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();

                procCnt(mStep);
            }
        });

        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses only when a clip is actually playing, so a tap before playback starts
                // leaves the flag unchanged.
                if (!mCtrlState) {              // 일시 정지 상태가 아니면
                    if (mVideo.isPlaying()) {   // 플레이 중 이면
                        mVideo.pause();         // 일시 정지

                        mCtrlState = true;      // 상태 정지
                    }
                }
                else {                          // 일시 정지 상태이면
                    mVideo.start();

                    mCtrlState = false;
                }
            }
        });
    }

    /*
     * onResume()
     */
    @Override
    public void onResume () {
        super.onResume();

        // Reapplied on every resume so the system bars are hidden again when the activity returns
        // to the foreground.
        setFullScreen();
    }

    /*
     * setFullScreen()
     */
    public void setFullScreen(){
        View decorView = getWindow().getDecorView();
        // The new flags are ORed into the current ones, so flags already set stay set.
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();

        // Each flag is added only on the API level that introduced it.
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

    /*
     *  onBackPressed()
     */
    @Override
    public void onBackPressed () {
        // Back does not simply pop this activity; it starts CompreActivity and then finishes this
        // one.
        gotoParent();
    }

    /*
     *  gotoParent()
     */
    public void gotoParent () {
        Intent intent = new Intent(this, CompreActivity.class);
        startActivity(intent);

        finish();
    }

    /*
     * procCnt()
     */
    public void procCnt(int step) {
        // Only the local copy is clamped: values such as 0 or 7 are drawn as STEP1, but mStep
        // keeps its value.
        if (step < STEP1 || step > STEP_END) {
            step = STEP1;
        }

        Log.d("[TEST]","procCnt - step: " + step);

        if (step >= STEP_END) {
            chgStepBtn(STEP_END);
        } else {
            chgStepBtn(step);
        }

        // Any clip is stopped and the player reset before the image returns, which also clears the
        // pause flag.
        stopVideo();

        mVideo.setVisibility(View.GONE);

        mImgCnt.setVisibility(View.VISIBLE);

        // Intro states show the play button, after-video states show Next, and STEP_END shows
        // Retry; each image cross-fades in over 100 ms.
        switch (step) {
            case STEP1:
                mTxtTitle.setText(R.string.compre_step_title1);

                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.long_step_compre_1)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(mImgCnt);
                break;

            case STEP1_NEXT:
                mTxtTitle.setText(R.string.compre_step_title1);

                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.long_step_compre_1n)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(mImgCnt);
                break;

            case STEP2:
                mTxtTitle.setText(R.string.compre_step_title2);

                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.long_step_compre_2)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(mImgCnt);
                break;

            case STEP2_NEXT:
                mTxtTitle.setText(R.string.compre_step_title2);

                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.long_step_compre_2n)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(mImgCnt);
                break;

            case STEP3:
                mTxtTitle.setText(R.string.compre_step_title3);

                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.long_step_compre_3)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(mImgCnt);
                break;

            case STEP_END:
                mTxtTitle.setText(R.string.compre_step_title3);

                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.VISIBLE);

                Glide.with(this).load(R.drawable.long_step_compre_3n)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(mImgCnt);
                break;
        }
    }

    /*
     * onBtnClick()
     */
    public void onBtnClick (View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                gotoParent();

            } break;

            case R.id.img_exp: {
                startVideo(mStep);
            } break;

            case R.id.img_next: {
                // In any other state Next moves one state on, e.g. from 2 to 3, which shows step
                // 2's intro image.
                if (mStep == STEP_END) {
                    gotoMain ();
                }
                else {
                    mStep++;

                    procCnt(mStep);
                }
            } break;

            case R.id.img_retry: {
                gotoMain();

            } break;

            // The step tabs jump straight to that step's intro state.
            case R.id.img_stp1: {
                mStep = STEP1;

                procCnt(mStep);
            } break;

            case R.id.img_stp2: {
                mStep = STEP2;

                procCnt(mStep);
            } break;

            case R.id.img_stp3: {
                mStep = STEP3;

                procCnt(mStep);
            } break;

            // Same pause and resume toggle as the click listener set on the video in onCreate.
            case R.id.video_wrapper: {
                if (!mCtrlState) {          // 일시 정지 상태가 아니면
                    if (mVideo.isPlaying()) {   // 플레이 중 이면
                        mVideo.pause();         // 일시 정지

                        mCtrlState = true;      // 상태 정지
                    }
                }
                else {                      // 일시 정지 상태이면
                    mVideo.start();

                    mCtrlState = false;
                }
            } break;

            default: break;
        }
    }

    /*
     * startVideo()
     */
    public void startVideo (final int step) {
        Log.d("[TEST]","startVideo() : step: " + step);

        // Returns before any view or state is changed if there is no video view.
        if (mVideo == null) {
            return;
        }

        mVideo.setVisibility(View.VISIBLE);

        mImgCnt.setVisibility(View.GONE);

        // No action button stays visible while a clip plays; procCnt shows the right one again
        // afterwards.
        hideStepBtn();

        String videoPath    = "";

        // Both states of a step play the same clip, e.g. STEP2 and STEP2_NEXT both load the step 2
        // video.
        switch(step) {
            case STEP1:
            case STEP1_NEXT: {
                videoPath = "android.resource://" + getPackageName() + "/" + R.raw.long_compre_step1;
            } break;

            case STEP2:
            case STEP2_NEXT: {
                videoPath = "android.resource://" + getPackageName() + "/" + R.raw.long_compre_step2;
            } break;

            case STEP3:
            case STEP_END: {
                videoPath = "android.resource://" + getPackageName() + "/" + R.raw.long_compre_step3;
            } break;

            default:
            break;
        }

        // The next state is step + 1, capped at STEP_END: STEP1 gives 2, STEP3 gives 6, and
        // STEP_END stays 6.
        int videoStep = STEP_END;
        if (step < STEP_END) {
            videoStep = step + 1;
        }

        // Stored before playback so that the completion listener and both error handlers show the
        // advanced state.
        mStep = videoStep;

        Log.d("[TEST]","startVideo() - step: " + videoStep);

        if (mVideo == null) {
            return;
        }

        // The player is reset before a new data source is given to it.
        stopVideo();

        Uri uri = Uri.parse(videoPath);

        try {
            mVideo.setDataSource(VideoActivity.this, uri);
            mVideo.setVolume(1.0f, 1.0f);
            mVideo.setLooping(false);

            // Preparation reports back through this listener, and playback starts only inside it.
            mVideo.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideo.start();

                    // mDelay milliseconds after the start, playback is rewound to position 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideo.seekTo(0);
                        }
                    }, mDelay);
                }
            });

        } catch (IOException e) {
            // On failure the screen for the advanced state is shown, e.g. a failed step 1 clip
            // leaves state 2 with Next visible.
            Log.d("[TEST]","error io: " + e.toString());
            procCnt(mStep);
        } catch (IllegalStateException e) {
            Log.d("[TEST]","error illegal: " + e.toString());
            procCnt(mStep);
        }
    }

    /*
     * gotoMain()
     */
    public void gotoMain () {
        // Opens the main screen and finishes this activity, so Back from there does not return
        // here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    /*
     * chgStepBtn()
     */
    public void chgStepBtn (int step) {
        // Values outside 1..6 fall back to highlighting the step 1 tab.
        if (step < STEP1 || step > STEP_END) {
            step = STEP1;
        }

        // Each pair of states maps to one tab: exactly one tab gets its "on" image and the other
        // two get "off".
        switch (step) {
            case STEP1:
            case STEP1_NEXT: {
                Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
            } break;

            case STEP2:
            case STEP2_NEXT: {
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_on).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
            } break;

            case STEP3:
            case STEP_END: {
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_on).into(mImgStp3);
            } break;

            default: break;
        }
    }

    /*
     * hideStepBtn()
     */
    public void hideStepBtn () {
        // Hides all three action buttons at once; procCnt makes the right one visible again for
        // the current state.
        mBtnExp.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);

        Log.d("[TEST]","hideStepBtn()");
    }

    /*
     * stopVideo()
     */
    public void stopVideo () {
        // The flag is cleared first, so the next tap pauses rather than resumes.
        mCtrlState = false;
        try {
            if (mVideo.isPlaying()) {
                mVideo.stop();

                Log.d("[TEST]","startVideo() - stop");
            }

            // Reset runs even when nothing is playing, and any exception from stop or reset is
            // caught and logged.
            mVideo.reset();

        } catch (Exception e) {
            Log.d("[TEST]","stopVideo() - exception");
        }
    }
}
