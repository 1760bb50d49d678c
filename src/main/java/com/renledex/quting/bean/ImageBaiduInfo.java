/*
 * Holds a Baidu image recognition reply: errno (-1 until set), a message and the recognized word
 * entries.
 */
package com.renledex.quting.bean;

import java.util.List;

/**
 * 类描述：百度返回图片识别基础信息类
 */
public class ImageBaiduInfo {

    /**
     * 百度接口相关结果属性
     */
    public int errno = -1;
    public String msg;
    public List<ImageBaiduSubInfo> words_result;

    /**
     * 功能描述：百度返回图片信息类
     */
    public static class ImageBaiduSubInfo {
        public String words;
    }
}
