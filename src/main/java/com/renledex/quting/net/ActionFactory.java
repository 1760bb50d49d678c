/*
 * Declares four Retrofit service interfaces and nothing else. A Retrofit instance built with a
 * base URL turns each interface into an object whose methods return a Call that does nothing until
 * it is executed or enqueued. The business and account methods POST a prepared body and get the
 * response converted into the declared AppBean type. The Weixin interface issues a GET with query
 * parameters and returns the raw body.
 */
package com.renledex.quting.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.DictionaryInfoList;
import com.renledex.quting.bean.DictionaryOneInfo;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.bean.OpenWebInfoResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 各后台的 Retrofit 接口：每个方法 POST 到 基地址 + 方法名，请求体为 OKHttpManager 构建的 JSON。
 */
public class ActionFactory {

    /** 业务后台 */
    public interface AppBusiness {
        /**
         * A relative path without a leading slash resolves against the base URL, which Retrofit
         * requires to end in "/". The path string must match the server's name exactly, including
         * case, while the Java method name is independent of it. This entry parses into
         * DictionaryOneInfo instead of the AppData used by most entries.
         */
        @POST("AddOrUpdateDictionaryContentByType") Call<AppBean<DictionaryOneInfo>> AddOrUpdateDictionaryContentByType(@Body RequestBody body);
        /**
         * Most entries below share AppBean<AppData>, so the declared type does not tell which
         * fields of AppData a given endpoint fills; the caller has to know that per endpoint.
         */
        @POST("addOneAlbum") Call<AppBean<AppData>> addOneAlbum(@Body RequestBody body);
        @POST("addOneAuth") Call<AppBean<AppData>> addOneAuth(@Body RequestBody body);
        @POST("addOneChatGroup") Call<AppBean<AppData>> addOneChatGroup(@Body RequestBody body);
        @POST("addOneComment") Call<AppBean<AppData>> addOneComment(@Body RequestBody body);
        @POST("addOneMusic") Call<AppBean<AppData>> addOneMusic(@Body RequestBody body);
        @POST("addOneNews") Call<AppBean<AppData>> addOneNews(@Body RequestBody body);
        @POST("addOneProduct") Call<AppBean<AppData>> addOneProduct(@Body RequestBody body);
        @POST("addOneTopic") Call<AppBean<AppData>> addOneTopic(@Body RequestBody body);
        @POST("addOneTopicRelationInfo") Call<AppBean<AppData>> addOneTopicRelationInfo(@Body RequestBody body);
        @POST("addOrUpdateFansInfo") Call<AppBean<AppData>> addOrUpdateFansInfo(@Body RequestBody body);
        @POST("addOrUpdateWebHoastInfo") Call<AppBean<AppData>> addOrUpdateWebHoastInfo(@Body RequestBody body);
        @POST("addOrUpdateWebSiteInfo") Call<AppBean<AppData>> addOrUpdateWebSiteInfo(@Body RequestBody body);
        @POST("addUpdateHistoryType") Call<AppBean<AppData>> addUpdateHistoryType(@Body RequestBody body);
        @POST("addWebArticle") Call<AppBean<AppData>> addWebArticle(@Body RequestBody body);
        @POST("chatWithRobot") Call<AppBean<AppData>> chatWithRobot(@Body RequestBody body);
        @POST("createAudio2TextTask") Call<AppBean<AppData>> createAudio2TextTask(@Body RequestBody body);
        @POST("deleteChatGroup") Call<AppBean<AppData>> deleteChatGroup(@Body RequestBody body);
        /**
         * The payload is nested as AppBean around OpenWebInfoResult around OpenWebInfo, so the
         * converter needs all three classes to build the result.
         */
        @POST("findOpenWebInfoByUrl") Call<AppBean<OpenWebInfoResult<OpenWebInfo>>> findOpenWebInfoByUrl(@Body RequestBody body);
        /**
         * Paths are sent exactly as written, including unusual spellings such as this one, so
         * changing the string breaks the match with the server even if the method name stays.
         */
        @POST("getAlbumsByTpye") Call<AppBean<AppData>> getAlbumsByTpye(@Body RequestBody body);
        @POST("getAlbumsByUserId") Call<AppBean<AppData>> getAlbumsByUserId(@Body RequestBody body);
        @POST("getAliyunTTSToken") Call<AppBean<AppData>> getAliyunTTSToken(@Body RequestBody body);
        @POST("getArticleInfoById") Call<AppBean<AppData>> getArticleInfoById(@Body RequestBody body);
        @POST("getArticles") Call<AppBean<AppData>> getArticles(@Body RequestBody body);
        @POST("getArticlesByUserId") Call<AppBean<AppData>> getArticlesByUserId(@Body RequestBody body);
        @POST("getAudio2TextTask") Call<AppBean<AppData>> getAudio2TextTask(@Body RequestBody body);
        @POST("getAuthInfoByUserId") Call<AppBean<AppData>> getAuthInfoByUserId(@Body RequestBody body);
        @POST("getChatUserByChatLoginId") Call<AppBean<AppData>> getChatUserByChatLoginId(@Body RequestBody body);
        @POST("getChatUserByChatUserName") Call<AppBean<AppData>> getChatUserByChatUserName(@Body RequestBody body);
        @POST("getComments") Call<AppBean<AppData>> getComments(@Body RequestBody body);
        /**
         * Parsed into DictionaryInfoList; together with AddOrUpdateDictionaryContentByType it is
         * one of two entries here with a dictionary-specific result type.
         */
        @POST("getDictionaryListByTypeStatus") Call<AppBean<DictionaryInfoList>> getDictionaryListByTypeStatus(@Body RequestBody body);
        @POST("getFansUserInfos") Call<AppBean<AppData>> getFansUserInfos(@Body RequestBody body);
        @POST("getMusicList") Call<AppBean<AppData>> getMusicList(@Body RequestBody body);
        @POST("getMusicListByStatus") Call<AppBean<AppData>> getMusicListByStatus(@Body RequestBody body);
        @POST("getNewsByHost") Call<AppBean<AppData>> getNewsByHost(@Body RequestBody body);
        @POST("getNewsIdByUrl") Call<AppBean<AppData>> getNewsIdByUrl(@Body RequestBody body);
        @POST("getProductByAlbumId") Call<AppBean<AppData>> getProductByAlbumId(@Body RequestBody body);
        @POST("getProductById") Call<AppBean<AppData>> getProductById(@Body RequestBody body);
        @POST("getProductByType") Call<AppBean<AppData>> getProductByType(@Body RequestBody body);
        @POST("getProductByUserId") Call<AppBean<AppData>> getProductByUserId(@Body RequestBody body);
        @POST("getReviewProductLrcListByStatus") Call<AppBean<AppData>> getReviewProductLrcListByStatus(@Body RequestBody body);
        @POST("getTodayNews") Call<AppBean<AppData>> getTodayNews(@Body RequestBody body);
        @POST("getTopicById") Call<AppBean<AppData>> getTopicById(@Body RequestBody body);
        @POST("getTopicInfoListByKeyword") Call<AppBean<AppData>> getTopicInfoListByKeyword(@Body RequestBody body);
        @POST("getTopicInfoListByStatus") Call<AppBean<AppData>> getTopicInfoListByStatus(@Body RequestBody body);
        @POST("getTopicRelationInfoListByType") Call<AppBean<AppData>> getTopicRelationInfoListByType(@Body RequestBody body);
        @POST("getUpdateInfoByType") Call<AppBean<AppData>> getUpdateInfoByType(@Body RequestBody body);
        @POST("getUsersByAuthAndKeyWord") Call<AppBean<AppData>> getUsersByAuthAndKeyWord(@Body RequestBody body);
        @POST("getWebHostInfoListByStatus") Call<AppBean<AppData>> getWebHostInfoListByStatus(@Body RequestBody body);
        @POST("getWebHostInfoListByWebSiteId") Call<AppBean<AppData>> getWebHostInfoListByWebSiteId(@Body RequestBody body);
        @POST("getWebSiteInfoByUrl") Call<AppBean<AppData>> getWebSiteInfoByUrl(@Body RequestBody body);
        @POST("getWebSiteInfoListByKeyWord") Call<AppBean<AppData>> getWebSiteInfoListByKeyWord(@Body RequestBody body);
        @POST("getWebSiteInfoListByTypes") Call<AppBean<AppData>> getWebSiteInfoListByTypes(@Body RequestBody body);
        /**
         * The only entry that takes a MultipartBody. Retrofit sends it as given, with its
         * multipart Content-Type and boundary, so the caller must build every part, including any
         * file part, before calling.
         */
        @POST("imgSecCheck") Call<AppBean<AppData>> imgSecCheck(@Body MultipartBody body);
        @POST("msgSecCheck") Call<AppBean<AppData>> msgSecCheck(@Body RequestBody body);
        @POST("parserNewsByUrl") Call<AppBean<AppData>> parserNewsByUrl(@Body RequestBody body);
        @POST("queryCommenNewsInfoList2") Call<AppBean<AppData>> queryCommenNewsInfoList2(@Body RequestBody body);
        @POST("queryHistoryInfoList") Call<AppBean<AppData>> queryHistoryInfoList(@Body RequestBody body);
        @POST("queryPariseHistoryInfoList") Call<AppBean<AppData>> queryPariseHistoryInfoList(@Body RequestBody body);
        @POST("reviewChangeQiniuMusicToAli") Call<AppBean<AppData>> reviewChangeQiniuMusicToAli(@Body RequestBody body);
        @POST("reviewGetArticleListByStatus") Call<AppBean<AppData>> reviewGetArticleListByStatus(@Body RequestBody body);
        @POST("reviewGetProductListByStatus") Call<AppBean<AppData>> reviewGetProductListByStatus(@Body RequestBody body);
        @POST("reviewUpdateArticleStatus") Call<AppBean<AppData>> reviewUpdateArticleStatus(@Body RequestBody body);
        @POST("reviewUpdateProductStatus") Call<AppBean<AppData>> reviewUpdateProductStatus(@Body RequestBody body);
        @POST("searchAllByKeyWord") Call<AppBean<AppData>> searchAllByKeyWord(@Body RequestBody body);
        @POST("searchChatGroupByKeyWord") Call<AppBean<AppData>> searchChatGroupByKeyWord(@Body RequestBody body);
        @POST("searchChatUserByKeyWord") Call<AppBean<AppData>> searchChatUserByKeyWord(@Body RequestBody body);
        @POST("testException") Call<AppBean<AppData>> testException(@Body RequestBody body);
        @POST("updateAlbumStatus") Call<AppBean<AppData>> updateAlbumStatus(@Body RequestBody body);
        @POST("updateAlbumStatusEditorByManager") Call<AppBean<AppData>> updateAlbumStatusEditorByManager(@Body RequestBody body);
        @POST("updateArticleOrMusicStatus") Call<AppBean<AppData>> updateArticleOrMusicStatus(@Body RequestBody body);
        @POST("updateArticleStatus") Call<AppBean<AppData>> updateArticleStatus(@Body RequestBody body);
        @POST("updateAuthStatus") Call<AppBean<AppData>> updateAuthStatus(@Body RequestBody body);
        @POST("updateChatGroupInfo") Call<AppBean<AppData>> updateChatGroupInfo(@Body RequestBody body);
        @POST("updateChatGroupMembers") Call<AppBean<AppData>> updateChatGroupMembers(@Body RequestBody body);
        @POST("updateChatUerFriends") Call<AppBean<AppData>> updateChatUerFriends(@Body RequestBody body);
        @POST("updateMusicStatus") Call<AppBean<AppData>> updateMusicStatus(@Body RequestBody body);
        @POST("updateOneComment") Call<AppBean<AppData>> updateOneComment(@Body RequestBody body);
        @POST("updateOnePraise") Call<AppBean<AppData>> updateOnePraise(@Body RequestBody body);
        @POST("updatePraiseStatus") Call<AppBean<AppData>> updatePraiseStatus(@Body RequestBody body);
        @POST("updateTopicInfo") Call<AppBean<AppData>> updateTopicInfo(@Body RequestBody body);
        @POST("updateTopicInfoStatus") Call<AppBean<AppData>> updateTopicInfoStatus(@Body RequestBody body);
        @POST("updateTopicRelationInfoStatus") Call<AppBean<AppData>> updateTopicRelationInfoStatus(@Body RequestBody body);
        @POST("updateUserArticleNum") Call<AppBean<AppData>> updateUserArticleNum(@Body RequestBody body);
        @POST("updateUserPermissions") Call<AppBean<AppData>> updateUserPermissions(@Body RequestBody body);
        @POST("updateWebHostStatus") Call<AppBean<AppData>> updateWebHostStatus(@Body RequestBody body);
        /**
         * A Call object can run only once; to retry any of these requests, clone the Call or call
         * the method again.
         */
        @POST("updateReviewInfoStatus") Call<AppBean<AppData>> updateReviewInfoStatus(@Body RequestBody body);
    }

