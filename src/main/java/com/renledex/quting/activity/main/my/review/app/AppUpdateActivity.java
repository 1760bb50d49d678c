/*
 * Lets an operator view and edit the app-update settings kept as dictionary entry type 38. On
 * start it shows the installed version code and name, fetches entry 38, parses its JSON into an
 * UpdateAppBean and fills the switch and the three edit fields. A save (button1, or any change of
 * the switch) turns the fields back into JSON, with the update text Base64-encoded, and sends it
 * through AddOrUpdateDictionaryContentByType; the entry the server returns is shown again. Tapping
 * the installed code or name copies it into the matching edit field.
 */
package com.renledex.quting.activity.main.my.review.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.UpdateAppBean;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.encrypt.Base64;
import com.renledex.quting.view.switchbutton.CheckSwitchButton;

import java.util.List;

public class AppUpdateActivity extends BaseProxyActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	/**
	 * Any change of this switch saves the whole form at once, not only the switch state.
	 */
	private CheckSwitchButton checkSwitchButtonAll;
	private EditText edit_key_update_code;
	private EditText edit_key_update_version;
	private EditText edit_key_update_info;
	private TextView tv_app_code;
	private TextView tv_app_version;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.button1:
			excuteAddUpdate();
			break;
			// Copies the installed values into the edit fields, so the current build can be
			// entered without typing.
			case R.id.tv_app_code:
				edit_key_update_code.setText(tv_app_code.getText().toString());
				break;
			case R.id.tv_app_version:
				edit_key_update_version.setText(tv_app_version.getText().toString());
				break;
	}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_review_app_update);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("App升级");
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		checkSwitchButtonAll = (CheckSwitchButton) findViewById(R.id.checkBox_all);
		edit_key_update_code = ((EditText)findViewById(R.id.edit_key_update_code));
		edit_key_update_version = (EditText)findViewById(R.id.edit_key_update_version);
		edit_key_update_info = (EditText) findViewById(R.id.edit_key_update_info);
		tv_app_code = ((TextView) findViewById(R.id.tv_app_code));
		tv_app_version = ((TextView) findViewById(R.id.tv_app_version));
		checkSwitchButtonAll.setOnCheckedChangeListener(this);
		tv_app_code.setOnClickListener(this);
		tv_app_version.setOnClickListener(this);
		// The version code is an int, so appending "" turns it into text for setText.
		tv_app_code.setText(PhoneManager.getInstance().getMyAppVersionCode()+"");
		tv_app_version.setText(PhoneManager.getInstance().getMyAppVersionName());
		// Runs only after every view field is bound, because the callback writes into those
		// fields.
		refreshAdInfo();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A user toggle saves immediately. When values are loaded, refreshAppUpdateInfo sets the
		// switch with setCheckedNoOn rather than setChecked.
		excuteAddUpdate();
	}
	
	private void refreshAdInfo(){
		DictinonaryController.getInstance().excuteGetDictionaryInfo(38, new DictinonaryController.DictinonaryGetListener() {
			@Override
			public void onGetDictinonaryOK(int requesType, List<DictionaryInfo> dictinonaryList, int totalCount) {
				// Only the first entry of type 38 is used. An empty or null list leaves the form
				// as the installed values set it.
				if(dictinonaryList != null && dictinonaryList.size() > 0){
					DictionaryInfo info  = dictinonaryList.get(0);
					if(info != null){
						refreshAppUpdateInfo(info);
					}
				}
			}
			@Override
			public void onGetDictinonaryError(String errorCode) {
				ToastUtil.showError(errorCode, "error");
			}
		},0);
	}
	
	private void refreshAppUpdateInfo(DictionaryInfo info){
		// Requires non-empty content before parsing; otherwise the form is left unchanged.
		if(info != null && info.getDictionaryContent() != null && !TextUtils.isEmpty(info.getDictionaryContent().toString()) &&
				info.getDictionaryContent() != null){
			try {
				UpdateAppBean updateAppBean = JsonParserManager.parserByGson(info.getDictionaryContent(),UpdateAppBean.class);
				if(updateAppBean != null){
					checkSwitchButtonAll.setCheckedNoOn(updateAppBean.app_update_on);
					edit_key_update_code.setText(updateAppBean.app_version_code+"");
					edit_key_update_version.setText(updateAppBean.app_version_name);
					// The update text is stored Base64-encoded, the reverse of getAppAdContent.
					// new String and getBytes both use the platform default charset, so the text
					// comes back unchanged.
					byte[] infoBytes = Base64.decode(updateAppBean.app_update_cotent.toString());
					edit_key_update_info.setText(new String(infoBytes));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void excuteAddUpdate(){
		String adConent;
		try {
			adConent = getAppAdContent();
		} catch (NumberFormatException e) {
			// A bad version code stops the save before any request is sent.
			ToastUtil.show("版本号格式错误");
			return;
		}
		DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(38, adConent, new DictinonaryController.DictinonaryAddListener() {
			@Override
			public void onGetDictinonaryOK(int requesType, DictionaryInfo newDicInfo) {
				// Redisplays what the server stored, so the form matches the saved entry. Failures
				// in the callback below are not reported.
				refreshAppUpdateInfo(newDicInfo);
				ToastUtil.show("更新成功");
			}
			
			@Override
			public void onGetDictinonaryError(String errorCode) {
			
			}
		});
	}
	
	
	
	/**
	 * Builds the JSON body for entry 38 from the current form. For example, switch on, code "12",
	 * name "1.2" and text "fix" give app_update_on true, app_version_code 12, app_version_name
	 * "1.2" and the Base64 form of "fix".
	 */
	private String getAppAdContent(){
		UpdateAppBean bean = new UpdateAppBean();
		bean.app_update_on = checkSwitchButtonAll.isChecked();
		String contentStr = edit_key_update_info.getText().toString();
		bean.app_update_cotent = Base64.encode(contentStr.getBytes());
		// parseInt throws NumberFormatException on an empty or non numeric version code;
		// excuteAddUpdate catches it and shows a toast instead of saving.
		bean.app_version_code = Integer.parseInt(edit_key_update_code.getText().toString());
		bean.app_version_name = edit_key_update_version.getText().toString();
		Gson gson = new Gson();
		return gson.toJson(bean);
	}
}
