/*
 * Carries the description of one text-to-speech voice role and lets it travel between Android
 * components as a Parcelable. An instance is either built with the no-argument constructor and
 * filled through setters, or rebuilt by CREATOR from a Parcel. writeToParcel and the Parcel
 * constructor share one fixed field order, six ints followed by six strings, and must stay in
 * step.
 */
package com.renledex.quting.manager.tts.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TtsRoleInfo implements Parcelable {
    private int roleNO;//编号
    private String roleName;//名称
    private int roleEngineType;//音库类型
    private String roleEngineName;//音库类型名称
    private int roleType;//主流 男声 女声 更多 等一些类型，参考TtsRoleConstants.TtsRoleTypes
    private int roleSex;//性别
    private int roleLanguage;//语言
    private String roleIntroduceTrait;//特点
    private String roleIntroduceText;
    private String roleIntroduceMp3;
    private int roleHeadRId;//默认头像
    private String roleOthres;

    /**
     * Reads back in exactly the order writeToParcel writes: roleNO, roleHeadRId, engine type,
     * language, sex, role type, then the six strings; reordering only one side shifts every later
     * field into the wrong member.
     */
    protected TtsRoleInfo(Parcel in) {
        roleNO = in.readInt();
        roleHeadRId = in.readInt();
        roleEngineType = in.readInt();
        roleLanguage = in.readInt();
        roleSex = in.readInt();
        roleType = in.readInt();
        roleName = in.readString();
        roleEngineName = in.readString();
        roleIntroduceTrait = in.readString();
        roleIntroduceText = in.readString();
        roleIntroduceMp3 = in.readString();
        roleOthres = in.readString();
    }

    /**
     * The Parcelable contract has the framework look up this field by the exact name CREATOR to
     * unmarshal instances, so it must stay public, static and final under that name.
     */
    public static final Creator<TtsRoleInfo> CREATOR = new Creator<TtsRoleInfo>() {
        @Override
        public TtsRoleInfo createFromParcel(Parcel in) {
            return new TtsRoleInfo(in);
        }

        @Override
        public TtsRoleInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new TtsRoleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roleNO);
        dest.writeInt(roleHeadRId);
        dest.writeInt(roleEngineType);
        dest.writeInt(roleLanguage);
        dest.writeInt(roleSex);
        dest.writeInt(roleType);
        dest.writeString(roleName);
        dest.writeString(roleEngineName);
        dest.writeString(roleIntroduceTrait);
        dest.writeString(roleIntroduceText);
        dest.writeString(roleIntroduceMp3);
        dest.writeString(roleOthres);
    }

    /**
     * Leaves every int at 0 and every string null until the setters are called.
     */
    public TtsRoleInfo() {
    }

    public void setRoleNO(int roleNO) {
        this.roleNO = roleNO;
    }

    public void setRoleHeadRId(int roleHeadRId) {
        this.roleHeadRId = roleHeadRId;
    }

    public String getRoleEngineName() {
        return roleEngineName;
    }

    public void setRoleEngineName(String roleEngineName) {
        this.roleEngineName = roleEngineName;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleEngineType(int roleEngineType) {
        this.roleEngineType = roleEngineType;
    }

    public void setRoleLanguage(int roleLanguage) {
        this.roleLanguage = roleLanguage;
    }

    public void setRoleSex(int roleSex) {
        this.roleSex = roleSex;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleIntroduceTrait(String roleIntroduceTrait) {
        this.roleIntroduceTrait = roleIntroduceTrait;
    }

    public void setRoleIntroduceText(String roleIntroduceText) {
        this.roleIntroduceText = roleIntroduceText;
    }

    public void setRoleIntroduceMp3(String roleIntroduceMp3) {
        this.roleIntroduceMp3 = roleIntroduceMp3;
    }

    public void setRoleOthres(String roleOthres) {
        this.roleOthres = roleOthres;
    }

    public int getRoleNO() {
        return roleNO;
    }

    public int getRoleHeadRId() {
        return roleHeadRId;
    }

    public int getRoleEngineType() {
        return roleEngineType;
    }

    public int getRoleLanguage() {
        return roleLanguage;
    }

    public int getRoleSex() {
        return roleSex;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleIntroduceTrait() {
        return roleIntroduceTrait;
    }

    public String getRoleIntroduceText() {
        return roleIntroduceText;
    }

    public String getRoleIntroduceMp3() {
        return roleIntroduceMp3;
    }

    public String getRoleOthres() {
        return roleOthres;
    }
}
