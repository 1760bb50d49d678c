/*
 * Views and edits the app's advertising settings, kept on the server as the dictionary entry of
 * type 39. At start, refreshAdInfo fetches that entry once. showAdsButtonSwitch parses its content
 * with Gson into ADDataInfo and copies the global flags, the weight value and each channel's ad
 * flag into the switches and the seek bar. Every switch change and every seek-bar release calls
 * excuteAddUpdate, which has getAppAdContent rebuild the whole JSON from the current controls and
 * sends it with AddOrUpdateDictionaryContentByType, then redraws the controls from the entry the
 * server returns. The on-screen controls are the only working state, and nothing is cached between
 * saves.
 */
package com.renledex.quting.activity.main.my.review.app;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.appinfo.ADDataInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.view.switchbutton.CheckSwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告开关管理，变更后即时保存
 */
public class ADManagerActivity extends BaseProxyActivity implements  View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Its progress is stored as total_ads_weight_value: showAdsButtonSwitch reads it back with
     * setProgress, and getAppAdContent writes it with getProgress.
     */
    private IndicatorSeekBar mIndicatorSeekBar;
    private CheckSwitchButton checkSwitchButtonAll;//广告总开关
    /**
     * Mirrors total_switch_ad_fm in the saved JSON.
     */
    private CheckSwitchButton checkSwitchButtonFM;

    /**
     * Mirrors total_switch_ad_chat in the saved JSON.
     */
    private CheckSwitchButton checkSwitchButtonChat;

    /**
     * Each switch from here down sets channel_ad_is_on in one channel object of the JSON. The keys
     * do not all follow the field names: checkSwitchButtonOffice writes a_Official,
     * checkSwitchButtonMi writes a_xiaomi and checkSwitchButton360 writes b_qh360.
     */
    private CheckSwitchButton checkSwitchButtonOffice;
    private CheckSwitchButton checkSwitchButtonOppo;
    private CheckSwitchButton checkSwitchButtonVivo;
    private CheckSwitchButton checkSwitchButtonHuawei;
    private CheckSwitchButton checkSwitchButtonYingyongbao;
    private CheckSwitchButton checkSwitchButtonAlibaba;
    private CheckSwitchButton checkSwitchButtonAnzhi;
    private CheckSwitchButton checkSwitchButtonBaidu;
    private CheckSwitchButton checkSwitchButtonMi;
    private CheckSwitchButton checkSwitchButton360;
    private CheckSwitchButton checkSwitchButtonMeizu;
    private CheckSwitchButton checkSwitchButtonLenovo;
    private CheckSwitchButton checkSwitchButtonSougou;

    @Override
    public void onClick(View view) {
        // Only the back view uses this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before the findViewById calls that follow.
        setContentView(R.layout.activity_review_app_ad);
        ((TextView) findViewById(R.id.tv_title)).setText("广告管理");

        findViewById(R.id.tv_back).setOnClickListener(this);
        mIndicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.seekbar);
        checkSwitchButtonAll = (CheckSwitchButton) findViewById(R.id.checkBox_all);
        checkSwitchButtonFM = (CheckSwitchButton) findViewById(R.id.checkBox_fm);
        checkSwitchButtonChat = (CheckSwitchButton) findViewById(R.id.checkBox_chat);

        checkSwitchButtonOffice = (CheckSwitchButton) findViewById(R.id.checkBox_official);
        checkSwitchButtonOppo = (CheckSwitchButton) findViewById(R.id.checkBox_oppo);
        checkSwitchButtonVivo = (CheckSwitchButton) findViewById(R.id.checkBox_vivo);
        checkSwitchButtonHuawei = (CheckSwitchButton) findViewById(R.id.checkBox_huawei);
        checkSwitchButtonYingyongbao = (CheckSwitchButton) findViewById(R.id.checkBox_yingyongbao);


        checkSwitchButtonAlibaba = (CheckSwitchButton) findViewById(R.id.checkBox_alibaba);
        checkSwitchButtonAnzhi = (CheckSwitchButton) findViewById(R.id.checkBox_anzhi);
        checkSwitchButtonBaidu = (CheckSwitchButton) findViewById(R.id.checkBox_baidu);
        checkSwitchButtonLenovo = (CheckSwitchButton) findViewById(R.id.checkBox_lenovo);
        checkSwitchButtonMi = (CheckSwitchButton) findViewById(R.id.checkBox_xiaomi);
        checkSwitchButton360 = (CheckSwitchButton) findViewById(R.id.checkBox_qh360);
        checkSwitchButtonMeizu = (CheckSwitchButton) findViewById(R.id.checkBox_meizu);
        checkSwitchButtonSougou = (CheckSwitchButton) findViewById(R.id.checkBox_sougou);

        // Every switch shares this activity as its listener, so toggling any one of them saves the
        // whole configuration, not just the flag that changed.
        checkSwitchButtonAll.setOnCheckedChangeListener(this);
        checkSwitchButtonFM.setOnCheckedChangeListener(this);
        checkSwitchButtonChat.setOnCheckedChangeListener(this);
        checkSwitchButtonOffice.setOnCheckedChangeListener(this);
        checkSwitchButtonOppo.setOnCheckedChangeListener(this);
        checkSwitchButtonVivo.setOnCheckedChangeListener(this);
        checkSwitchButtonHuawei.setOnCheckedChangeListener(this);
        checkSwitchButtonYingyongbao.setOnCheckedChangeListener(this);

        checkSwitchButtonAlibaba.setOnCheckedChangeListener(this);
        checkSwitchButtonAnzhi.setOnCheckedChangeListener(this);
        checkSwitchButtonBaidu.setOnCheckedChangeListener(this);
        checkSwitchButtonLenovo.setOnCheckedChangeListener(this);
        checkSwitchButtonMi.setOnCheckedChangeListener(this);
        checkSwitchButton360.setOnCheckedChangeListener(this);
        checkSwitchButtonMeizu.setOnCheckedChangeListener(this);
        checkSwitchButtonSougou.setOnCheckedChangeListener(this);

        // Only onStopTrackingTouch saves, so a drag sends one request with the final value instead
        // of one request per step.
        mIndicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                excuteAddUpdate();
            }
        });

        // Until this fetch returns, the switches and the seek bar show their layout defaults, and
        // any change made earlier is saved from those defaults.
        refreshAdInfo();
    }




    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Neither the switch that changed nor its new value is read; the full state is rebuilt
        // from all the controls.
        excuteAddUpdate();
    }



    /**
     * Fetches dictionary type 39 and shows only the first entry returned. An empty list or an
     * error leaves the controls as they are.
     */
    private void refreshAdInfo() {
        DictinonaryController.getInstance().excuteGetDictionaryInfo(39, new DictinonaryController.DictinonaryGetListener() {
            @Override
            public void onGetDictinonaryOK(int dictionaryType, List<DictionaryInfo> list, int pageCount) {
                if(list!=null && list.size()>0) {
                    DictionaryInfo mDictionaryInfo = list.get(0);
                    showAdsButtonSwitch(mDictionaryInfo);
                }
            }
            @Override
            public void onGetDictinonaryError(String errString) {

            }
        },0);
    }

    /**
     * Both the initial fetch and the save reply call this, so after each save the controls reflect
     * what the server stored. A null entry, or content that Gson parses to null, changes nothing.
     */
    private void showAdsButtonSwitch(DictionaryInfo mDictionaryInfo) {
        if(mDictionaryInfo!=null) {
            LogUtils.e(TAG,"showAdsButtonSwitch()=" + mDictionaryInfo.getDictionaryContent().toString());
            ADDataInfo mADDataInfo = JsonParserManager.parserByGson(mDictionaryInfo.getDictionaryContent().toString(), ADDataInfo.class);
            if(mADDataInfo != null) {
                // The three global switches map to ADDataInfo fields named like the JSON keys that
                // getAppAdContent writes.
                checkSwitchButtonAll.setCheckedNoOn(mADDataInfo.total_switch_ad);
                checkSwitchButtonFM.setCheckedNoOn(mADDataInfo.total_switch_ad_fm);
                checkSwitchButtonChat.setCheckedNoOn(mADDataInfo.total_switch_ad_chat);
                mIndicatorSeekBar.setProgress(mADDataInfo.total_ads_weight_value);

                // Channel switches read only isChannel_ad_is_on; the my-apps and games flags of
                // each channel have no control on this screen.
                checkSwitchButtonOffice.setCheckedNoOn(mADDataInfo.a_Official.isChannel_ad_is_on());
                checkSwitchButtonOppo.setCheckedNoOn(mADDataInfo.a_oppo.isChannel_ad_is_on());
                checkSwitchButtonVivo.setCheckedNoOn(mADDataInfo.a_vivo.isChannel_ad_is_on());
                checkSwitchButtonHuawei.setCheckedNoOn(mADDataInfo.a_huawei.isChannel_ad_is_on());
                checkSwitchButtonMi.setCheckedNoOn(mADDataInfo.a_xiaomi.isChannel_ad_is_on());
                checkSwitchButtonYingyongbao.setCheckedNoOn(mADDataInfo.b_yingyongbao.isChannel_ad_is_on());

                checkSwitchButtonAlibaba.setCheckedNoOn(mADDataInfo.b_alibaba.isChannel_ad_is_on());
                checkSwitchButtonAnzhi.setCheckedNoOn(mADDataInfo.b_anzhi.isChannel_ad_is_on());
                checkSwitchButtonBaidu.setCheckedNoOn(mADDataInfo.b_baidu.isChannel_ad_is_on());
                checkSwitchButton360.setCheckedNoOn(mADDataInfo.b_qh360.isChannel_ad_is_on());

                checkSwitchButtonMeizu.setCheckedNoOn(mADDataInfo.c_meizu.isChannel_ad_is_on());
                checkSwitchButtonSougou.setCheckedNoOn(mADDataInfo.c_sougou.isChannel_ad_is_on());
                checkSwitchButtonLenovo.setCheckedNoOn(mADDataInfo.c_lenovo.isChannel_ad_is_on());
            }
        }
    }

    /**
     * Saves the current controls as dictionary type 39. A failure while building the JSON is
     * printed, and nothing is sent. A server error is ignored, so the controls keep their unsaved
     * state.
     */
    private void excuteAddUpdate() {
        LogUtils.e(TAG,"excuteAddUpdate()");
        try {
            String content = getAppAdContent() ;
            DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(39, content, new DictinonaryController.DictinonaryAddListener() {
                @Override
                public void onGetDictinonaryOK(int dictionaryType, DictionaryInfo dictionaryInfo) {
                    // The server's copy is redrawn so the controls match what was stored.
                    showAdsButtonSwitch(dictionaryInfo);
                }
                @Override
                public void onGetDictinonaryError(String errString) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the full ad configuration JSON on every call, taking values from the current controls
     * and from constants. Values the server held for the constant keys are never read back into
     * it.
     */
    private String getAppAdContent() throws JSONException {
        JSONObject mainObj = new JSONObject();
        mainObj.put("total_switch_ad",checkSwitchButtonAll.isChecked());
        mainObj.put("total_switch_ad_fm",checkSwitchButtonFM.isChecked());
        // total_ads_weight_value is the same field that showAdsButtonSwitch feeds to setProgress,
        // so the value round-trips unchanged through a save and a redraw.
        mainObj.put("total_ads_weight_value",mIndicatorSeekBar.getProgress());
        mainObj.put("total_switch_ad_chat",checkSwitchButtonChat.isChecked());

        {
            // Every channel block has the same shape: channel_ad_is_on comes from its switch,
            // channel_my_apps_is_on is fixed at false and channel_games_is_on is fixed at true.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonOffice.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("a_Official",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            // For example, with the Oppo switch off this block yields
            // {"channel_ad_is_on":false,"channel_my_apps_is_on":false,"channel_games_is_on":true}
            // under a_oppo.
            jsonObject.put("channel_ad_is_on",checkSwitchButtonOppo.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("a_oppo",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonVivo.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("a_vivo",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonHuawei.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("a_huawei",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            // The Xiaomi switch is written under an a_ key even though its field is declared among
            // the b_ channel switches.
            jsonObject.put("channel_ad_is_on",checkSwitchButtonMi.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("a_xiaomi",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonYingyongbao.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("b_yingyongbao",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonAlibaba.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("b_alibaba",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonAnzhi.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("b_anzhi",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonBaidu.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("b_baidu",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButton360.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("b_qh360",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonLenovo.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("c_lenovo",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonMeizu.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("c_meizu",jsonObject);
        }
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",checkSwitchButtonSougou.isChecked());
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("c_sougou",jsonObject);
        }
        {
            // c_chuizi has no switch on screen, so its ad flag is written as true on every save.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ad_is_on",true);
            jsonObject.put("channel_my_apps_is_on",false);
            jsonObject.put("channel_games_is_on",true);
            mainObj.put("c_chuizi",jsonObject);
        }

        // Stores the version code that PhoneManager reports alongside the settings.
        mainObj.put("app_ad_version_code",PhoneManager.getInstance().getMyAppVersionCode());
        // is_show_my_apps and ad_is_for_disco are constants, written as true on every save
        // whatever the server held before.
        mainObj.put("is_show_my_apps",true);
        mainObj.put("ad_is_for_disco",true);
        // The compact string returned here is the content that excuteAddUpdate passes to
        // AddOrUpdateDictionaryContentByType.
        return mainObj.toString();
    }
}
