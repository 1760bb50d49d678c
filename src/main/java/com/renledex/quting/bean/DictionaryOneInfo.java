/*
 * Holds one DictionaryInfo of raw type, so its content is typed only as Object.
 */
package com.renledex.quting.bean;

public class DictionaryOneInfo {
    public DictionaryInfo dictionaryInfo;
}
