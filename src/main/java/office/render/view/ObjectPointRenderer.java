/*
 * Draws text and cell selection marks over a document view, plus handle bitmaps at their ends.
 * onObjectPoints takes each engine points event and classifies its object type. It then copies up
 * to 300 rectangles from the engine into RectBuffer, or clears the buffer for other object types.
 * draw fills those rectangles whenever layer is 0. ObjectState keeps the types seen by the last
 * event, which the next event reads before overwriting them. Handle rectangles and bitmaps are
 * used only in custom viewer mode, and finalize recycles the bitmaps only then.
 */
package office.render.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.office.evengine.EvInterface;

import app.office.memo.util.CellFeature;
import app.debug.DebugLog;
import app.viewer.ViewerSdk;
import viewer.sdk.office.engine.data.PointsEvent;

public class ObjectPointRenderer extends BaseRenderer {

    /**
     * Written by onObjectPoints; selectedMode picks which handle bitmaps drawPointRects uses.
     */
    public ObjectState objectState;
    /**
     * The four handle bitmaps must be set before handles are shown, because drawPointRects passes
     * them straight to drawBitmap.
     */
    public Bitmap normalStartBitmap;
    public Bitmap selectedStartBitmap;
    public Bitmap normalEndBitmap;
    public Bitmap selectedEndBitmap;
    public RectBuffer pointBuffer;

    /**
     * The renderer of a document view: it drives the engine the view's caller created, tells the
     * sink of size changes and hands the view's touches to the engine through its touch listener.
     */
    public ObjectPointRenderer(View view, CommandSink commandSink) {
        this.view = view;
        this.commandSink = commandSink;
        // Takes the engine from EvInterface.getInstance() and gives the same object to the touch
        // handler, so touches and mark queries go to one engine.
        this.evInterface = EvInterface.getInstance();
        this.touchListener = new TouchGestureHandler(view.getContext(), this.evInterface);
        this.objectState = new ObjectState();
        this.pointBuffer = new RectBuffer();
    }

    @Override
    public void draw(Canvas canvas, Bitmap doubleBuffer) {
        // Marks are drawn only on layer 0; the base draw adds nothing.
        if (this.layer == 0) {
            this.drawPointRects(canvas);
        }
        super.draw(canvas, doubleBuffer);
    }

    @Override
    public void finalize() {
        // Bitmaps are recycled only in custom viewer mode, the only mode in which they are drawn.
        if (ViewerSdk.isCustomViewer()) {
            this.recycleBitmap(this.normalStartBitmap);
            this.recycleBitmap(this.selectedStartBitmap);
            this.recycleBitmap(this.normalEndBitmap);
            this.recycleBitmap(this.selectedEndBitmap);
        }
    }

