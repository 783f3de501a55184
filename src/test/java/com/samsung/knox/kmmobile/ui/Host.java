package com.samsung.knox.kmmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.samsung.knox.kmmobile.R;

import java.time.Duration;

/** Drives the Robolectric host as the device would: time passing, a drawn frame, the Back key. */
final class Host {
    private Host() {
    }

    static void wait(int millis) {
        // Advances the paused main looper's clock and runs the tasks that come due. With 0 it runs
        // only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets animations run for a second and draws the window, as the device draws its frames. */
    static void frame(Activity activity) {
        // One second is enough for the drawer animations to finish before the window is drawn.
        wait(1000);
        // Drawing into a 1x1 bitmap gives the window a draw pass. Its pixels are never looked at.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Runs whatever the draw pass posted.
        wait(0);
    }

    /** The title (txt_title) that a step viewer or the auto play shows. */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    static void pressBack(Activity activity) {
        // Both key events are sent because an Activity acts on Back at key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The activity that {@code from} started last, as the class it names; {@code from} finished. */
    static Intent assertOpened(Activity from, Class<? extends Activity> screen) {
        // Takes the next queued started intent, so a second call sees a different one. If none was
        // started, next is null and the check below fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }
}
