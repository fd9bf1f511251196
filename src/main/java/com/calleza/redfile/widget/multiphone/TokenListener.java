package com.calleza.redfile.widget.multiphone;

/** Listener of a TokenCompleteTextView's tokens (the TokenSpanWatcher checks each new one for it). */
public interface TokenListener {
}
