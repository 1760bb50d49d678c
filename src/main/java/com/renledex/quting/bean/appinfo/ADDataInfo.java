/*
 * Holds ad settings as public fields: global switches, a weight value and one ChildChannel per
 * distribution channel. Each channel field stays null until it is assigned.
 */
package com.renledex.quting.bean.appinfo;

public class ADDataInfo {

    /**
     * Unset booleans read false and the weight reads 0.
     */
    public boolean total_switch_ad;
    public int total_ads_weight_value;
    public boolean total_switch_ad_chat;
    public boolean total_switch_ad_fm;

    // 华为
    public ChildChannel a_huawei;
    // vivo
    public ChildChannel a_vivo;
    // 小米
    public ChildChannel a_xiaomi;
    // 官方
    public ChildChannel a_Official;
    // oppo
    public ChildChannel a_oppo;

    // 应用宝
    public ChildChannel b_yingyongbao;
    // 阿里
    public ChildChannel b_alibaba;
    // 百度
    public ChildChannel b_baidu;
    // 安智
    public ChildChannel b_anzhi;
    // 360
    public ChildChannel b_qh360;

    // 锤子
    public ChildChannel c_chuizi;
    // 联想
    public ChildChannel c_lenovo;
    // 魅族
    public ChildChannel c_meizu;
    // 搜狗
    public ChildChannel c_sougou;

}
