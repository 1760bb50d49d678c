/*
 * String names for music entries, collection lists and paging, plus integer codes for a track's
 * list type and review state. Each string value is camel case, including Music_ID. That constant
 * name breaks the upper-case pattern, but its value is "musicId".
 */
package com.renledex.quting.bean.constant;

public class MusicConstants {



    public static final String Music_ID = "musicId";
    public static final String MUSIC_NAME = "musicName";
    public static final String MUSIC_AUTHOR = "musicAuthor";
    public static final String MUSIC_TYPE = "musicType";
    public static final String MUSIC_USED_TIMES = "musicUsedTimes";
    public static final String MUSIC_FILE_URL = "musicFileUrl";
    public static final String MUSIC_ICON_URL = "musicIconUrl";
    public static final String MUSIC_INTRODUCE = "musicIntroduce";
    public static final String MUSIC_STATUS = "musicStatus";
    public static final String MUSIC_CREATE_TIME_STAMP = "musicCreateTimeStamp";
    public static final String MUSIC_FILE_SIZE = "musicFileSize";
    public static final String MUSIC_ORIGIN_URL = "musicOriginUrl";
    public static final String MUSIC_LRC_TEXT = "musicLrcText";
    public static final String MUSIC_IS_COLLECTION = "musicIsCollection";

    public static final String MUSIC_INFO = "musicInfo";

    public static final String MUSIC_LIST = "musicList";
    public static final String MUSIC_COLLECTION_LIST = "musicCollectionList";
    public static final String MUSIC_PAGE_INDEX = "musicPageIndex";
    public static final String MUSIC_PAGE_SIZE = "musicPageSize";

    /**
     * -1 is the unknown marker, which leaves 0 unassigned. 101 and 102 sit in the same hundreds
     * range that ImageType and ProductTypes use, though the numbers differ.
     */
    public static class MusicType{
        public static final int MUSIC_TYPE_NO = -1;//未知
        public static final int MUSIC_TYPE_COLLECTION = 101;//收藏
        public static final int MUSIC_TYPE_HOT = 102;//推荐
    }

    /**
     * Codes 1 to 5 carry the same numbers and names as ProductStatus and ImageStatus for the
     * matching states. There is no code 0 for a saved draft here.
     */
    public static class MusicStatus{
        public static final int MUSIC_STATUS_NO_REVIEW = 1;
        public static final int MUSIC_STATUS_NORMAL = 2;
        public static final int MUSIC_STATUS_REVIEW_ERROR = 3;
        public static final int MUSIC_STATUS_DOWN = 4;
        public static final int MUSIC_STATUS_DELETE = 5;
    }

}
