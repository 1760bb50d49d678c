/*
 * Models one product entry (article text and subtitles, audio file, album, background music,
 * author and counters) that is shown in multi-type lists and passed between Android components as
 * a Parcelable. getItemType returns productItemType, which setProductType derives from productType
 * through ProductConstants, so setting the type also picks the list layout. Liked state is not
 * held in the object: isLiked and setLiked read and write the PraiseNetController singleton keyed
 * by productId. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order, and only that subset survives a parcel round trip.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.bean.constant.ProductConstants;
import com.renledex.quting.manager.net.PraiseNetController;

public class ProductInfo implements   MultiItemEntity, Parcelable {

    private static final String TAG = "ProductInfo";

    /**
     * Key that isLiked and setLiked pass to PraiseNetController, and the first int written to the
     * parcel.
     */
    public int productId; //产品编号

    /**
     * Setting this through setProductType also overwrites productItemType with a converted value.
     */
    public int productType; //产品文件类型
    /**
     * Returned by getItemType as the adapter view type. It is normally derived from productType,
     * but setProductItemType called after setProductType can override it.
     */
    public int productItemType; //产品Item类型
    public int productStatus; //产品文件状态
    public int productPlayTimes; //产品文件播放次数
    public int productCommentTimes; //产品文件评论次数
    public int productPraiseTimes; //产品文件点赞次数
    public long productDate; //产品Date
    public int productUserId; //用户Id
    public String productUserName; //用户Name
    public String productIconUrl; //用户头像
    public int productArticleId; //期刊Id
    public String productArticleTitle;// 文章标题
    public String productArticleAuthor;//文章作者
    public String productArticleContent;// 文章内容
    public String productArticleLrcText; //文章字幕的文字
    public String productArticleLrcUrl; //文章字幕的地址

    public String productBgImage; //产品文件背景图
    public String productBgImages; //产品文件背景图

    public int productArticleLrcStatus; //文章文件状态
    public int productRoleNo; //角色编号
    public int productTypeSub;

    public String productFileUrl; //产品文件地址
    public String productFilesUrl; // 多图文地址
    public String productFilePath; //产品文件路径
    public long productTimeLength; //产品文件时长

    public String productMusicName; //背景音乐名称
    public int productMusicId; //背景音乐id

    public int productAlbumId; //专辑id
    public String productAlbumTitle;// 专辑标题
    public String productAlbumHeadUrl;// 专辑封面

    public String productOther1;// 多余字段
    public String productOther2;// 多余字段

    public int productIsSaveLocal;// 当前播放文件是否在本地
    public int productQualityFlags;// 文章级别

    public String productLocation;
    public String productLocationValue;
    /**
     * isLiked() and setLiked() do not read or change this field, because they go through
     * PraiseNetController. It is also not written to the parcel.
     */
    public boolean isLiked;
    //专辑编辑推荐
    public String productEditorRecommendText;
    public String productEditorRecommendHtml;
    //话题推荐
    public String productRecommendText;
    public String productRecommendHtml;


    /**
     * Leaves every field at its default (0, 0L, false or null). CREATOR relies on this before it
     * fills in the parcelled fields.
     */
    public ProductInfo() {

    }


    @Override
    public int getItemType() {
        return productItemType;
    }

    /**
     * The answer comes from the PraiseNetController singleton, looked up by productId alone, so
     * productId must be set before this is called. The isLiked field plays no part.
     */
    public boolean isLiked() {
        return PraiseNetController.getInstance().isProductPraised(productId);
    }


    public String getProductFilesUrl() {
        return productFilesUrl;
    }

    public void setProductArticleLrcStatus(int productArticleLrcStatus) {
        this.productArticleLrcStatus = productArticleLrcStatus;
    }

    public void setProductFilesUrl(String productFilesUrl) {
        this.productFilesUrl = productFilesUrl;
    }

    public int getProductArticleLrcStatus() {
        return productArticleLrcStatus;
    }

    public int getProductRoleNo() {
        return productRoleNo;
    }

    /**
     * Stores the state in the PraiseNetController singleton under productId rather than in this
     * object. The isLiked field is left unchanged, and writeToParcel does not carry the state.
     */
    public void setLiked(boolean isLiked) {
        PraiseNetController.getInstance().setProductPraised(productId, isLiked);
    }

    public String getProductFilePath() {
        return productFilePath;
    }

    public void setProductFilePath(String productFilePath) {
        this.productFilePath = productFilePath;
    }

    public int getProductItemType() {
        return productItemType;
    }

    public void setProductItemType(int productItemType) {
        this.productItemType = productItemType;
    }

    public String getProductArticleContent() {
        return productArticleContent;
    }

    public void setProductArticleContent(String productArticleContent) {
        this.productArticleContent = productArticleContent;
    }

    public String getProductArticleLrcText() {
        return productArticleLrcText;
    }

    public void setProductArticleLrcText(String productArticleLrcText) {
        this.productArticleLrcText = productArticleLrcText;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Also recomputes productItemType from the new type through ProductConstants, replacing any
     * value set earlier with setProductItemType. For example, calling setProductItemType(x) and
     * then setProductType(t) leaves the converted value of t, not x. To use a different layout,
     * call setProductItemType after this.
     */
    public void setProductType(int productType) {
        this.productType = productType;
        this.productItemType = ProductConstants.convertProductType2ProductItemType(productType);
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getProductPlayTimes() {
        return productPlayTimes;
    }

    public void setProductPlayTimes(int productPlayTimes) {
        this.productPlayTimes = productPlayTimes;
    }

    public int getProductCommentTimes() {
        return productCommentTimes;
    }

    public void setProductCommentTimes(int productCommentTimes) {
        this.productCommentTimes = productCommentTimes;
    }

    public int getProductPraiseTimes() {
        return productPraiseTimes;
    }

    public void setProductPraiseTimes(int productPraiseTimes) {
        this.productPraiseTimes = productPraiseTimes;
    }

    public int getProductArticleId() {
        return productArticleId;
    }

    public void setProductArticleId(int productArticleId) {
        this.productArticleId = productArticleId;
    }

    public String getProductArticleTitle() {
        return productArticleTitle;
    }

    public void setProductArticleTitle(String productArticleTitle) {
        this.productArticleTitle = productArticleTitle;
    }

    public long getProductDate() {
        return productDate;
    }

    public void setProductDate(long productDate) {
        this.productDate = productDate;
    }

    public String getProductArticleAuthor() {
        return productArticleAuthor;
    }

    public void setProductArticleAuthor(String productArticleAuthor) {
        this.productArticleAuthor = productArticleAuthor;
    }

    public String getProductFileUrl() {
        return productFileUrl;
    }

    public void setProductFileUrl(String productFileUrl) {
        this.productFileUrl = productFileUrl;
    }

    public String getProductArticleLrcUrl() {
        return productArticleLrcUrl;
    }

    public void setProductArticleLrcUrl(String productArticleLrcUrl) {
        this.productArticleLrcUrl = productArticleLrcUrl;
    }

    public String getProductBgImage() {
        return productBgImage;
    }

    public void setProductBgImage(String productBgImage) {
        this.productBgImage = productBgImage;
    }

    public String getProductBgImages() {
        return productBgImages;
    }

    public void setProductBgImages(String productBgImages) {
        this.productBgImages = productBgImages;
    }

    public long getProductTimeLength() {
        return productTimeLength;
    }

    public void setProductTimeLength(long productTimeLength) {
        this.productTimeLength = productTimeLength;
    }

    public int getProductMusicId() {
        return productMusicId;
    }

    public void setProductMusicId(int productMusicId) {
        this.productMusicId = productMusicId;
    }

    public String getProductMusicName() {
        return productMusicName;
    }

    public void setProductMusicName(String productMusicName) {
        this.productMusicName = productMusicName;
    }

    public String getProductIconUrl() {
        return productIconUrl;
    }

    public void setProductIconUrl(String productIconUrl) {
        this.productIconUrl = productIconUrl;
    }

    public int getProductUserId() {
        return productUserId;
    }

    public void setProductUserId(int productUserId) {
        this.productUserId = productUserId;
    }

    public String getProductUserName() {
        return productUserName;
    }

    public void setProductUserName(String productUserName) {
        this.productUserName = productUserName;
    }

    public int getProductTypeSub() {
        return productTypeSub;
    }

    public void setProductTypeSub(int productTypeSub) {
        this.productTypeSub = productTypeSub;
    }

    public int getProductAlbumId() {
        return productAlbumId;
    }

    public void setProductAlbumId(int productAlbumId) {
        this.productAlbumId = productAlbumId;
    }

    public String getProductAlbumTitle() {
        return productAlbumTitle;
    }

    public void setProductAlbumTitle(String productAlbumTitle) {
        this.productAlbumTitle = productAlbumTitle;
    }

    public String getProductAlbumHeadUrl() {
        return productAlbumHeadUrl;
    }

    public void setProductAlbumHeadUrl(String productAlbumHeadUrl) {
        this.productAlbumHeadUrl = productAlbumHeadUrl;
    }

    public String getProductOther1() {
        return this.productOther1;
    }

    public void setProductOther1(String productOther1) {
        this.productOther1 = productOther1;
    }

    public String getProductOther2() {
        return this.productOther2;
    }

    public void setProductOther2(String productOther2) {
        this.productOther2 = productOther2;
    }

    /**
     * Returns 0 because none of the values written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve strings, then twelve ints, then two longs. A Parcel has no field names, so
     * CREATOR must read back in exactly this order and with these types, and a new field must go
     * in at the same position in both places. Fields left out come back as null or 0 after a round
     * trip: productFilesUrl, the album fields, productArticleLrcStatus, the location and
     * recommendation texts, productOther1/2, productIsSaveLocal and productQualityFlags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productArticleTitle);
        dest.writeString(productFileUrl);
        dest.writeString(productFilePath);
        dest.writeString(productArticleAuthor);
        dest.writeString(productArticleLrcUrl);
        dest.writeString(productBgImage);
        dest.writeString(productBgImages);
        dest.writeString(productMusicName);
        dest.writeString(productIconUrl);
        dest.writeString(productUserName);
        dest.writeString(productArticleContent);
        dest.writeString(productArticleLrcText);

        // The first int after the twelve strings. Inserting another string above shifts every int
        // read on the other side.
        dest.writeInt(productId);
        dest.writeInt(productType);
        dest.writeInt(productTypeSub);
        dest.writeInt(productStatus);

        dest.writeInt(productPlayTimes);
        dest.writeInt(productCommentTimes);
        dest.writeInt(productPraiseTimes);
        dest.writeInt(productArticleId);

        dest.writeInt(productMusicId);
        // Written as stored rather than recomputed on read, so a layout chosen with
        // setProductItemType survives parcelling.
        dest.writeInt(productItemType);
        dest.writeInt(productRoleNo);

        dest.writeInt(productUserId);
        // Both longs come last, and the reader takes productDate before productTimeLength.
        // Swapping these two writes would exchange the values without any error, because both are
        // longs.
        dest.writeLong(productDate);
        dest.writeLong(productTimeLength);
    }

    public int getProductIsSaveLocal() {
        return productIsSaveLocal;
    }

    public int getProductQualityFlags() {
        return productQualityFlags;
    }

    public String getProductLocation() {
        return productLocation;
    }

    public String getProductLocationValue() {
        return productLocationValue;
    }

    /**
     * Static accessor for CREATOR. The platform itself finds the public static CREATOR field by
     * reflection when unparcelling.
     */
    public static Creator<ProductInfo> getCREATOR() {
        return CREATOR;
    }

    public String getProductEditorRecommendText() {
        return productEditorRecommendText;
    }

    public String getProductEditorRecommendHtml() {
        return productEditorRecommendHtml;
    }

    public String getProductRecommendText() {
        return productRecommendText;
    }

    public String getProductRecommendHtml() {
        return productRecommendHtml;
    }

    public void setProductEditorRecommendText(String productEditorRecommendText) {
        this.productEditorRecommendText = productEditorRecommendText;
    }

    public void setProductEditorRecommendHtml(String productEditorRecommendHtml) {
        this.productEditorRecommendHtml = productEditorRecommendHtml;
    }

    public void setProductRecommendText(String productRecommendText) {
        this.productRecommendText = productRecommendText;
    }

    public void setProductRecommendHtml(String productRecommendHtml) {
        this.productRecommendHtml = productRecommendHtml;
    }

    public void setProductLocation(String productLocation) {
        this.productLocation = productLocation;
    }

    public void setProductLocationValue(String productLocationValue) {
        this.productLocationValue = productLocationValue;
    }

    public void setProductIsSaveLocal(int productIsSaveLocal) {
        this.productIsSaveLocal = productIsSaveLocal;
    }

    public void setProductQualityFlags(int productQualityFlags) {
        this.productQualityFlags = productQualityFlags;
    }

    /**
     * Rebuilds a ProductInfo from a parcel produced by writeToParcel. Each read must mirror the
     * write order, because a mismatch moves every later value into the wrong field.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            // Starts from the no-arg constructor, so each field not read below stays null, 0 or
            // false.
            ProductInfo productInfo = new ProductInfo();

            productInfo.productArticleTitle = source.readString();
            productInfo.productFileUrl = source.readString();
            productInfo.productFilePath = source.readString();
            productInfo.productArticleAuthor = source.readString();
            productInfo.productArticleLrcUrl = source.readString();

            productInfo.productBgImage = source.readString();
            productInfo.productBgImages = source.readString();
            productInfo.productMusicName = source.readString();
            productInfo.productIconUrl = source.readString();
            productInfo.productUserName = source.readString();
            productInfo.productArticleContent = source.readString();
            productInfo.productArticleLrcText = source.readString();

            productInfo.productId = source.readInt();
            // Assigned directly rather than through setProductType, so productItemType is not
            // recomputed here. It is restored from its own slot further down.
            productInfo.productType = source.readInt();
            productInfo.productTypeSub = source.readInt();
            productInfo.productStatus = source.readInt();

            productInfo.productPlayTimes = source.readInt();
            productInfo.productCommentTimes = source.readInt();
            productInfo.productPraiseTimes = source.readInt();
            productInfo.productArticleId = source.readInt();

            productInfo.productMusicId = source.readInt();
            productInfo.productItemType = source.readInt();
            productInfo.productRoleNo = source.readInt();

            productInfo.productUserId = source.readInt();
            productInfo.productDate = source.readLong();
            productInfo.productTimeLength = source.readLong();

            return productInfo;
        }

        // Returns an array of the given size filled with nulls, as Parcelable.Creator requires
        // when typed arrays are read.
        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };


}
