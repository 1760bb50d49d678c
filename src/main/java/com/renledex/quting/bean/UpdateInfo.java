/*
 * Mutable holder for five update-related strings: bucket name, token URL, token, host and file
 * name. Each has a plain getter and setter. Nothing is set at construction, so every getter
 * returns null until its setter runs. Setters store the given value with no checks.
 */
package com.renledex.quting.bean;

public class UpdateInfo {
    private String updateBucketName;
    private String updateTokenUrl;
    private String updateToken;
    private String updateHost;
    private String updateFileName;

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
