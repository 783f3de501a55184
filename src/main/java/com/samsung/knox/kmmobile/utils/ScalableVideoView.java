/*
 * A TextureView that owns one MediaPlayer for its whole life and sends the player's video to its
 * own surface. When the texture becomes available, a Surface wrapping it is handed to the player.
 * When the view leaves its window the player is released, and the Surface is released when the
 * texture is destroyed. Between those points, callers load a source (a raw resource or a Uri),
 * call prepare with a listener, then drive playback through thin pass-through methods. Once
 * released, the player is not valid for any further call.
 */
package com.samsung.knox.kmmobile.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 하나의 MediaPlayer 로 영상을 재생하는 TextureView
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Created with the view and never replaced, so every method below acts on this one player; it
     * is released only in onDetachedFromWindow.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Wraps the view's SurfaceTexture; it stays null until onSurfaceTextureAvailable runs.
     */
    private Surface mSurface;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own texture, so the callbacks below are how the player gets and
        // loses its output surface.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        // Until this runs, the player has no surface from this view, even if a source was already
        // set or prepared.
        mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The view is leaving its window: onDetachedFromWindow has released the player already.
        mSurface.release();
        // Returning true lets the TextureView release the SurfaceTexture itself, since nothing
        // renders to it after this.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMediaPlayer.release();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void setRawData(int id) throws IOException {
        // A raw resource is opened as a descriptor with a start offset and length, so the player
        // is given all three to find the video.
        AssetFileDescriptor afd = getResources().openRawResourceFd(id);
        try {
            // reset returns the player to idle, which setDataSource requires, so a new video can
            // follow one already played.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // Closed in finally whether or not setDataSource throws.
            afd.close();
        }
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        // Does not reset first, so the player must already be idle, for example after reset().
        mMediaPlayer.setDataSource(context, uri);
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException {
        // The listener is set before prepare, so it is in place when the player reports it is
        // ready.
        mMediaPlayer.setOnPreparedListener(listener);
        mMediaPlayer.prepare();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    public void reset() {
        mMediaPlayer.reset();
    }

    public void seekTo(int msec) {
        mMediaPlayer.seekTo(msec);
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }
}
