/*
 * Holds three lyric text variants for one product as private strings with plain getters and
 * setters and no other logic.
 */
package com.renledex.quting.bean;

public class ReviewProductLrcInfo {
    private String ProductLrcDisco;
    private String ProductLrcBaidu;
    private String ProductLrcReviewed;

    public String getProductLrcDisco() {
        return ProductLrcDisco;
    }
    public String getProductLrcBaidu() {
        return ProductLrcBaidu;
    }
    public String getProductLrcReviewed() {
        return ProductLrcReviewed;
    }

    /**
     * No this. prefix is needed because each field starts with an uppercase letter and each
     * parameter with lowercase, so the names differ.
     */
    public void setProductLrcDisco(String productLrcDisco) {
        ProductLrcDisco = productLrcDisco;
    }
    public void setProductLrcBaidu(String productLrcBaidu) {
        ProductLrcBaidu = productLrcBaidu;
    }
    public void setProductLrcReviewed(String productLrcReviewed) {
        ProductLrcReviewed = productLrcReviewed;
    }
}
