/*
 * A view that draws nothing itself turns taps into new memos and drives a memo dialog that shows,
 * edits, steps through and deletes memos. It does this by sending requests to the engine through
 * evInterface, so setInit must run before any touch or dialog callback arrives. Each operation
 * splits three ways on fileType: type 12 uses PDF annotation calls, legacy types (per CellFeature)
 * use per-cell comment calls with no ids, and all other types use numbered memos tracked in
 * activeMemoId. onTouchEvent creates a memo and opens the editor, and the dialog reports back
 * through the Callback methods.
 */
package com.privenex.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privenex.office.evengine.EvInterface;

import app.viewer.ViewerSdk;
import app.util.EngineOptions;
import app.memo.MemoDialog;
import app.office.memo.util.CellFeature;
import app.debug.DebugLog;

public class MemoView extends ImageView implements MemoDialog.Callback {

    // ViewerStatus
    public int        viewerMode = 0;

    // Memo Index
    public int        activeMemoId = -1;

    /**
     * Chooses the engine path for every operation; it keeps its starting value until setFileType
     * runs, which also sets visibility.
     */
    public int        fileType = 255;

    // Interface
    public EvInterface evInterface = null;

    // Dialog Controller
    public MemoDialog controller = null;

    // Memo Move Status
    public boolean navigationStalled = false;

    // Get Memo Text on base Memo Id.
    public String loadMemoText(int memoid) {
        // The request from getMemoCommand is filled in and then read back after each command; the
        // result comes back in its fields, not as a return value.
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        // The id is set once and used by both commands: SET_ACTIVE_ID makes that memo the engine's
        // active one, then GET_STRING puts its text into the request.
        cmdRequest.id = memoid;
        evInterface.executeMemoCommand(MemoCommand.SET_ACTIVE_ID.ordinal(), cmdRequest);
        evInterface.executeMemoCommand(MemoCommand.GET_STRING.ordinal(), cmdRequest);
        return cmdRequest.text;
    }

    public MemoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the engine's current memo id with GET_ID; the navigation and add paths call it after
     * the engine has moved or added a memo, and createMemoAt treats -1 as a failed add.
     */
    private int getMemoId() {
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        evInterface.executeMemoCommand(MemoCommand.GET_ID.ordinal(), cmdRequest);
        return cmdRequest.id;
    }

    public int getActiveMemoId() {
        return this.activeMemoId;
    }

    public int getFirstMemoId() {
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        evInterface.executeMemoCommand(MemoCommand.GET_FIRST_ID.ordinal(), cmdRequest);
        return cmdRequest.id;
    }

    public int getLastMemoId() {
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        evInterface.executeMemoCommand(MemoCommand.GET_LAST_ID.ordinal(), cmdRequest);
        return cmdRequest.id;
    }

    /**
     * Queries from the cached activeMemoId with flag 0; findNextMemo only checks the result
     * against -1 to learn whether a next memo exists, and navigateForward makes the actual move.
     */
    private int getNextMemoId() {
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        cmdRequest.id = getActiveMemoId();
        cmdRequest.flag = 0;
        evInterface.executeMemoCommand(MemoCommand.GET_NEXT.ordinal(), cmdRequest);
        return cmdRequest.id;
    }

    //----------------------------------------------- Navigation Control -------------------------------------

