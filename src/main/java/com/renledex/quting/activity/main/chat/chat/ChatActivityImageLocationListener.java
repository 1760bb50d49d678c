/*
 * Receives the result of a map location request made for a chat image event. On success it sends
 * the event's content and the location's address component to the chat activity's robot question
 * method. On error it shows a toast asking the user to turn on location and try again. The
 * activity and event are stored at construction so the callback can reach them when the result
 * arrives.
 */
package com.renledex.quting.activity.main.chat.chat;

import com.baidu.location.Poi;
import com.renledex.quting.activity.location.LocationPoi;
import com.renledex.quting.activity.main.chat.entity.ImageEvent;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.map.BaiduMapLocationInfo;
import com.renledex.quting.util.map.MapLocationHelper;

import java.util.List;

class ChatActivityImageLocationListener implements MapLocationHelper.MapLocationListener{
    final ChatActivity activity;
    final ImageEvent event;

    ChatActivityImageLocationListener(ChatActivity activity, ImageEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onGetError() {
        ToastUtil.show("定位错误，请打开定位开关，再次尝试");
    }

    @Override
    public void onGetSuccess(BaiduMapLocationInfo mapLocationInfo, List<Poi> poiList) {
        // A null location is ignored: no toast is shown and nothing is sent.
        if (mapLocationInfo != null) {
            String locationValue =
                    mapLocationInfo.location_lat + "," + mapLocationInfo.location_lng;
            LogUtils.e(activity.TAG, "locationValue=" + locationValue);

            LocationPoi coords = new LocationPoi();
            coords.setType(2);
            coords.setName(mapLocationInfo.city);
            coords.setLocationValue(locationValue);

            String address = mapLocationInfo.addressComponent;

            activity.sendQuestionToRobotOK(event.getContent(),address);
        }
    }
}
