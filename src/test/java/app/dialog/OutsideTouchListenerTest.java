/*
 * Checks that OutsideTouchListener cancels its dialog only when a touch is released outside the
 * content view and the dialog allows cancelling on outside touches. It also checks that the
 * listener returns true just for that consumed release.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutsideTouchListenerTest {

    @Test
    public void aReleaseOutsideTheContentCancelsTheDialogAndOneInsidePassesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new View(activity), new ViewGroup.LayoutParams(100, 100));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Runs the queued show and layout, so the content view has bounds to place the touch
        // points from.
        shadowOf(Looper.getMainLooper()).idle();
        View window = dialog.getWindow().getDecorView();
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect());
        View content = window.findViewById(android.R.id.content);
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, content.getLeft() + 50, content.getTop() + 50, 0);
        // The point is 20 pixels right of and below the content's bottom-right corner, so it is
        // outside the content on both axes.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, content.getRight() + 20, content.getBottom() + 20, 0);
        MotionEvent released = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, content.getRight() + 20, content.getBottom() + 20, 0);

        assertFalse(listener.onTouch(window, inside));
        assertFalse(listener.onTouch(window, released));   // this dialog stays on outside touches
        assertTrue(dialog.isShowing());
        // The same listener is reused, so the dialog's setting is expected to be read at each
        // touch, not when the listener is built.
        dialog.setCanceledOnTouchOutside(true);
        // A press inside is still passed on, and the dialog stays open.
        assertFalse(listener.onTouch(window, inside));
        assertTrue(dialog.isShowing());
        assertFalse(listener.onTouch(window, outside));    // pressing outside leaves it open
        assertTrue(dialog.isShowing());
        assertTrue(listener.onTouch(window, released));    // releasing outside cancels it
        assertFalse(dialog.isShowing());
    }
}
