// Stand-in for the unserved Baidu location SDK (com.baidu.location): a place near the fix.
package com.baidu.location;

public class Poi {
    private final String name, addr;

    public Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
