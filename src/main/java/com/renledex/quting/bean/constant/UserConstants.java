/*
 * Collects the keys under which user fields are sent and stored: name, password, avatar, phone,
 * tokens, WeChat ids, push id, location and SMS code. It also holds the integer codes for user
 * types, client platforms, sex and permissions. User types and sex are enumerations compared with
 * ==. Client types and permissions are single-bit flags combined with | and tested with &.
 */
package com.renledex.quting.bean.constant;

/**
 * 用户实体
 * 所有用户信息常量在这里记录
 */
public class UserConstants {


    /**
     * 对应后台User实体
     */
    public static final String USER_INFO="userInfo";

    /**
     * User list
     */
    public static final String USER_LIST="userList";

    /**
     * 目标用户 Id
     */
    public static final String USER_ID_TARGET="userId";

    /**
     *  int 用户Id 对应User数据
     *  Deprecated not used more. Use {@link UserConstants#USER_ID_TARGET}
     * */
    @Deprecated
    public static final String USER_ID="id";


    /**
     * string 用户名 对应User数据
     * */
    public static final String USER_NAME="userName";


    /**
     * string 用户密码 对应User数据
     * */
    public static final String USER_PASSWORD="userPassword";

    /**
     * string 用户签名
     * */
    public static final String USER_SIGN="userSign";

    /**
     * string 用户介绍
     * */
    public static final String USER_INTRODUCE="userIntroduce";

    /**
     * string 用户头像
     * */
    public static final String USER_HEAD_IMAGE="userHeadImage";

    /**
     * string 用户性别
     * */
    public static final String USER_SEX="userSex";

    /**
     * Date 用户生日
     * */
    public static final String USER_BIRTHDAY="userBirthday";

    /**
     * string 用户手机号
     * */
    public static final String USER_PHONE="userPhone";

    /**
     * string 用户头像title
     * */
    public static final String USER_HEAD_IMAGE_TITLE="userHeadImageTitle";

    /**
     * 用户token
     * */
    public static final String USER_TOKEN="userToken";

    /**
     * string 小程序/微信code
     * */
    public static final String WX_CODE="code";

    /**
     * int getUserPermissions
     * */
    public static final String USER_PERMISSIONS="userPermissions";

    /**
     * int User UserLocation;用户登陆的地点
     * */
    public static final String USER_LOCATION="userLocation";

    /**
     * string User UserLocationValue;用户登陆的地点
     * */
    public static final String USER_LOCATION_VALUE="userLocationValue";

    /**
     * String USer wx info
     * */
    public static final String WX_TOKEN_INFO="wx_token_info";

    /**
     * String User_Push_id
     * */
    public static final String USER_PUSH_ID="userPushIdQt";

    /**
     * String User_WxOpenId
     * */
    public static final String USER_WX_ID="userWxIdQt";

    /**
     * String User_WxUNIONID
     * */
    public static final String USER_WX_UNION_ID="userWxUnionidQt";

    /**
     * String User_WxHeadUrl
     * */
    public static final String USER_WX_HEAD_URL="userWXHeadUrl";


    /***
     * 短信验证码
     */
    public static final String SMS_CODE="smsCode";

    /***
     * 用户类型
     */
    public static class UserTypes {
        /**
         * Plain codes compared with ==, not flags. Because 0x0F & 0x05 is 0x05, an & test for
         * STUDENT would also match NORMAL_WORKER. Personal types lie between 0x00 and 0x12 and
         * group types between 0x64 and 0x6E. Listing order is not numeric order, for example 0x0E
         * comes before 0x0D.
         */
        public static final int USER_TYPE_NORMAL=0x00;
        public static final int USER_TYPE_PERSONAL_PUPIL=0x02;
        public static final int USER_TYPE_PERSONAL_STUDENT=0x05;
        public static final int USER_TYPE_PERSONAL_TEACHER_NORMAL=0x08;
        public static final int USER_TYPE_PERSONAL_TEACHER_PROFESSIONAL=0x0B;
        public static final int USER_TYPE_PERSONAL_MODERATOR_REPORTER=0x0E;
        public static final int USER_TYPE_PERSONAL_TEACHER_PERFORMER=0x0D;
        public static final int USER_TYPE_PERSONAL_NORMAL_WORKER=0x0F;
        public static final int USER_TYPE_PERSONAL_RETIREE=0x10;
        public static final int USER_TYPE_PERSONAL_FREE_CAREER=0x11;
        public static final int USER_TYPE_PERSONAL_OTHERS=0x12;
        public static final int USER_TYPE_GROUPS=0x64;
        public static final int USER_TYPE_GROUP_COMPANY=0x65;
        public static final int USER_TYPE_GROUP_TRAINING_INSTITUTIONS=0x66;
        public static final int USER_TYPE_GROUP_SOCIAL_GROUPS=0x67;
        /**
         * USER_TYP_GROUP_SOCIAL_GROUPS (0x68) is a separate code from
         * USER_TYPE_GROUP_SOCIAL_GROUPS (0x67), so the two names are not interchangeable.
         */
        public static final int USER_TYP_GROUP_OTHERS=0x6E;
        public static final int USER_TYP_GROUP_SOCIAL_GROUPS=0x68;
    }

