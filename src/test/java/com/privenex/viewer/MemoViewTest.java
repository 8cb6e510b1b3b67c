/*
 * Robolectric tests that tap MemoView, work the memo dialog it opens (memos.controller) and
 * compare the engine's text record from EngineRecord.dump() with the expected memos. Before each
 * test an activity is built and a LoggedEvInterface replaces the shared EvInterface.instance. A
 * document view and the memo view are stacked in one FrameLayout, an empty temp file is opened and
 * a surface change is emitted at the document's laid-out size. Only then does the memo view get
 * mode 2 and the engine, and each test sets the file type before its first tap.
 */
package com.privenex.viewer;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.office.baseframe.EvViewerBaseView;
import com.privenex.office.evengine.EngineRecord;
import com.privenex.office.evengine.EvInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import app.memo.MemoDialog;
import app.util.LoggedEvInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoViewTest {

    Activity activity;
    EvViewerBaseView document;
    MemoView memos;

    @Before
    public void openDocument() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvInterface.instance = new LoggedEvInterface(activity);
        document = new EvViewerBaseView(activity, null);
        memos = new MemoView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(document);
        root.addView(memos);
        activity.setContentView(root);
        File file = File.createTempFile("memo", ".doc");
        document.setStartOpenFile(file.getPath());
        // Runs the tasks already due on the paused main looper without moving its clock, so work
        // posted by the setup above runs before the surface change.
        idle(0);
        // Robolectric makes no real surface, so the surface-changed callback is emitted by hand at
        // the document view's laid-out width and height.
        shadowOf(document).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, document.getWidth(), document.getHeight());
        memos.setViewerMode(2);
        memos.setInit(EvInterface.instance);
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sends down, then up, at one point with event times 0 and 10 ms; it does not idle the looper,
     * so work the touch posts runs only at the next idle.
     */
    void tap(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** types into the open dialog, then leaves it with back */
    void write(String text) {
        // Needs a dialog already opened by a tap or by showEditor; with controller still null this
        // throws a NullPointerException.
        memos.controller.contentText.setText(text);
        memos.controller.dialog.onBackPressed();
        idle(0);
    }

    /**
     * The 300 ms idle lets tasks that the click posts with a delay of up to 300 ms run before the
     * next check.
     */
    void click(View button) {
        button.performClick();
        idle(300);
    }

    String shown() {
        return memos.controller.contentText.getText().toString();
    }

    @Test
    public void aTapAddsAMemoAndLeavingTheDialogSavesIt() {
        memos.setFileType(3);
        tap(memos, 40, 60);
        // The memo already exists in the engine, at the raw touch point and with empty text,
        // before anything is written into the dialog.
        assertThat(EngineRecord.dump(), containsString("memos: 1 shown=yes active=1\n  memo 1 at 40,60 text=\"\"\n"));
        assertTrue(memos.controller.dialog.isShowing());
        write("第一条备注");
        // saved, and closing the dialog clears the engine's active memo for this type
        assertThat(EngineRecord.dump(), containsString("memos: 1 shown=yes\n  memo 1 at 40,60 text=\"第一条备注\"\n"));
    }

    @Test
    public void prevAndNextSaveFirstAndAreOffAtTheEndsAndDeleteRemovesTheMemo() {
        memos.setFileType(11);
        tap(memos, 40, 60);
        write("一");
        tap(memos, 200, 300);
        MemoDialog dialog = memos.controller;
        assertTrue(dialog.prevButton.isEnabled());
        assertFalse(dialog.nextButton.isEnabled());
        // The text is set without leaving the dialog, so only the prev click can store it; reading
        // it back after next is what shows that it was saved.
        dialog.contentText.setText("二");
        click(dialog.prevButton);
        assertEquals("一", shown());
        assertFalse(dialog.prevButton.isEnabled());
        assertTrue(dialog.nextButton.isEnabled());
        click(dialog.nextButton);
        assertEquals("二", shown());
        assertThat(EngineRecord.dump(), containsString("memos: 2 shown=yes active=2\n  memo 1 at 40,60 text=\"一\"\n"
                + "  memo 2 at 200,300 text=\"二\"\n"));
        click(dialog.deleteButton);
        // After delete the dialog window's decor view is expected to be GONE, and the record to
        // hold only memo 1 with no active memo.
        assertEquals(View.GONE, dialog.dialog.getWindow().getDecorView().getVisibility());
        assertThat(EngineRecord.dump(), containsString("memos: 1 shown=yes\n  memo 1 at 40,60 text=\"一\"\n"));
    }

    @Test
    public void aLegacySheetKeepsOneCommentPerCellAndATouchOnAnObjectAddsNone() {
        memos.setFileType(10);
        tap(memos, 100, 50);
        write("B3 的批注");
        tap(memos, 300, 90);
        write("E5 的批注");
        tap(memos, 110, 55);  // the same cell opens its comment
        assertEquals("B3 的批注", shown());
        assertThat(EngineRecord.dump(), containsString("comments: 2 cursor at B3\n  B3 \"B3 的批注\"\n  E5 \"E5 的批注\"\n"));
        click(memos.controller.nextButton);
        assertEquals("E5 的批注", shown());
        click(memos.controller.deleteButton);
        assertThat(EngineRecord.dump(), containsString("comments: 1 cursor at E5\n  B3 \"B3 的批注\"\n"));

        // The pen view is never added to the layout; touches are dispatched to it directly, with
        // the same engine and file type.
        DrawingView pen = new DrawingView(activity, null);
        pen.setViewerMode(3);
        pen.setInit(EvInterface.instance);
        pen.setFileType(10);
        pen.setPenType(2);
        tap(pen, 20, 200);  // an ink dot: an object where the cursor now is
        tap(memos, 20, 200);
        assertThat(EngineRecord.dump(), containsString("comments: 1 "));
    }

    @Test
    public void aPdfTapPlacesAStickyNoteThatSavesAndDeletes() {
        memos.setFileType(12);
        tap(memos, 30, 40);
        // With this type the tap opens no dialog, yet the record already lists note 1 at the tap
        // point with empty text.
        assertNull(memos.controller);
        assertThat(EngineRecord.dump(), containsString("pdf notes: 1\n  note 1 at 30,40 color=#00000000 text=\"\"\n"));
        memos.showEditor(null, 1);
        assertEquals(View.GONE, memos.controller.prevButton.getVisibility());
        write("便签");
        assertThat(EngineRecord.dump(), containsString("  note 1 at 30,40 color=#ffffff00 text=\"便签\"\n"));
        // showEditor is called again so that a dialog is open for the delete; afterwards the whole
        // pdf notes section is gone from the record.
        memos.showEditor("便签", 1);
        click(memos.controller.deleteButton);
        assertThat(EngineRecord.dump(), not(containsString("pdf notes")));
    }
}
