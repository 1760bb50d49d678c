/*
 * Plain holder for an app service response, its signature info and the decrypted response text.
 */
package com.renledex.quting.bean;

public class AppData {
    public String OKT ;
    public String app_service_resp;//应答数据
    public String app_service_signinfo;//应答签名
    public String app_service_resp_de;//app_service_resp 解密后

}
