// Stand-in for the unserved Mentions library (com.mentions): turns sent (formatted) text back into spans.
package com.mentions.edit.text.listener;

import android.text.Spanned;

public interface ParserConverter {
    Spanned convert(CharSequence source);
}
