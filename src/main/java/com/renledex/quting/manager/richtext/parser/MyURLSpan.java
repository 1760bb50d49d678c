/*
 * Holds a link URL as a clickable span that draws its text bold, in a chosen color and without
 * underline, while a click only logs. Parceling writes just the URL string, which the Parcel
 * constructor reads back, so the text color returns to the default after a round trip.
 */
package com.renledex.quting.manager.richtext.parser;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renledex.quting.R;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;

/**
 * @description: 超链接
 */
public class MyURLSpan extends ClickableSpan implements ParcelableSpan {
    private static final String TAG="MyURLSpan";

    private int mTextColor = CMAndroidViewUtil.getColor(R.color.link_blue);

    public void setTextColor(int color) {
        // As signed ints the bounds are -16777216 and -1, so only fully opaque colors pass;
        // 0x80FF0000 or 0x00FF0000 is ignored and the old color stays.
        if(color>=0xFF000000 && color<=0xFFFFFFFF)
            mTextColor = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    public int getSpanTypeIdInternal() {
        return 11;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeString(mURL);
    }

    private String mURL;

    public MyURLSpan(Parcel src) {
        mURL = src.readString();
    }

    public MyURLSpan(String url) {
        mURL = url;
    }

    public String getURL() {
        return mURL;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The super call applies the link color and underline first, so the overrides below must
        // come after it.
        super.updateDrawState(paint);
        if(paint!=null){
            paint.setFakeBoldText(true);
            paint.setColor(mTextColor);
            paint.setUnderlineText(false);
            LogUtils.e(TAG,"updateDrawState() mTextColor="+mTextColor);
        }
    }

    @Override
    public void onClick(View view) {
        LogUtils.e(TAG,"MyURLSpan onClick(1)");
    }
}
