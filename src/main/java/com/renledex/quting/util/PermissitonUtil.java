/*
 * Treats an int as a bit set. Adding ORs bits in, and checking requires every bit of the code,
 * e.g. 0b0110 has 0b0010 but not 0b0011.
 */
package com.renledex.quting.util;

/**
 * 用户权限按位保存（见 UserConstants）：权限号 & 权限码 等于权限码即有此权限。
 */
public class PermissitonUtil {

    public static int addThePermisson(int permissions, int permissionCode) {
        return permissions | permissionCode;
    }

    public static boolean checkHasThePermission(int permissions, int permissionCode) {
        return (permissions & permissionCode) == permissionCode;
    }
}