    public static class  UserClientType{
        /**
         * Single-bit flags, so one value can record several clients, for example ANDROID|IOS =
         * 0x03.
         */
        public static final int USER_CLIENT_TYPE_ANDROID=0x01;
        public static final int USER_CLIENT_TYPE_IOS=0x02;
        public static final int USER_CLIENT_TYPE_MINI_PROGRAM=0x04;
        public static final int USER_CLIENT_TYPE_OFFIACCOUNT=0x08;
        public static final int USER_CLIENT_TYPE_WEB=0x10;
        public static final int USER_CLIENT_TYPE_ANDROID_QT=0x20;
    }

    public static class  UserSex{
        /**
         * Zero is the unknown sex, so a value left at 0 reads as UNKOWN rather than as either sex.
         */
        public static final int USER_SEX_UNKOWN=0x00;
        public static final int USER_SEX_MALE=0x01;
        public static final int USER_SEX_FEMALE=0x02;

    }

    /**
     * Holds the permission bits. They are listed out of numeric order, and every bit from 0x01
     * through 0x10000 is taken, so the next free bit is 0x20000.
     */
    public static class UserPermissions {
        /**
         * NO (0) grants nothing. Every other value here is a distinct single bit, so a user's
         * permission int is the OR of what they hold. For example, 0x4008 holds
         * REVIEW_FREE_ARTICLE (0x08) and MANAGER_TOPIC (0x4000) but not REVIEW_ALL_OTHERS_ARTICLE
         * (0x40), since 0x4008 & 0x40 is 0.
         */
        public static final int USER_PERMISSION_NO=0x00;
        /**
         * SUPER is just bit 0x01. With permissions of 0x01 alone, 0x01 & 0x08 is 0, so the & test
         * for any other permission fails unless that bit is also set.
         */
        public static final int USER_PERMISSION_SUPER=0X01;
        public static final int USER_PERMISSION_USE_LOCAL_MP3=0x02;

    /*以下权限，以自己是否有权限来判断当前用户有无权限，用&操作
    * 比如:USER_PERMISSION_REVIEW_FREE_ARTICLE ,
    * 以当前的user的权限号 & USER_PERMISSION_REVIEW_FREE_ARTICLE
    * 等于USER_PERMISSION_REVIEW_FREE_ARTICLE 就是说明自己可以免费审核别人文章
    * */

    /*可以免费看别人上传的所有商品*/
        public static final int USER_PERMISSION_REVIEW_FREE_PRODUCT=0x04;
    /*可以免费看别人政府的所有文章*/
        public static final int USER_PERMISSION_REVIEW_FREE_ARTICLE=0x08;
    /*可以免费看别人政府的所有音乐*/
        public static final int USER_PERMISSION_REVIEW_FREE_MUSIC=0x10;
    /*可以看到自己政府所有名人的文章，并且可以屏蔽和删除别人文章*/
        public static final int USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_ARTICLE=0x200;
    /*可以看到自己政府所有的商品和广告，并且可以屏蔽和删除*/
        public static final int USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_PRODUCT=0x100;
    /*可以看到自己政府所有名人的私人相册，可以审核别人上传的音乐*/
        public static final int USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_MUSIC=0x10000;
    /*可以审核所有文章，并且可以屏蔽和删除别人文章*/
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_ARTICLE=0x40;
    /*可以审核所有商品和广告，并且可以屏蔽和删除别人商品*/
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_PRODUCT=0x20;
    /*可以审核所有音乐，并且可以屏蔽和删除别人音乐*/
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_MUSIC=0x80;
    /*审核所有人的商品和广告模板*/
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_PRODUCT_PATTERN=0x800;
    /*审核所有人认证申请*/
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_AUTH=0x400;
    /*审核所有人*/
        public static final int USER_PERMISSION_REVIEW_ALL_OTHERS_USER=0x8000;
    /*指定群组推送消息*/
        public static final int USER_PERMISSION_MAKE_GROUP_OTHERS_PHONE=0x2000;
    /*向所有人推送消息*/
        public static final int USER_PERMISSION_MAKE_ALL_OTHERS_PHONE=0x1000;
    /*可以管理话题*/
        public static final int USER_PERMISSION_MANAGER_TOPIC=0x4000;
    }
}
