// Stand-in for the unserved Mentions library (com.mentions): a tag the editor can insert.
package com.mentions.edit.listener;

import com.mentions.model.FormatRange;

public interface InsertData {
    CharSequence charSequence();

    FormatRange.FormatData formatData();

    int getColor();
}
