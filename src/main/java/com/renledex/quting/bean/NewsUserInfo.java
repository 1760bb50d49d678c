/*
 * Carries one user's account, profile, authentication state and activity counts as a mutable bean,
 * and, by extending NewsInfo, can be passed wherever a NewsInfo is expected. Fields are private,
 * and the getters and setters store and return values as given, with no validation, range checks
 * or derived values. Most fields are boxed types that read null until set, while userType,
 * userAuthStatus and userIsFollow are primitive ints that read 0. Several values that look
 * numeric, such as points, age, height and weight, are kept as Strings, so any arithmetic needs
 * the caller to parse them first.
 */
package com.renledex.quting.bean;

public class NewsUserInfo extends NewsInfo{
    /**
     * Boxed, so it is null on a new instance; unboxing getUserId() into an int before an id is set
     * throws NullPointerException.
     */
    private Integer userId;
    private String userName;//账号名称
    private String userRealName;//真实名称
    private String userPassword;//密码
    private String userGroup;//所属群组
    private Integer userClientType;//用户客户端类型
    private String userToken;
    private String userPhone;
    private String userHeadImage;//用户头像
    private String userHeadImageBg;//头像下面的图片
    private String userHeadImageTitle;//头像标题
    /**
     * The five Wx identifier strings are kept side by side; setting one never fills in or checks
     * another.
     */
    private String userWxId;//微信id
    private String userWxWebId;//微信网页id
    private String userWxOffiaccountId;//微信公众号id
    private String userWxMiniProgramId;//微信小程序id
    private String userWxUnionId;
    /**
     * Points are a String, not a number: totals or comparisons need the caller to parse it, and
     * any text is stored without complaint.
     */
    private String userIntegral;//积分
    /**
     * Boxed, so null is a separate state from the -1 code listed beside it; callers switching on
     * the int value must check for null first.
     */
    private Integer userSex;//-1保密|0男|1女
    private Integer userLevel;//当前等级
    /**
     * Primitive, so a new instance reads 0, which is none of the listed codes 1 to 7, until a
     * setter runs; the two setUserType overloads below both write this field.
     */
    private int userType;//用户类型：1普通用户，2vip会员，3普通商家|4金卡商家|5银卡商家|6钻石商家|7至尊商家
    private Integer userStatus; // 用户状态: -2冻结|-1禁言|0未激活|1激活
    /**
     * Both timestamps are boxed Longs stored as given; the bean does no conversion to a date type,
     * and either may be null.
     */
    private Long userCreateDate;//注册时间
    private Long userLastUsedDate;//最后一次登录时间
    private String userOther1;
    private String userOther2;
    /**
     * Age is text, so ordering or range checks need parsing by the caller.
     */
    private String userAge;
    private String userSign;
    /**
     * userLocation and userLocationValue are separate strings; neither is derived from the other.
     */
    private String userLocation;//地区
    private String userLocationValue;//地区具体
    /**
     * Push type and push id are independent fields; no method checks that they are set together.
     */
    private Integer userPushType;//推送类型
    private String userPushId;//推送id
    private Integer userPermissions;
    private String userIntroduce;//个人介绍
    /**
     * The 1 to 5 range is a convention only; setUserActiveLevel stores any Integer, including 0,
     * negatives or null.
     */
    private Integer userActiveLevel;//用户活跃等级1-5
    /**
     * Ranks map linearly: for values -4 to 3 the rank number is 4 minus the value, so -4 gives 8,
     * 0 gives 4 and 3 gives 1, while 4 is the separately named entry rank; a higher weight
     * therefore means a lower rank number. Nothing here rejects values outside -4 to 4.
     */
    private Integer userGradeWeight;//段位积分 -4到4   -4八段  -3七段   -2六段  -1五段  0四段  1 三段    2 二段   3 一段   4 初段
    private String userAuthResult;//认证信息
    /**
     * Primitive int, so a new instance reads 0, the not-authenticated code, rather than null;
     * setUserAuthStatus likewise takes an int and cannot clear it to null.
     */
    private int userAuthStatus;//认证状态,0:未认证 | 1:认证成功 | -1:未提交认证未审核
    /**
     * Also primitive: a new instance reports 0, not followed, until setUserIsFollow(1) is called.
     */
    private int userIsFollow;//是否关注    0未关注      1已关注