    // Memo Control Dialog Touch Callback - Next Button
    @Override
    public void onNext() {
        // The 300 ms delayed post runs the step later on the UI thread instead of inside the
        // dialog's callback; a result id of -1 shows nothing, so the dialog keeps its current
        // memo.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigationResult result = findNextMemo();
                if (-1 != result.memoId) {
                    getController(MemoView.this).show(result.text, -1, getFileType(MemoView.this));
                }
            }
        }, 300);
    }

    // Click Event to Next Memo Navigation based on Active ID.
    public NavigationResult findNextMemo() {
        // memoId ends as -1 when no step is possible, 0 for a legacy comment, or otherwise the new
        // active id together with its text.
        NavigationResult result = new NavigationResult();

        boolean isNextAble = true;
        // Legacy comments have no ids: the engine steps to the next comment itself and the text is
        // then read from its current comment.
        if (CellFeature.isLegacyType(fileType)) {
            navigationStalled = false;
            navigateForward();
            if (navigationStalled) {
                isNextAble = false;
                result.memoId = -1;
            } else {
                result.text = getCommentText();
                result.memoId = 0; // legacy don't use id.
            }
        } else {
            // The checks run in order and each one stops without moving: already at the last memo,
            // no active memo, or no next memo. Example: if GET_LAST_ID gives 9 and activeMemoId is
            // 9, the engine is never asked to move.
            if (getLastMemoId() == getActiveMemoId()) {
                isNextAble = false;
            } else if (-1 == getActiveMemoId() || -1 == getNextMemoId()) {
                isNextAble = false;
            } else {
                // After the engine moves, GET_ID tells which memo it is now on; that id is cached
                // and its text is loaded, which also makes it the engine's active memo.
                navigateForward();
                int nextMemoId = getMemoId();
                setActiveMemoId(nextMemoId);
                result.text = loadMemoText(nextMemoId);
                result.memoId = nextMemoId;
            }
        }

        // Needed because the blocked non-legacy branches never set memoId, and its default of 0
        // would otherwise look like a valid result to onNext.
        if (!isNextAble) {
            result.memoId = -1;
        }

        return result;
    }

    // Class for Navigation.
    public class NavigationResult {
        public int memoId;
        public String text;
    }

    /**
     * Legacy types step with getNextCommentText and ignore its return value; other types send
     * GOTO_MEMO without setting any field of the request.
     */
    public final void navigateForward() {
        EngineOptions.MemoCommand cmdRequest;
        if (CellFeature.isLegacyType(fileType)) {
            evInterface.getNextCommentText();
        } else { // Set Active Idx
            cmdRequest = evInterface.getMemoCommand();
            evInterface.executeMemoCommand(MemoCommand.GOTO_MEMO.ordinal(), cmdRequest);
        }
    }

    // Memo Control Dialog Touch Callback - Back Button
    @Override
    public void onPrev() {
        postDelayed(new Runnable() {
            @Override
            public void run()  {
                NavigationResult result = findPrevMemo();
                if (-1 != result.memoId) {
                    getController(MemoView.this).show(result.text, -1, getFileType(MemoView.this));
                }
            }
        }, 300);
    }

    // Click Event to Prev Memo Navigation based on Active ID.
    public NavigationResult findPrevMemo() {
        // Mirrors findNextMemo, bounded by the first memo id instead of the last and stepping with
        // navigateBackward.
        NavigationResult result = new NavigationResult();

        boolean isPrevAble = true;
        if (CellFeature.isLegacyType(fileType)) {
            navigationStalled = false;
            navigateBackward();
            if (navigationStalled) {
                isPrevAble = false;
                result.memoId = -1;
            } else {
                result.text = getCommentText();
                result.memoId = 0; //legacy don't use id.
            }
        } else {
            if (getFirstMemoId() == getActiveMemoId()) {
                isPrevAble = false;
            } else if (-1 == (getActiveMemoId()) || -1 == (getPrevMemoId())) {
                isPrevAble = false;
            } else {
                navigateBackward();
                int prevMemoId = getMemoId();
                setActiveMemoId(prevMemoId);
                result.text = loadMemoText(prevMemoId);
                result.memoId = prevMemoId;
            }
        }

        if (!isPrevAble) {
            result.memoId = -1;
        }

        return result;
    }

    /**
     * Same as getNextMemoId but with GET_PREV; findPrevMemo only uses the -1 test.
     */
    private int getPrevMemoId() {
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        cmdRequest.id = getActiveMemoId();
        cmdRequest.flag = 0;
        evInterface.executeMemoCommand(MemoCommand.GET_PREV.ordinal(), cmdRequest);
        return cmdRequest.id;
    }

    /**
     * Legacy types step with getPrevCommentText; other types send the same GOTO_MEMO as
     * navigateForward.
     */
    public final void navigateBackward() {
        EngineOptions.MemoCommand cmdRequest;
        if (CellFeature.isLegacyType(fileType)) {
            evInterface.getPrevCommentText();
        } else { // get prev memo id
            cmdRequest = evInterface.getMemoCommand();
            evInterface.executeMemoCommand(MemoCommand.GOTO_MEMO.ordinal(), cmdRequest);
        }
    }

    //----------------------------------------------- Navigation Control End -------------------------------------

    // Memo Control Dialog Touch Callback - Close Button
    @Override
    public void onClose() {
        // Only these four types clear the engine's active memo on close; the cached activeMemoId
        // is left unchanged.
        if (fileType == 3 ||
            fileType == 15 ||
            fileType == 11 ||
            fileType == 20)
        {
            clearActiveId();
        }
    }

    // Memo Control Dialog Touch Callback - Save Button
    @Override
    public void onSave(String msg, long id) {
        // Type 12 and legacy types save against the id the dialog passes, while numbered memos
        // save to the cached active id and ignore the dialog's id.
        DebugLog.log("[OnSave] text : " + msg);

        if (fileType == 12 || CellFeature.isLegacyType(fileType)) {
            setMemoText(msg, id);
        } else {
            setMemoText(msg, getActiveMemoId());
        }
    }

    // Check the Tool Mode.
    public void setViewerMode(int viewerMode) {
        // Any mode other than 2, and mode 2 under the legacy viewer, hide the view.
        this.viewerMode = viewerMode;
        if (viewerMode != 2) {
            this.setVisibility(View.GONE);
        } else {
	        if(ViewerSdk.isLegacyViewer()) {
	        	this.setVisibility(View.GONE);
	        } else {
	            this.setVisibility(View.VISIBLE);
	        }
        }
    }

    public void setFileType(int type) {
        fileType = type;

        // Types 3, 15, 19, 20, 10, 11 and 12 show the view and any other type hides it;
        // setViewerMode also sets visibility, so whichever of the two runs last wins.
        switch (fileType) {
        case 3:
        case 15:
        case 19:
        case 20:
        case 10:
        case 11:
            this.setVisibility(View.VISIBLE);
            break;
        case 12: /** if fileType is PDF, Visible */
            this.setVisibility(View.VISIBLE);
            break;
        default:
            this.setVisibility(View.GONE);
            break;
        }
    }

    // Init function for Navi
    public void setInit(EvInterface evInterface) {
        // Required before nearly every other method, since most of them call evInterface without a
        // null check.
        this.evInterface = evInterface;
    }

    public final void addMemo(String msg, int x, int y) { // add new Memo.
        if (fileType == 12) {
            // PDF does not use memo commands; it only places a sticky note at the touch
            // point, and msg is not used.
            evInterface.createPdfStickyNote(x, y);
        } else {

            if (CellFeature.isLegacyType(fileType)) {
                evInterface.insertCommentText(msg);

            } else {
                // Memo display is switched on with SET_SHOW before the add; clear() first empties
                // fields left over from earlier commands.
                EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
                cmdRequest.clear();
                cmdRequest.show = true;
                evInterface.executeMemoCommand(MemoCommand.SET_SHOW.ordinal(), cmdRequest);

                cmdRequest.title = "Polaris Office";
                // A null msg, as createMemoAt passes, becomes empty text.
                cmdRequest.text = (null == msg) ? "" : msg;

                // Positioned types place the memo at the touch point with POS_ADD; other types use
                // ADD, which takes no coordinates.
                if(CellFeature.isPositionedType(fileType)){
                    cmdRequest.x = x;
                    cmdRequest.y = y;
                    evInterface.executeMemoCommand(MemoCommand.POS_ADD.ordinal(), cmdRequest);
                } else {
                    evInterface.executeMemoCommand(MemoCommand.ADD.ordinal(), cmdRequest);
                }
            }
        }
    }

    // Add memo to x, y point.
    public boolean createMemoAt(int x, int y) {
        /** Touch For getSheetInfo */
        if (CellFeature.isLegacyType(fileType)) {
            // For legacy types a tap on an object is rejected before any touch reaches the engine.
            if (isCursorOnObject()) {
                return false; // invalid position, can't input memo on object.
            }
        }

        /** Touch For Blank Select */
        evInterface.sendTouchEvent(0, x, y, 1, 0, 0);

        /** only Excel */ /** Set Active Cell */
        if (fileType != 12) {
            // Every type gets the first synthetic touch at the tap point; type 12 skips this
            // second one.
            evInterface.sendTouchEvent(2, x, y, 2, 0, 0);
        }

        /** only Excel */ /** having comment object, not add. */
        if (CellFeature.isLegacyType(fileType) && getCommentText() != null) {
            // A legacy cell holds one comment, so an existing one stops the add; onTouchEvent then
            // opens the editor on that text.
            return false;
        }

        /** add memo */
        addMemo(null, x, y);

        /** only PDF */
        if(fileType == 12){
            // Type 12 returns straight after placing the sticky note and sets no active id.
            return true;
        }

        /** only Excel */
        if (!CellFeature.isLegacyType(fileType)) { // Active ID for legacy is always 0 (only one comment can attached to a cell)
            // The added memo becomes the cached active one; -1 from GET_ID counts as a failed add,
            // and onTouchEvent then skips the editor.
            int activeMemoId = getMemoId();
            setActiveMemoId(activeMemoId);
            if (activeMemoId == -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * The dialog is created on first use, with this view as its callback, and reused afterwards;
     * getController returns this same field.
     */
    public void showEditor(String text, long id) {
        if (controller == null) {
            controller = new MemoDialog(getContext(), this);
        }
        controller.show(text, id, fileType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside mode 2 the event is not consumed.
        if (viewerMode != 2)
            return false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a single-pointer lift tries to add a memo, yet every event in mode 2 is
            // consumed.
            if (event.getPointerCount() <= 1) {
                boolean status = createMemoAt(x, y);

                String memoText = null;
                // On failure, legacy types open the editor with whatever getCommentText returns;
                // other types stop without opening anything.
                if (!status) {
                    if (CellFeature.isLegacyType(fileType)) {
                        memoText = getCommentText();
                    } else {
                        return true;
                    }
                }

                // Type 12 never opens the editor here; after a successful add other types open it
                // empty with id -1.
                if(fileType != 12){
                    showEditor(memoText, -1);
                }
            }
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // empty body, nothing is drawn.
    }

    // Delete memo with edit box id.
    @Override
    public void onDelete(long id) {
        if(fileType == 12){
            evInterface.removePdfAnnotation(id);
        } else {
            // Type 12 never reaches this line, so the inner test only separates legacy types,
            // which use the dialog's id, from numbered memos, which use the cached active id.
            deleteMemoById((fileType == 12 || CellFeature.isLegacyType(fileType)) ? id : getActiveMemoId());
        }
    }

    // Get Legacy type Comment Text.
    public String getCommentText() {
        return evInterface.getCommentText();
    }

    // delete one memo based on Memo ID.
    public final void deleteMemoById(long id) {
        if (fileType == 12) {
            evInterface.removePdfAnnotation(id);
        } else if (CellFeature.isLegacyType(fileType)) {
            // Legacy cells have one comment each, so deleteCommentText drops it whatever id is passed in.
            evInterface.deleteCommentText();
        } else {
            // Deleting a numbered memo also drops the cached active id to -1.
            EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
            cmdRequest.id = (int) id;
            evInterface.executeMemoCommand(MemoCommand.DELETE.ordinal(), cmdRequest);
            setActiveMemoId(-1);
        }
    }

    // Set Active Memo Id.
    public void setActiveMemoId(int id) {
        // set active memo id.
        activeMemoId = id;
    }

    // Set Memo Text to Memo Control.
    public final void setMemoText(String msg, long id) {
        if (fileType == 12) {
            // The annotation is rewritten with the new text in yellow.
            evInterface.modifyPdfAnnotation(id, msg, Color.YELLOW, 0);
        } else {
            if (CellFeature.isLegacyType(fileType)) {
                // Legacy save goes through insertCommentText, the same call that adds a comment,
                // and ignores id.
                evInterface.insertCommentText(msg);
            } else {
                EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
                cmdRequest.text = msg;
                cmdRequest.id = (int) id;

                evInterface.executeMemoCommand(MemoCommand.SET_STRING.ordinal(), cmdRequest);
                // Cleared after use so this text and id do not carry into a later command.
                cmdRequest.clear();
            }
        }
    }

    // Clear a Active Memo ID.
    public final void clearActiveId() {
        // clear a active memo.
        EngineOptions.MemoCommand cmdRequest = evInterface.getMemoCommand();
        // Sets the engine's active id to -1, the value this class uses for no memo; the cached
        // activeMemoId is not changed.
        cmdRequest.id = -1;
        evInterface.executeMemoCommand(MemoCommand.SET_ACTIVE_ID.ordinal(),cmdRequest);
        cmdRequest.clear();
    }

    // Check whether the cursor is on an object, where no memo can be created.
    public final boolean isCursorOnObject() {
        // Fills the query with sheet info for the current sheet; any nonzero count means the
        // cursor is on an object.
        EngineOptions.MemoQuery query = evInterface.getOptions().getQuery();
        evInterface.getSheetInfo(query, evInterface.getCurrentSheetIndex());
        return (0 != query.count) ? true : false;
    }

    /**
     * Index callbacks for the dialog: legacy types report fixed 0, -1 and 1 because their comments
     * have no ids, while other types report real engine ids.
     */
    @Override
    public int getCurrentIndex() {
        return CellFeature.isLegacyType(fileType) ? 0 : getActiveMemoId();
    }

    @Override
    public int getFirstIndex() {
        return CellFeature.isLegacyType(fileType) ? -1 : getFirstMemoId();
    }

    @Override
    public int getLastIndex() {
        return CellFeature.isLegacyType(fileType) ? 1 : getLastMemoId();
    }

    public static MemoDialog getController(MemoView self) {
        return self.controller;
    }

    public static int getFileType(MemoView self) {
        return self.fileType;
    }

    // Enum Command List for memo request CMD.
    public enum MemoCommand {
        /**
         * Only ordinal() values reach the engine, so the order of these constants decides each
         * command number; inserting or reordering one changes every command sent after it.
         */
        IS_SHOW,
        SET_SHOW,
        ADD,
        SET_STRING,
        DELETE,
        GET_STRING_COUNT,
        GET_STRING,
        GET_ID,
        GET_ACTIVE_ID,
        SET_ACTIVE_ID,
        GET_PREV,
        GET_NEXT,
        GOTO_MEMO,
        GET_FIRST_ID,
        GET_LAST_ID,
        DELETE_ALL,
        POS_GET_ID,
        RPLY_ADD,
        GET_PARENT_ID,
        POS_ADD
    }
}
