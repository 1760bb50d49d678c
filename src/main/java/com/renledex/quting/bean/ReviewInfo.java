/*
 * Carries one review record (target, reviewing manager and author ids, status, type, content,
 * result text and date) with getters and setters, and flattens it into an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel use the same order: six ints, two strings, then one
 * long. reviewOther1 and reviewOther2 are outside that order, so a copy read from a Parcel holds
 * them as null.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewInfo implements Parcelable {

    private int reviewId;
    private int reviewTargetId;
    private int reviewManagerUserId;
    private int reviewAuthorUserId;
    private int reviewStatus;
    private int reviewType;
    private String reviewContent;
    private String reviewResult;
    /**
     * Kept as a raw long; the code attaches no unit or zone to it.
     */
    private long reviewDate;
    /**
     * reviewOther1 and reviewOther2 are never written to the Parcel and come back null.
     */
    private String reviewOther1;
    private String reviewOther2;


    @Override
    public int describeContents() {
        // 0 means none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints first, then the two strings, then the long; createFromParcel reads in exactly this
        // sequence, and any mismatch shifts every later value.
        dest.writeInt(reviewId);
        dest.writeInt(reviewTargetId);
        dest.writeInt(reviewManagerUserId);
        dest.writeInt(reviewAuthorUserId);
        dest.writeInt(reviewStatus);
        dest.writeInt(reviewType);
        // writeString accepts null and readString returns it as null, so a review without content
        // or result keeps null after the round trip.
        dest.writeString(reviewContent);
        dest.writeString(reviewResult);
        dest.writeLong(reviewDate);
    }

    public static final Parcelable.Creator<ReviewInfo> CREATOR = new Creator<ReviewInfo>() {
        @Override
        public ReviewInfo createFromParcel(Parcel source) {
            // Built with the implicit no-arg constructor; the private fields can be set directly
            // because the creator is nested inside the class.
            ReviewInfo reviewInfo = new ReviewInfo();
            reviewInfo.reviewId = source.readInt();
            reviewInfo.reviewTargetId = source.readInt();
            reviewInfo.reviewManagerUserId = source.readInt();
            reviewInfo.reviewAuthorUserId = source.readInt();
            reviewInfo.reviewStatus = source.readInt();
            reviewInfo.reviewType = source.readInt();
            reviewInfo.reviewContent = source.readString();
            reviewInfo.reviewResult = source.readString();
            reviewInfo.reviewDate = source.readLong();

            return reviewInfo;
        }

        @Override
        public ReviewInfo[] newArray(int size) {
            // Parcel uses this to size arrays of reviews; slots start null.
            return new ReviewInfo[size];
        }
    };

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public int getReviewTargetId() {
        return reviewTargetId;
    }

    public void setReviewTargetId(int reviewTargetId) {
        this.reviewTargetId = reviewTargetId;
    }

    public int getReviewManagerUserId() {
        return reviewManagerUserId;
    }

    public void setReviewManagerUserId(int reviewManagerUserId) {
        this.reviewManagerUserId = reviewManagerUserId;
    }

    public int getReviewAuthorUserId() {
        return reviewAuthorUserId;
    }

    public void setReviewAuthorUserId(int reviewAuthorUserId) {
        this.reviewAuthorUserId = reviewAuthorUserId;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public int getReviewType() {
        return reviewType;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public long getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(long reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getReviewOther1() {
        return reviewOther1;
    }

    public void setReviewOther1(String reviewOther1) {
        this.reviewOther1 = reviewOther1;
    }

    public String getReviewOther2() {
        return reviewOther2;
    }

    public void setReviewOther2(String reviewOther2) {
        this.reviewOther2 = reviewOther2;
    }
}