    /**
     * Accepts null, which returns the id to its new-instance state.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserIsFollow(int userIsFollow) {
        this.userIsFollow = userIsFollow;
    }

    public int getUserIsFollow() {
        return userIsFollow;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }


    public String getUserHeadImageBg() {
        return userHeadImageBg;
    }

    public void setUserHeadImageBg(String userHeadImageBg) {
        this.userHeadImageBg = userHeadImageBg;
    }

    public String getUserHeadImageTitle() {
        return userHeadImageTitle;
    }

    public void setUserHeadImageTitle(String userHeadImageTitle) {
        this.userHeadImageTitle = userHeadImageTitle;
    }

    public Integer getUserClientType() {
        return userClientType;
    }

    public void setUserClientType(Integer userClientType) {
        this.userClientType = userClientType;
    }

    public String getUserWxId() {
        return userWxId;
    }

    public void setUserWxId(String userWxId) {
        this.userWxId = userWxId;
    }

    public String getUserWxWebId() {
        return userWxWebId;
    }

    public void setUserWxWebId(String userWxWebId) {
        this.userWxWebId = userWxWebId;
    }

    public String getUserWxOffiaccountId() {
        return userWxOffiaccountId;
    }

    public void setUserWxOffiaccountId(String userWxOffiaccountId) {
        this.userWxOffiaccountId = userWxOffiaccountId;
    }

    public String getUserWxMiniProgramId() {
        return userWxMiniProgramId;
    }

    public void setUserWxMiniProgramId(String userWxMiniProgramId) {
        this.userWxMiniProgramId = userWxMiniProgramId;
    }

    public String getUserWxUnionId() {
        return userWxUnionId;
    }

    public void setUserWxUnionId(String userWxUnionId) {
        this.userWxUnionId = userWxUnionId;
    }

    public String getUserIntegral() {
        return userIntegral;
    }
    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public Integer getUserSex() {
        return userSex;
    }

    /**
     * Stores any Integer as given; codes other than -1, 0 and 1 are not rejected.
     */
    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Always returns a plain int, so a caller never sees null here even though one setter accepts
     * Integer.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Auto-unboxes into the int field: a null argument throws NullPointerException before any
     * assignment, leaving the old value. An Integer-typed argument binds to this overload, while
     * an int expression such as setUserType(2) binds to setUserType(int) further down; both end
     * with the same stored value.
     */
    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    /**
     * Any Integer is stored, including codes outside -2 to 1 and null; getUserStatus then returns
     * null, not a default status.
     */
    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public Integer getUserActiveLevel() {
        return userActiveLevel;
    }

    public void setUserActiveLevel(Integer userActiveLevel) {
        this.userActiveLevel = userActiveLevel;
    }

    public Long getUserCreateDate() {
        return userCreateDate;
    }

    public void setUserCreateDate(Long userCreateDate) {
        this.userCreateDate = userCreateDate;
    }

    public Long getUserLastUsedDate() {
        return userLastUsedDate;
    }

    public void setUserLastUsedDate(Long userLastUsedDate) {
        this.userLastUsedDate = userLastUsedDate;
    }

    public String getUserOther1() {
        return userOther1;
    }

    public void setUserOther1(String userOther1) {
        this.userOther1 = userOther1;
    }

    public String getUserOther2() {
        return userOther2;
    }

