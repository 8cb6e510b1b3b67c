/*
 * Hosts slide show playback on an OpenGL ES 2 surface, rendering through a SlideShowRenderer only
 * on demand and deciding from the renderer's status and the engine when to request a frame or
 * continue the show. setEvInterface must run before the surface changes, since surfaceChanged and
 * requestRedrawIfNeeded may call evInterface, and it hands the same interface to the renderer.
 * Size changes are tracked in surfaceWidth and surfaceHeight, passed on to the engine and to an
 * optional SurfaceListener, and marked with pendingRedraw so that the next continue state is
 * absorbed once.
 */
package com.privenex.viewer.slideshow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.office.evengine.EvInterface;

import app.office.memo.render.SlideShowRenderer;
import app.debug.DebugLog;

public class SlideShowGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {

    /**
     * onSurfaceResized receives the old and new heights only; widths are not passed.
     */
    public interface SurfaceListener {
        void onSurfaceInitialized(int width, int height);
        void onSurfaceResized(int prevHeight, int height);
        void onSurfaceDestroyed();
    }

    public SurfaceHolder surfaceHolder;

    public EvInterface evInterface = null;
    /**
     * False until the first surfaceChanged; nothing here resets it, so after the surface is
     * destroyed and recreated the next change takes the resize path.
     */
    public boolean surfaceReady = false;

    /**
     * Set by a real resize and cleared by the next continue state, which then skips
     * continueSlideShow once.
     */
    public boolean pendingRedraw = false;

    public SlideShowRenderer renderer = null;

    public SurfaceListener surfaceListener = null;

    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (DebugLog.enabled) {
            setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);
        }

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // The platform requires the ES version to be set before setRenderer and the render mode
        // after it; RENDERMODE_WHEN_DIRTY draws frames only when requestRender is called.
        setEGLContextClientVersion(2);
        renderer = new SlideShowRenderer(context);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        surfaceReady = false;
    }

    public void setEvInterface(EvInterface evInterface) {
        this.evInterface = evInterface;

        if (renderer != null) {
            renderer.setEvInterface(evInterface);
        }
    }

    public void setSlideShowSurfaceViewListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public void requestRedrawIfNeeded() {
        // These names are used only for the log line, indexed by renderer status 0 to 5.
        String [] sStatus = {"INIT", "START", "PREV", "NEXT", "PAGE", "CONTINUE"};
        DebugLog.log("[SlideShowGLSurfaceView:drawAllContents] mStatus : "
            + sStatus[renderer.status]);

        // Status 0 draws nothing and 1 always draws; the remaining statuses draw only while the
        // engine reports a show in progress.
        switch ( renderer.status ) {
        case 0:	// init
            break;

        case 1:	// start
            requestRender();
            break;

        case 5:	// continue
            // Once the show has ended, a continue state closes the show, unless a resize has
            // just happened; in that case only the pending flag is cleared, so the next call will
            // close.
            if (!evInterface.isSlideShow()) {
                if (!pendingRedraw) {
                    evInterface.continueSlideShow();
                } else {
                    pendingRedraw = false;
                }
            } else {
                requestRender();
            }
            break;
        default:
            if (evInterface.isSlideShow()) {
                requestRender();
            }
            break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The super call lets GLSurfaceView pass the new size on to its render thread before this
        // view reacts.
        super.surfaceChanged(holder, format, width, height);
        DebugLog.log("[SlideShowGLSurfaceView:surfaceChanged] width : " + width + ", height : " + height);

        // The first surfaceChanged only records the size and tells the listener; resize handling
        // and the engine's screen start from the second call.
        if (!surfaceReady) { // first surfaceChanged
            if (surfaceListener != null) {
                surfaceListener.onSurfaceInitialized(width, height);
            }

            surfaceWidth = width;
            surfaceHeight = height;
            surfaceReady = true;
        } else if ((surfaceWidth != width) || (surfaceHeight != height)) {
            int prevHeight = surfaceHeight;
            surfaceWidth = width;
            surfaceHeight = height;

            boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            // The engine's screen follows the device orientation, 1 for landscape and 0 otherwise,
            // together with the new surface size.
            evInterface.changeScreen(isLandscape ? 1 : 0, width, height);

            if (surfaceListener != null) {
                surfaceListener.onSurfaceResized(prevHeight, height);
            }

            // Makes the following continue state skip continueSlideShow once instead of ending the
            // show right after a resize.
            pendingRedraw = true;
        }

        // Runs after every surfaceChanged, including the first one and calls where the size did
        // not change.
        requestRedrawIfNeeded();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        DebugLog.log("[SlideShowGLSurfaceView:surfaceCreated]");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        DebugLog.log("[SlideShowGLSurfaceView:surfaceDestroyed]");
        // Listener is optional; the engine gets no notice of destruction here.
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
    }

    @Override
    public void onAttachedToWindow() {
        DebugLog.log("[SlideShowGLSurfaceView:onAttachedToWindow]");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        DebugLog.log("[SlideShowGLSurfaceView:onDetachedFromWindow]");
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only logs; frames come from the renderer.
        DebugLog.log("[SlideShowGLSurfaceView:onDraw]");
    }
}
