/*
 * Plays a fixed list of nine raw video clips one after another in full screen, with a matching
 * title for each. playFinished both starts the first clip and moves to the next one: onCreate
 * calls it once, and the completion listener calls it after each clip, so the shared index mIdx
 * walks through the list. After the last clip it either wraps to the first, when the "REPEAT"
 * extra is 1, or returns to MainActivity. Tapping the video pauses or resumes it.
 */
package com.samsung.knox.kmmobile.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.knox.kmmobile.R;
import com.samsung.knox.kmmobile.utils.ScalableVideoView;

import java.io.IOException;

public class AutoPlayActivity extends AppCompatActivity {
    private ScalableVideoView mVideo;
    private TextView mTxtTitle;
    /**
     * True only while a tap has paused playback; the next tap resumes playback and clears it.
     */
    private boolean mCtrlState = false;
    private int mRepeat = 0;
    /**
     * Index of the next clip to play; playFinished reads it and then increments it.
     */
    private int mIdx = 0;
    /**
     * Parallel arrays: mTitles[i] is the title for mVideos[i]. Both hold nine entries and must
     * keep the same length, because playFinished indexes mTitles with a bound checked only against
     * mVideos.
     */
    private int[] mVideos = new int[] {R.raw.long_quick_step1, R.raw.long_quick_step2, R.raw.long_quick_step3, R.raw.long_robust_step1,
                             R.raw.long_robust_step2, R.raw.long_robust_step3, R.raw.long_compre_step1, R.raw.long_compre_step2, R.raw.long_compre_step3};
    private int[] mTitles = new int[] {R.string.quick_step_title1, R.string.quick_step_title2, R.string.quick_step_title3, R.string.robust_step_title1, R.string.robust_step_title2, R.string.robust_step_title3, R.string.compre_step_title1, R.string.compre_step_title2, R.string.compre_step_title3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoplay);

        mVideo = findViewById(R.id.video);
        mTxtTitle = findViewById(R.id.txt_title);
        // Any value other than 1, including the default 0 when the extra is absent, plays the list
        // once.
        mRepeat = getIntent().getIntExtra("REPEAT", 0);

        playFinished();

        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the finished player before playFinished loads the next clip into it.
                mp.stop();

                playFinished();
            }
        });

        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while nothing is playing and nothing is tap-paused does nothing.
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
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume so the bars are hidden again when the screen returns.
        setFullScreen();
    }

    public void setFullScreen() {
        final View decorView = getWindow().getDecorView();
        // Starts from the current flags and only adds bits: hide navigation from API 14,
        // fullscreen from API 16 and sticky immersive from API 19.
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
        finishPlay();
    }

    public void playFinished() {

        Log.d("[TEST]", "-----> length : " + mVideos.length);

        if (mIdx < 0) {
            mIdx = 0;
        } else if (mIdx >= mVideos.length) {
            if (mRepeat == 1) {
                mIdx = 0;
            } else {
                finishPlay();
                return;
            }
        }

        mTxtTitle.setText(mTitles[mIdx]);

        try {
            mVideo.setRawData(mVideos[mIdx]);
            mVideo.setVolume(1.f, 1.f);
            mVideo.setLooping(false);
            mVideo.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mVideo.start();
                }
            });
        } catch (IOException e) {
            Log.d("[TEST]", "error io: " + e.toString());
        } catch (IllegalStateException ex) {
            Log.d("[TEST]", "error illegal: " + ex.toString());
        }

        // Runs right after prepare is requested, so mIdx already points at the following clip
        // while this one plays.
        mIdx++;
    }

    public void finishPlay() {
        // Both the close button and the back key leave through here, opening MainActivity and
        // finishing this activity.
        Intent gotoMain = new Intent(this, MainActivity.class);
        startActivity(gotoMain);

        finish();
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            finishPlay();
        }
    }
}
