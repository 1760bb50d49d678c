// Stand-in for the unserved Baidu location SDK (the class the in-repo f/h.java names f_2): whether a
// location client is serving.
package com.baidu.location;

public class f_2 {
    public static boolean isServing;
}
