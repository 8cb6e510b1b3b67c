/*
 * Runs SlideShowGLSurfaceView's renderer by hand on a two-slide deck and follows the show through
 * the engine's record from EngineRecord.show() and dump(). The test builds a zip deck, initializes
 * the logged engine, opens the deck and makes requestRender draw a frame at once. It calls the
 * renderer's surface callbacks in the order a GL thread would and emits surface changes through
 * the fake holder. It then rotates to landscape and asks for frames until the show closes,
 * recording every listener callback on the way.
 */
package com.privenex.viewer.slideshow;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;

import com.privenex.office.evengine.EngineRecord;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.LoggedEvInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideShowTest {

    @Test
    public void theShowRendersWhileItRunsAndClosesOnceEnded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvInterface engine = EvInterface.instance = new LoggedEvInterface(activity);
        File deck = File.createTempFile("deck", ".pptx");
        // The entries have names and no content; the record later counts two slides, one per slide
        // entry, with presentation.xml not among them.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
            for (String part : new String[] {"ppt/presentation.xml", "ppt/slides/slide1.xml", "ppt/slides/slide2.xml"}) {
                zip.putNextEntry(new ZipEntry(part));
            }
        }
        // The engine gets the same 320x470 size at 160 dpi that the surface reports below.
        engine.initialize(320, 470, 160);
        engine.openDocumentData(deck.getPath(), null, 320, 470, 1024, 0, 0, null, null, false);
        // no GL thread draws here: a requested frame is drawn at once, as the GL thread would
        SlideShowGLSurfaceView view = new SlideShowGLSurfaceView(activity, null) {
            @Override
            public void requestRender() {
                renderer.onDrawFrame(null);
            }
        };
        // Callbacks are kept in order and compared as a whole at the end, so a missing or extra
        // one, such as destroyed, fails the test.
        List<String> heard = new ArrayList<>();
        view.setEvInterface(engine);
        view.setSlideShowSurfaceViewListener(new SlideShowGLSurfaceView.SurfaceListener() {
            public void onSurfaceInitialized(int width, int height) { heard.add("initialized " + width + "x" + height); }
            public void onSurfaceResized(int prevHeight, int height) { heard.add("resized " + prevHeight + "->" + height); }
            public void onSurfaceDestroyed() { heard.add("destroyed"); }
        });

        view.renderer.onSurfaceCreated(null, null);
        view.requestRedrawIfNeeded();                       // INIT: nothing drawn
        assertThat(EngineRecord.show(), containsString("slide show: none"));
        view.renderer.onSurfaceChanged(null, 320, 470);
        assertEquals(1, view.renderer.status);              // START
        // onSurfaceChanged alone leaves the renderer at START; the holder's surface change moves
        // it on and draws the first slide.
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        assertEquals(5, view.renderer.status);              // CONTINUE
        assertThat(EngineRecord.show(), containsString("slide show: slide 1 of 2"));

        // The landscape qualifier makes the record report landscape=yes. The swapped 470x320
        // surface reaches the listener as resized 470->320, old height first, and the record moves
        // on to slide 2.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 470, 320);
        assertThat(EngineRecord.dump(), containsString("screen: 470x320 dpi=160 landscape=yes"));
        assertThat(EngineRecord.show(), containsString("slide show: slide 2 of 2"));
        view.requestRedrawIfNeeded();                       // the frame past the last slide ends the show
        assertThat(EngineRecord.show(), containsString("ended after 2 slides, not closed (closed 0 times)"));
        view.requestRedrawIfNeeded();                       // just resized: not closed yet
        assertThat(EngineRecord.show(), containsString("(closed 0 times)"));
        view.requestRedrawIfNeeded();
        assertThat(EngineRecord.show(), containsString("slide show: none (closed 1 times)"));
        assertEquals("[initialized 320x470, resized 470->320]", heard.toString());
    }
}
