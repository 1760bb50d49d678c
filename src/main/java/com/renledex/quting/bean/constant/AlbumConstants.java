package com.renledex.quting.bean.constant;

/**
 * Map key strings plus int codes. AlbumShowMode is a non-static inner class, but its compile-time
 * constants can still be read with no instance. Show modes are single bits (1, 2, 4), so they can
 * be combined: 2 | 4 = 6. In AlbumStatus, NORMAL and REVIEWSING are both 2, so a stored 2 cannot
 * tell them apart, and a switch with both as case labels will not compile. The other statuses are
 * single bits up to 0x40, while NO is -1, which has every bit set.
 */
public class AlbumConstants {

    // 专辑信息
    public static final String ALBUM_INFO = "albumInfo";
    // 专辑列表
    public static final String ALBUM_LIST = "albumList";
    // 专辑列表类型
    public static final String ALBUM_LIST_TYPE = "albumListType";
    //专辑类型
    public static final String ALBUM_TYPE = "albumType";

    // admin系统专辑信息
    public static final String ALBUM_ID = "albumId";
    // 专辑封面图片
    public static final String ALBUM_HEAD_URL = "albumHeadUrl";
    // 专辑标题
    public static final String ALBUM_TITLE = "albumTitle";
    // 专辑关键字
    public static final String ALBUM_KEY_WORD = "albumKeyWord";
    // 专辑内容 json
    public static final String ALBUM_CONTENT = "albumContent";
    // 专辑内容 html
    public static final String ALBUM_EDIOR_RECOMMEND_HTML = "albumEditorRecommendHtml";
    //专辑保存 推荐 JSON
    public static final String ALBUM_RECOMMEND = "albumRecommend";
    //专辑 用户id
    public static final String ALBUM_USER_ID = "albumUserId";
    //专辑 状态
    public static final String ALBUM_STATUS = "albumStatus";

    /**
     *  专辑类型定义 用于控制不同类型的 专辑 不同显示模式 如 推荐 关注
     */
    public static class AlbumType {

        // 一般
        public static final int ALBUM_TYPE_NORMAL = 1;
        // 主界面推荐
        public static final int ALBUM_TYPE_MAIN_ACTIVITY = 101;
        // 关注
        public static final int ALBUM_TYPE_FOLLOW = 104;
        //排序问题
        public static final int ALBUM_TYPE_ODER_DESC = 105;
        //推荐专辑 专用
        public static final int ALBUM_TYPE_RECOMMEND =106;

        // 专辑审核 专用
        public static final int ALBUM_TYPE_TO_REVIEW_LIST = 502;

    }

    /**
     *  专辑 显示模式
     */
    public class AlbumShowMode{
        // 一般情况 无需更多操作
        public static final int ALBUM_SHOW_MODE_NORMAL = 0x0001;
        // 2 需要显示 类型
        public static final int ALBUM_SHOW_MODE_NEED_SHOW_TYPE = 0x0002;
        // 4 点击后进入列表  也不能评论  就是 只能 分享
        public static final int ALBUM_SHOW_MODE_NEED_SHOW_MORE = 0x0004;
    }

    /**
     *  专辑 内容获取方式 类型
     */
    public static class AlbumListType{
        // 用于显示列表
        public static final int ALBUM_LIST_TYPE_FOR_SHOW_LIST = 1;
        // 用于发布
        public static final int ALBUM_LIST_TYPE_FOR_PUBLISH = 2;

    }

    /**
     *  专辑 状态 类型
     */
    public static class AlbumStatus{
        // 无状态
        public static final int ALBUM_STATUS_NO = -1;
        // 正常
        public static final int ALBUM_STATUS_NORMAL = 0X0002;
        // 审核中 与 正常 同值
        public static final int ALBUM_STATUS_REVIEWSING = 0X0002;

        // 完成
        public static final int ALBUM_STATUS_FINISH = 0X0004;
        // 删除 类型
        public static final int ALBUM_STATUS_DELETE = 0X0008;
        // 删除 类型 用户
        public static final int ALBUM_STATUS_DELETE_USER = 0X0010;
        //下架
        public static final int ALBUM_STATUS_DOWN = 0X0020;
        //未通过
        public static final int ALBUM_STATUS_NO_PASS = 0X0040;

    }

}
