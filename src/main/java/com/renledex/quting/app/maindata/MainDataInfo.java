/*
 * Holds the ad switches, ad weight and per-channel flags that MainDataParser fills from JSON; any
 * field it never sets stays false or 0.
 */
package com.renledex.quting.app.maindata;

public class MainDataInfo {
	public int app_ad_version_code;
	public boolean tuiOneApp_is_on;
	public boolean total_switch_ad;
	public boolean total_switch_ad_fm;
	public boolean total_switch_ad_chat;
	public int total_ads_weight_value;

	public boolean channel_ad_is_on;
	public boolean channel_my_apps_is_on;
	public boolean channel_games_is_on;

	// 是否显示专辑tab
	public boolean is_show_album_tabs;
}
