/*
 * Forwards a view's touches to the engine as numbered actions. Each event first passes through a
 * GestureDetector, which adds double-tap and long-press actions. Of the detector callbacks, only
 * onDoubleTap and onLongPress send anything; the rest return false or do nothing.
 */
package office.render.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;

import app.util.LocaleUtils;

/**
 * Receives raw touches as well as gesture and double-tap callbacks from a GestureDetector.
 * Touches go to the engine as down (0), move (1), up (2) and cancel (5); the detector adds
 * double taps (3) and long presses (4).
 */
public class TouchGestureHandler implements View.OnTouchListener,
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    public final EvInterface evInterface;
    public final GestureDetector detector;

    public TouchGestureHandler(Context context, EvInterface evInterface) {
        this.evInterface = evInterface;
        // Because this object also implements OnDoubleTapListener, GestureDetector attaches it as
        // the double-tap listener as well.
        this.detector = new GestureDetector(context, this);
    }

    // As the pen sends them: 1 while pressed, 2 on release.
    public void send(int type, MotionEvent event) {
        // Coordinates and event time are cast to int, which drops fractions.
        evInterface.sendTouchEvent(type, (int) event.getX(), (int) event.getY(), type == 2 ? 2 : 1,
                (int) event.getEventTime(), LocaleUtils.getPressure(event, -1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees each event first, so in a double tap the second down is sent as 3
        // before 0. The engine gets 0, 2, 3, 0, 2. Long presses arrive later, from the detector's
        // own delayed message.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: send(0, event); break;
            case MotionEvent.ACTION_MOVE: send(1, event); break;
            case MotionEvent.ACTION_UP: send(2, event); break;
            case MotionEvent.ACTION_CANCEL: send(5, event); break;
            // Other actions, such as extra pointers going down, are not consumed.
            default: return false;
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        send(3, e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        send(4, e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returns false; single taps reach the engine only as the raw down and up.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
