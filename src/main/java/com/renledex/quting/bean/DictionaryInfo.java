/*
 * Dictionary entry that pairs fixed metadata (id, name, code, sort order, lock and status ints,
 * creation time) with a string value and a content payload of generic type T. It only stores and
 * returns values, so T is whatever the code that builds or parses the entry supplies.
 */
package com.renledex.quting.bean;

public class DictionaryInfo<T> {
    private int dictionaryId;//字典Id
    private String dictionaryName;//字典名称
    private int dictionaryCode;//字典编码
    /**
     * The sort position is stored as given; this class never sorts entries or checks for
     * duplicates.
     */
    private int dictionarySort;//字典顺序
    /**
     * An int rather than a boolean, so any number can be stored; it is 0 when unset.
     */
    private int dictionaryLocked;//字典是否锁定
    /**
     * Boxed Long: it stays null when no date was set, and getDictionaryDate then returns null.
     */
    private Long dictionaryDate;//创建时间
    private int dictionaryType;//字典类型
    private int dictionaryStatus;//字典状态
    private String dictionaryOther1;//其他信息1
    private String dictionaryOther2;//其他信息2

    /**
     * Plain string value kept beside the typed content; nothing here keeps the two consistent.
     */
    private String dictionaryValue;

    /**
     * Generic payload; in a raw DictionaryInfo, such as the one in DictionaryOneInfo, it is typed
     * as Object.
     */
    private T dictionaryContent;


    public int getDictionaryId() {
        return dictionaryId;
    }

    public void setDictionaryId(int dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    public int getDictionaryCode() {
        return dictionaryCode;
    }

    public void setDictionaryCode(int dictionaryCode) {
        this.dictionaryCode = dictionaryCode;
    }

    public int getDictionarySort() {
        return dictionarySort;
    }

    public void setDictionarySort(int dictionarySort) {
        this.dictionarySort = dictionarySort;
    }

    public int getDictionaryLocked() {
        return dictionaryLocked;
    }

    public void setDictionaryLocked(int dictionaryLocked) {
        this.dictionaryLocked = dictionaryLocked;
    }

    public Long getDictionaryDate() {
        return dictionaryDate;
    }

    public void setDictionaryDate(Long dictionaryDate) {
        this.dictionaryDate = dictionaryDate;
    }

    public int getDictionaryType() {
        return dictionaryType;
    }

    public void setDictionaryType(int dictionaryType) {
        this.dictionaryType = dictionaryType;
    }

    public int getDictionaryStatus() {
        return dictionaryStatus;
    }

    public void setDictionaryStatus(int dictionaryStatus) {
        this.dictionaryStatus = dictionaryStatus;
    }

    public String getDictionaryOther1() {
        return dictionaryOther1;
    }

    public void setDictionaryOther1(String dictionaryOther1) {
        this.dictionaryOther1 = dictionaryOther1;
    }

    public String getDictionaryOther2() {
        return dictionaryOther2;
    }

    public void setDictionaryOther2(String dictionaryOther2) {
        this.dictionaryOther2 = dictionaryOther2;
    }

    public String getDictionaryValue() {
        return dictionaryValue;
    }

    public void setDictionaryValue(String dictionaryValue) {
        this.dictionaryValue = dictionaryValue;
    }

    public T getDictionaryContent() {
        return dictionaryContent;
    }

    public void setDictionaryContent(T dictionaryContent) {
        this.dictionaryContent = dictionaryContent;
    }
}
