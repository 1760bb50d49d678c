package com.renledex.quting.bean.constant;

/**
 * The default page index is 0. PAGE_SIZE_DEFAULT_20 and PAGE_SIZE_DEFAULT_IMAGE are both 20 but
 * are separate names. Sizes range from 6 (search) to 100 (large).
 */
public class CommonConstants {

    // 信息列表
    public static final String INFO_LIST = "infoList";
    // 分页 页号
    public static final String PAGE_INDEX = "pageIndex";
    // 分页 条数
    public static final String PAGE_SIZE = "pageSize";
    // 文章类型列表
    public static final String ARTICLE_TYPE_LIST = "articleTypeList";
    // 状态
    public static final String STATUS = "status";
    //  针对目标id
    public static final String TARGET_ID = "targetId";


    // 分页 条数 默认值
    public static final int PAGE_SIZE_DEFAULT= 10;
    // 分页 页号 默认值
    public static final int PAGE_INDEX_DEFAULT= 0;

    // 分页 条数 默认值
    public static final int PAGE_SIZE_DEFAULT_20 = 20;

    // 图片 分页 条数 默认值
    public static final int PAGE_SIZE_DEFAULT_IMAGE = 20;
    // 大分页 条数 默认值
    public static final int PAGE_SIZE_DEFAULT_LARGE= 100;
    // 搜索内容分页 默认值
    public static final int PAGE_SIZE_DEFAULT_SEARCH= 6;


}
