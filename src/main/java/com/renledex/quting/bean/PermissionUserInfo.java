/*
 * Holds one permission entry: an int code, a name, two boolean state flags and an extra string.
 * The fields are public and also have plain setters and getters, so direct access and the
 * accessors read and write the same values. A new instance reads 0 for the code, false for both
 * flags and null for the strings.
 */
package com.renledex.quting.bean;

public class PermissionUserInfo {
    public int permissionCode;
    public String permissionName;
    public boolean permissionHasStart;//开放未开启
    public boolean permissionHasEnd;//已结束
    public String permissionOther;
    public void setPermissionOther(String permissionOther) {
        this.permissionOther = permissionOther;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionHasStart(boolean permissionHasStart) {
        this.permissionHasStart = permissionHasStart;
    }

    public void setPermissionHasEnd(boolean permissionHasEnd) {
        this.permissionHasEnd = permissionHasEnd;
    }

    public void setPermissionCode(int permissionCode) {
        this.permissionCode = permissionCode;
    }

    public int getPermissionCode() {
        return permissionCode;
    }

    public String getPermissionOther() {
        return permissionOther;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isPermissionHasStart() {
        return permissionHasStart;
    }

    public boolean isPermissionHasEnd() {
        return permissionHasEnd;
    }

}
