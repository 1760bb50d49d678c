/*
 * Issues three encrypted form requests for articles: add an article's HTML, fetch an article by
 * id, and change an article's status. Each call builds the base parameter JSON, adds its own keys,
 * encrypts it and enqueues it, and an anonymous callback reports through a listener stored in a
 * field. Add and fetch share the articleControllerListener field and identical reply handling,
 * which decodes the reply's data into a NewsUserInfo. Status updates use the separate
 * articleUpdateListener. A new call overwrites the matching listener field, so replies still
 * pending from an earlier call report to the latest listener.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleNetController {
	private static final String TAG = "ArticleNetController";
	private static ArticleNetController mInstance;

	/**
	 * Shared by excuteAddArticle and excuteGetArticleById and read only when a reply arrives. It
	 * must therefore be set before the request is enqueued, and both methods set it as their first
	 * step.
	 */
	private ArticleAddListener articleControllerListener;
	private ArticleUpdateListener articleUpdateListener;

	public static ArticleNetController getInstance() {
		if (mInstance == null) {
			synchronized (ArticleNetController.class) {
				if (mInstance == null) {
					mInstance = new ArticleNetController();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Sends articleId together with the HTML label and HTML JSON strings. On success the listener
	 * receives the article info the server returns, parsed as a NewsUserInfo.
	 */
	public void excuteAddArticle( int articleId ,String articleHtmlLabel, String articleHtmlJson, ArticleAddListener articleControllerListener) {
		this.articleControllerListener = articleControllerListener;
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			jsonParam.put("articleId", articleId);

			jsonParam.put("articleHtmlLabel", articleHtmlLabel);
			jsonParam.put("articleHtmlJson", articleHtmlJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);
		String jsonParamStr = encryptJson.toString();
		Call<AppBean<AppData>> call = httpMap.getAppBusiness().addWebArticle(httpMap.buildRequestFormBody(jsonParamStr));
		if (call != null) {
			call.enqueue(new Callback<AppBean<AppData>>() {
				@Override
				public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
					// A non-2xx HTTP status, an empty body and a transport failure all report
					// error code "0". This lets a caller tell these local failures apart from a
					// retCode sent by the server.
					if (!response.isSuccessful()) {//未成功
						if (ArticleNetController.this.articleControllerListener != null) {
							ArticleNetController.this.articleControllerListener.onAddArticleError("0", "网络错误");
						}
						return;
					}

					AppBean<AppData> resultGson = response.body();
					if (resultGson == null) {
						if (ArticleNetController.this.articleControllerListener != null) {
							ArticleNetController.this.articleControllerListener.onAddArticleError("0", "服务返回为空");
						}
						return;
					}

					if ("0000".equals(resultGson.retCode)) {

						AppData appData = resultGson.data;
						// RequRespUtil.excuteRepsAppBean turns the data payload into a JSON
						// string. The "articleInfo" member is then pulled out of that string and
						// parsed.
						String jsonStr = RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de;

						String articleInfos = JsonParserManager.getContentFromJson(jsonStr, "articleInfo");
						// If parsing throws, the exception is only printed and neither listener
						// method runs, so the caller gets no reply for this request.
						try {
							NewsUserInfo newsUserInfo = FastJsonHelper.parserJsonToObject(articleInfos, NewsUserInfo.class);
							if (ArticleNetController.this.articleControllerListener != null) {
								ArticleNetController.this.articleControllerListener.onAddArticleSuccess(newsUserInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						if (ArticleNetController.this.articleControllerListener != null) {
							ArticleNetController.this.articleControllerListener.onAddArticleError(resultGson.retCode, resultGson.retMsg);
						}
					}
				}

				@Override
				public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
					if (ArticleNetController.this.articleControllerListener != null) {
						ArticleNetController.this.articleControllerListener.onAddArticleError("0", "网络错误");
					}
				}
			});
		}
	}

	/**
	 * Works like excuteAddArticle apart from the endpoint and the parameters: only articleId is
	 * sent. The reply is handled the same way, through onAddArticleSuccess and onAddArticleError.
	 */
	public void excuteGetArticleById( int articleId  , ArticleAddListener articleControllerListener) {
		this.articleControllerListener = articleControllerListener;
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			jsonParam.put("articleId", articleId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);
		String jsonParamStr = encryptJson.toString();
		Call<AppBean<AppData>> call = httpMap.getAppBusiness().getArticleInfoById(httpMap.buildRequestFormBody(jsonParamStr));
		if (call != null) {
			call.enqueue(new Callback<AppBean<AppData>>() {
				@Override
				public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
					if (!response.isSuccessful()) {//未成功
						if (ArticleNetController.this.articleControllerListener != null) {
							ArticleNetController.this.articleControllerListener.onAddArticleError("0", "网络错误");
						}
						return;
					}

					AppBean<AppData> resultGson = response.body();
					if (resultGson == null) {
						if (ArticleNetController.this.articleControllerListener != null) {
							ArticleNetController.this.articleControllerListener.onAddArticleError("0", "服务返回为空");
						}
						return;
					}

					if ("0000".equals(resultGson.retCode)) {

						AppData appData = resultGson.data;
						String jsonStr = RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de;

						String articleInfos = JsonParserManager.getContentFromJson(jsonStr, "articleInfo");
						try {
							NewsUserInfo newsUserInfo = FastJsonHelper.parserJsonToObject(articleInfos, NewsUserInfo.class);
							if (ArticleNetController.this.articleControllerListener != null) {
								ArticleNetController.this.articleControllerListener.onAddArticleSuccess(newsUserInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						if (ArticleNetController.this.articleControllerListener != null) {
							ArticleNetController.this.articleControllerListener.onAddArticleError(resultGson.retCode, resultGson.retMsg);
						}
					}
				}

				@Override
				public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
					if (ArticleNetController.this.articleControllerListener != null) {
						ArticleNetController.this.articleControllerListener.onAddArticleError("0", "网络错误");
					}
				}
			});
		}
	}


	/**
	 * articleStatus is final so the callback can hand the same value back on success. The id and
	 * status go out under the keys newsId and newsStatus, not articleId.
	 */
	public void excuteUpdateArticleStatus(int articleId, final int articleStatus, ArticleUpdateListener articleUpdateListener) {
		this.articleUpdateListener = articleUpdateListener;
		OKHttpManager httpMap = OKHttpManager.getInstance();
		JSONObject jsonParam = httpMap.buildRequstParamJson();

		try {
			jsonParam.put("newsId", articleId);
			jsonParam.put("newsStatus", articleStatus);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonParam);
		String jsonParamStr = encryptJson.toString();
		Call<AppBean<AppData>> call = httpMap.getAppBusiness().updateArticleStatus(httpMap.buildRequestFormBody(jsonParamStr));
		if (call != null) {
			call.enqueue(new Callback<AppBean<AppData>>() {
				@Override
				public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
					// HTTP errors and empty bodies here go to articleUpdateListener.
					if (!response.isSuccessful()) {//未成功
						if (ArticleNetController.this.articleUpdateListener != null) {
							ArticleNetController.this.articleUpdateListener.onArticleUpdateError("网络错误");
						}
						return;
					}

					AppBean<AppData> resultGson = response.body();
					if (resultGson == null) {
						if (ArticleNetController.this.articleUpdateListener != null) {
							ArticleNetController.this.articleUpdateListener.onArticleUpdateError("服务返回为空");
						}
						return;
					}

					if ("0000".equals(resultGson.retCode)) {

						if (ArticleNetController.this.articleUpdateListener != null) {
							// The status reported is the one that was requested, not a value read
							// from the reply.
							ArticleNetController.this.articleUpdateListener.onArticleUpdateSuccess(articleStatus);
						}

					} else {
						if (ArticleNetController.this.articleUpdateListener != null) {
							ArticleNetController.this.articleUpdateListener.onArticleUpdateError("articleStatus");
						}
					}
				}

				@Override
				public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
					// Only a fixed message is passed on; the Throwable itself is not reported.
					if (ArticleNetController.this.articleUpdateListener != null) {
						ArticleNetController.this.articleUpdateListener.onArticleUpdateError("网络错误");
					}
				}
			});
		}
	}

	public interface ArticleUpdateListener {
		void onArticleUpdateSuccess(int articleStatus);
		void onArticleUpdateError(String errorMsg);
	}
	/**
	 * Receives the results of both adding and fetching an article. errorCode is either the
	 * server's retCode, or "0" for HTTP, empty-body and transport failures.
	 */
	public interface ArticleAddListener {
		void onAddArticleSuccess( NewsUserInfo newsUserInfo);

		void onAddArticleError(String errorCode, String errorMsg);
	}

}
