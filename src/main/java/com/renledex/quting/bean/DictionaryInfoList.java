/*
 * Wraps a list of DictionaryInfo entries whose content all share one type T.
 */
package com.renledex.quting.bean;

import java.util.List;

public class DictionaryInfoList<T> {
    public List<DictionaryInfo<T>> dictionaryList;
}
