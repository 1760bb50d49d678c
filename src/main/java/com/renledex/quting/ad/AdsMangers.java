/*
 * Decides whether ads appear and where they go in the app's lists and banner slots. Saved switches
 * and a saved weight, read through PersistTool, gate every path. isRandomShowQQAD then picks
 * between the QQAdUtil branch and the TTAdUtil branch. The check-add methods insert ad rows into a
 * caller's list in place: after five content rows, then after every five more. The checkFetch
 * methods first request feed ads from TTAdUtil or build local ad rows for the QQ branch. They then
 * hand the updated list, or a single ad item, back through a listener.
 */
package com.renledex.quting.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;

import java.util.List;
import java.util.Random;

/**
 * 管理广告的状态
 * 1.判断是否随机播放广告
 *
 */

public class AdsMangers {

    private static final String TAG = "AdsMangers";
    private static final int newsAdSizeDefault = 5; //多少条新闻后跟一条推荐
    /**
     * AD_NO_1 makes checkFetchAddRecyclerViewAd call TTAdUtil.fetchADs1, and AD_NO_2 makes it call
     * fetchADs2. Any other value also falls back to fetchADs2.
     */
    private static final int AD_NO_1 = 1;
    private static final int AD_NO_2 = 2;

    /**
     * onAddAdFinish returns the same list instance the caller passed in, whether or not any ad
     * rows were added to it.
     */
    public interface CheckFetchAddRecyclerViewAdListener<T>{
        void onAddAdFinish(List<T> newsInfoList);
    }
    public interface CheckFetchAddProductPlayInfoAdListener{
        void onAddAdFinish(ProductPlayInfo productPlayInfo);
    }


    /**
     * Master switch, saved under "is_ad_on". Every insertion method, showBannerAD and every
     * checkFetch method read it before doing any work.
     */
    public static void setADIsOn(boolean isOn){
        PersistTool.saveBoolean("is_ad_on",isOn);
    }

    public static boolean isAdOn(boolean defaultValue){
        return PersistTool.getBoolean("is_ad_on",defaultValue);
    }

    /**
     * The chat switch is separate; isChatAdOn reads it alone and does not also check the master
     * switch.
     */
    public static void setChatADIsOn(boolean isOn){
        PersistTool.saveBoolean("total_switch_ad_chat",isOn);
    }

    public static void setFMADIsOn(boolean isOn){
        PersistTool.saveBoolean("total_switch_ad_fm",isOn);
    }
    /**
     * Both keys default to true, so FM ads stay on until either switch has been saved as false.
     */
    public static boolean isFMOn() {
        return isAdOn(true)
                && PersistTool.getBoolean("total_switch_ad_fm",true);
    }

    public static boolean isChatAdOn(boolean defaultValue){
        return PersistTool.getBoolean("total_switch_ad_chat",defaultValue);
    }

    /**
     * The weight acts as a percentage from 0 to 100: the chance that isRandomShowQQAD returns
     * true. It defaults to 50 when nothing has been saved.
     */
    public static void setAdWeight(int w){
        PersistTool.saveInt("total_ad_weight",w);
    }
    public static int getADWeight(){
        return PersistTool.getInt("total_ad_weight",50);
    }

