/*
 * Checks how HanyuPinyin orders contact names. Chinese names sort by the pinyin of their first
 * character, merged with Latin names by letter regardless of case, and a name starting with a
 * digit goes last. getLetter gives the uppercase initial or #, and getStringPinYin gives one
 * initial per character.
 */
package com.renledex.quting.activity.main.chat.util.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HanyuPinyinTest {
    @Test
    public void contactsSortByPinyinInitialWithOthersLast() {
        HanyuPinyin pinyin = HanyuPinyin.getInstance();
        List<String> names = new ArrayList<>(Arrays.asList("张三", "123", "阿明", "bob", "陈晨", "Zoe", "李四"));
        // Worked order: 阿明 (a) before bob before 陈晨 (c) before 李四 (l). Then 张三 (zhang) comes
        // before Zoe, because h precedes o. 123 is last.
        names.sort(pinyin::compare);
        assertEquals(Arrays.asList("阿明", "bob", "陈晨", "李四", "张三", "Zoe", "123"), names);
        assertEquals("Z", pinyin.getLetter("张三"));
        assertEquals("#", pinyin.getLetter("123"));
        assertEquals("ls", pinyin.getStringPinYin("李四"));
    }
}
