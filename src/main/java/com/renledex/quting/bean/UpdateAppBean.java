/*
 * Holds an app update response: return code defaulting to -1, version numbers, download details
 * and generically typed update content.
 */
package com.renledex.quting.bean;

public class UpdateAppBean<T> {
    public int retCode = -1;//应用服务器是否返回成功
    public boolean app_update_on;
    public int app_version_code;//版本号
    public String app_version_name;//版本名称
    public int min_version_code;
    public T app_update_cotent;
    public String app_file_size;
    public String app_download_url;
}
