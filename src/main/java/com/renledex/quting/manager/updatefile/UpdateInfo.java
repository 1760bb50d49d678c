/*
 * Holds the target of one upload: the local path, the object base name, and the bucket, endpoint,
 * token URL and host that UpdateFileManger passes to AliyunManager. It has only getters and
 * setters.
 */
package com.renledex.quting.manager.updatefile;


public class UpdateInfo {

    private String updateFilePath;
    /**
     * Base name without an extension; updateFile appends the uploaded file's extension to form the
     * object key.
     */
    private String updateFileName;
    private String updateToken;
    /**
     * Prefix of the reported file URL, which AliyunManager joins directly to the object key.
     */
    private String updateHost;
    private String updateEndPoint;
    private String updateBucketName;
    /**
     * The address from which the OSS credential provider fetches credentials.
     */
    private String updateTokenUrl;


    public String getUpdateFilePath() {
        return updateFilePath;
    }

    public void setUpdateFilePath(String updateFilePath) {
        this.updateFilePath = updateFilePath;
    }

    public String getUpdateEndPoint() {
        return updateEndPoint;
    }

    public void setUpdateEndPoint(String updateEndPoint) {
        this.updateEndPoint = updateEndPoint;
    }

    public void setUpdateBucketName(String updateBucketName) {
        this.updateBucketName = updateBucketName;
    }

    public String getUpdateBucketName() {
        return updateBucketName;
    }

    public String getUpdateTokenUrl() {
        return updateTokenUrl;
    }

    public void setUpdateTokenUrl(String updateTokenUrl) {
        this.updateTokenUrl = updateTokenUrl;
    }

    public String getUpdateToken() {
        return updateToken;
    }

    public String getUpdateHost() {
        return updateHost;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public void setUpdateHost(String updateHost) {
        this.updateHost = updateHost;
    }

    public void setUpdateToken(String updateToken) {
        this.updateToken = updateToken;
    }
}
