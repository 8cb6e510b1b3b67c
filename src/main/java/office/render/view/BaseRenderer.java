/*
 * Base for document-view renderers. It tells the engine, then the command sink, about size
 * changes, and switches the view's touch listener. Subclasses supply finalize; draw and the state
 * hooks do nothing here.
 */
package office.render.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privenex.office.evengine.EvInterface;

public abstract class BaseRenderer {

    public int mode;

    public EvInterface evInterface;
    public CommandSink commandSink;
    public TouchGestureHandler touchListener;
    public View view;

    /**
     * Abstract, so each subclass must release its own resources here.
     */
    @Override
    public abstract void finalize();

    public void draw(Canvas canvas, Bitmap doubleBuffer) {
    }

    public void onSizeChanged(int w, int h) {
        int orientation = this.view.getResources().getConfiguration().orientation;
        // Landscape becomes 1 and any other orientation 0. The engine hears of the change before
        // the sink gets command 1 with the new width and height.
        this.evInterface.changeScreen(orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0, w, h);
        this.commandSink.dispatch(1, w, h, 0, 0, null);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * ObjectPointRenderer draws its marks only when this is 0.
     */
    public int layer;

    public void setTouchEnabled(boolean enabled) {
        // A null view is ignored. Disabling removes the listener rather than swapping it.
        if (this.view != null) {
            this.view.setOnTouchListener(enabled ? this.touchListener : null);
        }
    }

    public void onPauseChanged(boolean pause) {
    }

    public void onSlideShowChanged(boolean slideShow) {
    }

    public void onActiveChanged(boolean active) {
    }

    public void onEditModeChanged(boolean edit) {
    }
}
