/*
 * Requests two kinds of dictionary data and acts on both in one listener callback: app update info
 * (type 38) and ad settings (type 39). appCheckUpdate remembers the activity so the update dialog
 * can be shown on it when the answer arrives; appUpdateAds needs no activity. Both skip the
 * request when the network check fails. For ad settings, the manifest's UMENG_CHANNEL metadata
 * selects the channel block, and the parsed values are pushed into AdsMangers.
 */
package com.renledex.quting.app.maindata;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.UpdateAppBean;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.dialogs.UpdateDialog;

import java.util.List;

public class MainDataTool implements DictinonaryController.DictinonaryGetListener {

	private static MainDataTool Instance;

	private static String TAG = "MainDataTool";

	private Activity mActivity;

	/**
	 * Lazily created; the same instance is the listener for both request types.
	 */
	public static MainDataTool getInstance() {
		if (Instance == null) {
			Instance = new MainDataTool();
		}
		return Instance;
	}

	public MainDataTool() {

	}

	/**
	 * The activity is stored before the network check, so mActivity is replaced even when no
	 * request goes out.
	 */
	public void appCheckUpdate(Activity activity) {
		mActivity = activity;
		// 获取App是否更新版本的数据信息
		if(PhoneManager.getInstance().checkNetworkEnable()){
			DictinonaryController.getInstance().excuteGetDictionaryInfo(38, this, 0);
		}
		LogUtils.e(TAG, "appCheckUpdate()");
	}

	public void appUpdateAds() {
		// 获取广告开关等数据
		if(PhoneManager.getInstance().checkNetworkEnable()){
			DictinonaryController.getInstance().excuteGetDictionaryInfo(39, this, 0);
		}
		LogUtils.e(TAG, "appUpdateAds()");
	}


	@Override
	public void onGetDictinonaryOK(int type, List<DictionaryInfo> list, int errorcode) {
		// Only the first list entry is used. A null or empty list, or a null first entry, ends the
		// callback with nothing changed; errorcode is not read.
		if (list == null || list.size() <= 0) {
			return;
		}
		DictionaryInfo info = list.get(0);
		if (info == null) {
			return;
		}
		if (39 == type) {
			//广告信息的
			try {
				ApplicationInfo appInfo = SpeechApplication.getInstance().getPackageManager()
						.getApplicationInfo(SpeechApplication.getInstance().getPackageName(),
								PackageManager.GET_META_DATA);
				String channel = appInfo.metaData.getString("UMENG_CHANNEL");
				LogUtils.e(TAG, "getMainNewData() UMENG_CHANNEL=" + channel);
				if (info.getDictionaryContent() != null) {
					// Whatever object getDictionaryContent holds is turned back into a JSON string
					// with Gson so MainDataParser's org.json code can read it.
					String content = new Gson().toJson(info.getDictionaryContent());
					MainDataInfo mainDataInfo = MainDataParser.parserMainDataInfo(content,channel);
					if (mainDataInfo != null) {
						LogUtils.d(TAG, "UMENG_CHANNEL=" + channel);
						// Server switches decide the main ad flag only when app_ad_version_code
						// equals this app's version code; any other version forces ads on.
						// Example: server 12 and app 13 gives ads on whatever total_switch_ad
						// says. Weight, FM and chat values are applied in both cases.
						if (mainDataInfo.app_ad_version_code == PhoneManager.getInstance().getMyAppVersionCode()) {
							AdsMangers.setADIsOn(mainDataInfo.total_switch_ad && mainDataInfo.channel_ad_is_on);
						}else {
							AdsMangers.setADIsOn(true);
						}
						AdsMangers.setAdWeight(mainDataInfo.total_ads_weight_value);
						AdsMangers.setFMADIsOn(mainDataInfo.total_switch_ad_fm);
						AdsMangers.setChatADIsOn(mainDataInfo.total_switch_ad_chat);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (38 == type) {
			//app升级信息
			if (info != null && info.getDictionaryContent() != null) {
				LogUtils.e(TAG, "content=" + info.getDictionaryContent());
				try {
					UpdateAppBean updateBean = JsonParserManager.parserByGson(info.getDictionaryContent(), UpdateAppBean.class);
					// The dialog is shown only if the activity from appCheckUpdate is still set
					// and not finishing, and the content parsed.
					if (null != mActivity && !mActivity.isFinishing() && null != updateBean) {
						new UpdateDialog(mActivity, updateBean).checkShow();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Request errors are ignored; nothing is retried or reset.
	 */
	@Override
	public void onGetDictinonaryError(String error) {

	}

}
