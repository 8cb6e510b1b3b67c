package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that passes touches outside the dialog's content on to the dialog.
 */
public class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;

    public final int touchSlop;

    public final int left;

    public final int top;

    /**
     * The window bounds are captured once, so the content rectangle is computed from the window
     * offset as it was when the listener was built.
     */
    public OutsideTouchListener(Dialog dialog, Rect windowBounds) {
        this.dialog = dialog;
        this.left = windowBounds.left;
        this.top = windowBounds.top;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(dialog.getContext());
        this.touchSlop = viewConfiguration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Content view coordinates are relative to the window, so the window offset is added to
        // compare them with the event's coordinates.
        final int contentLeft = left + contentView.getLeft();
        final int contentRight = contentLeft + contentView.getWidth();
        final int contentTop = top + contentView.getTop();
        final int contentBottom = contentTop + contentView.getHeight();

        final RectF contentBounds = new RectF(contentLeft, contentTop,
            contentRight, contentBottom);

        if (contentBounds.contains(motionEvent.getX(), motionEvent.getY())) {
            // Touches inside the content are not consumed and go on to normal dispatch.
            return false;
        }

        // A copy is used so that changing its action and location leaves the original event
        // untouched.
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // Only the release counts as the outside touch, so a press or drag closes nothing.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Before P, send a down event just outside the window instead
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // Placing the down event beyond the slop distance from the origin makes sure it counts
            // as outside the window.
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // Report the outside touch as a click
        view.performClick();

        // The dialog decides whether the touch is consumed, for example by canceling the dialog.
        return dialog.onTouchEvent(outsideEvent);
    }
}
