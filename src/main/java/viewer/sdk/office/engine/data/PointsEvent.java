package viewer.sdk.office.engine.data;

import android.graphics.Point;

/**
 * Marked points of the selected object, as the engine reports them: the object type, how many
 * rectangles mark it, the start and end points with their handle types, and the state of each
 * item.
 */
public class PointsEvent {

    /**
     * info is always present; items stays null until it is set.
     */
    public Info info = new Info();
    public Item[] items;

    public static class Info {
        public int objectType;
        public int pointCount;
        public Point startPoint = new Point();
        public Point endPoint = new Point();
        public int startHandleType;
        public int endHandleType;
    }

    public static class Item {
        public int state;
    }
}
