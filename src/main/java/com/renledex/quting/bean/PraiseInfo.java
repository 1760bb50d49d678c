/*
 * Holds one praise (like) record as plain fields with getters and setters, and reports praiseType
 * as its list item type so a multi-type adapter can choose a row layout for each record. The only
 * setter with logic is setPraiseTargetInfoJson: it stores the Base64-decoded form of its argument,
 * so getPraiseTargetInfoJson returns decoded text, not what was passed in.
 */
package com.renledex.quting.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.util.encrypt.Base64;

public class PraiseInfo implements MultiItemEntity {
    private Integer praiseId; //主键
    private Long praiseUpdateDate;//更新日期
    private Integer praiseUserId;//点赞用户
    private Integer praiseTargetId;//点赞的目标Id
    private Integer praiseCommentId;//点赞的评论Id
    private Integer praiseStatus;//点赞的状态
    private Integer praiseType;//点赞类型
    private String praiseOther1;//备用字段1
    private String praiseOther2;//备用字段2
    /**
     * Typed as Object, so callers must cast it back to whatever type they stored.
     */
    private Object praiseTargetObj;//点赞的目标对象
    private String praiseTargetInfoJson;//点赞目标信息（Base64解码后的JSON）

    /**
     * praiseType must be set before this runs, because the Integer is auto-unboxed to int and a
     * null value throws NullPointerException.
     */
    @Override
    public int getItemType() {
        return praiseType;
    }

    public Integer getPraiseId() {
        return this.praiseId;
    }

    public void setPraiseId(Integer praiseId) {
        this.praiseId = praiseId;
    }

    public void setPraiseUpdateDate(Long praiseUpdateDate) {
        this.praiseUpdateDate = praiseUpdateDate;
    }

    public void setPraiseOther1(String praiseOther1) {
        this.praiseOther1 = praiseOther1;
    }

    public void setPraiseOther2(String praiseOther2) {
        this.praiseOther2 = praiseOther2;
    }

    public void setPraiseTargetObj(Object praiseTargetObj) {
        this.praiseTargetObj = praiseTargetObj;
    }

    public Long getPraiseUpdateDate() {
        return this.praiseUpdateDate;
    }

    public String getPraiseOther1() {
        return this.praiseOther1;
    }

    public String getPraiseOther2() {
        return this.praiseOther2;
    }

    public Object getPraiseTargetObj() {
        return this.praiseTargetObj;
    }

    public void setPraiseType(Integer praiseType) {
        this.praiseType = praiseType;
    }

    public Integer getPraiseType() {
        return this.praiseType;
    }

    public Integer getPraiseUserId() {
        return this.praiseUserId;
    }

    public void setPraiseUserId(Integer praiseUserId) {
        this.praiseUserId = praiseUserId;
    }


    public void setPraiseTargetId(Integer praiseTargetId) {
        this.praiseTargetId = praiseTargetId;
    }

    /**
     * Null or empty input is ignored and leaves any earlier decoded value in place. Otherwise the
     * argument goes through the project's Base64 helper, and the bytes become a String in the
     * platform default charset. Pass the encoded form here, since text that is already decoded
     * would be decoded a second time.
     */
    public void setPraiseTargetInfoJson(String targetInfoJson) {
        if (!TextUtils.isEmpty(targetInfoJson)) {
            praiseTargetInfoJson = new String(Base64.decode(targetInfoJson));
        }
    }

    public Integer getPraiseTargetId() {
        return this.praiseTargetId;
    }

    public String getPraiseTargetInfoJson() {
        return this.praiseTargetInfoJson;
    }


    public Integer getPraiseCommentId() {
        return praiseCommentId;
    }

    public void setPraiseCommentId(Integer praiseCommentId) {
        this.praiseCommentId = praiseCommentId;
    }

    public Integer getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(Integer praiseStatus) {
        this.praiseStatus = praiseStatus;
    }




}
