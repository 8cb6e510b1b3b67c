package app.util;

/**
 * The objects the engine front end hands to the native engine: the memo command, the sheet query,
 * the open-file parameters and the document properties. Each is made once and reused; the engine
 * reads and fills their fields.
 */
public class EngineOptions implements Cloneable {

    public MemoCommand memoCommand;
    public MemoQuery query;
    public OpenFileParams openParams;
    public DocumentProperties properties;

    public MemoCommand getMemoCommand() {
        // Each getter creates its object on first use and then returns the same instance, so
        // fields the engine fills stay readable.
        if (memoCommand == null) memoCommand = new MemoCommand();
        return memoCommand;
    }

    public MemoQuery getQuery() {
        if (query == null) query = new MemoQuery();
        return query;
    }

    // openParams stays null until a document is opened.
    public OpenFileParams getOpenParams() {
        if (openParams == null) openParams = new OpenFileParams();
        return openParams;
    }

    public DocumentProperties getProperties() {
        if (properties == null) properties = new DocumentProperties();
        return properties;
    }

    @Override
    public EngineOptions clone() {
        try {
            // The copy is shallow: it shares the same MemoCommand, MemoQuery, OpenFileParams and
            // DocumentProperties objects.
            return (EngineOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** A memo command's request and answer: the engine reads and writes these fields. */
    public static class MemoCommand {
        /**
         * -1 means no memo; clear() returns to it.
         */
        public int id = -1;
        public int flag;
        public boolean show;
        public String title;
        public String text;
        public int x;
        public int y;

        public void clear() {
            id = -1;
            flag = 0;
            show = false;
            title = null;
            text = null;
            x = 0;
            y = 0;
        }
    }

    /** Sheet information at the cursor: count is the number of objects there. */
    public static class MemoQuery {
        public int count;
    }

    /** How a document is opened: from a path, from bytes, or from a memory file. */
    public static class OpenFileParams {
        public String path;
        public byte[] data;
        public int width;
        public int height;
        public int loadType;
        /**
         * Seven values, e0 to e6 in setFileParams.
         */
        public int[] extra = new int[7];
        public int locale;
        public int landscape;
        public String tempPath;
        public String bookmarkPath;
        public boolean annotationShow;
        public boolean memoryFile;

        public void setFileParams(String path, int width, int height, int loadType, int e0, int e1, int e2, int e3, int e4, int e5, int e6, int locale, int landscape, String tempPath, String bookmarkPath, boolean annotationShow) {
            this.path = path;
            // A path open drops the bytes of an earlier data open and clears memoryFile.
            this.data = null;
            this.width = width;
            this.height = height;
            this.loadType = loadType;
            // A new array each time, so an array handed out earlier keeps its old values.
            this.extra = new int[] {e0, e1, e2, e3, e4, e5, e6};
            this.locale = locale;
            this.landscape = landscape;
            this.tempPath = tempPath;
            this.bookmarkPath = bookmarkPath;
            this.annotationShow = annotationShow;
            this.memoryFile = false;
        }

        public void setDataParams(String path, byte[] data, int loadType, int locale, int landscape, String tempPath, String bookmarkPath, boolean annotationShow, boolean memoryFile) {
            this.path = path;
            this.data = data;
            // Width and height go to 0 here, while extra keeps what an earlier setFileParams set.
            this.width = 0;
            this.height = 0;
            this.loadType = loadType;
            this.locale = locale;
            this.landscape = landscape;
            this.tempPath = tempPath;
            this.bookmarkPath = bookmarkPath;
            this.annotationShow = annotationShow;
            this.memoryFile = memoryFile;
        }

        public void setMemoryFileParams(String path, byte[] data, int loadType, int locale, int landscape, String tempPath, String bookmarkPath, boolean annotationShow, boolean memoryFile) {
            // The same as setDataParams; memoryFile still comes from the caller.
            setDataParams(path, data, loadType, locale, landscape, tempPath, bookmarkPath, annotationShow, memoryFile);
        }
    }

    /** How the engine shows the document. */
    public static class DocumentProperties {
        public int displayMode;
        public int backgroundColor;
        public int borderColor;
        public int frameColor;
    }
}
