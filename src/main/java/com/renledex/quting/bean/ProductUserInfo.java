/*
 * Holds one list entry that joins a product with its author's profile, an optional attached object
 * of type T and an optional feed ad, so a multi-type list adapter can draw it and screens can pass
 * it in an Android Parcel. getItemType hands the adapter productItemType to choose the row layout.
 * writeToParcel and CREATOR.createFromParcel share one fixed order: 23 strings, the attached
 * object, 16 ints, then 2 longs. Fields outside that order, such as id, the user counters,
 * productFileUrls and ttFeedAd, come back at their defaults after a round trip.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 用于查询并记录产品以及查询到用户信息的实体
 */
public class ProductUserInfo<T> extends ProductInfo implements MultiItemEntity, Parcelable {
    /**
     * 头像URL
     */
    public String userHeadImage;
    /**
     * 用户头像背景图片
     */
    public String userHeadImageBg;
    /**
     * 认证状态
     */
    public int userAuthStatus;
    /**
     * userAuthId travels in the Parcel as the int right after userAuthStatus, while userAuthResult
     * travels with the strings.
     */
    public int userAuthId;
    public String userAuthResult;
    /**
     * 用户类型
     */
    public int userType;
    /**
     * 用户签名
     */
    public String userSign;

    /**
     * id is not written to the Parcel, so a copy made by createFromParcel has id 0.
     */
    public int id;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * From here through userLocationValue, no field is written to the Parcel; after
     * createFromParcel the object fields are null and the numeric ones 0. The two dates are boxed
     * Long, so an unset date is null, not 0.
     */
    public Long userCreateDate;
    public Long userLastUsedDate;
    public String userIntegral;
    public String userGroup;
    public String userPassword;
    public String userPushId;
    public int userPushType;
    public String userPhone;
    public String userWxId;
    public String userName;
    public String userRealName;
    public String userAge;
    public int userSex;
    public String userLocation;
    public int userLevel;
    public float userGradeWeight;
    public float userActiveLevel;
    public float userProductQuality;
    public int userStatus;
    public int userClientType;
    public String userToken;
    public int userPermissions;
    public int userFollowNum;
    public int userFansNum;
    public int userLikeNum;
    public int userPraiseNum;
    public int userCommentNum;
    public int userProductNum;
    public int userProductNumGood;
    public int userProductNumPattern;
    public int userProductNumTotal;
    public int userArticleNum;
    public int userArticleNumTotal;
    public int userStudentNum;
    public String userAuthInfos;
    public String userOther1;
    public String userOther2;
    public String userLocationValue;

    /**
     * Not parceled. The getter returns this same list reference, so a caller that changes the list
     * changes this entry too.
     */
    public List<String> productFileUrls;
    public List<String> getProductFileUrls() {
        return productFileUrls;
    }

    public void setProductFileUrls(List<String> productFileUrls) {
        this.productFileUrls = productFileUrls;
    }

    /**
     * 用户头像
     */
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

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public void setUserAuthResult(String userAuthResult) {
        this.userAuthResult = userAuthResult;
    }

    public String getUserAuthResult() {
        return userAuthResult;
    }

    public void setUserAuthStatus(int userAuthStatus) {
        this.userAuthStatus = userAuthStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }


    @Override
    public int getItemType() {
        // productItemType is one of the parceled ints, so a copy rebuilt from a Parcel lands in
        // the same adapter view type.
        return productItemType;
    }

    @Override
    public int describeContents() {
        // 0 tells the framework the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in createFromParcel. Moving or
        // adding one write without its matching read shifts every later value, for example a
        // string slot being consumed by the next read.
        dest.writeString(productArticleTitle);
        dest.writeString(productFileUrl);
        dest.writeString(productFilesUrl);
        dest.writeString(productFilePath);//本地文件
        dest.writeString(productArticleAuthor);
        dest.writeString(productArticleLrcUrl);
        dest.writeString(productBgImage);
        dest.writeString(productBgImages);
        dest.writeString(productMusicName);
        dest.writeString(productIconUrl);
        dest.writeString(productUserName);
        dest.writeString(productArticleContent);
        dest.writeString(productArticleLrcText);
        dest.writeString(productRecommendText);
        dest.writeString(productRecommendHtml);
        dest.writeString(productEditorRecommendText);
        dest.writeString(productEditorRecommendHtml);
        dest.writeString(productLocation);
        dest.writeString(productLocationValue);
        dest.writeString(userHeadImageBg);
        dest.writeString(userAuthResult);
        dest.writeString(userHeadImage);
        dest.writeString(userSign);
        // The target keeps its type (and null stays null) through writeValue.
        dest.writeValue(targetObject);//缓存对应的对象
        dest.writeInt(userAuthStatus);
        dest.writeInt(userAuthId);
        dest.writeInt(productId);
        dest.writeInt(productType);
        dest.writeInt(productTypeSub);
        dest.writeInt(productStatus);
        dest.writeInt(productPlayTimes);
        dest.writeInt(productCommentTimes);
        dest.writeInt(productPraiseTimes);
        dest.writeInt(productArticleId);
        dest.writeInt(productMusicId);
        dest.writeInt(productItemType);
        dest.writeInt(productUserId);
        dest.writeInt(productIsSaveLocal);
        dest.writeInt(productQualityFlags);

        dest.writeInt(isTopObject);
        // The two longs close the record and must stay the last two reads.
        dest.writeLong(productDate);
        dest.writeLong(productTimeLength);//作品时长

    }

