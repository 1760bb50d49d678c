// Stand-in for the unserved Tencent GDT ad SDK: loads no ad; every load reports through onNoAD.
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
