package office.render.view;

import android.view.GestureDetector;
import android.view.View;

/**
 * Receives raw touches as well as gesture and double-tap callbacks from a GestureDetector.
 */
public class TouchGestureHandler implements View.OnTouchListener,
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

}
