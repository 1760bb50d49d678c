// Stand-in for the unserved Mentions library (com.mentions): the range a tag occupies and its sent form.
package com.mentions.model;

public class FormatRange {
    public interface FormatData {
        CharSequence formatCharSequence();
    }
}
