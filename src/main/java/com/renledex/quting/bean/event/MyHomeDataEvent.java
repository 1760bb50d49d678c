/*
 * Bundles a main account data-change flag, a fragment-change flag, a user id and a product type
 * for one event. All fields are private, so they can only be reached through the accessors; the
 * booleans read false and the ints read 0 until their setters are called.
 */
package com.renledex.quting.bean.event;

public class MyHomeDataEvent {

    // 是否是个人信息改变。
    private boolean isMainAcountDataChange;
    private boolean isFragmentChange;
    private int userId;

    private int productType;


    public boolean isMainAcountDataChange() {
        return isMainAcountDataChange;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return this.userId;
    }


    public void setMainAcountDataChange(boolean mainAcountDataChange) {
        isMainAcountDataChange = mainAcountDataChange;
    }


    public void setFragmentChange(boolean fragmentChange) {
        isFragmentChange = fragmentChange;
    }


    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductType() {
        return productType;
    }

}
