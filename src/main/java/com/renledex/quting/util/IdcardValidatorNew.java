/*
 * Checks a Chinese resident ID number. The two-digit region prefix must be in PROVINCES, and the
 * birth date must be a real date from 1900 up to today. An 18-digit number must also match its
 * weighted check character. A 15-digit number has no check character, so only its region and date
 * are tested.
 */
package com.renledex.quting.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（GB 11643）：18 位（地区码、出生日期、校验码）和旧的 15 位。
 */
public class IdcardValidatorNew {
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        idcard = idcard.trim().toUpperCase();
        if (idcard.matches("\\d{15}")) {
            // The old format stores a two-digit year in digits 6 to 11, so 19 is prefixed to make
            // yyyyMMdd.
            return PROVINCES.contains("," + idcard.substring(0, 2) + ",") && isDate("19" + idcard.substring(6, 12));
        }
        if (!idcard.matches("\\d{17}[\\dX]") || !PROVINCES.contains("," + idcard.substring(0, 2) + ",")
                || !isDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES, e.g. remainder 2 requires a trailing X.
        return CHECK_CODES.charAt(sum % 11) == idcard.charAt(17);
    }

    /**
     * yyyyMMdd 是真实存在的日期，且在 1900 年之后、不晚于今天
     */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing makes a date like 19990230 return null instead of rolling over into
        // March.
        format.setLenient(false);
        Date date = format.parse(yyyyMMdd, new ParsePosition(0));
        return date != null && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
    }
}
