// Stand-in for the unpublished module of Baidu's speech recognition demo (com.baidu.aip.asrwakeup3.core).
package com.baidu.aip.asrwakeup3.core.recog;

public class RecogResult {
    private final String origalJson;

    public RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}
