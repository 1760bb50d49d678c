/*
 * Checks MainDataParser.parserMainDataInfo, which takes a config JSON string and a channel name.
 * The first test shows that the block named after the channel wins over a_Official, and that keys
 * missing from the JSON take defaults. For example, total_switch_ad comes back true and the weight
 * comes back 50 even though neither is given. The second test shows that an unknown channel reads
 * the a_Official block, and that a string that is not JSON leaves total_switch_ad and
 * channel_ad_is_on false.
 */
package com.renledex.quting.app.maindata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainDataParserTest {

    @Test
    public void channelBlockWinsAndMissingKeysTakeDefaults() {
        MainDataInfo info = MainDataParser.parserMainDataInfo("{\"total_switch_ad_fm\":false,\"app_ad_version_code\":7,"
                + "\"xiaomi\":{\"channel_ad_is_on\":false},\"a_Official\":{\"channel_ad_is_on\":true}}", "xiaomi");
        assertTrue(info.total_switch_ad);
        assertFalse(info.total_switch_ad_fm);
        assertFalse(info.tuiOneApp_is_on);
        assertEquals(50, info.total_ads_weight_value);
        assertEquals(7, info.app_ad_version_code);
        // The "xiaomi" block's false wins here, even though a_Official says true.
        assertFalse(info.channel_ad_is_on);
        assertTrue(info.channel_my_apps_is_on);
    }

    @Test
    public void unknownChannelFallsBackToOfficialAndBadJsonLeavesFlagsOff() {
        MainDataInfo info = MainDataParser.parserMainDataInfo(
                "{\"a_Official\":{\"channel_ad_is_on\":false,\"channel_games_is_on\":false}}", "huawei");
        assertFalse(info.channel_ad_is_on);
        assertFalse(info.channel_games_is_on);
        assertTrue(info.channel_my_apps_is_on);

        MainDataInfo broken = MainDataParser.parserMainDataInfo("not json", "huawei");
        assertFalse(broken.total_switch_ad);
        assertFalse(broken.channel_ad_is_on);
    }
}
