/*
 * Adds to AppData a flag recording whether the response signature check passed.
 */
package com.renledex.quting.bean;

public class AppDataDe extends AppData {
    public boolean app_service_sign_check;//app_service_signinfo 签名校验通过
}
