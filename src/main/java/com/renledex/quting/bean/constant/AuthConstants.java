/*
 * Collects string keys for identity verification records, covering personal and group fields, and
 * int codes for verification type and status. AuthType is 1 for personal and 2 for group.
 * AuthStatus runs from 0 to 6 in steps of one, from not requested to going back.
 */
package com.renledex.quting.bean.constant;

/**
 * AuthStatus puts request progress (0, 1, 4, 6) and user kinds (2 normal, 3 manager, 5 blacklist)
 * on one scale, so a single status value holds exactly one of these states.
 */
public class AuthConstants {

    //认证信息
    public static final String AUTH_INFO = "authInfo";
    /**
     * These strings differ from AUTH_INFO, so none of the three keys collides with another.
     */
    public static final String AUTH_INFOS = "authInfos";
    public static final String AUTH_ADD_INFO = "authAddInfo";
    //认证列表
    public static final String AUTH_LIST = "authList";
    //认证id
    public static final String AUTH_ID = "authId";
    //认证用户userName
    public static final String AUTH_USER_NAME = "authUserName";
    //认证状态
    public static final String AUTH_STATUS = "authStatus";
    //认证类型
    public static final String AUTH_TYPE = "authType";
    //个人认证userLevel
    public static final String AUTH_USER_LEVEL = "authUserLevel";
    //个人认证 工种
    public static final String AUTH_PERSONAL_JOB = "authPersonalJob";


    //个人私授权 证号
    public static final String AUTH_USER_IDENTITY_NO = "authUserIdentityNo";
    //个人私授权 证件图片
    public static final String AUTH_USER_IDENTITY_IMAGE1 = "authUserIdentityImage1";
    //个人私授权 证件图片
    public static final String AUTH_USER_IDENTITY_IMAGE2 = "authUserIdentityImage2";
    //个人私授权 证件图片
    public static final String AUTH_USER_IDENTITY_IMAGE3 = "authUserIdentityImage3";

    //组织签约人员数量类型
    public static final String AUTH_GROUP_PEOPEL_NUMBER_TYPE = "authGroupPeopelNumberType";
    //组织证件有效期
    public static final String AUTH_GROUP_LICENSE_VALIDITY = "authGroupLicenseValidity";
    //组织证件图片
    public static final String AUTH_GROUP_IMAGES = "authGroupImages";
    //组织名称
    public static final String AUTH_GROUP_NAME = "authGroupName";
    //组织类型
    public static final String AUTH_GROUP_TYPE = "authGroupType";

    // 类型
    public static class AuthType {
        //个人
        public static final int AUTH_TYPE_PERSONAL  = 0x0001;
        //组织
        public static final int AUTH_TYPE_GROUP  = 0x0002;
    }
    // 状态类型
    public static class AuthStatus{
        //未申请
        public static final int AUTH_STATUS_NO_REQUEST = 0x0000;
        //已申请未审核
        public static final int AUTH_STATUS_NO_REVIEW = 0x0001;
        //普通用户
        public static final int AUTH_STATUS_NORMAL = 0x0002;
        //管理员用户
        public static final int AUTH_STATUS_MANAGER_NORMAL = 0x0003;
        //审核出错
        public static final int AUTH_STATUS_REVIEW_ERROR = 0x0004;
        //黑名单
        public static final int AUTH_STATUS_IN_BLACK = 0x0005;
        //返回
        public static final int AUTH_STATUS_GO_BACK = 0x0006;
    }


}
