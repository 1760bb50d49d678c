/*
 * Carries three on/off flags for one channel as public fields with is-getters. Unset flags read
 * false, and there are no setters.
 */
package com.renledex.quting.bean.appinfo;

public class ChildChannel {
    public boolean channel_ad_is_on;
    public boolean channel_my_apps_is_on;
    public boolean channel_games_is_on;

    public boolean isChannel_ad_is_on() {
        return channel_ad_is_on;
    }

    public boolean isChannel_my_apps_is_on() {
        return channel_my_apps_is_on;
    }

    public boolean isChannel_games_is_on() {
        return channel_games_is_on;
    }

}
