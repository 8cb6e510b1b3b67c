package app.office.memo.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the slide show surface. status is one of the view's labels: 0 INIT, 1 START,
 * 2 PREV, 3 NEXT, 4 PAGE, 5 CONTINUE. A new surface is at INIT; once it has a size the show can
 * START; a frame drawn at START, PREV, NEXT or PAGE goes on to CONTINUE. The engine draws the show
 * into the surface itself, a frame at a time in step with it (setPPTSlideGLSync).
 */
public class SlideShowRenderer implements GLSurfaceView.Renderer {

    public final Context context;
    public EvInterface evInterface = null;
    public int status = 0;

    public SlideShowRenderer(Context context) {
        this.context = context;
    }

    public void setEvInterface(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new or recreated surface restarts at INIT, so no frame is drawn before it has a size.
        status = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only INIT moves to START; a resize during a running show keeps its state.
        if (status == 0) {
            status = 1;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn until the surface has a size and an engine is set.
        if (status == 0 || evInterface == null) {
            return;
        }
        evInterface.setPPTSlideGLSync(true);
        // Each drawn frame leaves the show at CONTINUE, whichever state it came from.
        status = 5;
    }
}
