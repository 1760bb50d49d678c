/*
 * Names the keys and codes for uploading a file. A request carries an UpdateType for what is
 * uploaded and an UpdateYunType for which storage cloud receives it. Further keys carry the
 * bucket, local file path, host used to build the URL, server-built file name, upload token and
 * the address that issues that token.
 */
package com.renledex.quting.bean.constant;

/***
 * 文件更新实体
 * 比如更新头像 {@link UserConstants}
 */
public class UpdateConstants {
    /**
     * 更新类型
     * {@link com.renledex.quting.bean.constant.UpdateConstants.UpdateType}
     */
    public static final String UPDATE_TYPE="updateType";

    /**
     * 到哪个容器中 空间
     */
    public static final String UPDATE_BUCKET_NAME="updateBucketName";

    /**
     * 更新文件的路径
     */
    public static final String UPDATE_FILE_PATH="updateFilePath";

    /**
     * 更新文件的拼接主机url
     */
    public static final String UPDATE_HOST="updateHost";

    /**
     * 到对应的文件名，手机里的文件路径应该包含文件名
     * 文件名是在后台中拼接的
     */
    public static final String UPDATE_FILE_NAME="updateFileName";

    /**
     * 更新图片的token，更新图片之前需要向服务器请求这个token
     */
    public static final String UPDATE_TOKEN="updateToken";

    /**
     * 向后台请求更新图片token的url地址,此值是后台设置的，提交更新的时候需要向该url请求token.
     */
    public static final String UPDATE_TOKEN_URL="updateTokenUrl";

    /**
     * 当前应用的是什么云，0为七牛云
     * {@link com.renledex.quting.bean.constant.UpdateConstants.UpdateYunType}
     */
    public static final String UPDATE_YUN_TYPE="updateYunType";


    /***
     * 请求更新的类型
     * 1：更新头像 {@link UpdateType#UPDATE_TYPE_HEAD}
     * 2：更新图片 {@link UpdateType#UPDATE_TYPE_IMAGE}
     */
    public static class UpdateType {
        /**
         * Sequential codes, not bit flags, so a request carries exactly one type, and NO (0) means
         * no upload type. 0x03 and 0x05 both name MP3 uploads but are distinct codes.
         */
        public static final int UPDATE_TYPE_NO=0x00;
        public static final int UPDATE_TYPE_HEAD=0x01;
        public static final int UPDATE_TYPE_IMAGE=0x02;
        public static final int UPDATE_TYPE_MP3=0x03;
        public static final int UPDATE_TYPE_ALBUM_IMAGES=0x04;
        public static final int UPDATE_TYPE_MUSIC_MP3=0x05;
        public static final int UPDATE_TYPE_VIDEO=0x06;
        public static final int UPDATE_TYPE_IMAGES=0x07;
        public static final int UPDATE_TYPE_AUTH=0x08;
    }

    public static class UpdateYunType {
        /**
         * QINIU is 0, so a default int of 0 selects it; ALI is 1.
         */
        public static final int UPDATE_YUN_TYPE_QINIU=0x00;
        public static final int UPDATE_YUN_TYPE_ALI=0x01;
    }
}
