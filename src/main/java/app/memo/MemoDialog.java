/*
 * Shows a small note editor in a dialog and reports edits, deletion, paging and closing back to a
 * Callback. show builds or reuses one Dialog, inflates the layout again, binds the buttons and
 * text box, resets the edited flag and then places the window at the top left. Typing sets edited
 * through the TextWatcher. Cancelling, Prev or Next hands the current text to onSave only when
 * edited is set, before onClose, onPrev or onNext. The Callback's index methods decide which
 * paging buttons are enabled.
 */
package app.memo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import app.debug.DebugLog;

import com.privenex.viewer.sdk.R;

public class MemoDialog implements View.OnClickListener, DialogInterface.OnDismissListener, TextWatcher, DialogInterface.OnCancelListener
{
    public Context context = null;
    /**
     * Stays -1 until show is called; passed back unchanged to onSave and onDelete.
     */
    public long noteId = -1;
    public ImageButton deleteButton;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public EditText contentText;

    public Callback listener = null;
    public Dialog dialog = null;

    /**
     * Set by beforeTextChanged on any change made after show attaches the watcher; cleared only in
     * show.
     */
    public boolean edited = false;


    /**
     * Supplied by the host; the three index methods are read only by updateNavButtons, which
     * compares them for equality.
     */
    public interface Callback
    {
        int getCurrentIndex();
        int getFirstIndex();
        int getLastIndex();

        void onSave(String text, long noteId);
        void onDelete(long noteId);
        void onPrev();
        void onNext();
        void onClose();
    }

    public MemoDialog(Context context, Callback listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public boolean show(String text, long noteId, int fileType)
    {
        this.noteId = noteId;

        // The Dialog is created once and reused; the no-title feature has to be requested before
        // setContentView, which runs below on every call.
        if(dialog == null)
        {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        // Content is inflated again on each call, so the button and text fields below point at
        // fresh views.
        dialog.setContentView(R.layout.layout_viewer_memo);


        deleteButton = dialog.findViewById(R.id.delete_btn);
        prevButton = dialog.findViewById(R.id.prev_btn);
        nextButton = dialog.findViewById(R.id.next_btn);
        contentText = dialog.findViewById(R.id.content_text);
        contentText.clearComposingText();


        // type 12 (PDF): a sticky note, so no navigation buttons
        if (fileType == 12)
        {
            deleteButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        else
        {
            deleteButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        deleteButton.setOnClickListener( this );
        prevButton.setOnClickListener( this );
        nextButton.setOnClickListener( this );

        // Cleared before the text is filled in and before the watcher is attached, so loading the
        // note does not count as an edit.
        edited = false;

        if (text != null)
        {
            contentText.setText(text);

            // Puts the cursor after the last character; for "abc" that is offset 3.
            int end = Math.max(text.length(), 0);
            contentText.setSelection(end);
            contentText.requestFocus();
        }
        else
        {
            contentText.setText("");
        }
        contentText.requestFocus();
        contentText.addTextChangedListener( this );

        // Paging state is queried only when the navigation buttons are visible.
        if (fileType != 12)
            updateNavButtons();

        // applyWindowLayout always returns true, so show does too.
        return applyWindowLayout();
    }

    /**
     * Disables Prev when current equals first and Next when current equals last; with first 0,
     * last 4 and current 0, only Next is enabled. Does nothing without a listener.
     */
    private void updateNavButtons()
    {
        if (listener == null)
            return;

        int current = listener.getCurrentIndex();
        int first = listener.getFirstIndex();
        int last = listener.getLastIndex();

        if (prevButton != null)
        {
            prevButton.setEnabled(first != current);
        }

        if (nextButton != null)
        {
            nextButton.setEnabled(last != current);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count)
    {
        // Any insertion, deletion or replacement marks the note as changed, even if the text ends
        // up as before.
        edited = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    private boolean applyWindowLayout()
    {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // getDimension gives the resource size in pixels; the cast drops the fraction.
        params.width = (int)this.context.getResources().getDimension(R.dimen.dialog_memo_width);
        params.height = (int)this.context.getResources().getDimension(R.dimen.dialog_memo_height);

        // fixed position at the top left
        params.gravity = Gravity.TOP|Gravity.LEFT;
        // Offsets in pixels from the left and top edges, given the gravity above.
        params.x = 10;
        params.y = 50;

        dialog.getWindow().setAttributes(params);
        dialog.show();

        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Runs on back press or a touch outside; saves only if edited, then always reports the
        // close. Without a listener nothing is saved.
        DebugLog.e("[onCancel]");

        if (listener != null)
        {
            if (edited)
            {
                listener.onSave(contentText.getText().toString(), this.noteId);
            }

            listener.onClose();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == prevButton)
        {
            if (this.listener == null)
                return;

            // check value changes.
            if (edited)
                this.listener.onSave(contentText.getText().toString(), noteId);

            // edited stays set here; only the next show clears it.
            this.listener.onPrev();
        }
        else if (v == nextButton)
        {
            if (this.listener == null)
                return;

            if (edited)
                this.listener.onSave(contentText.getText().toString(), noteId);

            this.listener.onNext();
        }
        else if (v == deleteButton)
        {
            if (this.listener != null)
                this.listener.onDelete(this.noteId);

            // hide does not dismiss the dialog, so neither onCancel nor onDismiss runs and no save
            // follows the delete.
            this.dialog.hide();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Only logs; saving happens in onCancel and the paging handlers.
        DebugLog.e("[onDismiss]");
    }
}
