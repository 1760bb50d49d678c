package com.renledex.quting.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.BitmapUtil;
import com.renledex.quting.util.PersistTool;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareUtils {

    private static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    /** 设置项：没有图标的分享所用图标的地址（未设置时用固定地址），同 RecordStepHelper.KEY_DEFAULT_MUSIC_URL */
    public static final String KEY_SHARE_ICON_URL = "SHARE_ICON_URL";
    /**
     * Created in regToWx from the constructor; every send method relies on it, so an instance is
     * usable only once getInstance has built it.
     */
    private IWXAPI mIWXAPI;
    private static ShareUtils mShareUtils;

    private ShareUtils(Context context) {
        regToWx(context);
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static ShareUtils getInstance(Context context) {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils(context);
        }
        return mShareUtils;
    }

    /**
     * Creates the API object with signature checking on and registers the same app id; the
     * constructor is the only caller, so this runs once per instance before any sendReq.
     */
    private void regToWx(Context context) {
        //通过WXAPIFactory类获取WXApi的一个实例
        mIWXAPI = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
        //将该appid注册到微信
        mIWXAPI.registerApp(WEIXIN_APP_ID);
    }

    /**
     * Wraps shareUrl in a WXWebpageObject with the given title and description, adds the bitmap as
     * thumbnail without recycling it, tags the request with a "webpage" transaction and sends it
     * to the given scene.
     */
    private void shareUrlToWX(String title, String content, String shareUrl, int sceneType, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        msg.thumbData = bmpToByteArray(bitmap, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //表示发送给朋友圈  WXSceneTimeline  表示发送给朋友  WXSceneSession
        req.scene = sceneType;
        mIWXAPI.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the millisecond clock to the type, giving "webpage" followed by digits; a null
        // type gives just the digits. Two calls in the same millisecond produce the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fixed description line sent with every product share.
     */
    String productContentToShare = "《泉涌趣听》推荐优秀作品";

    public void shareProductInfoWXFriend(final ProductInfo productInfo) {
        // The link only depends on the product id; the image comes from getProductFileUrl.
        final String allContentToShareUrl = "https://share.example/product_detail?productId=" + productInfo.getProductId();
        BitmapUtil.loadBitmap(productInfo.getProductFileUrl(), new BitmapUtil.GlideLoadListener() {
            @Override
            public void loadOK(Bitmap bitmap) {
                // Images wider than 150 px are scaled down; smaller ones are shared as they are.
                if (bitmap.getWidth() > 150) {
                    bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                }
                // The article title wins when present; an empty one falls back to the recommend
                // text, so a product with title "" and recommend text "R" is shared as "R".
                String title = "";
                if (TextUtils.isEmpty(productInfo.getProductArticleTitle())) {
                    title = productInfo.getProductRecommendText();
                } else {
                    title = productInfo.getProductArticleTitle();
                }
                shareUrlToWX(title, productContentToShare, allContentToShareUrl, SendMessageToWX.Req.WXSceneSession, bitmap);
            }

            @Override
            public void loadError(String Error) {
            }
        });
    }

    /**
     * Same flow as shareProductInfoWXFriend, but the request targets the WeChat timeline.
     */
    public void shareProductInfoWXTimeLine(final ProductInfo productInfo) {
        final String allContentToShareUrl = "https://share.example/product_detail?productId=" + productInfo.getProductId();
        BitmapUtil.loadBitmap(productInfo.getProductFileUrl(), new BitmapUtil.GlideLoadListener() {
            @Override
            public void loadOK(Bitmap bitmap) {
                if (bitmap.getWidth() > 150) {
                    bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                }
                String title = "";
                if (TextUtils.isEmpty(productInfo.getProductArticleTitle())) {
                    title = productInfo.getProductRecommendText();
                } else {
                    title = productInfo.getProductArticleTitle();
                }
                shareUrlToWX(title, productContentToShare, allContentToShareUrl, SendMessageToWX.Req.WXSceneTimeline, bitmap);
            }

            @Override
            public void loadError(String Error) {
            }
        });
    }

    /**
     * Fixed description line sent with article and news shares.
     */
    String newsContentToShare = "《泉涌趣听》推荐优秀文章";

    /**
     * 微信分享
     */
    public void shareReadTextInfoWXFriend(final ReadTextInfo readTextInfo) {
        final String allContentToShareUrl = "https://share.example/articleDetail?articleId=" + readTextInfo.getReadTextNewsId();

        // An article without a favicon uses the persisted KEY_SHARE_ICON_URL setting, and the
        // fixed default icon URL when that setting has no value.
        final String contentImageUrl = TextUtils.isEmpty(readTextInfo.getFaviconUrl()) ? PersistTool.getString(KEY_SHARE_ICON_URL, "http://images.example/read_icon_216.png") : readTextInfo.getFaviconUrl();
        BitmapUtil.loadBitmap(contentImageUrl, new BitmapUtil.GlideLoadListener() {
            @Override
            public void loadOK(Bitmap bitmap) {
                if (bitmap.getWidth() > 150) {
                    bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                }
                String title = readTextInfo.getReadTextTitle();
                shareUrlToWX(title, newsContentToShare, allContentToShareUrl, SendMessageToWX.Req.WXSceneSession, bitmap);
            }

            @Override
            public void loadError(String Error) {}
        });
    }

    /**
     * Sends the local mp3 at getReadTextMp3DownPath as a WeChat file message titled with the
     * article title; a null argument returns without doing anything.
     */
    public void shareFileToWXFriend(final ReadTextInfo readTextInfo) {
        if (readTextInfo == null) return;
        String filePath = null;
        WXFileObject fileObj = new WXFileObject();
        filePath = readTextInfo.getReadTextMp3DownPath();
        fileObj.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = readTextInfo.getReadTextTitle();
        msg.mediaObject = fileObj;

        // With a favicon, the request is sent only after the icon loads and is attached as a
        // thumbnail; without one, it is sent at once with no thumbnail.
        if (!TextUtils.isEmpty(readTextInfo.getFaviconUrl())) {
            BitmapUtil.loadBitmap(readTextInfo.getFaviconUrl(), new BitmapUtil.GlideLoadListener() {
                @Override
                public void loadOK(Bitmap bitmap) {
                    if (bitmap.getWidth() > 150) {
                        bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                    }
                    byte[] bytes = bmpToByteArray(bitmap, false);
                    msg.thumbData = bytes;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    mIWXAPI.sendReq(req);
                }

                @Override
                public void loadError(String Error) {
                }
            });
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            mIWXAPI.sendReq(req);
        }
    }

    public void shareFileToQQFriend(ReadTextInfo readTextInfo, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws IllegalArgumentException when the file is not under a path
            // configured for this authority.
            Uri uri = FileProvider.getUriForFile(activity, "com.youinputmeread.TTFileProvider", new File(readTextInfo.getReadTextMp3DownPath()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(readTextInfo.getReadTextMp3DownPath())));
        }
        intent.setType("audio/mp3");//此处可发送多种文件
        // An explicit class in com.tencent.mobileqq; if it cannot be resolved, startActivity's
        // ActivityNotFoundException is not caught here.
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        activity.startActivity(intent);
    }

    public void shareFileToWXFriend(ReadTextInfo readTextInfo, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, "com.youinputmeread.TTFileProvider", new File(readTextInfo.getReadTextMp3DownPath()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(readTextInfo.getReadTextMp3DownPath())));
        }
        intent.setType("audio/mp3");//此处可发送多种文件
        // Same file intent as the com.tencent.mobileqq variant, aimed at a fixed activity in
        // com.tencent.mm.
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        activity.startActivity(intent);
    }

    /**
     * No class is set, so the system picks or offers any app accepting audio/mp3.
     */
    public void shareFileToSystem(ReadTextInfo readTextInfo, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("audio/mp3");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, "com.youinputmeread.TTFileProvider", new File(readTextInfo.getReadTextMp3DownPath()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(readTextInfo.getReadTextMp3DownPath())));
        }
        activity.startActivity(intent);

    }

    public void sharemNewsUserInfoWXFriend(final NewsUserInfo newsUserInfo) {
        // News items carry their own URL, shared as is; the logo falls back exactly as article
        // favicons do.
        final String allContentToShareUrl = newsUserInfo.getNewsUrl();
        final String contentImageUrl = TextUtils.isEmpty(newsUserInfo.getNewsLogoUrl()) ? PersistTool.getString(KEY_SHARE_ICON_URL, "http://images.example/read_icon_216.png") : newsUserInfo.getNewsLogoUrl();
        BitmapUtil.loadBitmap(contentImageUrl, new BitmapUtil.GlideLoadListener() {
            @Override
            public void loadOK(Bitmap bitmap) {
                if (bitmap.getWidth() > 150) {
                    bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                }
                String title = newsUserInfo.getNewsTitle();
                shareUrlToWX(title, newsContentToShare, allContentToShareUrl, SendMessageToWX.Req.WXSceneSession, bitmap);

            }

            @Override
            public void loadError(String Error) {
            }
        });
    }

    /**
     * Timeline counterpart of sharemNewsUserInfoWXFriend.
     */
    public void sharemNewsUserInfoTimeLine(final NewsUserInfo newsUserInfo) {
        final String allContentToShareUrl = newsUserInfo.getNewsUrl();
        final String contentImageUrl = TextUtils.isEmpty(newsUserInfo.getNewsLogoUrl()) ? PersistTool.getString(KEY_SHARE_ICON_URL, "http://images.example/read_icon_216.png") : newsUserInfo.getNewsLogoUrl();
        BitmapUtil.loadBitmap(contentImageUrl, new BitmapUtil.GlideLoadListener() {
            @Override
            public void loadOK(Bitmap bitmap) {
                if (bitmap.getWidth() > 150) {
                    bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                }
                String title = newsUserInfo.getNewsTitle();
                shareUrlToWX(title, newsContentToShare, allContentToShareUrl, SendMessageToWX.Req.WXSceneTimeline, bitmap);
            }

            @Override
            public void loadError(String Error) {
            }
        });
    }

    /**
     * 朋友圈分享
     */
    public void shareReadTextInfoWXTimeLine(final ReadTextInfo readTextInfo) {
        // Timeline counterpart of shareReadTextInfoWXFriend, with the same link and icon fallback.
        final String allContentToShareUrl = "https://share.example/articleDetail?articleId=" + readTextInfo.getReadTextNewsId();

        final String contentImageUrl = TextUtils.isEmpty(readTextInfo.getFaviconUrl()) ? PersistTool.getString(KEY_SHARE_ICON_URL, "http://images.example/read_icon_216.png") : readTextInfo.getFaviconUrl();
        BitmapUtil.loadBitmap(contentImageUrl, new BitmapUtil.GlideLoadListener() {
            @Override
            public void loadOK(Bitmap bitmap) {
                if (bitmap.getWidth() > 150) {
                    bitmap = BitmapUtil.zoomImage(bitmap, 150, 150);
                }
                String title = readTextInfo.getReadTextTitle();
                shareUrlToWX(title, newsContentToShare, allContentToShareUrl, SendMessageToWX.Req.WXSceneTimeline, bitmap);
            }

            @Override
            public void loadError(String Error) {
            }
        });
    }

    /**
     * Crops the bitmap to a square from its top-left corner, with a side equal to the shorter
     * dimension, so 150x100 becomes the 100x100 region starting at (0,0). The square is drawn into
     * an RGB_565 bitmap, which drops alpha, and encoded as JPEG at quality 100. needRecycle=true
     * recycles the source after drawing; the square is always recycled.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp,
                                        final boolean needRecycle) {
        int i;
        int j;
        //把旧的位图转换成 是矩形的就行
        if (bmp.getHeight() > bmp.getWidth()){
            i = bmp.getWidth();
            j = bmp.getWidth();
        } else{
            i = bmp.getHeight();
            j = bmp.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(bitmap);

        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0,
                    i, j), null);
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
            bitmap.recycle();
            // ByteArrayOutputStream.close() has no effect, so the first pass of the loop returns
            // these bytes.
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
                i = bmp.getHeight();
                j = bmp.getHeight();
            }
        }
    }

    /**
     * Opens the release build of the mini program by its id through the same registered IWXAPI.
     */
    public void openWXMiniProgram() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        mIWXAPI.sendReq(req);
    }

    /**
     * A null product returns early. For productId 42 the path becomes
     * "/pages/home/home?page=detail&musicObj=''&productId=42"; the article title serves as both
     * title and description, and the product's Gson JSON is used as the request transaction.
     */
    public void shareToWXMiniProgram(Bitmap bitmap, ProductUserInfo productUserInfo) {
        if (productUserInfo == null) {
            return;
        }
        final String allContentToShareUrl = "https://share.example/product_detail?productId=" + productUserInfo.getProductId();
        Gson gson = new Gson();
        String queryStr = gson.toJson(productUserInfo);
        shareToWXMiniProgram(allContentToShareUrl, "/pages/home/home?page=detail&musicObj=''&productId="
                +productUserInfo.getProductId(), productUserInfo.getProductArticleTitle(), productUserInfo.getProductArticleTitle(),bitmap,queryStr);
    }

    /**
     * Builds a mini-program card for the release build, with the product page URL as its web link,
     * and sends it to a chat with the caller's transaction string.
     */
    private void shareToWXMiniProgram(String webpageUrl, String miniPath, String title, String description,Bitmap thumb, String transaction) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "MINI_PROGRAM_ID_PLACEHOLDER";     // 小程序原始id
        miniProgramObj.path = miniPath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;
        msg.thumbData = BitmapUtil.bmpToByteArray(BitmapUtil.imageZoom(thumb, 128), false);  // 小程序消息封面图片，小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        mIWXAPI.sendReq(req);
    }
}
