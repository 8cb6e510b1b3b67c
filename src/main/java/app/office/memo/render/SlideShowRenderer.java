package app.office.memo.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the slide show surface. status is one of the view's labels: 0 INIT, 1 START,
 * 2 PREV, 3 NEXT, 4 PAGE, 5 CONTINUE.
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
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
