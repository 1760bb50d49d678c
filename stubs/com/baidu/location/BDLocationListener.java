// Stand-in for the unserved Baidu location SDK (com.baidu.location): receives a fix, null when there is none.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
