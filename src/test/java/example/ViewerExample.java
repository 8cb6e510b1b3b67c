package example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.office.baseframe.EvViewerBaseView;
import com.privenex.office.evengine.EngineRecord;
import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.DrawingView;
import com.privenex.viewer.MemoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.memo.MemoDialog;
import app.util.LoggedEvInterface;

/**
 * The viewer controls at work, under Robolectric:
 *   (run with the README's example command)
 * creates the engine with its context, puts a document view and a pen over it in an activity,
 * opens the file, draws one stroke and prints what the engine (the stand-in) holds; then, in memo
 * mode, adds two memos, writes in them, moves between them, deletes one and prints the memos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewerExample {

    @Test
    public void run() {
        // The document comes only from -Dexample.file. Without it the run stops here with that
        // message.
        String path = System.getProperty("example.file");
        assertNotNull("name the document: -Dexample.file=/path/to/document", path);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replaced before the views are made, since they reach the engine through this instance.
        EvInterface.instance = new LoggedEvInterface(activity);

        EvViewerBaseView document = new EvViewerBaseView(activity, null);
        DrawingView pen = new DrawingView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(document);
        root.addView(pen);
        activity.setContentView(root);

        document.setFileType(3);
        document.setStartOpenFile(path);
        // Pen mode and settings are given before the looper idles, so the stroke below is recorded
        // with them.
        pen.setViewerMode(3);
        pen.setInit(EvInterface.instance);
        pen.setFileType(3);
        pen.setPenType(2);
        pen.setPenColor(Color.BLUE);
        pen.setPenWidth(4);
        shadowOf(Looper.getMainLooper()).idle();
        // what the window system does once the document view has its size
        shadowOf(document).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, document.getWidth(), document.getHeight());

        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{40, 60}, {90, 80}, {140, 120}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events share a down time t and are 20 ms apart. Pressure rises 0.5, 0.7, 0.9,
            // recorded on the engine's 0..255 scale.
            pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], stroke[i][0], stroke[i][1],
                    0.5f + 0.2f * i, 1f, 0, 1f, 1f, 0, 0));
        }
        System.out.println("The engine's record:\n" + EngineRecord.dump());

        MemoView memos = new MemoView(activity, null);
        root.addView(memos);
        memos.setViewerMode(2);
        memos.setInit(EvInterface.instance);
        memos.setFileType(3);
        // Each tap idles the looper, so the dialog is open and controller set when this returns.
        tap(memos, 60, 100);
        memos.controller.contentText.setText("第一条备注");
        memos.controller.dialog.onBackPressed();  // leaving the dialog saves the memo
        shadowOf(Looper.getMainLooper()).idle();
        tap(memos, 180, 260);
        MemoDialog dialog = memos.controller;
        dialog.contentText.setText("第二条备注");  // saved by the move
        // prev saves the second memo and shows the first (prev off, next on). next returns to the
        // second.
        for (String move : new String[] {"prev", "next"}) {
            (move.equals("prev") ? dialog.prevButton : dialog.nextButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.out.println(move + ": the dialog shows \"" + dialog.contentText.getText() + "\" (prev "
                    + (dialog.prevButton.isEnabled() ? "on" : "off") + ", next " + (dialog.nextButton.isEnabled() ? "on" : "off") + ")");
        }
        System.out.println("\nTwo memos written:\n" + memosOf(EngineRecord.dump()));
        // Deletes the memo the dialog shows, which is the second after the next move.
        dialog.deleteButton.performClick();
        System.out.println("After deleting the one shown:\n" + memosOf(EngineRecord.dump()));
    }

    static void tap(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String memosOf(String record) {
        // Starts at the memos section. If the record has none, indexOf is -1 and substring throws.
        return record.substring(record.indexOf("memos:"));
    }
}