    public void setUserOther2(String userOther2) {
        this.userOther2 = userOther2;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserLocationValue() {
        return userLocationValue;
    }

    public void setUserLocationValue(String userLocationValue) {
        this.userLocationValue = userLocationValue;
    }

    public Integer getUserPushType() {
        return userPushType;
    }

    public void setUserPushType(Integer userPushType) {
        this.userPushType = userPushType;
    }

    public String getUserPushId() {
        return userPushId;
    }

    public void setUserPushId(String userPushId) {
        this.userPushId = userPushId;
    }

    public Integer getUserPermissions() {
        return userPermissions;
    }

    public void setUserPermissions(Integer userPermissions) {
        this.userPermissions = userPermissions;
    }

    public String getUserIntroduce() {
        return userIntroduce;
    }

    public void setUserIntroduce(String userIntroduce) {
        this.userIntroduce = userIntroduce;
    }

    public Integer getUserGradeWeight() {
        return userGradeWeight;
    }

    public void setUserGradeWeight(Integer userGradeWeight) {
        this.userGradeWeight = userGradeWeight;
    }

    public String getUserAuthResult() {
        return userAuthResult;
    }

    public void setUserAuthResult(String userAuthResult) {
        this.userAuthResult = userAuthResult;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public void setUserAuthStatus(int userAuthStatus) {
        this.userAuthStatus = userAuthStatus;
    }

    /**
     * Primitive overload of setUserType; a bare null literal cannot reach it, since null only fits
     * the Integer overload, which then throws.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Boxed like the fields after it, so getUserAuthType returns null on a new instance.
     */
    private Integer userAuthType;//审核类型 普通用户认证    企业认证
    private Integer userAuthId;//认证id
    /**
     * From here to userShareNumProduct every counter is a boxed Integer without an initializer, so
     * each reads null, not 0, on a new instance; incrementing one, as in getUserFansNum() + 1,
     * throws NullPointerException until it has been set.
     */
    private Integer userProductNum;//棋谱数量 原创/原创数量
    /**
     * userProductNumTotal is stored on its own; nothing here derives it from userProductNum or the
     * Good, Pattern, Timeline and Album counts, so they may disagree unless the caller keeps them
     * aligned.
     */
    private Integer userProductNumTotal;//棋谱总量
    private Integer userProductNumGood;//棋谱数量 精品
    private Integer userProductNumPattern;//棋谱数量 图形
    private Integer userProductNumTimeline;//棋谱数量 时间线
    private Integer userProductNumAlbum;//专辑数量
    private Integer userProductQuality;//棋谱质量
    private Integer userFollowNum;//追踪数量 进行中
    private Integer userFansNum;//粉丝数量
    private Integer userPraiseNum;//点赞数量
    /**
     * userLikeNum, userCommentNum, userCollectionNum and userShareNum are set independently of
     * their Album, Article and Product breakdowns; no method sums the parts, so a caller that
     * needs the total to match must update both.
     */
    private Integer userLikeNum;//喜欢数量
    private Integer userLikeNumAlbum;//喜欢数量 专辑
    private Integer userLikeNumArticle;//喜欢数量 文章
    private Integer userLikeNumProduct;//喜欢数量  谱
    private Integer userAlbumNum;//专辑数量
    /**
     * userAlbumNumTotal and userArticleNumTotal follow the same pattern: stored separately from
     * userAlbumNum and userArticleNum with no link between them.
     */
    private Integer userAlbumNumTotal;//专辑总数量
    private Integer userArticleNum;//文章数量
    private Integer userArticleNumTotal;//文章总数量
    private Integer userStudentNum;//学生数量 已毕业
    private Integer userCommentNum;//棋评数量
    private Integer userCommentNumAlbum;//棋评数量  专辑
    private Integer userCommentNumArticle;//棋评数量   文章
    private Integer userCommentNumProduct;//棋评数量  谱 原棋评
    private Integer userCollectionNum;//收藏数量
    private Integer userCollectionNumAlbum;//收藏数量 专辑
    private Integer userCollectionNumArticle;//收藏数量   文章
    private Integer userCollectionNumProduct;//收藏数量  谱
    private Integer userShareNum;//分享数量
    private Integer userShareNumAlbum;//分享数量  专辑
    private Integer userShareNumArticle;//分享数量  文章
    private Integer userShareNumProduct;//分享数量  谱
    /**
     * Birthday is a boxed Long like the account timestamps, so it may be null and is never
     * converted to a date here.
     */
    private Long userMyBirthday;//我的生日
    private String userMyJob;//我的工作
    /**
     * Height and weight are free text with no enforced unit or number format.
     */
    private String userMyHeight;//身高
    private String userMyWeight;//体重
    private String userMyEducational;//最高学历
    private String userMyHobby;//我的爱好
    private String userMyVoiceSign;//声音签名


    public Integer getUserAuthType() {
        return userAuthType;
    }

    public Integer getUserAuthId() {
        return userAuthId;
    }

    public void setUserAuthId(Integer userAuthId) {
        this.userAuthId = userAuthId;
    }

    public Integer getUserProductNum() {
        return userProductNum;
    }

    public void setUserProductNum(Integer userProductNum) {
        this.userProductNum = userProductNum;
    }

    public Integer getUserProductNumTotal() {
        return userProductNumTotal;
    }

    public void setUserProductNumTotal(Integer userProductNumTotal) {
        this.userProductNumTotal = userProductNumTotal;
    }

    public Integer getUserProductNumGood() {
        return userProductNumGood;
    }

    public void setUserProductNumGood(Integer userProductNumGood) {
        this.userProductNumGood = userProductNumGood;
    }

    public Integer getUserProductNumPattern() {
        return userProductNumPattern;
    }

    public void setUserProductNumPattern(Integer userProductNumPattern) {
        this.userProductNumPattern = userProductNumPattern;
    }

    public Integer getUserProductNumTimeline() {
        return userProductNumTimeline;
    }

    public void setUserProductNumTimeline(Integer userProductNumTimeline) {
        this.userProductNumTimeline = userProductNumTimeline;
    }

    public Integer getUserProductNumAlbum() {
        return userProductNumAlbum;
    }

    public void setUserProductNumAlbum(Integer userProductNumAlbum) {
        this.userProductNumAlbum = userProductNumAlbum;
    }

    public Integer getUserProductQuality() {
        return userProductQuality;
    }

    public void setUserProductQuality(Integer userProductQuality) {
        this.userProductQuality = userProductQuality;
    }

    public Integer getUserFollowNum() {
        return userFollowNum;
    }

    public void setUserFollowNum(Integer userFollowNum) {
        this.userFollowNum = userFollowNum;
    }

    public Integer getUserFansNum() {
        return userFansNum;
    }

    public void setUserFansNum(Integer userFansNum) {
        this.userFansNum = userFansNum;
    }

    public Integer getUserPraiseNum() {
        return userPraiseNum;
    }

    public void setUserPraiseNum(Integer userPraiseNum) {
        this.userPraiseNum = userPraiseNum;
    }

    public Integer getUserLikeNum() {
        return userLikeNum;
    }

    public void setUserLikeNum(Integer userLikeNum) {
        this.userLikeNum = userLikeNum;
    }

    public Integer getUserLikeNumAlbum() {
        return userLikeNumAlbum;
    }

    public void setUserLikeNumAlbum(Integer userLikeNumAlbum) {
        this.userLikeNumAlbum = userLikeNumAlbum;
    }

    public Integer getUserLikeNumArticle() {
        return userLikeNumArticle;
    }

    public void setUserLikeNumArticle(Integer userLikeNumArticle) {
        this.userLikeNumArticle = userLikeNumArticle;
    }

    public Integer getUserLikeNumProduct() {
        return userLikeNumProduct;
    }

    public void setUserLikeNumProduct(Integer userLikeNumProduct) {
        this.userLikeNumProduct = userLikeNumProduct;
    }

    public Integer getUserAlbumNum() {
        return userAlbumNum;
    }

    public void setUserAlbumNum(Integer userAlbumNum) {
        this.userAlbumNum = userAlbumNum;
    }

    public Integer getUserAlbumNumTotal() {
        return userAlbumNumTotal;
    }

    public void setUserAlbumNumTotal(Integer userAlbumNumTotal) {
        this.userAlbumNumTotal = userAlbumNumTotal;
    }

    public Integer getUserArticleNum() {
        return userArticleNum;
    }

    public void setUserArticleNum(Integer userArticleNum) {
        this.userArticleNum = userArticleNum;
    }

    public Integer getUserArticleNumTotal() {
        return userArticleNumTotal;
    }

    public void setUserArticleNumTotal(Integer userArticleNumTotal) {
        this.userArticleNumTotal = userArticleNumTotal;
    }

    public Integer getUserStudentNum() {
        return userStudentNum;
    }

    public void setUserStudentNum(Integer userStudentNum) {
        this.userStudentNum = userStudentNum;
    }

    public Integer getUserCommentNum() {
        return userCommentNum;
    }

    public void setUserCommentNum(Integer userCommentNum) {
        this.userCommentNum = userCommentNum;
    }

    public Integer getUserCommentNumAlbum() {
        return userCommentNumAlbum;
    }

    public void setUserCommentNumAlbum(Integer userCommentNumAlbum) {
        this.userCommentNumAlbum = userCommentNumAlbum;
    }

    public Integer getUserCommentNumArticle() {
        return userCommentNumArticle;
    }

    public void setUserCommentNumArticle(Integer userCommentNumArticle) {
        this.userCommentNumArticle = userCommentNumArticle;
    }

    public Integer getUserCommentNumProduct() {
        return userCommentNumProduct;
    }

    public void setUserCommentNumProduct(Integer userCommentNumProduct) {
        this.userCommentNumProduct = userCommentNumProduct;
    }

    public Integer getUserCollectionNum() {
        return userCollectionNum;
    }

    public void setUserCollectionNum(Integer userCollectionNum) {
        this.userCollectionNum = userCollectionNum;
    }

    public Integer getUserCollectionNumAlbum() {
        return userCollectionNumAlbum;
    }

    public void setUserCollectionNumAlbum(Integer userCollectionNumAlbum) {
        this.userCollectionNumAlbum = userCollectionNumAlbum;
    }

    public Integer getUserCollectionNumArticle() {
        return userCollectionNumArticle;
    }

    public void setUserCollectionNumArticle(Integer userCollectionNumArticle) {
        this.userCollectionNumArticle = userCollectionNumArticle;
    }

    public Integer getUserCollectionNumProduct() {
        return userCollectionNumProduct;
    }

    public void setUserCollectionNumProduct(Integer userCollectionNumProduct) {
        this.userCollectionNumProduct = userCollectionNumProduct;
    }

    /**
     * Returns the boxed value as is, so a null count reaches the caller unchanged.
     */
    public Integer getUserShareNum() {
        return userShareNum;
    }

    public void setUserShareNum(Integer userShareNum) {
        this.userShareNum = userShareNum;
    }

    public Integer getUserShareNumAlbum() {
        return userShareNumAlbum;
    }

    public void setUserShareNumAlbum(Integer userShareNumAlbum) {
        this.userShareNumAlbum = userShareNumAlbum;
    }

    public Integer getUserShareNumArticle() {
        return userShareNumArticle;
    }

    public void setUserShareNumArticle(Integer userShareNumArticle) {
        this.userShareNumArticle = userShareNumArticle;
    }

    public Integer getUserShareNumProduct() {
        return userShareNumProduct;
    }

    public void setUserShareNumProduct(Integer userShareNumProduct) {
        this.userShareNumProduct = userShareNumProduct;
    }

    public Long getUserMyBirthday() {
        return userMyBirthday;
    }

    public void setUserMyBirthday(Long userMyBirthday) {
        this.userMyBirthday = userMyBirthday;
    }

    public String getUserMyJob() {
        return userMyJob;
    }

    public void setUserMyJob(String userMyJob) {
        this.userMyJob = userMyJob;
    }

    public String getUserMyHeight() {
        return userMyHeight;
    }

    public void setUserMyHeight(String userMyHeight) {
        this.userMyHeight = userMyHeight;
    }

    public String getUserMyWeight() {
        return userMyWeight;
    }

    public void setUserMyWeight(String userMyWeight) {
        this.userMyWeight = userMyWeight;
    }

    public String getUserMyEducational() {
        return userMyEducational;
    }

    public void setUserMyEducational(String userMyEducational) {
        this.userMyEducational = userMyEducational;
    }

    public String getUserMyHobby() {
        return userMyHobby;
    }

    public void setUserMyHobby(String userMyHobby) {
        this.userMyHobby = userMyHobby;
    }

    public String getUserMyVoiceSign() {
        return userMyVoiceSign;
    }

    /**
     * Like the other profile strings, stored and returned unchanged; null is accepted.
     */
    public void setUserMyVoiceSign(String userMyVoiceSign) {
        this.userMyVoiceSign = userMyVoiceSign;
    }
}
