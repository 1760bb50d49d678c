/*
 * Keeps the app server's record of chat groups in step with the JMessage IM service. It uploads a
 * group's member usernames, updates a group's name, description or avatar, and deletes a group.
 * Member sync first asks JMessageClient for the group's members, and the server request is sent
 * from inside that IM callback. Every request builds the base parameter JSON, adds the group id
 * and its own keys, encrypts it and enqueues it. Only the info update reports back through a
 * listener; the other calls show toasts or only log.
 */
package com.renledex.quting.manager.net;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.renledex.quting.bean.appinfo.ChatGroupInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatGroupController {
	private static final String TAG = "ChatGroupController";
	private static ChatGroupController mInstance;

	public static ChatGroupController getInstance() {
		if (mInstance == null) {
			synchronized (ChatGroupController.class) {
				if (mInstance == null) {
					mInstance = new ChatGroupController();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The IM client's result arrives asynchronously, and only the member list is inspected. A null
	 * or empty list means no server request is sent at all. Members whose UserInfo is null are
	 * skipped: for three members where one has no user info, the array sent holds two usernames.
	 */
	public void updateChatGroupMebersToMyServer(final int gid) {
		JMessageClient.getGroupMembers(gid, new RequestCallback<List<GroupMemberInfo>>() {
			@Override
			public void gotResult(int i, String s, List<GroupMemberInfo> groupMemberInfoList) {
				JSONArray jsonArray = new JSONArray();
				if (groupMemberInfoList != null && groupMemberInfoList.size() > 0) {
					for (GroupMemberInfo groupMemberInfo : groupMemberInfoList) {
						UserInfo memberInfo = groupMemberInfo.getUserInfo();
						if (memberInfo != null) {
							jsonArray.put(memberInfo.getUserName());
						}
					}
					excuteUpdateChatGroupMebers(gid, jsonArray);
				}
			}
		});
	}

	private void excuteUpdateChatGroupMebers(final int gid, JSONArray jsonArray) {
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			jsonParam.put("chatGroupGid", gid);

			// The usernames are stored as a JSON array value, not as a single string.
			jsonParam.put("chatGroupMembersUsername", jsonArray);
			LogUtils.e(TAG, "excuteUpdateChatGroupMebers（）" + " CHAT_GROUP_MEMBERS_USER_NAME=" + jsonArray.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
			@Override
			public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
				// Outcomes here are only logged or toasted; no caller is told whether the upload
				// worked.
				if (!response.isSuccessful()) {
					String errorMsg = "onResponse error code=" + response.code() + response.errorBody();
					LogUtils.e(TAG, errorMsg);
					return;
				}
				AppBean<AppData> resultOk = response.body();
				if (resultOk == null) {
					return;
				}

				if ("0000".equals(resultOk.retCode)) {

				} else {

				}
			}

			@Override
			public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
				ToastUtil.show("网络出错" + t.toString());

			}
		};

		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);
		String jsonParamStr = encryptJson.toString();

		Call<AppBean<AppData>> call = httpMap.getAppBusiness().updateChatGroupMembers(httpMap.buildRequestFormBody(jsonParamStr));
		if (call != null) {
			call.enqueue(callback);
		}
	}

	/**
	 * Each of the three public update methods passes one value and nulls for the other two, so
	 * each request carries only the field being set.
	 */
	public void excuteUpdateChatGroupAvater(int chatGroupGid, String chatGroupAvatar, ChatGroupInfoListener chatGroupInfoListener) {
		excuteUpdateChatGroupInfo(chatGroupGid, null, null, chatGroupAvatar, chatGroupInfoListener);
	}

	public void excuteUpdateChatGroupName(int chatGroupGid, String chatGroupName, ChatGroupInfoListener chatGroupInfoListener) {
		excuteUpdateChatGroupInfo(chatGroupGid, chatGroupName, null, null, chatGroupInfoListener);
	}

	public void excuteUpdateChatGroupDesc(int chatGroupGid, String chatGroupDesc, ChatGroupInfoListener chatGroupInfoListener) {
		excuteUpdateChatGroupInfo(chatGroupGid, null, chatGroupDesc, null, chatGroupInfoListener);
	}

	private void excuteUpdateChatGroupInfo(final int chatGroupGid, String chatGroupName, String chatGroupDesc, String chatGroupAvatar, final ChatGroupInfoListener chatGroupInfoListener) {
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			// JSONObject.put with a null value removes that key instead of storing null. The
			// fields not being set are therefore absent from the request rather than sent empty.
			jsonParam.put("chatGroupGid", chatGroupGid);
			jsonParam.put("chatGroupName", chatGroupName);
			jsonParam.put("chatGroupDesc", chatGroupDesc);
			jsonParam.put("chatGroupAvatar", chatGroupAvatar);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
			@Override
			public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
				if (!response.isSuccessful()) {
					String errorMsg = "onResponse error code=" + response.code() + response.errorBody();
					LogUtils.e(TAG, errorMsg);
					return;
				}
				AppBean<AppData> resultOk = response.body();
				if (resultOk == null) {
					return;
				}

				// Success needs both retCode "0000" and a data payload. A "0000" reply without
				// data falls into the else branch and reports retMsg as an error.
				if ("0000".equals(resultOk.retCode) && resultOk.data != null) {
					AppData appData = resultOk.data;
					String jsonStr = RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de;
					String chatGroupInfoJson = JsonParserManager.getContentFromJson(jsonStr, "chatGroupInfo");
					// The group info is taken from the "chatGroupInfo" member of the decoded reply
					// string and parsed with Gson into a ChatGroupInfo.
					ChatGroupInfo userInfo = JsonParserManager.parserByGson(chatGroupInfoJson, ChatGroupInfo.class);
					// A decode that yields null calls no listener method. A non-success code
					// calls onUpdateChatGroupInfoError.
					if (userInfo != null) {
						if (chatGroupInfoListener != null) {
							chatGroupInfoListener.onUpdateChatGroupInfoSuccess(userInfo);
						}
					}

				} else {
					if (chatGroupInfoListener != null) {
						chatGroupInfoListener.onUpdateChatGroupInfoError(resultOk.retMsg);
					}
				}
			}

			@Override
			public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
				// A transport failure only shows a toast. The listener is not called, so a caller
				// waiting on it receives nothing.
				ToastUtil.show("网络出错" + t.toString());
			}
		};

		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);
		String jsonParamStr = encryptJson.toString();

		Call<AppBean<AppData>> call = httpMap.getAppBusiness().updateChatGroupInfo(httpMap.buildRequestFormBody(jsonParamStr));
		if (call != null) {
			call.enqueue(callback);
		}
	}

	/**
	 * Deletion reports only through toasts: a success message on "0000", and otherwise showError
	 * with the server's retMsg plus a default text.
	 */
	public void excuteDeleteChatGroupInfo(int chatGroupGid) {
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			jsonParam.put("chatGroupGid", chatGroupGid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
			@Override
			public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
				if (!response.isSuccessful()) {
					String errorMsg = "onResponse error code=" + response.code() + response.errorBody();
					LogUtils.e(TAG, errorMsg);
					return;
				}
				AppBean<AppData> resultOk = response.body();
				if (resultOk == null) {
					return;
				}

				if ("0000".equals(resultOk.retCode)) {
					ToastUtil.show("删除成功");
				} else {
					ToastUtil.showError(resultOk.retMsg, "删除失败");
				}
			}

			@Override
			public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
				ToastUtil.show("网络出错" + t.toString());
			}
		};

		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);
		String jsonParamStr = encryptJson.toString();

		Call<AppBean<AppData>> call = httpMap.getAppBusiness().deleteChatGroup(httpMap.buildRequestFormBody(jsonParamStr));
		if (call != null) {
			call.enqueue(callback);
		}
	}


	public interface ChatGroupInfoListener {
		public void onUpdateChatGroupInfoSuccess(ChatGroupInfo chatGroupInfo);

		public void onUpdateChatGroupInfoError(String error);
	}


}
