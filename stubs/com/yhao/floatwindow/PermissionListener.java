// Stand-in for the unserved FloatWindow library (com.yhao.floatwindow): result of the overlay permission request.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
