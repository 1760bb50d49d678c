/*
 * Represents a user mention: the editor shows @ plus the name, and formatData produces an anchor
 * whose href packs id, type, name and link type 2 into a query, with id, type and link type
 * repeated as attributes. Equality rests on id, name and sex, while userType only feeds the
 * output.
 */
package com.renledex.quting.manager.richtext.tag;

import android.text.TextUtils;

import com.renledex.quting.R;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.mentions.edit.listener.InsertData;
import com.mentions.model.FormatRange;

import java.io.Serializable;

/**
 * 用户标签
 */
public class UserTag implements Serializable, InsertData {
    public static final String TAG_LINK_TYPE="2";

    private final CharSequence userId;
    private final CharSequence userName;
    private int userType;
    private CharSequence userSex;

    /**
     * userSex starts as null and changes only through setUserSex.
     */
    public UserTag(CharSequence relation, CharSequence name,int userType) {
        this.userId =relation;
        this.userName =name;
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public CharSequence getUserId() {
        return userId;
    }

    public CharSequence getUserName() {
        return userName;
    }

    public CharSequence getUserSex() {
        return userSex;
    }

    public void setUserSex(CharSequence userSex) {
        this.userSex = userSex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserTag tag = (UserTag) o;

        // userType is left out, so two tags that differ only in type are equal and hash alike.
        if (userId != null ? !userId.equals(tag.userId) : tag.userId != null) return false;
        if (userName != null ? !userName.equals(tag.userName) : tag.userName != null) return false;
        return userSex != null ? userSex.equals(tag.userSex) : tag.userSex == null;
    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (userSex != null ? userSex.hashCode() : 0);
        return result;
    }

    @Override
    public CharSequence charSequence() {
        // A null name gives the text @null.
        return "@"+userName;
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new UserConvert(this);
    }

    @Override
    public int getColor() {
        return CMAndroidViewUtil.getColor(R.color.link_blue);
    }

    private static String htmlEncode(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private class UserConvert implements FormatRange.FormatData {

        private final UserTag user;

        /**
         * The int type fills a %s slot, which prints it in decimal.
         */
        public static final String USER_FORMART= "<a href='%s' id='%s' type='%s' link_type='%s'>@%s</a>";

        public UserConvert(UserTag user){
            this.user = user;
        }

        @Override
        public CharSequence formatCharSequence() {
            // The href is joined with the raw name and then encoded once; for id 7, type 1 and
            // name A the query becomes id=7&amp;type=1&amp;name=A&amp;link_type=2, while the link
            // text encodes the name on its own.
            return String.format(USER_FORMART, htmlEncode("https://community.example/locallink/person_page?id="+user.getUserId()+"&type="+user.getUserType()+"&name="+user.getUserName()+"&link_type="+TAG_LINK_TYPE), htmlEncode(user.getUserId()), user.getUserType(),TAG_LINK_TYPE,  htmlEncode(user.getUserName()));
        }
    }
}
