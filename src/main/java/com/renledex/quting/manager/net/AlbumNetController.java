/*
 * Sends an album status change to the server and reports the outcome through a callback interface.
 * A caller gets the single shared instance and calls excuteUpdateAlbumStatus. That method stores
 * the listener, then builds, encrypts and enqueues the request, and the asynchronous reply calls
 * back into the stored listener. Because the listener lives in a field, a second call made before
 * the first reply arrives replaces it, and both replies then go to the newer listener.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumNetController {
	private static final String TAG = "AlbumNetController";
	private static AlbumNetController mInstance; 
	private AlbumNetControllerListener albumNetControllerListener;

	/**
	 * Creates the instance lazily on first use. The null test is repeated inside the lock so that
	 * a thread which waited there does not build a second instance.
	 */
	public static AlbumNetController getInstance() {
		if (mInstance == null) {
			synchronized ( AlbumNetController.class) {
				if (mInstance == null) {
					mInstance = new AlbumNetController();
				}
			}
		}
		return mInstance;
	}

	public void excuteUpdateAlbumStatus(int albumId, int albumStauts,int  position, AlbumNetControllerListener albumNetControllerListener) {
		this.albumNetControllerListener = albumNetControllerListener;
		excuteUpdateMusicStatusInfo(albumId, albumStauts,position);
	}

	private void excuteUpdateMusicStatusInfo(final int albumId, final int albumStauts, final int position) {
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			jsonParam.put("albumId", albumId);
			jsonParam.put("albumStatus", albumStauts);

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
					LogUtils.e(TAG, "onResponse empty body code=" + response.code());
					return;
				}

				// Only retCode "0000" counts as success. The position and status handed back are
				// the values the caller passed in, not anything read from the reply.
				if ("0000".equals(resultOk.retCode)) {
					if (albumNetControllerListener != null) {
						albumNetControllerListener.onUpdateAlbumSuccess( position ,albumStauts);
					}
				} else {
					if (albumNetControllerListener != null) {
						albumNetControllerListener.onUpdateAlbumError(resultOk.retMsg);
					}
				}
			}

			@Override
			public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
				// A transport failure shows a toast with the exception text and also hands that
				// same text to the listener's error callback.
				ToastUtil.show("网络出错" + t.toString());

				if (albumNetControllerListener != null) {
					albumNetControllerListener.onUpdateAlbumError(t.toString());
				}
			}
		};

		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);

		String jsonParamStr = encryptJson.toString();

		Call<AppBean<AppData>> call = httpMap.getAppBusiness().updateAlbumStatus(httpMap.buildRequestFormBody(jsonParamStr));
		// If the service interface returns no Call, nothing is sent and no listener method is ever
		// called.
		if (call != null) {
			call.enqueue(callback);
		}
	}

	public interface AlbumNetControllerListener {
		void onUpdateAlbumSuccess( int position, int songStatus);

		void onUpdateAlbumError(String error);

	}

}
