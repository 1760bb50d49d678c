/*
 * Accepts directories and any file whose text after the last dot, lowercased, is one of the given
 * extensions; an empty or null array accepts only directories.
 */
package com.renledex.quting.activity.pickfile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;

public class FilenameExtFilter implements FilenameFilter {

    private HashSet<String> mExts;

    public FilenameExtFilter(String[] exts) {
        mExts = new HashSet<>();
        if (exts != null) {
            mExts.addAll(Arrays.asList(exts));
        }
    }

    public boolean contains(String str) {
        return mExts.contains(str.toLowerCase());
    }

    @Override
    public boolean accept(File dir, String filename) {
        File sel = new File(dir + File.separator + filename);
        if (sel.isDirectory()) {
            return true;
        }

        // Only the last dot counts: "a.tar.GZ" gives "GZ", then "gz"; a name ending in a dot gives
        // "", and a name without one is rejected.
        int i = filename.lastIndexOf('.');
        if (i != -1) {
            String ext = (String) filename.subSequence(i + 1, filename.length());
            if (contains(ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