    public final void drawPointRects(Canvas canvas) {
        if (this.pointBuffer == null) {
            return;
        }
        // A new Paint is made on each draw: a fill at alpha 127 of 255, about half transparent.
        Paint paint = new Paint();
        paint.setARGB(127, 171, 208, 239);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < this.pointBuffer.count; ++i) {
            short[] rects = this.pointBuffer.rects;
            // Rect i occupies shorts 4i to 4i+3 as left, top, right, bottom, so rect 2 reads
            // indices 8 to 11.
            int offset = i * 4;
            canvas.drawRect(
                    rects[offset],
                    rects[offset + 1],
                    rects[offset + 2],
                    rects[offset + 3],
                    paint
            );
        }
        // Selection handles: selected bitmaps for modes 1 and 2, normal ones otherwise.
        if (ViewerSdk.isCustomViewer() && this.pointBuffer.showHandles) {
            int selectedMode = this.objectState.selectedMode;
            if (selectedMode != 1 && selectedMode != 2) {
                canvas.drawBitmap(this.normalStartBitmap, this.pointBuffer.startHandleRect.left, this.pointBuffer.startHandleRect.top, null);
                canvas.drawBitmap(this.normalEndBitmap, this.pointBuffer.endHandleRect.left, this.pointBuffer.endHandleRect.top, null);
            } else {
                canvas.drawBitmap(this.selectedStartBitmap, this.pointBuffer.startHandleRect.left, this.pointBuffer.startHandleRect.top, null);
                canvas.drawBitmap(this.selectedEndBitmap, this.pointBuffer.endHandleRect.left, this.pointBuffer.endHandleRect.top, null);
            }
        }
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void onObjectPoints(PointsEvent event) {
        // In cell mode, with the base type stored by the previous call equal to 3 and at least one
        // rect in the current buffer, the handle points come from that buffer. The start is the
        // top-left of rect 0 and the end is the right-bottom of the last rect; with count 3 the end
        // reads indices 10 and 11.
        if (ViewerSdk.isCustomViewer() && this.pointBuffer != null && CellFeature.marksCells(this.getMode()) && this.objectState.baseType == 3 && this.pointBuffer.count > 0 && event != null) {
            this.pointBuffer.showHandles = true;
            event.info.startPoint.x = this.pointBuffer.rects[0];
            event.info.startPoint.y = this.pointBuffer.rects[1];
            event.info.endPoint.x = this.pointBuffer.rects[this.pointBuffer.count * 4 - 2];
            event.info.endPoint.y = this.pointBuffer.rects[this.pointBuffer.count * 4 - 1];
            event.info.startHandleType = 4;
            event.info.endHandleType = 5;
        }

        if (event == null) {
            // A null event clears the marks and hides the handles.
            this.pointBuffer.abort();
            return;
        }
        // Only the low 12 bits select the type: 0x1003 becomes 3 and takes the text branch.
        int objectType = event.info.objectType & 0xFFF;
        int baseType = this.getBaseType(objectType);
        DebugLog.info("[OnObjectPoints] obj_type : [" + objectType + "], base_type : [" + baseType + "]");
        // Stored before branching, so even an ignored type updates baseType for the next call's
        // cell-mode check.
        this.objectState.objType = objectType;
        this.objectState.baseType = baseType;
        if (objectType != 2) {
            if (objectType != 3) {
                DebugLog.info("[OnObjectPoints][OTHER]");
                this.pointBuffer.abort();
                return;
            } else {
                if (ViewerSdk.isCustomViewer()) {
                    int x1 = event.info.startPoint.x;
                    int y1 = event.info.startPoint.y;
                    int startMode = event.info.startHandleType;
                    int x2 = event.info.endPoint.x;
                    int y2 = event.info.endPoint.y;
                    int endMode = event.info.endHandleType;
                    int offset = this.pointBuffer.handleOffset;
                    int width = this.pointBuffer.handleSize.x;
                    int height = this.pointBuffer.handleSize.y;
                    // The start handle sits up and to the left of the start point, shifted right
                    // by offset. x1 100, y1 200, width 40, height 50 and offset 10 give left 70,
                    // top 150, right 110, bottom 200. Handle types other than 0 and 4 leave it
                    // empty.
                    if (startMode == 0 || startMode == 4) {
                        this.pointBuffer.startHandleRect.set(x1 - width + offset, y1 - height, x1 + offset, y1);
                    } else {
                        this.pointBuffer.startHandleRect.setEmpty();
                    }
                    if (endMode == 1 || endMode == 5) {
                        // The end handle hangs below the end point, shifted left by offset. x2 300
                        // and y2 220, with the same sizes, give 290, 220, 330, 270.
                        this.pointBuffer.endHandleRect.set(x2 - offset, y2, x2 - offset + width, y2 + height);
                    } else {
                        this.pointBuffer.endHandleRect.setEmpty();
                    }
                    // In cell mode the flag depends on the raw object type; otherwise it is
                    // cleared when the first item's state is 0. This branch never sets it true, so
                    // otherwise it keeps its earlier value.
                    if (CellFeature.marksCells(this.getMode())) {
                        if (event.info.objectType == 0) {
                            this.pointBuffer.showHandles = false;
                        }
                    } else if (event.items[0].state == 0) {
                        this.pointBuffer.showHandles = false;
                    }
                }
                int pointCount = event.info.pointCount;
                if (pointCount > 0) {
                    // Request at most 300 rects.
                    if (pointCount > 300) {
                        pointCount = 300;
                    }
                    // 300 rects at 4 shorts each is 1200, the whole rects array. The count the
                    // engine returns decides how many rects draw reads.
                    this.pointBuffer.count = this.evInterface.getTextMarkRectInfo(this.pointBuffer.rects, 4 * pointCount);
                } else {
                    this.pointBuffer.count = 0;
                }
            }
        } else {
            DebugLog.info("[OnObjectPoints][CELLMARK]");
            int pointCount = event.info.pointCount;
            if (pointCount > 0) {
                if (pointCount > 300) {
                    pointCount = 300;
                }
                // Same cap and buffer as the text branch, but filled from cell marks.
                this.pointBuffer.count = this.evInterface.getCellMarkRectInfo(this.pointBuffer.rects, 4 * pointCount);
            } else {
                this.pointBuffer.count = 0;
            }
        }
    }

    // Maps an object type to its base type.
    public final int getBaseType(int objectType) {
        // Masks again so callers may pass raw types; unlisted types return 0. For example, 20
        // gives 3, 128 gives 4 and 19 gives 6.
        switch (objectType = objectType & 0xFFF) {
            case 1:
            case 2:
            case 11:
            case 12:
            case 32:
            case 48:
            case 64:
            case 80: {
                return 1;
            }
            case 3:
            case 20: {
                return 3;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
            case 96: {
                return 2;
            }
            case 9:
            case 128: {
                return 4;
            }
            case 19: {
                return 6;
            }
            case 144:
            case 196: {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Holds the last object type and base type from onObjectPoints, plus the selection mode that
     * picks the handle bitmaps.
     */
    public class ObjectState {

        public int objType;
        public int baseType;
        public int selectedMode;
    }

    public class RectBuffer {
        public int count;
        /**
         * 1200 shorts hold the 300-rect cap at four shorts each.
         */
        public short[] rects = new short[1200];
        public boolean showHandles;
        /**
         * Handle width in x and height in y. handleOffset shifts both handles horizontally toward
         * the mark.
         */
        public Point handleSize = new Point();
        public Rect startHandleRect = new Rect();
        public Rect endHandleRect = new Rect();

        // Drops the marks: nothing is drawn until the next marked object.
        public void abort() {
            count = 0;
            showHandles = false;
        }

        public int handleOffset;
    }
}
