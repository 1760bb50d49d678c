/*
 * Pins down which ID numbers isValidatedAllIdcard accepts: 18-character numbers with the right
 * check character in either letter case, a real leap-day date, and the 15-digit form. It refuses a
 * wrong check character, an impossible date, an unknown region code, a wrong length, and the empty
 * string.
 */
package com.renledex.quting.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 实名认证第二步提交前的身份证号检查。
 */
@RunWith(RobolectricTestRunner.class)
public class IdcardValidatorNewTest {

    @Test
    public void acceptsValidNumbers() {
        assertTrue(IdcardValidatorNew.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(IdcardValidatorNew.isValidatedAllIdcard("11010519491231002x"));
        assertTrue(IdcardValidatorNew.isValidatedAllIdcard("510108200002291239"));//闰年 2 月 29 日
        assertTrue(IdcardValidatorNew.isValidatedAllIdcard("110105491231002"));//旧的 15 位
    }

    @Test
    public void refusesInvalidNumbers() {
        assertFalse(IdcardValidatorNew.isValidatedAllIdcard("110105194912310021"));//校验码错
        assertFalse(IdcardValidatorNew.isValidatedAllIdcard("440304199002301232"));//2 月 30 日
        assertFalse(IdcardValidatorNew.isValidatedAllIdcard("990304199001011230"));//没有的地区码
        assertFalse(IdcardValidatorNew.isValidatedAllIdcard("11010519491231002"));//位数不对
        assertFalse(IdcardValidatorNew.isValidatedAllIdcard(""));
    }
}