    public static final Creator<ProductUserInfo> CREATOR = new Creator<ProductUserInfo>() {
        @Override
        public ProductUserInfo createFromParcel(Parcel in) {
            // Starts from the no-arg constructor and sets fields directly; any field not read
            // below keeps its default, e.g. userType stays 0 and ttFeedAd stays null.
            ProductUserInfo mProductUserInfo = new ProductUserInfo();
            mProductUserInfo.productArticleTitle = in.readString();
            mProductUserInfo.productFileUrl = in.readString();
            mProductUserInfo.productFilesUrl = in.readString();
            mProductUserInfo.productFilePath = in.readString();
            mProductUserInfo.productArticleAuthor = in.readString();
            mProductUserInfo.productArticleLrcUrl = in.readString();
            mProductUserInfo.productBgImage = in.readString();
            mProductUserInfo.productBgImages = in.readString();
            mProductUserInfo.productMusicName = in.readString();
            mProductUserInfo.productIconUrl = in.readString();
            mProductUserInfo.productUserName = in.readString();
            mProductUserInfo.productArticleContent = in.readString();
            mProductUserInfo.productArticleLrcText = in.readString();
            mProductUserInfo.productRecommendText = in.readString();
            mProductUserInfo.productRecommendHtml = in.readString();
            mProductUserInfo.productEditorRecommendText = in.readString();
            mProductUserInfo.productEditorRecommendHtml = in.readString();
            mProductUserInfo.productLocation = in.readString();
            mProductUserInfo.productLocationValue = in.readString();
            mProductUserInfo.userHeadImageBg = in.readString();
            mProductUserInfo.userAuthResult = in.readString();
            mProductUserInfo.userHeadImage = in.readString();
            mProductUserInfo.userSign = in.readString();
            // 缓存对象按原类型读回
            mProductUserInfo.targetObject = in.readValue(ProductUserInfo.class.getClassLoader());
            mProductUserInfo.userAuthStatus = in.readInt();//认证状态
            mProductUserInfo.userAuthId = in.readInt();
            mProductUserInfo.productId = in.readInt();
            mProductUserInfo.productType = in.readInt();
            mProductUserInfo.productTypeSub = in.readInt();//作品子类型
            mProductUserInfo.productStatus = in.readInt();
            mProductUserInfo.productPlayTimes = in.readInt();
            mProductUserInfo.productCommentTimes = in.readInt();
            mProductUserInfo.productPraiseTimes = in.readInt();
            mProductUserInfo.productArticleId = in.readInt();
            mProductUserInfo.productMusicId = in.readInt();
            mProductUserInfo.productItemType = in.readInt();
            mProductUserInfo.productUserId = in.readInt();
            mProductUserInfo.productIsSaveLocal = in.readInt();//作品本地存储标识位
            mProductUserInfo.productQualityFlags = in.readInt();
            mProductUserInfo.isTopObject = in.readInt();//是否置顶
            mProductUserInfo.productDate = in.readLong();
            mProductUserInfo.productTimeLength = in.readLong();//作品时长
            return mProductUserInfo;
        }

        @Override
        public ProductUserInfo[] newArray(int size) {
            // Parcel uses this to size arrays of entries; every slot starts null.
            return new ProductUserInfo[size];
        }
    };

    /**
     * 是否置顶
     */
    private int isTopObject;
    /**
     * 展示对象
     */
    private T targetObject;

    public int getIsTopObject() {
        return isTopObject;
    }

    /**
     * isTopObject is parceled as the int between productQualityFlags and productDate.
     */
    public void setIsTopObject(int isTopObject) {
        this.isTopObject = isTopObject;
    }

    /**
     * No type check happens here; the value later goes through writeValue, so T must be writable
     * by Parcel or parceling fails.
     */
    public void setTargetObject(T targetObject) {
        this.targetObject = targetObject;
    }

    public T getTargetObject() {
        return targetObject;
    }

    /**
     * CSJ信息流广告结构
     */
    public TTFeedAd ttFeedAd;

    /**
     * ttFeedAd is never written to the Parcel, so this returns null on a copy built by
     * createFromParcel.
     */
    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

}
