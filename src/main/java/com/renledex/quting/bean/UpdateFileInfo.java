/*
 * Groups an upload file name, host and token as public fields.
 */
package com.renledex.quting.bean;

public class UpdateFileInfo {
    public String upFileName;
    public String upHost;
    public String upToken;
}
