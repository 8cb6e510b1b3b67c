package app.office.memo.util;

/**
 * What a document type does with cells and memos. The type codes are the engine's, as the views
 * list them (MemoView, DrawingView, ObjectPointRenderer's mode):
 * <ul>
 * <li>12: PDF (sticky notes, annotation pen);</li>
 * <li>3, 11, 15, 20: types that keep memos by id (MemoView.onClose clears their active id); of
 * these 11 and 20 place a memo at the touched point (POS_ADD), 3 and 15 attach it to the
 * current selection (ADD);</li>
 * <li>10, 19: legacy sheets, one comment per cell and no memo ids; their marks are cells.</li>
 * </ul>
 * Any other code is a type without memos or pen.
 */
public class CellFeature {

    // The mode marks cells (the object point renderer's cell mode).
    public static boolean marksCells(int type) {
        // Only the legacy sheet types 10 and 19 mark cells, since they keep one comment per cell.
        return isLegacyType(type);
    }

    public static boolean isLegacyType(int type) {
        return type == 10 || type == 19;
    }

    public static boolean isPositionedType(int type) {
        // Any code other than 11 and 20 gives false, including every legacy type.
        return type == 11 || type == 20;
    }
}
