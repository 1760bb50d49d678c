/*
 * Turns the ad-config JSON into a MainDataInfo, using per-key defaults for missing keys. It takes
 * channel flags from the object named after the channel, or from "a_Official" when the channel has
 * no object.
 */
package com.renledex.quting.app.maindata;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDataParser {

	/**
	 * Never returns null. On malformed JSON the exception is printed and the partly filled info is
	 * returned. If neither channel object exists, the three channel flags stay false, which turns
	 * ads off in MainDataTool when the version codes match.
	 */
	public static MainDataInfo parserMainDataInfo(String content,String channel) {
		MainDataInfo info = new MainDataInfo();

		try {
			JSONObject jsonObject = new JSONObject(content);
			info.tuiOneApp_is_on =jsonObject.optBoolean("tuiOneApp_is_on");
			info.total_switch_ad=jsonObject.optBoolean("total_switch_ad",true);
			info.total_switch_ad_fm=jsonObject.optBoolean("total_switch_ad_fm",true);

			info.total_ads_weight_value=jsonObject.optInt("total_ads_weight_value",50);//广告权重（默认是50）
			info.app_ad_version_code=jsonObject.optInt("app_ad_version_code",0);
			info.total_switch_ad_chat=jsonObject.optBoolean("total_switch_ad_chat",true);

			JSONObject channelObj = jsonObject.optJSONObject(channel);
			if (channelObj == null) {
				channelObj = jsonObject.optJSONObject("a_Official");//channel 如果取不到的话就取官网的
			}
			if (channelObj != null) {
				info.channel_ad_is_on = channelObj.optBoolean("channel_ad_is_on", true);
				info.channel_my_apps_is_on = channelObj.optBoolean("channel_my_apps_is_on", true);
				info.channel_games_is_on = channelObj.optBoolean("channel_games_is_on", true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
