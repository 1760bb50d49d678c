// Stand-in for the unserved IndicatorSeekBar library (com.warkiz.widget): the state passed while seeking.
package com.warkiz.widget;

public class SeekParams {
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
