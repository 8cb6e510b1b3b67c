/*
 * Walks the viewer through a slide show, a text mark, an outside-touch dialog and a Material year
 * grid in one Robolectric run, and prints what each step leaves behind. The document view, the
 * slide show view and a RecyclerView of years share one vertical layout in a FragmentActivity. The
 * document is opened and its surface change emitted before the steps begin. The show is advanced
 * frame by frame while the engine reports it running, and the marks are drawn into a bitmap saved
 * as PNG. Last, the calendar fragment and the year list are created and one year is tapped.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnedex.iasreader.R;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.datepicker.YearAdapter;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.privenex.office.baseframe.EvViewerBaseView;
import com.privenex.office.evengine.EngineRecord;
import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.slideshow.SlideShowGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.dialog.OutsideTouchListener;
import app.util.LoggedEvInterface;
import office.render.view.ObjectPointRenderer;
import viewer.sdk.office.engine.data.PointsEvent;

/**
 * The slide show, the marks, the outside-touch dialog and the year grid at work, under
 * Robolectric (run it on its own):
 *   (run with the README's example command)
 * (without -Dexample.file it writes a three-slide deck). It plays the document as a slide show
 * until the show ends and closes, drags over the document and paints the marked text on a
 * picture (PNG), taps outside a dialog and taps a year in the year grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerShowExample {

    /**
     * clear() zeroes every field, so the result is midnight UTC on the first of the given month
     * with no time of day left over; month is the zero-based Calendar constant.
     */
    static long utc(int year, int month) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month, 1);
        return c.getTimeInMillis();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        String path = System.getProperty("example.file");
        if (path == null) {
            File deck = File.createTempFile("deck", ".pptx");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
                for (int i = 1; i <= 3; i++) zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
            }
            path = deck.getPath();
        }
        // A FragmentActivity is needed because the calendar fragment is added through its support
        // fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvInterface engine = EvInterface.instance = new LoggedEvInterface(activity);
        EvViewerBaseView document = new EvViewerBaseView(activity, null);
        // no GL thread draws under Robolectric: a requested frame is drawn at once, as it would
        SlideShowGLSurfaceView show = new SlideShowGLSurfaceView(activity, null) {
            @Override
            public void requestRender() {
                renderer.onDrawFrame(null);
            }
        };
        RecyclerView years = new RecyclerView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The generated id gives the fragment transaction below a container to add into.
        root.setId(View.generateViewId());
        // Height 0 with weights 2 and 1 splits the height that the wrap-content year list leaves
        // 2:1 between the document and the show; -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        root.addView(document, new LinearLayout.LayoutParams(-1, 0, 2));
        root.addView(show, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(years, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(root);
        document.setStartOpenFile(path);
        idle();
        shadowOf(document).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, document.getWidth(), document.getHeight());

        System.out.println("== slide show of " + path);
        show.setEvInterface(engine);
        show.renderer.onSurfaceCreated(null, null);      // what the GL thread does once the surface is there
        show.renderer.onSurfaceChanged(null, show.getWidth(), show.getHeight());
        shadowOf(show).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, show.getWidth(), show.getHeight());
        // isSlideShow is checked before each frame, and the 1000-frame limit ends the loop even if
        // the show never stops; each round prints the first line of the show record, then asks for
        // a frame.
        for (int i = 0; i < 1000 && engine.isSlideShow(); i++) {
            System.out.print(EngineRecord.show().split("\n")[0] + "\n");
            show.requestRedrawIfNeeded();
        }
        // Prints the state once the loop stops, then asks for one more frame and prints again, so
        // the output shows whether that frame closed the show.
        System.out.println(EngineRecord.show().split("\n")[0]);
        show.requestRedrawIfNeeded();
        System.out.println(EngineRecord.show().split("\n")[0]);

        System.out.println("== a drag over the document, marked as text");
        document.setGesture(true);
        int[][] drag = {{40, 30}, {120, 60}, {200, 85}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The three events share downTime 0, with event times 0, 20 and 40 ms.
            document.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, actions[i], drag[i][0], drag[i][1], 0));
        }
        // The event carries only objectType 3 and a point count; no point data is put into it
        // here.
        PointsEvent marked = new PointsEvent();
        marked.info.objectType = 3;
        marked.info.pointCount = 300;
        ObjectPointRenderer renderer = (ObjectPointRenderer) document.renderer;
        renderer.onObjectPoints(marked);
        Bitmap picture = Bitmap.createBitmap(document.getWidth(), document.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // The document is painted first and the marks over it, so where they overlap the marks
        // cover the content.
        document.onDraw(canvas);
        renderer.draw(canvas, null);
        File png = File.createTempFile("marks", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Index 1 is the second line of the show record, after the slide show line; it throws if
        // the record has only one line.
        System.out.println(EngineRecord.show().split("\n")[1]);
        // toHexString drops leading zeros, so a fully transparent pixel prints as 0 and an opaque
        // one as eight digits.
        System.out.println("picture: " + png + " (pixel at 100,40: #" + Integer.toHexString(picture.getPixel(100, 40)) + ")");

        System.out.println("== a dialog that closes on an outside touch");
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("备注");
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        idle();
        View window = dialog.getWindow().getDecorView();
        window.setOnTouchListener(new OutsideTouchListener(dialog, new Rect()));
        View content = window.findViewById(android.R.id.content);
        // getRight and getBottom are in the coordinates of the content's parent; 30 is added to
        // each to land past the content.
        int x = content.getRight() + 30, y = content.getBottom() + 30;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        System.out.println("tap at " + x + "," + y + " outside " + content.getWidth() + "x" + content.getHeight()
                + " content: dialog showing=" + dialog.isShowing());

        System.out.println("== the year grid");
        // Every bound is set relative to the current UTC year, so the printed years change from
        // run to run but keep their places: three years back to two ahead, opened at September of
        // this year.
        int today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR);
        SingleDateSelector selector = new SingleDateSelector();
        // 9 * 86400000 ms is nine days, so the selected day is the 10th of May two years back.
        selector.select(utc(today - 2, Calendar.MAY) + 9 * 86400000L);
        MaterialCalendar<Long> calendar = MaterialCalendar.newInstance(selector,
                R.style.ThemeOverlay_MaterialComponents_MaterialCalendar, new CalendarConstraints.Builder()
                        .setStart(utc(today - 3, Calendar.JANUARY)).setEnd(utc(today + 2, Calendar.DECEMBER))
                        .setOpenAt(utc(today, Calendar.SEPTEMBER)).build());
        // commitNow adds the fragment at once, so requireView below finds its view.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), calendar).commitNow();
        // The adapter is shown in a separate RecyclerView with a three-column grid, and the idle
        // lays out its rows.
        YearAdapter adapter = new YearAdapter(calendar);
        years.setLayoutManager(new GridLayoutManager(activity, 3));
        years.setAdapter(adapter);
        idle();
        TextView month = calendar.requireView().findViewById(R.id.month_navigation_fragment_toggle);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // which would throw here.
            TextView year = (TextView) years.findViewHolderForAdapterPosition(i).itemView;
            // The year's background is expected to be an InsetDrawable around a RippleDrawable
            // whose first layer is the MaterialShapeDrawable; any other structure throws
            // ClassCastException.
            MaterialShapeDrawable look = (MaterialShapeDrawable)
                    ((RippleDrawable) ((InsetDrawable) year.getBackground()).getDrawable()).getDrawable(0);
            System.out.println(year.getText() + ": text #" + Integer.toHexString(year.getCurrentTextColor())
                    + " fill #" + Integer.toHexString(look.getFillColor().getDefaultColor())
                    + " outline #" + Integer.toHexString(look.getStrokeColor().getDefaultColor())
                    + (adapter.getYearForPosition(i) == today ? " (this year)" : "")
                    + (adapter.getYearForPosition(i) == today - 2 ? " (a selected day in it)" : ""));
        }
        System.out.println("calendar at " + month.getText());
        // The month toggle text printed before and after this click shows whether the calendar
        // moved.
        years.findViewHolderForAdapterPosition(adapter.getPositionForYear(today - 2)).itemView.performClick();
        idle();
        System.out.println("tap on " + (today - 2) + ": calendar at " + month.getText() + ", day view shown="
                + (calendar.requireView().findViewById(R.id.mtrl_calendar_day_selector_frame).getVisibility() == View.VISIBLE));
    }
}