    /**
     * 随机传回广告类型
     * @return true 腾讯优量汇， false 头条广告
     */
    public static boolean isRandomShowQQAD(){
        // nextInt(100) yields 0 to 99. With the default weight of 50, draws 0 to 49 return true
        // and draws 50 to 99 return false. A weight of 0 never returns true, and a weight of 100
        // or more always does.
        Random random = new Random();
        int weight = random.nextInt(100);
        if(weight < getADWeight()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Offline, or with the master switch off, the container is set to GONE so it takes no layout
     * space. A startWith of 0 or 1 chooses the showBannerAD20_2 position on the QQAdUtil branch;
     * any other value uses showBannerAD20.
     */
    public static void showBannerAD(Activity activity, ViewGroup adsContainer,int startWith){
        if(!isNetworkConnected() || !AdsMangers.isAdOn(true)){
            adsContainer.setVisibility(View.GONE);
            return;
        }
        if(isRandomShowQQAD()){
            if(startWith == 0 || startWith ==1)
                QQAdUtil.showBannerAD20_2(activity,adsContainer);
            else
                QQAdUtil.showBannerAD20(activity,adsContainer);
        }else {
            TTAdUtil.showBannerAD(activity,adsContainer);
        }
    }

    /**
     * Uses the application instance for the system service, so no Activity is needed. A network
     * that is still connecting also counts as connected.
     */
    private static boolean isNetworkConnected(){
        ConnectivityManager manager = (ConnectivityManager)
                SpeechApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Inserts empty rows whose item type marks them as ad slots. With 12 rows, addAdSize is
     * 12/5+1=3. At i=0 a row goes in at index 5 (size becomes 13). At i=1 one goes in at index 11
     * (size 14). At i=2 index 17 is not below 14, so the loop stops. An empty list is left
     * unchanged.
     */
    public static void checkAddAd(List<UserCommentInfo> infoList,int type){
        if(!AdsMangers.isAdOn(true))
            return;
        if(infoList.size() > 0){
            int addAdSize = infoList.size() / newsAdSizeDefault + 1;
            LogUtils.e(TAG,"list size="+infoList.size() + "   addAdNum=" + addAdSize);
            for (int i = 0; i < addAdSize; i++) {
                UserCommentInfo commentInfo = new UserCommentInfo();
                commentInfo.setItemType(type);
                // The added i accounts for the ad rows already inserted, each of which shifts
                // later rows down by one. This keeps five original rows between ads: indices 5,
                // 11, 17 and so on.
                int index = newsAdSizeDefault * (i + 1) + i;//每隔5个插
                if(index < infoList.size()){
                    infoList.add(index,commentInfo);
                }else {
                    break;
                }

            }
        }
    }

    /**
     * Same spacing and stopping rule as checkAddAd, applied to ProductPlayInfo rows.
     */
    public static void checkProductPlayInfoAddAd(List<ProductPlayInfo> infoList,int type){
        if(!AdsMangers.isAdOn(true))
            return;
        if(infoList.size() > 0){
            int addAdSize = infoList.size() / newsAdSizeDefault + 1;
            LogUtils.e(TAG,"list size="+infoList.size() + "   addAdNum=" + addAdSize);
            for (int i = 0; i < addAdSize; i++) {
                ProductPlayInfo commentInfo = new ProductPlayInfo();
                commentInfo.setItemType(type);
                int index = newsAdSizeDefault * (i + 1) + i;//每隔5个插
                if(index < infoList.size()){
                    infoList.add(index,commentInfo);
                }else {
                    break;
                }

            }
        }
    }

    /**
     * Each ad row gets an item type drawn at random from the varargs. Passing no types with a
     * non-empty list makes nextInt(0) throw IllegalArgumentException. There is no break, but the
     * index only grows, so once one check fails every later one fails too.
     */
    public static void checkAddAd(List<NewsUserInfo> newsInfoList,int... type){
        if(!AdsMangers.isAdOn(true))
            return;
        if(newsInfoList.size() > 0){
            int addAdNum = newsInfoList.size() / newsAdSizeDefault + 1;
            LogUtils.e(TAG,"list size="+newsInfoList.size() + "   addAdNum=" + addAdNum);
            for (int i = 0; i < addAdNum; i++) {
                NewsUserInfo newsInfo = new NewsUserInfo();
                int typeT = type[new Random().nextInt(type.length)];
                newsInfo.setNewsItemType(typeT);
                int index = newsAdSizeDefault * (i + 1) + i;//每隔5个插
                if(index < newsInfoList.size()){
                    newsInfoList.add(index,newsInfo);
                }
            }
        }
    }

    /**
     * Same spacing as checkAddAd, with a fixed product item type and no log line.
     */
    public static void checkAddAdProduct(List<ProductUserInfo> productUserInfoList,int type){
        if(!AdsMangers.isAdOn(true))
            return;
        if(productUserInfoList.size() > 0){
            int addAdNum = productUserInfoList.size() / newsAdSizeDefault + 1;
            for (int i = 0; i < addAdNum; i++) {
                ProductUserInfo userInfo = new ProductUserInfo();
                userInfo.setProductItemType(type);
                int index = newsAdSizeDefault * (i + 1) + i;//每隔5个插
                if(index < productUserInfoList.size()){
                    productUserInfoList.add(index,userInfo);
                }
            }
        }
    }


    /**
     * Each inserted row carries one fetched TTFeedAd, and ads are taken in list order. The number
     * of rows is capped by both the list and the ads on hand. With 12 rows and 3 ads, min(12/5,
     * 3)=2, so rows go in at index 5 and then at index 11. A null or empty list on either side
     * adds nothing.
     */
    public static void checkAddTouTiaoAd(List<NewsUserInfo> newsInfoList, List<TTFeedAd> ttFeedAdList,int type){
        if(!AdsMangers.isAdOn(true))
            return;
        if(newsInfoList == null || ttFeedAdList == null)
            return;
        if(newsInfoList.size() > 0 && ttFeedAdList.size() > 0){
            // 不能多于拉取到的广告条数
            int addAdNum = Math.min(newsInfoList.size() / newsAdSizeDefault, ttFeedAdList.size());
            LogUtils.e(TAG,"list size="+newsInfoList.size() + "   addAdNum=" + addAdNum);
            for (int i = 0; i < addAdNum; i++) {
                NewsUserInfo newsInfo = new NewsUserInfo();
                TTFeedAd feedAd = ttFeedAdList.get(i);
                LogUtils.e(TAG,"ttFeedAd image mode=" + feedAd.getImageMode());
                newsInfo.setTtFeedAd(feedAd);
                // The item type is the ad's image mode plus the caller's base type, for example
                // 601. This lets the adapter pick a layout for each image mode.
                newsInfo.setNewsItemType(feedAd.getImageMode() + type);
                int index = newsAdSizeDefault * (i + 1) + i;//每隔5个插
                if(index <= newsInfoList.size() + 1){
                    newsInfoList.add(index,newsInfo);
                }
            }
        }
    }

    /**
     * Product version of checkAddTouTiaoAd. Every row gets the same fixed item type. Each row is
     * also stamped with the current time as its product date.
     */
    public static void checkAddTouTiaoAd2(List<ProductUserInfo> productUserInfoList, List<TTFeedAd> ttFeedAdList,int type){
        if(!AdsMangers.isAdOn(true))
            return;
        if(productUserInfoList == null || ttFeedAdList == null)
            return;
        if(productUserInfoList.size() > 0 && ttFeedAdList.size() > 0){
            // 不能多于拉取到的广告条数
            int addAdNum = Math.min(productUserInfoList.size() / newsAdSizeDefault, ttFeedAdList.size());
            LogUtils.e(TAG,"list size="+productUserInfoList.size() + "   addAdNum=" + addAdNum);
            for (int i = 0; i < addAdNum; i++) {
                ProductUserInfo userInfo = new ProductUserInfo();
                TTFeedAd feedAd = ttFeedAdList.get(i);
                userInfo.setTtFeedAd(feedAd);
                userInfo.setProductItemType(type);
                userInfo.setProductDate(System.currentTimeMillis());
                int index = newsAdSizeDefault * (i + 1) + i;//每隔5个插
                if(index <= productUserInfoList.size() + 1){
                    productUserInfoList.add(index,userInfo);
                }
            }
        }
    }

    /**
     * When the master switch is on, the QQ branch inserts local rows and calls the listener at
     * once. The TT branch requests two feed ads and calls the listener later, from the fetch
     * callback. When the switch is off, the listener receives the untouched list.
     */
    private static void checkFetchAddRecyclerViewAd(Activity activity, List<NewsUserInfo> newsInfoList, int no,
                                                    CheckFetchAddRecyclerViewAdListener listener) {
        // Reads the switch with a default of false, unlike the insert methods, which default to
        // true. Nothing is fetched until the switch has been saved as true.
        boolean isadOn = AdsMangers.isAdOn(false);
        LogUtils.e(TAG,"checkFetchAddRecyclerViewAd() ->   isadOn=" + isadOn);
        if(isadOn){
            if(isRandomShowQQAD()){
                // The QQ branch needs no network request: it adds placeholder rows typed 104, and
                // the view layer is left to fill them.
                checkAddAd(newsInfoList,104);
                if(listener != null)
                    listener.onAddAdFinish(newsInfoList);
            }else {
                // The error path also calls the listener, so the caller gets its list back on
                // failure as well as on success.
                TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.e(TAG,"2 fetchADs onError i=" + i + " s=" + s);
                        if(listener != null)
                            listener.onAddAdFinish(newsInfoList);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        if(list != null && list.size() > 0){
                            // 601 is the base type that checkAddTouTiaoAd adds to each ad's image
                            // mode.
                            checkAddTouTiaoAd(newsInfoList,list,601);
                        }
                        if(listener != null)
                            listener.onAddAdFinish(newsInfoList);
                    }
                };
                if(no == AD_NO_1){
                    TTAdUtil.fetchADs1(activity,2,feedAdListener);
                }else if(no == AD_NO_2){
                    TTAdUtil.fetchADs2(activity,2,feedAdListener);
                }else {
                    TTAdUtil.fetchADs2(activity,2,feedAdListener);
                }
            }
        }else {
            if(listener != null)
                listener.onAddAdFinish(newsInfoList);
        }
    }

    /**
     * Same flow as checkFetchAddRecyclerViewAd for product lists, but a null list skips straight
     * to the listener. The local rows are typed 101, and fetched ads are typed 151.
     */
    public static void checkFetchAddRecyclerViewADForProduct(Activity activity, List<ProductUserInfo> productUserInfoList,
                                                             CheckFetchAddRecyclerViewAdListener listener){
        boolean isadOn = AdsMangers.isAdOn(false);
        LogUtils.e(TAG,"checkFetchAddRecyclerViewADForProduct() ->   isadOn=" + isadOn);
        if(isadOn && productUserInfoList !=null){
            if(isRandomShowQQAD()){
                checkAddAdProduct(productUserInfoList,101);
                if(listener != null)
                    listener.onAddAdFinish(productUserInfoList);
            }else {
                TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.e(TAG,"fetchADs onError s=" + s);
                        if(listener != null)
                            listener.onAddAdFinish(productUserInfoList);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        if(list != null && list.size() > 0)
                            checkAddTouTiaoAd2(productUserInfoList,list,151);
                        if(listener != null)
                            listener.onAddAdFinish(productUserInfoList);
                    }
                };

                // Requests size/5 ads. That is exactly how many slots checkAddTouTiaoAd2 can fill,
                // since it caps at min(size/5, ads received).
                TTAdUtil.fetchADs1(activity,productUserInfoList.size() / newsAdSizeDefault,feedAdListener);

            }
        }else {
            if(listener != null)
                listener.onAddAdFinish(productUserInfoList);
        }

    }

    /**
     * News lists fetch through AD_NO_1, that is, TTAdUtil.fetchADs1.
     */
    public static void checkFetchAddRecyclerViewADForNews(Activity activity, List<NewsUserInfo> newsInfoList,
                                                          CheckFetchAddRecyclerViewAdListener listener){
        checkFetchAddRecyclerViewAd(activity,newsInfoList,AD_NO_1,listener);
    }


    /**
     * Article lists fetch through AD_NO_2, that is, TTAdUtil.fetchADs2.
     */
    public static void checkFetchAddRecyclerViewADForArticle(Activity activity, List<NewsUserInfo> newsInfoList,
                                                             CheckFetchAddRecyclerViewAdListener listener){
        checkFetchAddRecyclerViewAd(activity,newsInfoList,AD_NO_2,listener);
    }
    /**
     * Produces a single ad item instead of changing a list. The listener receives null when ads
     * are off or the fetch fails.
     */
    public static void checkFetchAddRecyclerViewADForPlayProduct(Activity activity, CheckFetchAddProductPlayInfoAdListener listener){
        boolean isadOn = AdsMangers.isAdOn(false);
        LogUtils.e(TAG,"checkFetchAddRecyclerViewADForPlayProduct() ->   isadOn=" + isadOn);
        if(isadOn){
            if(isRandomShowQQAD()){
                // On the QQ branch, the item carries only item type 102 and no ad object.
                ProductPlayInfo playInfo = new ProductPlayInfo();
                playInfo.setItemType(102);
                if(listener != null)
                    listener.onAddAdFinish(playInfo);
            }else {
                TTAdUtil.fetchADs1(activity, 3, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.e(TAG,"fetchADs onError s=" + s);
                        if(listener != null)
                            listener.onAddAdFinish(null);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        LogUtils.e(TAG,"checkFetchAddRecyclerViewADForPlayProduct() ads size=" + list.size());
                        if(list != null && list.size() > 0){
                            // Three ads are requested, but only the first is wrapped, as item type
                            // 604.
                            ProductPlayInfo playInfo = new ProductPlayInfo();
                            playInfo.setTtFeedAd(list.get(0));
                            playInfo.setItemType(604);
                            if(listener != null)
                                listener.onAddAdFinish(playInfo);
                        }
                    }
                });
            }
        }else {
            if(listener != null)
                listener.onAddAdFinish(null);
        }
    }
}
