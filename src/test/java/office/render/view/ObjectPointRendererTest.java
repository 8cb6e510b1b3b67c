/*
 * Checks the rectangles ObjectPointRenderer paints for text and cell marks after a drag over a
 * 320x470 document. A Canvas subclass records each drawRect call as left,top-right,bottom in whole
 * pixels. marks() hands the renderer a points event of a given object type, clears the record and
 * draws.
 */
package office.render.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import com.privenex.office.baseframe.EvViewerBaseView;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.LoggedEvInterface;
import viewer.sdk.office.engine.data.PointsEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectPointRendererTest {

    List<String> drawn = new ArrayList<>();
    Canvas canvas = new Canvas() {
        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            drawn.add((int) left + "," + (int) top + "-" + (int) right + "," + (int) bottom);
        }
    };

    /**
     * Returns the shared drawn list itself, so a later call clears what an earlier one returned;
     * cells is read before the next call.
     */
    List<String> marks(ObjectPointRenderer renderer, int objectType) {
        PointsEvent event = new PointsEvent();
        event.info.objectType = objectType;
        event.info.pointCount = 400;
        renderer.onObjectPoints(event);
        drawn.clear();
        renderer.draw(canvas, null);
        return drawn;
    }

    @Test
    public void textAndCellMarksAreFetchedFromTheEngineAndPainted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvInterface.instance = new LoggedEvInterface(activity);
        EvViewerBaseView document = new EvViewerBaseView(activity, null);
        activity.setContentView(document);
        document.setStartOpenFile(File.createTempFile("marks", ".docx").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // Line marks run to x=320, this surface's width: the first starts at the drag's start x 40
        // and the last ends at its end x 200.
        shadowOf(document).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        document.setGesture(true);
        float[][] drag = {{40, 30}, {100, 60}, {200, 85}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            document.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], drag[i][0], drag[i][1], 0));
        }
        ObjectPointRenderer renderer = (ObjectPointRenderer) document.renderer;

        // 160 dpi: 26-pixel lines; the drag runs from line 1 to line 3
        assertEquals("[40,26-320,52, 0,52-320,78, 0,78-200,104]", marks(renderer, 3).toString());
        // 64x20 cells: columns 0 to 3, rows 1 to 4
        List<String> cells = marks(renderer, 2);
        // Four columns by four rows make 16 cells; the last, column 3 row 4, starts at 3*64=192
        // and 4*20=80, giving 192,80-256,100.
        assertEquals(16, cells.size());
        assertEquals("0,20-64,40", cells.get(0));
        assertEquals("192,80-256,100", cells.get(15));
        // any other object drops the marks
        assertEquals(0, marks(renderer, 7).size());
    }
}
