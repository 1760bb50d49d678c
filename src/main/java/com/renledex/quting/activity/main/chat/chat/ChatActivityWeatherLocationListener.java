/*
 * Receives a map location result and asks the chat activity's robot for the weather forecast of
 * the located city. On error it shows a toast asking the user to turn on location and try again,
 * and a null result sends nothing.
 */
package com.renledex.quting.activity.main.chat.chat;

import com.baidu.location.Poi;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.map.BaiduMapLocationInfo;
import com.renledex.quting.util.map.MapLocationHelper;

import java.util.List;

class ChatActivityWeatherLocationListener implements MapLocationHelper.MapLocationListener{
    final ChatActivity activity;

    ChatActivityWeatherLocationListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetError() {
        ToastUtil.show("定位错误，请打开定位开关，再次尝试");
    }

    @Override
    public void onGetSuccess(BaiduMapLocationInfo mapLocationInfo, List<Poi> poiList) {
        if (mapLocationInfo != null) {
            String locationValue =
                    mapLocationInfo.location_lat + "," + mapLocationInfo.location_lng;
            LogUtils.e(activity.TAG, "locationValue=" + locationValue);

            String address = mapLocationInfo.city;
            // The question is the city name followed by the weather-forecast suffix, so city 北京
            // gives "北京天气预报"; no address is passed.
            activity.sendQuestionToRobotOK(address+"天气预报",null);
        }
    }
}
