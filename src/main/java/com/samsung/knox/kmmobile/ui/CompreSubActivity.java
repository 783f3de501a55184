/*
 * Drives a three-step walkthrough in which each step has an intro image, a video and a follow-up
 * screen with a button to continue. The shared field mStep holds one of six states. Odd values
 * show the intro image with the explain button; even values show the follow-up image with the next
 * or retry button. procCnt draws a state as a still screen. startVideo plays the current step's
 * clip and advances mStep by one, so its completion listener draws the following state. stopVideo
 * runs before each change of state.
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

public class CompreSubActivity extends AppCompatActivity {
    /**
     * The numeric order matters: startVideo and the next button move to the following state by
     * adding 1.
     */
    public static final int STEP1 = 1;	// 1단계 영상
    public static final int STEP1_NEXT = 2;	// 1단계 설명/다음 단계로 버튼
    public static final int STEP2 = 3;	// 2단계 영상
    public static final int STEP2_NEXT = 4;	// 2단계 설명/다음 단계로 버튼
    public static final int STEP3 = 5;	// 3단계 영상
    public static final int STEP_END = 6;	// 3단계 설명/재도전 버튼


    private ScalableVideoView mVideo;
    private ImageView mImgCnt;
    private ImageView mImgStp1;
    private ImageView mImgStp2;
    private ImageView mImgStp3;

    private ImageView mBtnExp;
    private ImageView mBtnNext;
    private ImageView mBtnRetry;
    private TextView mTxtTitle;

    /**
     * True only while a tap has paused the video; stopVideo resets it.
     */
    private boolean mCtrlState = false;
    /**
     * Milliseconds after playback starts before the clip is sought back to position 0.
     */
    private int mDelay = 50;
    /**
     * Current state; procCnt and chgStepBtn draw any out-of-range value as STEP1.
     */
    private int mStep = STEP1;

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

        // A caller can open a chosen state through "VIEW_STEP"; when the extra is absent, STEP1 is
        // used.
        mStep = getIntent().getIntExtra("VIEW_STEP", STEP1);

        mTxtTitle = findViewById(R.id.txt_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtTitle.setTypeface(typeface);

        // Initial tab images for step 1; procCnt below redraws them for the actual starting state.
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

    public void setFullScreen() {
        final View decorView = getWindow().getDecorView();
        // Adds hide navigation (API 14+), fullscreen (API 16+) and sticky immersive (API 19+) to
        // the current flags; reapplied on each resume.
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

    @Override
    public void onBackPressed() {
        gotoParent();
    }

    /**
     * The back key and the back button return to CompreActivity and finish this activity.
     */
    public void gotoParent() {
        Intent backIntent = new Intent(CompreSubActivity.this, CompreActivity.class);
        startActivity(backIntent);

        finish();
    }

    /**
     * 안드로이드의 앱 구성 단계를 표시하는 영역에 대한 이미지를 처리
     * @param step : 이미지를 보여줄 앱의 Step 설정
     */
    public void procCnt(int step) {
        // Example: a "VIEW_STEP" of 0 or 7 draws the STEP1 screen.
        if (step < STEP1 || step > STEP_END) {
            step = STEP1;
        }

        Log.d("[TEST]", "procCnt - step: " + step);

        if (step >= STEP_END) {
            chgStepBtn(STEP_END);
        } else {
            chgStepBtn(step);
        }

        // Any playing clip is stopped and reset before the still image replaces the video view.
        stopVideo();

        mVideo.setVisibility(View.GONE);
        mImgCnt.setVisibility(View.VISIBLE);

        // Odd states show the explain button, STEP1_NEXT and STEP2_NEXT show the next button, and
        // STEP_END shows the retry button; each state cross-fades its own image in over 100 ms.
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

    public void onBtnClick(View view) {
        switch (view.getId()) {
            // The step tabs jump to a step's intro state, so picking a tab always lands on an odd
            // state.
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
                // Plays the clip for the current state; startVideo also advances mStep.
                startVideo(mStep);
                break;

            case R.id.img_next:
                // Example: from STEP1_NEXT (2) the next button moves to STEP2 (3). procCnt shows
                // this button only in STEP1_NEXT and STEP2_NEXT.
                if (mStep == STEP_END) {
                    gotoMain();
                    return;
                }

                mStep++;
                procCnt(mStep);
                break;

            case R.id.img_retry:
                gotoMain();
                break;

            case R.id.video_wrapper:
                // Same pause and resume toggle as the click listener that startVideo sets on the
                // video view.
                if (!mCtrlState) {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();

                        mCtrlState = true;
                    }
                } else {
                    mVideo.start();
                    mCtrlState = false;
                }
                break;

            case R.id.btn_back:
                gotoParent();
                break;
        }
    }

    public void startVideo(int step) {
        Log.d("[TEST]", "startVideo() : step: " + step);

        if (mVideo == null) {
            return;
        }

        String urlPath = "";

        mVideo.setVisibility(View.VISIBLE);
        mImgCnt.setVisibility(View.GONE);

        hideStepBtn();

        // Each intro state and its follow-up state share one clip: states 1 and 2 play step 1, 3
        // and 4 play step 2, 5 and 6 play step 3.
        switch (step) {
            case STEP1:
            case STEP1_NEXT:
                urlPath = "android.resource://" + getPackageName() + "/" + R.raw.long_compre_step1;
                break;

            case STEP2:
            case STEP2_NEXT:
                urlPath = "android.resource://" + getPackageName() + "/" + R.raw.long_compre_step2;
                break;

            case STEP3:
            case STEP_END:
                urlPath = "android.resource://" + getPackageName() + "/" + R.raw.long_compre_step3;
                break;

        }

        // Example: starting at STEP1 (1) sets mStep to STEP1_NEXT (2), so the end of the clip
        // shows step 1's follow-up screen; STEP_END stays at 6.
        step = step < STEP_END ? step + 1 : STEP_END;
        mStep = step;

        Log.d("[TEST]", "startVideo() - step: " + step);

        if (mVideo == null) {
            return;
        }

        // Stops and resets the player so it can take the new data source.
        stopVideo();

        Uri uri = Uri.parse(urlPath);

        try {
            mVideo.setDataSource(this, uri);
            mVideo.setVolume(1.f, 1.f);
            mVideo.setLooping(false);
            mVideo.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mVideo.start();

                    // After playback starts, the clip jumps back to position 0 once mDelay
                    // milliseconds have passed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideo.seekTo(0);
                        }
                    }, mDelay);
                }
            });

            // When the clip ends, procCnt draws the already advanced mStep as a still screen.
            mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();

                    procCnt(mStep);
                }
            });

            mVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCtrlState) {
                        if (mVideo.isPlaying()) {
                            mVideo.pause();
                            mCtrlState = true;
                        }
                    } else {
                        mVideo.start();
                        mCtrlState = false;
                    }
                }
            });
        } catch (IOException e) {
            // On failure, the still screen for the advanced mStep is shown in place of the video.
            Log.d("[TEST]", "error io: " + e.toString());
            procCnt(mStep);
        } catch (IllegalStateException ex) {
            Log.d("[TEST]", "error illegal: " + ex.toString());
            procCnt(mStep);
        }
    }

    public void gotoMain() {
        // Reached from retry and from the next button at STEP_END; it opens MainActivity and
        // finishes this activity.
        Intent gotoMain = new Intent(CompreSubActivity.this, MainActivity.class);
        startActivity(gotoMain);

        finish();
    }

    /**
     * Highlights one of the three step tabs: states 1 and 2 light tab 1, 3 and 4 light tab 2, 5
     * and 6 light tab 3, and out-of-range values light tab 1.
     */
    public void chgStepBtn(int step) {
        if (step < STEP1 || step > STEP_END) {
            step = STEP1;
        }

        switch (step) {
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

    public void hideStepBtn() {
        // Hides all three action buttons while a clip plays; procCnt shows the right one again
        // afterwards.
        mBtnExp.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);

        Log.d("[TEST]", "hideStepBtn()");
    }

    public void stopVideo() {
        // Cleared first so that a new clip never starts in the tap-paused state.
        mCtrlState = false;
        try {
            if (mVideo.isPlaying()) {
                mVideo.stop();

                Log.d("[TEST]", "startVideo() - stop");
            }

            // Reset runs even when nothing was playing. Any exception from the player here is
            // logged and swallowed, so the change of state continues.
            mVideo.reset();
        } catch (Exception e) {
            Log.d("[TEST]", "stopVideo() - exception");
        }
    }
}