    /** 账号后台 */
    public interface LoginAccountApi {
        /**
         * Being a separate interface lets it be created from a Retrofit instance with another base
         * URL, since the base URL belongs to the Retrofit instance and not to the interface.
         */
        @POST("getUserById") Call<AppBean<AppData>> getUserById(@Body RequestBody body);
        @POST("getUserInfosForAuth") Call<AppBean<AppData>> getUserInfosForAuth(@Body RequestBody body);
        @POST("getWXToken") Call<AppBean<AppData>> getWXToken(@Body RequestBody body);
        @POST("loginByWXQt") Call<AppBean<AppData>> loginByWXQt(@Body RequestBody body);
        @POST("loginJiguangIM") Call<AppBean<AppData>> loginJiguangIM(@Body RequestBody body);
        @POST("updateUserInfo") Call<AppBean<AppData>> updateUserInfo(@Body RequestBody body);
        @POST("loginByPwd") Call<AppBean<AppData>> loginByPwd(@Body RequestBody body);
        @POST("loginByPhone") Call<AppBean<AppData>> loginByPhone(@Body RequestBody body);
        @POST("bindUserPhone") Call<AppBean<AppData>> bindUserPhone(@Body RequestBody body);
        @POST("updateUserPassword") Call<AppBean<AppData>> updateUserPassword(@Body RequestBody body);
    }

    /** 朗诵汇后台 */
    public interface AppBusinessLangsonghui {
        /**
         * Same path and signature as AppBusiness.getProductByType; which server answers depends
         * only on the base URL of the Retrofit instance that creates this interface.
         */
        @POST("getProductByType") Call<AppBean<AppData>> getProductByType(@Body RequestBody body);
    }

    /** 微信开放平台 sns 接口 */
    public interface WeixinSDKAPI {
        @GET("userinfo")
        Call<ResponseBody> getUserInfo(@Query("access_token") String token, @Query("openid") String openId);
    }
}
