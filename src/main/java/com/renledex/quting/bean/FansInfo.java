/*
 * Follow relation between two users: who follows whom, when, and with what type and status.
 */
package com.renledex.quting.bean;

/**
 * Every field is boxed, so unset values are null; unboxing one, as in int id = getFansId(), throws
 * NullPointerException.
 */
public class FansInfo {
    private Integer fansId;//粉丝Id
    /**
     * This user follows fansToUserId; nothing here stops the two ids from being equal.
     */
    private Integer fansFromUserId;// 粉丝用户id
    private Integer fansToUserId;//被关注用户id
    private Long fansDate;//关注时间
    private Integer fansType;//关注类型
    private Integer fansStatus;//状态

    public Integer getFansId() {
        return fansId;
    }

    public void setFansId(Integer fansId) {
        this.fansId = fansId;
    }

    public Integer getFansFromUserId() {
        return fansFromUserId;
    }

    public void setFansFromUserId(Integer fansFromUserId) {
        this.fansFromUserId = fansFromUserId;
    }

    public Integer getFansToUserId() {
        return fansToUserId;
    }

    public void setFansToUserId(Integer fansToUserId) {
        this.fansToUserId = fansToUserId;
    }

    public Long getFansDate() {
        return fansDate;
    }

    public void setFansDate(Long fansDate) {
        this.fansDate = fansDate;
    }

    public Integer getFansType() {
        return fansType;
    }

    public void setFansType(Integer fansType) {
        this.fansType = fansType;
    }

    public Integer getFansStatus() {
        return fansStatus;
    }

    public void setFansStatus(Integer fansStatus) {
        this.fansStatus = fansStatus;
    }
}
