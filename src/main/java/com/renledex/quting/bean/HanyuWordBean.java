/*
 * Pairs a keyword with a boolean named getWordStatus, which is a public field, not a method.
 */
package com.renledex.quting.bean;

public class HanyuWordBean {
    public String keyWord;
    public boolean getWordStatus;
}
