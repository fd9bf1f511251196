/*
 * Turns comma-separated entries into spans that each carry one object. The current entry runs from
 * the start CommaTokenizer finds back to the cursor. performCompletion makes it a token from the
 * picked dropdown row or via defaultObject, on Done, Next and focus loss. convertSelectionToString
 * must run before replaceText, which wraps the object it stored and ignores its own text argument.
 */
package com.calleza.redfile.widget.multiphone;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of a token input: each entry becomes a TokenSpan drawn from getViewForObject, the
 * text after the last token is completed from the adapter, and TokenSpanWatcher keeps tokenObjects.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {
    public boolean ignoreTokenChanges = false;
    public boolean internalEditInProgress = false;
    /**
     * getObjects returns a copy, so changing that list leaves this one untouched.
     */
    public final List<Object> tokenObjects = new ArrayList<>();
    public int tokenLimit = -1;
    public TokenListener tokenListener;
    public TokenClickStyle tokenClickStyle;
    private Object selectedObject;

    /** Re-filters the dropdown with the text typed after the last token. */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering sees only the current entry, so earlier tokens never affect the matches.
            if (hasFocus() && getAdapter() != null && enoughToFilter()) {
                performFiltering(currentCompletionText(), 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
    }

    /** Every new text gets the TokenSpanWatcher over its whole length. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        Editable editable = getEditableText();
        if (editable != null) {
            // INCLUSIVE_INCLUSIVE lets the span grow with text inserted at either end; a
            // non-editable buffer gives null and gets no watcher.
            editable.setSpan(new TokenSpanWatcher(this), 0, editable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    protected abstract View getViewForObject(T object);

    protected abstract T defaultObject(String completionText);

    public List<T> getObjects() {
        @SuppressWarnings("unchecked")
        List<T> objects = (List<T>) new ArrayList<>(tokenObjects);
        return objects;
    }

    public void setTokenListener(TokenListener listener) {
        tokenListener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        tokenClickStyle = style;
    }

    public void setTokenLimit(int limit) {
        tokenLimit = limit;
    }

    /** The text typed after the last token. */
    protected String currentCompletionText() {
        Editable text = getText();
        // With no selection, -1, the text end is used. Example: "123, 45" with the cursor at 7
        // gives start 5 and "45".
        int end = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        int start = new CommaTokenizer().findTokenStart(text, end);
        return text.subSequence(start, end).toString().trim();
    }

    private SpannableStringBuilder tokenText(T object) {
        // The span covers the object's toString() plus a comma, which ends the entry for the
        // tokenizer; EXCLUSIVE_EXCLUSIVE keeps it off the appended space and later typing.
        SpannableStringBuilder token = new SpannableStringBuilder(object + ",");
        token.setSpan(new TokenSpan(getViewForObject(object), object), 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return token.append(" ");
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        selectedObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    /** Puts the chosen (or typed) entry in place of the text after the last token. */
    @Override
    @SuppressWarnings("unchecked")
    protected void replaceText(CharSequence text) {
        clearComposingText();
        Editable editable = getText();
        int end = getSelectionEnd() < 0 ? editable.length() : getSelectionEnd();
        // Same range as currentCompletionText but untrimmed, so surrounding spaces are replaced
        // too.
        int start = new CommaTokenizer().findTokenStart(editable, end);
        editable.replace(start, end, tokenText((T) selectedObject));
    }

    /** Typed text without a chosen entry becomes a token of its own. */
    @Override
    public void performCompletion() {
        if (getListSelection() < 0 || !isPopupShowing()) {
            String typed = currentCompletionText();
            // An empty entry adds nothing; otherwise convertSelectionToString stores the default
            // object first, so replaceText wraps it.
            if (typed.length() > 0) {
                replaceText(convertSelectionToString(defaultObject(typed)));
            }
        } else {
            // A highlighted row of a showing dropdown goes through the standard completion, which
            // calls convertSelectionToString and then replaceText.
            super.performCompletion();
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_NEXT) {
            // Completes before super handles the action, so the entry is a token before focus
            // moves or the keyboard closes.
            performCompletion();
        }
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // Leaving the field turns any leftover entry into a token.
            performCompletion();
        }
    }

    /** Adds a token at the end of the text. */
    public void addObjectSync(T object) {
        Editable text = getText();
        // Always appends at the end, whatever the cursor; an entry still being typed stays before
        // the new token.
        text.insert(text.length(), tokenText(object));
    }

    /** Removes the tokens of this object with their text. */
    public void removeObjectSync(Object object) {
        Editable text = getText();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            // Matches by identity, so an equal but different object is not removed.
            if (span.token == object) {
                // The +1 also removes the space after the token, capped at the text end; positions
                // are read per span, so earlier deletes don't misplace later ones.
                text.delete(text.getSpanStart(span), Math.min(text.getSpanEnd(span) + 1, text.length()));
            }
        }
    }
}
