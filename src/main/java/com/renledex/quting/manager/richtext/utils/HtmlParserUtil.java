/*
 * Reads the attributes of the element an XMLReader is currently starting, by walking private
 * fields of the reader's objects through reflection, and returns them as a name-to-value map. The
 * reader must hold a field theNewElement, whose object holds theAtts, which in turn holds a String
 * array data and an int length.
 */
package com.renledex.quting.manager.richtext.utils;

import android.text.Editable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class HtmlParserUtil {
    /**
     * 解析节点的属性，支持自定义标签。
     *
     * @param tag    XhtmlParse传过来的tag
     * @param output XhtmlParse传过来的output
     * @param reader XhtmlParse传过来的reader
     */
    public static Map<String, String> parseStart(String tag, Editable output, XMLReader reader) {
        // On NoSuchFieldException or IllegalAccessException this map comes back empty, never null;
        // other exceptions, such as a ClassCastException, are not caught here.
        Map<String, String> attributes = new HashMap<String, String>();
        try {
            // getDeclaredField looks only at the exact runtime class, not its superclasses, so a
            // reader class without its own field of this name ends in NoSuchFieldException.
            Field elementField = reader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(reader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            // The loop is bounded by this attribute count rather than by the array size, because
            // data holds five slots per attribute.
            int len = (Integer) lengthField.get(atts);
            // 这部分的作用：用于保存标签的属性，例如下面这个字符串：
            // <img src="http://xxxx?wid={0}&hi={1}" thumb = "tupian.png"></img>
            // attributes("src", "http://xxxx?wid={0}&hi={1}");
            // attributes("thumb", "tupian.png");
            for (int i = 0; i < len; i++) {
                // 每个属性占5个位置：下标1为属性名，下标4为属性值
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return attributes;
    }

}
