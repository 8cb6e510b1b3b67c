/*
 * Opens a small temp file in EvViewerBaseView against a logging engine interface and checks what
 * reaches the engine. It covers the open parameters and screen size, a resize, document touches
 * once gestures are on, a pen stroke with DrawingView's settings, the temp folder path and the
 * timer's ticks. Most asserts search the text of EngineRecord.dump(), and the timer test counts
 * log lines under DebugLog.TAG.
 */
package com.privenex.office.baseframe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.privenex.office.evengine.EngineRecord;
import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.DrawingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import app.debug.DebugLog;
import app.util.LoggedEvInterface;
import app.viewer.SdkConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "fr-rCA")
public class ViewerEngineTest {

    EvViewerBaseView document;
    DrawingView pen;
    File file;

    @Before
    public void openDocument() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any view is built, so the whole test runs against this logging interface.
        EvInterface.instance = new LoggedEvInterface(activity);
        document = new EvViewerBaseView(activity, null);
        pen = new DrawingView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(document);
        root.addView(pen);
        activity.setContentView(root);
        file = File.createTempFile("memo", ".xlsx");
        // Five bytes, which the open record reports as 5 bytes on disk.
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        document.setFileType(3);
        document.setStartOpenFile(file.getPath());
        // Lets layout run, so the document has its size before the surface change is emitted with
        // that size.
        shadowOf(Looper.getMainLooper()).idle();
        surfaceChanged(document.getWidth(), document.getHeight());
    }

    /**
     * Drives the surface callback through the view's fake holder, as the system would on a surface
     * resize.
     */
    void surfaceChanged(int width, int height) {
        shadowOf(document).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
    }

    MotionEvent touch(int action, float x, float y, float pressure) {
        return MotionEvent.obtain(0, 0, action, x, y, pressure, 1f, 0, 1f, 1f, 0, 0);
    }

    @Test
    public void openingReachesTheEngineWithPathSizeAndLocale() {
        assertThat(EngineRecord.dump(), containsString("document: " + file.getPath()
                + " (5 bytes on disk) loadType=1024 locale=33 landscape=no size=320x470"));
        assertThat(EngineRecord.dump(), containsString("screen: 320x470 dpi=160"));
    }

    @Test
    public void aResizeReachesTheEngine() {
        RuntimeEnvironment.setQualifiers("+land");
        // The landscape qualifier comes with width and height swapped, and the engine sees one
        // resize.
        surfaceChanged(470, 320);
        assertThat(EngineRecord.dump(), containsString("screen: 470x320 dpi=160 landscape=yes (resized 1 times"));
        surfaceChanged(470, 320);  // the same size again only redraws
        assertThat(EngineRecord.dump(), containsString("(resized 1 times"));
    }

    @Test
    public void aTouchOnTheDocumentReachesTheEngineOnceGesturesAreOn() {
        document.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20, 1f));
        // Gestures start off, so the first press does not reach the engine.
        assertThat(EngineRecord.dump(), containsString("touches: 0"));
        document.setGesture(true);
        document.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20, 1f));
        assertThat(EngineRecord.dump(), containsString("touches: 1\n  down 10,20 pressure=255"));
    }

    @Test
    public void aPenStrokeReachesTheEngineWithThePensSettings() {
        pen.setInit(EvInterface.instance);
        pen.setFileType(3);
        pen.setPenType(2);
        pen.setPenColor(Color.RED);
        pen.setPenWidth(4);
        assertFalse(pen.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5, 1f)));  // not in pen mode
        // Mode 3 turns pen input on, so the stroke below reaches the engine.
        pen.setViewerMode(3);
        pen.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 40, 0.25f));
        pen.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 80, 0.5f));
        pen.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, 120, 0.5f));
        String penSet = " pen(enabled=yes mode=1 kind=1 shown=yes color=#ffff0000 width=60 transparency=255)\n";
        String record = EngineRecord.dump();
        // Pressures 0.25 and 0.5 scale to 64 and 128, since 63.75 and 127.5 round up. The same pen
        // settings, with red as #ffff0000, go with each touch.
        assertThat(record, containsString("touches: 3\n  down 30,40 pressure=64" + penSet
                + "  move 60,80 pressure=128" + penSet + "  up 90,120 pressure=128" + penSet));
        // after the stroke the pen is put down
        assertThat(record, containsString("pen: enabled=yes mode=0 kind=0 shown=no"));
        // The press made before pen mode never reached the engine.
        assertThat(record, not(containsString(" 5,5 ")));
    }

    @Test
    public void theTempFolderIsTheAppsOwnWhateverTheSdkVersion() {
        // Setting an SDK version must not move the temp folder. finally resets it to null, so
        // other tests see the default.
        SdkConfig.getInstance().version = "2.1";
        try {
            File data = document.getContext().getFilesDir().getParentFile();
            assertEquals(new File(data, "polarisviewer/temp").getPath() + "/",
                    new EvViewerBaseView(document.getContext(), null).getTempPath());
        } finally {
            SdkConfig.getInstance().version = null;
        }
    }

    @Test
    public void theTimerTicksTheEngineWhileItRuns() {
        LoggedEvInterface engine = (LoggedEvInterface) EvInterface.instance;
        // Drains pending work first, so only the timer's own messages run below.
        shadowOf(Looper.getMainLooper()).idle();
        engine.timerHandler.running = true;
        engine.timerHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).runOneTask();  // each tick queues the next
        shadowOf(Looper.getMainLooper()).runOneTask();
        engine.timerHandler.running = false;
        // With running off, the third queued tick runs without calling the engine, so exactly two
        // ITimer calls are logged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag(DebugLog.TAG).stream()
                .filter(log -> log.msg.equals("> ITimer()")).count());
    }
}
