/*
 * Replaces the context-menu paste and paste-as-plain-text actions with a paste that keeps only the
 * digits of each clipboard item; all other menu actions fall through to the superclass.
 */
package com.calleza.redfile.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.appcompat.R;

public class FilterEditText extends AppCompatEditText {


    public FilterEditText(Context context) {
        this(context, null);
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);

    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        final int textLength = getText().length();
        // Without focus the range is the whole text, so a paste then replaces everything.
        int selectionStart = 0;
        int selectionEnd = textLength;

        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            // Ends are ordered because a selection can run backwards, and clamped at 0 because the
            // selection can be -1; ends 7 and 3 give the range 3 to 7.
            selectionStart = Math.max(0, Math.min(selStart, selEnd));
            selectionEnd = Math.max(0, Math.max(selStart, selEnd));
        }

        switch (id) {
            case android.R.id.paste:
                pasteFilteredDigits(selectionStart, selectionEnd);
                return true;
            case android.R.id.pasteAsPlainText:
                pasteFilteredDigits(selectionStart, selectionEnd);
                return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public final void pasteFilteredDigits(int start, int end) {
        boolean theFirst = true;
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                String text = clip.getItemAt(i).coerceToStyledText(getContext()).toString();
                // Each "+86" is removed first, then every other non-digit: "+86 138-0013" becomes
                // "1380013".
                text = text.replaceAll("\\+86|[^\\d]", "");
                if (text != null) {
                    if (theFirst) {
                        theFirst = false;
                        // Putting the cursor at the range end leaves it after the new text, where
                        // later items are inserted.
                        Selection.setSelection(getText(), end);
                        getText().replace(start, end, text);
                    } else {
                        // Each later item goes on its own line; an item with no digits still adds
                        // an empty line.
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), text);
                    }
                }
            }
        }
    }
}
