/*
 * Wraps the engine bridge so that most engine calls are logged on entry and exit, with most
 * methods passing straight through to this.bridge. A few methods add work. initialize sizes the
 * engine heap from free device memory and takes the display density. openDocumentData records the
 * file in the session list, then picks one of three ways to open it. Property reads and writes
 * share the static lock across every instance, while slide-show continuation and timer ticks hold
 * the bridge's own monitor. TimerHandler re-posts message 0 to itself so that the engine's timer
 * ticks again and again.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.evengine.EvInterface;
import app.debug.DebugLog;
import app.viewer.ViewerSdk;
import app.util.EngineOptions.DocumentProperties;
import app.util.EngineOptions.MemoCommand;
import app.util.EngineOptions.MemoQuery;
import app.util.EngineOptions.OpenFileParams;

public class LoggedEvInterface extends EvInterface {

    /**
     * Static, so every instance shares it. setProperties and getProperties serialize on it even
     * across separate interfaces, but no other bridge call here takes it.
     */
    public static Object lock = new Object();
    /**
     * May be null. In that case initialize falls back to a 256 MB memory estimate and keeps the
     * dpi its caller passed.
     */
    public Context context;
    /**
     * Created in the constructor. Its messages run on the looper of the thread that built this
     * object.
     */
    public TimerHandler timerHandler;

    @Override
    public void setProperties(DocumentProperties properties) {
        DebugLog.debug("ISetProperties()");
        // Writes take the same static lock as getProperties, so a write and a read never overlap.
        synchronized (lock) {
            this.bridge.ISetProperties(properties);
        }
        DebugLog.debugExit("ISetProperties()");
    }

    @Override
    public void setTdeskFlag(boolean isEditEnable, boolean isObjectEdit, boolean isTableEdit, boolean isEditmode, boolean isGesturePen) {
        // Unlike the other calls here, this one is neither logged nor locked.
        this.bridge.ISetTdeskFlag(isEditEnable, isObjectEdit, isTableEdit, isEditmode, isGesturePen);
    }

    @Override
    public void deleteCommentText() {
        DebugLog.debug("ISheetDeleteCommentText()");
        this.bridge.ISheetDeleteCommentText();
        DebugLog.debugExit("ISheetDeleteCommentText()");
    }

    @Override
    public void insertCommentText(String comment) {
        DebugLog.debug("ISheetInsertCommentText() - comment:" + comment);
        this.bridge.ISheetInsertCommentText(comment);
        DebugLog.debugExit("ISheetInsertCommentText()");
    }

    @Override
    public void continueSlideShow() {
        synchronized (this.bridge) {
            DebugLog.debug("ISlideShowContinue()");
            this.bridge.ISlideShowContinue();
            DebugLog.debugExit("ISlideShowContinue()");
        }
    }

    /**
     * Adds the file only when isFileNotOpened reports it as not yet listed. The method returns that
     * same result, so false means the file was already present.
     */
    public boolean addOpenedFile(String source, String target) {
        DebugLog.debug("AddOpendFileList");
        // Checked before adding, so a second open of the same source path keeps the first entry,
        // with its options clone and handle, in place.
        boolean notOpened = this.isFileNotOpened(source);
        if (notOpened) {
            // Each entry stores a clone of the options, the interface handle value, and both paths.
            sessions.add(new Entry(options.clone(), this.bridge.IGetInterfaceHandleValue(), source, target));
        }
        return notOpened;
    }

    // True when the file is not yet in the opened file list.
    public boolean isFileNotOpened(String sourcePath) {
        DebugLog.debug("CheckOpenedFileList");
        return findSession(sourcePath) == null;
    }

    public void setHeapSize(int size) {
        DebugLog.debug("ISetHeapSize() - a_nHeapSize : " + size);
        // The size passes through unchanged. initialize calls this with 256, 512, 768, 1024 or
        // 2048 before the engine is initialized.
        this.bridge.ISetHeapSize(size);
        DebugLog.debugExit("ISetHeapSize()");
    }

    public void runTimer() {
        DebugLog.debug("ITimer()");
        // TimerHandler calls this while holding the bridge's monitor; a direct call takes no lock.
        this.bridge.ITimer();
        DebugLog.debugExit("ITimer()");
    }

    @Override
    public void changeScreen(int isLandScape, int width, int height) {
        DebugLog.debug("IChangeScreen() - bLandScape:" + isLandScape + "|a_nWidth:" + width + "|a_nHeight" + height);
        // Only orientation and size are passed; the five trailing arguments are always 0.
        this.bridge.IChangeScreen(isLandScape, width, height, 0, 0, 0, 0, 0);
        DebugLog.debugExit("IChangeScreen()");
    }

    @Override
    public void createPdfStickyNote(int x, int y) {
        DebugLog.debug("ICreatePDFStickyNote() - posX:" + x + "|posY:" + y);
        this.bridge.ICreatePDFStickyNote(x, y);
        DebugLog.debugExit("ICreatePDFStickyNote()");
    }

    @Override
    public int getCellMarkRectInfo(short[] array, int size) {
        DebugLog.debug("IGetCellMarkRectInfo()");
        // array receives the rects and size is the number of shorts it may fill.
        // ObjectPointRenderer passes four shorts per rect and treats the result as a rect count.
        int result = this.bridge.IGetCellMarkRectInfo(array, size);
        DebugLog.debugExit("IGetCellMarkRectInfo() result : " + result);
        return result;
    }

    @Override
    public String getCommentText() {
        DebugLog.debug("IGetCommentText()");
        String result = this.bridge.IGetCommentText();
        DebugLog.debugExit("IGetCommentText() result : " + result);
        return result;
    }

    @Override
    public int getCurrentSheetIndex() {
        DebugLog.debug("IGetCurrentSheetIndex()");
        int result = this.bridge.IGetCurrentSheetIndex();
        DebugLog.debugExit("IGetCurrentSheetIndex() result : " + result);
        return result;
    }

    @Override
    public void getNextCommentText() {
        DebugLog.debug("IGetNextCommentText()");
        this.bridge.IGetNextCommentText();
        DebugLog.debugExit("IGetNextCommentText()");
    }

    @Override
    public void getPrevCommentText() {
        DebugLog.debug("IGetPrevCommentText()");
        this.bridge.IGetPrevCommentText();
        DebugLog.debugExit("IGetPrevCommentText()");
    }

    @Override
    public DocumentProperties getProperties() {
        DebugLog.debug("IGetProperties()");
        synchronized (lock) {
            // The engine fills the properties object held by options, and the same getter is read
            // back for the result. Both steps run under the shared lock, so a setProperties call
            // cannot run between them.
            this.bridge.IGetProperties(this.options.getProperties());
            DocumentProperties properties = this.options.getProperties();
            DebugLog.debugExit("IGetProperties()");
            return properties;
        }
    }

    @Override
    public void getSheetInfo(MemoQuery query, int index) {
        DebugLog.debug("IGetSheetInfo() - a_pSheetInfo : [" + query + "], a_nIndex : [" + index + "]");
        this.bridge.IGetSheetInfo(query, index);
        DebugLog.debugExit("IGetSheetInfo()");
    }

    @Override
    public int getTextMarkRectInfo(short[] array, int size) {
        DebugLog.debug("IGetTextMarkRectInfo()");
        int result = this.bridge.IGetTextMarkRectInfo(array, size);
        DebugLog.debugExit("IGetTextMarkRectInfo() result : " + result);
        return result;
    }

    @Override
    public void sendTouchEvent(int touchType, int touchX, int touchY, int modifier, int time, int pressure) {
        // These names are used only for logging and are indexed by touchType, so touchType must
        // lie in 0 to 8. TouchGestureHandler sends values 0 to 5.
        String[] array = {"eEV_HID_ACTION_DOWN", "eEV_HID_ACTION_MOVE", "eEV_HID_ACTION_UP", "eEV_HID_ACTION_DBLCK", "eEV_HID_ACTION_LONGPRESS", "eEV_HID_ACTION_CANCEL", "eEV_HID_ACTION_SET", "eEV_HID_ACTION_UNKNOWN", "eEV_HID_ACTION_MASK"};
        // The same line is logged twice, at verbose and at debug level, before the action reaches
        // the engine. The trailing engine argument is always true.
        DebugLog.verbose("IHIDAction() - EEV_HID_ACTION:" + array[touchType] + "|a_nXPos:" + touchX + "|a_nYPos" + touchY + "|a_wModifiers:" + modifier + "|a_nTime:" + time + "|a_nPressure:" + pressure);
        DebugLog.debug("IHIDAction() - EEV_HID_ACTION:" + array[touchType] + "|a_nXPos:" + touchX + "|a_nYPos" + touchY + "|a_wModifiers:" + modifier + "|a_nTime:" + time + "|a_nPressure:" + pressure);
        this.bridge.IHIDAction(touchType, touchX, touchY, modifier, time, pressure, true);
        DebugLog.debugExit("IHIDAction() - EEV_HID_ACTION:" + array[touchType]);
    }

    @Override
    public void initialize(int width, int height, int dpinum) {
        DebugLog.debug("IInitialize() - a_nWidth:" + width + "|a_nHeight:" + height + "|a_nDpi:" + dpinum);
        // Default in MB, used when there is no context to read available memory from.
        long memory = 256L;
        if (this.context != null) {
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Bytes are converted to MB: 1,610,612,736 free bytes give 1536.
            memory = memoryInfo.availMem / 1024L / 1024L;
        }
        DebugLog.debug("IInitialize() - memory : " + memory);
        // Heap tiers use strictly-greater comparisons on free MB. 1536 MB takes the 1024 branch,
        // exactly 1024 MB falls to 768, and the no-context default of 256 lands on 256.
        if (memory > 2048L) {
            this.setHeapSize(2048);
        } else if (memory > 1024L) {
            this.setHeapSize(1024);
        } else if (memory > 768L) {
            this.setHeapSize(768);
        } else if (memory > 512L) {
            this.setHeapSize(512);
        } else {
            this.setHeapSize(256);
        }
        if (this.context != null) {
            // With a context, the device density replaces the dpinum argument, so the argument
            // counts only when context is null.
            dpinum = this.context.getResources().getDisplayMetrics().densityDpi;
        }
        DebugLog.debug("IInitialize() - densityDpi : " + dpinum);
        // The heap size has already been set by this point. The other fixed arguments are the same
        // on every call.
        this.bridge.IInitialize(width, height, 8, 1, 1, 16, 0, dpinum);
        DebugLog.debugExit("IInitialize()");
    }

    @Override
    public boolean isSlideShow() {
        DebugLog.debug("IIsSlideShow()");
        boolean result = this.bridge.IIsSlideShow();
        DebugLog.debugExit("IIsSlideShow() result : " + result);
        return result;
    }

    @Override
    public boolean executeMemoCommand(int nCmd, MemoCommand pMemoCommand) {
        DebugLog.debug("IMemoCommand()");
        boolean result = this.bridge.IMemoCommand(nCmd, pMemoCommand);
        DebugLog.debugExit("IMemoCommand() result : " + result);
        return result;
    }

    @Override
    public void modifyPdfAnnotation(long annotItem, String text, int color, int mode) {
        DebugLog.debug("IModifyPDFAnnotation() - AnnotItem:" + annotItem + "|text:" + text + "|color:" + color);
        // The fourth argument is fixed at 0.0f and mode goes last; mode is not logged.
        this.bridge.IModifyPDFAnnotation(annotItem, text, color, 0.0f, mode);
        DebugLog.debugExit("IModifyPDFAnnotation()");
    }

    @Override
    public void openDocumentData(final String filePath, byte[] docData, int width, int height, int fileLoadType, int locale, int isLandScape, String cachePath, String bookmarkPath, boolean annotationShow) {
        DebugLog.debug("IOpen() - a_sFilePath:" + filePath + "|a_nWidth : " + width + "|a_nHeight : " + height + "|EEV_FILE_LOAD_TYPE : " + fileLoadType + "|a_nLocale : " + locale + "|bLandScape : " + isLandScape + "|a_sTempPath : " + cachePath + "|a_sBookMarkPath : " + bookmarkPath + "|a_bAnnotationShow : " + annotationShow);
        // Records the file before opening. Its boolean result is ignored, so a path that is
        // already listed is opened again without a new entry.
        this.addOpenedFile(filePath, cachePath);
        OpenFileParams openParams = this.options.getOpenParams();
        // There are three paths. In-memory bytes open at once. With viewer info, the memory file
        // is reloaded on a background thread and no IOpen is made here. Otherwise the file opens
        // from its path with width and height.
        if (docData != null) {
            openParams.setDataParams(filePath, docData, fileLoadType, locale, isLandScape, cachePath, bookmarkPath, annotationShow, false);
            this.bridge.IOpen(openParams, null);
        } else if (ViewerSdk.hasViewerInfo()) {
            openParams.setMemoryFileParams(filePath, null, fileLoadType, locale, isLandScape, cachePath, bookmarkPath, annotationShow, true);
            // The free-then-alloc pair runs off the calling thread, so openDocumentData returns
            // before the allocation finishes.
            new Thread() {
                @Override
                public void run() {
                    DebugLog.debug("IFreeMemoryFile()");
                    // Free and alloc run one after the other on the same thread, so they never
                    // reorder.
                    LoggedEvInterface.this.bridge.IFreeMemoryFile();
                    DebugLog.debugExit("IFreeMemoryFile()");
                    DebugLog.debug("IAllocMemoryFile() a_sFilePath : " + filePath);
                    LoggedEvInterface.this.bridge.IAllocMemoryFile(filePath);
                    DebugLog.debugExit("IAllocMemoryFile()");
                }
            }.start();
        } else {
            openParams.setFileParams(filePath, width, height, fileLoadType, 0, 0, 0, 0, 0, 0, 0, locale, isLandScape, cachePath, bookmarkPath, annotationShow);
            this.bridge.IOpen(openParams, null);
        }
        DebugLog.debugExit("IOpen()");
    }

    @Override
    public void removePdfAnnotation(long annotItem) {
        DebugLog.debug("IRemovePDFAnnotation() - AnnotItem:" + annotItem);
        this.bridge.IRemovePDFAnnotation(annotItem);
        DebugLog.debugExit("IRemovePDFAnnotation()");
    }

    @Override
    public void setInfraPenDrawMode(int flag) {
        DebugLog.debug("ISetInfraPenDrawMode() - bFlag = " + flag);
        this.bridge.ISetInfraPenDrawMode(flag);
        DebugLog.debugExit("ISetInfraPenDrawMode()");
    }

    @Override
    public void setInfraPenShow(boolean show) {
        DebugLog.debug("ISetInfraPenShow() - bShow:" + show);
        // true maps to 1 and false to 0; the second argument is always 0.
        if (show) {
            this.bridge.ISetInfraPenShow(1, 0);
        } else {
            this.bridge.ISetInfraPenShow(0, 0);
        }
        DebugLog.debugExit("ISetInfraPenShow()");
    }

    @Override
    public boolean setPdfBgColor(int colorRef) {
        DebugLog.debug("ISetPDFBgColor()");
        boolean result = this.bridge.ISetPDFBgColor(colorRef);
        DebugLog.debugExit("ISetPDFBgColor() result : " + result);
        return result;
    }

    @Override
    public void setPPTSlideGLSync(boolean bSync) {
        DebugLog.debug("ISetPPTSlideGLSync() - a_bInt : [" + bSync + "]");
        this.bridge.ISetPPTSlideGLSync(bSync);
        DebugLog.debugExit("ISetPPTSlideGLSync()");
    }

    @Override
    public void setPenColor(int colorRef) {
        DebugLog.debug("ISetPenColor() - nColor :" + colorRef);
        // Only the color is passed; the other two arguments are fixed at 0.
        this.bridge.ISetPenColor(colorRef, 0, 0);
        DebugLog.debugExit("ISetPenColor()");
    }

    @Override
    public void setPenMode(int mode, boolean show) {
        DebugLog.debug("ISetPenMode() - nMode : " + mode + ", bPenDraw :" + show);
        this.bridge.ISetPenMode(mode, show);
        DebugLog.debugExit("ISetPenMode()");
    }

    @Override
    public void setPenWidth(int width) {
        DebugLog.debug("ISetPenSize() - nSize :" + width);
        this.bridge.ISetPenSize(width);
        DebugLog.debugExit("ISetPenSize()");
    }

    @Override
    public void setPenTransparency(int transparency) {
        DebugLog.debug("ISetPenTransparency() - nTransparency:" + transparency);
        this.bridge.ISetPenTransparency(transparency);
        DebugLog.debugExit("ISetPenTransparency()");
    }

    /**
     * Drives the engine timer by posting message 0 to itself. Some caller must set running and
     * send message 0 to start the loop.
     */
    public class TimerHandler extends Handler {
        public boolean running;

        /**
         * The no-argument Handler constructor binds to the current thread's Looper, so
         * LoggedEvInterface must be built on a thread that has one.
         */
        TimerHandler() {
            super();
            this.running = false;
        }

        @Override
        public void handleMessage(Message message) {
            // Clears any other queued 0 messages first, so at most one tick stays pending however
            // many were sent.
            this.removeMessages(0);
            if (message.what == 0) {
                // Ticks only while running is set and index is 0. The tick holds the native object's
                // monitor, as continueSlideShow() does.
                if (this.running && LoggedEvInterface.this.index == 0) {
                    synchronized (LoggedEvInterface.this.bridge) {
                        LoggedEvInterface.this.runTimer();
                    }
                }
                // Requeues itself at once, so the loop runs until running is cleared or index changes.
                if (this.running && LoggedEvInterface.this.index == 0) {
                    this.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * The handler is created before context is stored; initialize reads context later.
     */
    public LoggedEvInterface(Context context) {
        super(context);
        this.timerHandler = new TimerHandler();
        this.context = context;
    }
}
