/*
 * Generic wrapper exposing one public field, OpenWebInfo, of caller-chosen type T.
 */
package com.renledex.quting.bean;

public class OpenWebInfoResult<T>{
    public T OpenWebInfo;
}
