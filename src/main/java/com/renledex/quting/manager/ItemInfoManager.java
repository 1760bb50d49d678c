/*
 * Routes content beans (news, products, albums, topics and users) to three things: a chat
 * custom-message type, the screen that opens them, and a lighter copy used for embedding.
 * startActivity opens the object in hand. startActivityById first fetches news or products again
 * by id through the network controllers and opens them in the callback. Both send products through
 * startActivityProductUserInfo, which picks a player or viewer from productType ranges. News is
 * never passed to ReadTextActivity directly. It is first saved to DBReadTextManager's history, and
 * the activity is started with no item argument.
 */
package com.renledex.quting.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.activity.main.chat.timeline.playvideo.PlayVideoGsyActivity;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailActivity;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.net.ArticleNetController;
import com.renledex.quting.manager.net.ProductNetController;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;

public class ItemInfoManager {
    private static final String TAG = "ItemInfoManager";
    public static final String ITEM_INFO_JSON = "ITEM_INFO_JSON";
    public static final String ITEM_INFO_CUSTOM_TYPE = "ITEM_INFO_CUSTOM_TYPE";


    /**
     * Lazily creates the single shared instance with a second null check under the class lock.
     */
    public static ItemInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (ItemInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new ItemInfoManager();
                }
            }
        }
        return mInstance;
    }

    private static ItemInfoManager mInstance;


    /**
     * Only NewsInfo, ProductInfo and AlbumInfo map to a message type. Null, TopicInfo, UserInfo
     * and any other class get CUSTOM_MESSAGE_TYPE_NO. The checks run in order, so the first
     * matching instanceof decides.
     */
    public String getItemInfoCustomType(Object mObject) {
        String type = ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_NO;
        if (mObject != null) {
            if (mObject != null && mObject instanceof NewsInfo) {
                type = ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_ARTICLE;
            } else if (mObject != null && mObject instanceof ProductInfo) {
                type = ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT;
            } else if (mObject != null && mObject instanceof AlbumInfo) {
                type = ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_ALBUM;
            }
        }
        return type;
    }

    /**
     * Does nothing when either argument is null or when the object matches none of the listed
     * classes. NewsUserInfo is tested before NewsInfo, so an object that is both takes the first
     * branch. No branch tests ProductInfo by that name; only ProductUserInfo is routed to the
     * product player.
     */
    public void startActivity(final Activity activity, final Object mObject) {
        if (activity != null && mObject != null) {
            if (activity != null && mObject != null) {
                if (mObject != null && mObject instanceof NewsUserInfo) {
                    NewsUserInfo mNewsUserInfo = (NewsUserInfo) mObject;
                    DBReadTextManager.getInstance().saveNewsInfoToDBHistory(mNewsUserInfo);
                    ReadTextActivity.startActivity(activity);
                } else if (mObject != null && mObject instanceof NewsInfo) {
                    NewsInfo mNewsInfo = (NewsInfo) mObject;
                    // The NewsInfo is copied into a NewsUserInfo through a JSON round trip, which
                    // carries over fields with matching names, so it can be stored in the reading
                    // history.
                    String json = FastJsonHelper.parserObjectToJson(mNewsInfo);
                    NewsUserInfo mNewsUserInfo = FastJsonHelper.parserJsonToObject(json, NewsUserInfo.class);
                    DBReadTextManager.getInstance().saveNewsInfoToDBHistory(mNewsUserInfo);
                    ReadTextActivity.startActivity(activity);
                } else if (mObject != null && mObject instanceof ProductUserInfo) {
                    ProductUserInfo productUserInfo = (ProductUserInfo) mObject;
                    getInstance().startActivityProductUserInfo(activity, productUserInfo);
                } else if (mObject != null && mObject instanceof AlbumInfo) {
                    AlbumInfo albumInfo = (AlbumInfo) mObject;
                    AlbumDetailActivity.startActivity(activity, albumInfo);
                } else if (mObject != null && mObject instanceof TopicInfo) {
                    TopicInfo topicInfo = (TopicInfo) mObject;
                    TopicDetailActivity.startActivity(activity, topicInfo.getTopicId(), topicInfo.getTopicName());
                } else if (mObject != null && mObject instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) mObject;
                    UserHomeActivity.startActivity(activity, userInfo.getUserName(), userInfo.getUserId());
                }
            }
        }
    }

    /**
     * News and products are looked up again by id, and their screens open only when the request
     * succeeds, using the activity captured here. A failed lookup shows the error message as a
     * toast and opens nothing. Albums, topics and users open at once, as in startActivity.
     */
    public void startActivityById(final Activity activity, final Object mObject) {
        if (activity != null && mObject != null) {
            if (activity != null && mObject != null) {
                if (mObject != null && mObject instanceof NewsInfo) {
                    NewsInfo mNewsInfo = (NewsInfo) mObject;
                    ArticleNetController.getInstance().excuteGetArticleById(mNewsInfo.getNewsId(), new ArticleNetController.ArticleAddListener() {
                        @Override
                        public void onAddArticleError(String errorCode, String errorMessage) {
                            ToastUtil.show(errorMessage);
                        }

                        @Override
                        public void onAddArticleSuccess(NewsUserInfo mNewsUserInfo) {
                            DBReadTextManager.getInstance().saveNewsInfoToDBHistory(mNewsUserInfo);
                            ReadTextActivity.startActivity(activity);
                        }
                    });
                } else if (mObject != null && mObject instanceof ProductUserInfo) {
                    ProductUserInfo productUserInfo = (ProductUserInfo) mObject;
                    ProductNetController.getInstance().excuteGetProductUserInfoById(productUserInfo
                            .getProductId(), new ProductNetController.ProductGetOneListener() {
                        @Override
                        public void onProductGetOneSuccess(ProductUserInfo productUserInfo) {
                            ItemInfoManager.getInstance().startActivityProductUserInfo(activity, productUserInfo);
                        }

                        @Override
                        public void onProductGetOneError(String message) {
                            ToastUtil.show(message);
                        }
                    });
                } else if (mObject != null && mObject instanceof AlbumInfo) {
                    AlbumInfo albumInfo = (AlbumInfo) mObject;
                    AlbumDetailActivity.startActivity(activity, albumInfo);
                } else if (mObject != null && mObject instanceof TopicInfo) {
                    TopicInfo topicInfo = (TopicInfo) mObject;
                    TopicDetailActivity.startActivity(activity, topicInfo.getTopicId(), topicInfo.getTopicName());
                } else if (mObject != null && mObject instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) mObject;
                    UserHomeActivity.startActivity(activity, userInfo.getUserName(), userInfo.getUserId());
                }
            }
        }
    }


    /**
     * Product types are matched against open ranges: (110,170), (170,301), (301,400) and
     * (400,500). The bounds 110, 170, 301, 400 and 500 themselves, and types outside 111..499,
     * open nothing.
     */
    public void startActivityProductUserInfo(Activity activity, ProductUserInfo productUserInfo) {
        if (activity != null && productUserInfo != null) {
            int productType = productUserInfo.getProductType();

            // For example, type 150 opens PlayPoemActivity only when both the background image and
            // the lyric text are non-empty. If either is empty, it opens ProductPlayActivity.
            // Types such as 200 or 350 always go to PlayPoemActivity.
            if (productType > 110
                    && productType < 170) {
                //判断的是图片 背景图片和歌词都存在才为视频， 否则为纯语音
                if (!TextUtils.isEmpty(productUserInfo.getProductBgImage())
                        && !TextUtils.isEmpty(productUserInfo.getProductArticleLrcText())) {
                    // 有背景图片的单语音，使用图形视频方式播放
                    PlayPoemActivity.startActivity(activity, productUserInfo);
                } else {
                    // 纯语音播放
                    ProductPlayActivity.startActivity(activity, productUserInfo);
                }
            } else if (productType > 170
                    && productType < 301) {
                //图文视频播放
                PlayPoemActivity.startActivity(activity, productUserInfo);
            } else if (productType > 301
                    && productType < 400) {
                //音乐视频播放
                PlayPoemActivity.startActivity(activity, productUserInfo);
            } else if (productType > 400
                    && productType < 500) {
                //阅读纯文本
                if (productUserInfo.getProductType() == 401) {
                    // Type 401 stores the product's recommend text, not its article content, in
                    // the reading history and then opens the reader.
                    DBReadTextManager.getInstance().saveTextToDBHistory(
                            128, "",
                            productUserInfo.getProductRecommendText());
                    ReadTextActivity.startActivity(activity);
                } else if (productUserInfo.getProductType() == 404) {
                    PlayVideoGsyActivity.startActivity(activity, productUserInfo);
                } else if (productUserInfo.getProductType() == 402
                        | productUserInfo.getProductType() == 403) {
                    // Types 402 and 403 open the image pager at page 0. Within the 400 range, only
                    // 401, 402, 403 and 404 open a screen.
                    String productFilesUrl = productUserInfo.getProductFilesUrl();
                    if (!TextUtils.isEmpty(productFilesUrl)) {
                        // productFilesUrl holds a JSON array of strings; ["a.jpg","b.jpg"] becomes
                        // a two-page pager.
                        ArrayList<String> list = (ArrayList<String>) JSON.parseArray(productFilesUrl, String.class);
                        ImageViewPagerActivity.startActivity(activity, list, productUserInfo, 0);
                    } else {
                        // Without a file list, the pager gets a one-element list made from
                        // productFileUrl.
                        String productFileUrl = productUserInfo.getProductFileUrl();
                        ArrayList<String> list = new ArrayList<>();
                        list.add(productFileUrl);
                        ImageViewPagerActivity.startActivity(activity, list, productUserInfo, 0);
                    }
                }
            }


        }
    }

    /**
     * 获取
     */
    public Object getShortObject(Object mObject) {
        if (mObject != null) {
            if (mObject != null && mObject instanceof NewsInfo) {
                // A plain NewsInfo is converted through JSON to a NewsUserInfo; only fields with
                // matching names carry over.
                NewsUserInfo newsInfo = mObject instanceof NewsUserInfo ? (NewsUserInfo) mObject
                        : FastJsonHelper.parserJsonToObject(FastJsonHelper.parserObjectToJson(mObject), NewsUserInfo.class);
                NewsUserInfo short_newsInfo = new NewsUserInfo();
                short_newsInfo.setUserId(newsInfo.getUserId());
                short_newsInfo.setUserName(newsInfo.getUserName());
                short_newsInfo.setUserType(newsInfo.getUserType());
                short_newsInfo.setUserHeadImage(newsInfo.getUserHeadImage());
                short_newsInfo.setUserHeadImageBg(newsInfo.getUserHeadImageBg());
                short_newsInfo.setUserAuthStatus(newsInfo.getUserAuthStatus());

                short_newsInfo.setNewsTitle(newsInfo.getNewsTitle());
                short_newsInfo.setNewsId(newsInfo.getNewsId());
                short_newsInfo.setNewsUpdateData(newsInfo.getNewsUpdateData());
                short_newsInfo.setNewsCreateData(newsInfo.getNewsCreateData());
                short_newsInfo.setNewsReadTimes(newsInfo.getNewsReadTimes());
                // The logos are stored as their JSON string form, so a null getNewsItemLogos
                // leaves this field null.
                short_newsInfo.setNewsItemLogos(FastJsonHelper.parserObjectToJson(newsInfo.getNewsItemLogos()));

                short_newsInfo.setNewsItemType(newsInfo.getNewsItemType());
                short_newsInfo.setNewsType(newsInfo.getNewsType());
                return short_newsInfo;
            } else if (mObject != null && mObject instanceof ProductUserInfo) {
                // The JSON round trip produces a separate object, so blanking its content and
                // lyrics below leaves the caller's product untouched.
                ProductUserInfo productInfo = FastJsonHelper.parserJsonToObject(JSON.toJSONString(mObject), ProductUserInfo.class);
                productInfo.setProductArticleContent("");
                productInfo.setProductArticleLrcText("");
                return productInfo;
            } else if (mObject != null && mObject instanceof AlbumInfo) {
                return mObject;
            } else if (mObject != null && mObject instanceof TopicInfo) {
                return mObject;
            } else if (mObject != null && mObject instanceof UserInfo) {
                return mObject;
            }
        }
        return mObject;
    }


}
