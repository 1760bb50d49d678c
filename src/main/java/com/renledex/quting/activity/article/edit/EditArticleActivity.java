/*
 * Hosts an HTML-based rich-text editor for writing a new article or editing an existing one, and
 * links it to native toolbar buttons, pickers and the network. Toolbar clicks call methods on
 * richEditor. The page reports back through onH5ToAndroidCallback, one event name at a time, and
 * each event either updates toolbar state, saves draft pieces or drives publishing. Publishing
 * takes several events in order: the handler for callback-send-ok reads HtmlLabelAll and
 * HtmlJsonAll, so those must already have arrived through their own events. Drafts live in
 * PersistTool under the keys string_draft_title and string_draft_html, which several methods
 * share. Images, videos and topics come back through onActivityResult and are then inserted into
 * the editor.
 */
package com.renledex.quting.activity.article.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.search.topic.TopicSearchActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.manager.net.ArticleNetController;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.util.BitmapUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.glide.GlideUtils;

import java.io.File;

/**
 * One onClick handles every toolbar view, telling them apart by view id. The HomePopWindow
 * listener receives the image-source choice from the popup that the image button opens.
 */
public class EditArticleActivity extends BaseActivity implements View.OnClickListener, HomePopWindow.HomePopWindowListener {
    private ToutiaoRichEditor richEditor;

    /**
     * Filled from the launch extras and used to prefill the editor once the page has loaded. A
     * null or empty title and content means nothing is prefilled.
     */
    private String mEditArtcileTitle = null;
    private String mEditArtcileContent;
    /**
     * Zero when started through the three-argument overload. The same value is passed to setHtml
     * and to excuteAddArticle, so it decides which article the publish applies to.
     */
    private int mEditArtcileId;

    /**
     * Bottom formatting toolbar. Focus events from the page hide it while the title field has
     * focus and show it again for the content field.
     */
    private View layout_controler;
    private View button_bold;
    private View button_underline;
    private View button_heading;
    private View button_yinhao;
    private View button_three_spot;
    private View button_three_123;
    /**
     * Its selected state mirrors the page's callback-send-enable event. checkSaveDraftBeforeFinish
     * also reads it to decide whether to offer saving a draft.
     */
    private TextView mRightButton;

    /**
     * Filled by the callback-send-html and callback-send-json events, then read when
     * callback-send-ok starts the upload. They keep their last values until overwritten.
     */
    private String HtmlLabelAll;
    private String HtmlJsonAll;
    /**
     * Each picker started for a result uses one of these codes, and onActivityResult branches on
     * them, so the values must stay distinct.
     */
    private static final int REQUEST_GET_TOPIC_CODE = 1;
    private static final int REQUEST_GET_USER_CODE = 2;
    private static final int REQUEST_GET_ONE_IMAGE_CODE = 3;
    private static final int REQUEST_GET_ONE_VIDEO_CODE = 4;

    /**
     * Intent extra keys. They are shared by the static starters, which write them, and onCreate,
     * which reads them.
     */
    private static final String PARAM_EDIT_ARTICLE_TITLE = "PARAM_EDIT_ARTICLE_TITLE";
    private static final String PARAM_EDIT_ARTICLE_CONTENT = "PARAM_EDIT_ARTICLE_CONTENT";
    private static final String PARAM_EDIT_ARTICLE_ID = "PARAM_EDIT_ARTICLE_ID";

    /**
     * 新写一篇文章
     *
     * @param context
     */
    public static void startEditArticleActivity(Activity context, String title, String content) {
        // Delegates with id 0, the value this class uses for a new article.
        EditArticleActivity.startEditArticleActivity(context, title, content, 0);
    }

    /**
     * 根据ID，编辑一篇文章
     *
     * @param context
     * @param articleId
     */
    public static void startEditArticleActivity(Activity context, String title, String content, int articleId) {
        // Skips the launch when there is no live caller, because starting an activity from a
        // finishing one is pointless.
        if (context == null || context.isFinishing())
            return;

        Intent intent = new Intent(context, EditArticleActivity.class);
        intent.putExtra(PARAM_EDIT_ARTICLE_TITLE, title);
        intent.putExtra(PARAM_EDIT_ARTICLE_CONTENT, content);
        intent.putExtra(PARAM_EDIT_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article2);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("写文章");

        mRightButton = findViewById(R.id.tv_right_button);
        mRightButton.setText("发布");
        mRightButton.setOnClickListener(this);
        mRightButton.setVisibility(View.VISIBLE);


        TextView tv_back = findViewById(R.id.tv_back);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_back, 0);
        tv_back.setOnClickListener(this);
        tv_back.setText("取消");

        // Keys missing from the extras leave the title null and the id at 0.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            mEditArtcileTitle = extras.getString(PARAM_EDIT_ARTICLE_TITLE, null);
            mEditArtcileContent = extras.getString(PARAM_EDIT_ARTICLE_CONTENT);
            mEditArtcileId = extras.getInt(PARAM_EDIT_ARTICLE_ID, 0);
        }

        layout_controler = findViewById(R.id.layout_bottom);
        richEditor = findViewById(R.id.rich_edit);
        findViewById(R.id.button_image).setOnClickListener(this);
        findViewById(R.id.button_video).setOnClickListener(this);
        // The video button stays visible only when the cached auth status is exactly 2.
        if (AppAcountCache.getAuthStatus() != 2) {
            findViewById(R.id.button_video).setVisibility(View.GONE);
        }

        button_bold = findViewById(R.id.button_bold);
        button_bold.setOnClickListener(this);
        button_underline = findViewById(R.id.button_underline);
        button_underline.setOnClickListener(this);
        button_heading = findViewById(R.id.button_heading);
        button_heading.setOnClickListener(this);
        button_yinhao = findViewById(R.id.button_yinhao);
        button_yinhao.setOnClickListener(this);
        button_three_spot = findViewById(R.id.button_three_spot);
        button_three_spot.setOnClickListener(this);
        button_three_123 = findViewById(R.id.button_three_123);
        button_three_123.setOnClickListener(this);

        findViewById(R.id.button_line).setOnClickListener(this);
        findViewById(R.id.button_at).setOnClickListener(this);
        findViewById(R.id.button_topic).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_go).setOnClickListener(this);
        findViewById(R.id.button_get_content).setOnClickListener(this);
        findViewById(R.id.button_set_draft).setOnClickListener(this);

        // Publishing starts disabled until the page reports content it can send.
        mRightButton.setSelected(false);
        richEditor.setOnH5ToAndroidListenerr(new ToutiaoRichEditor.OnToutiaoRichEditorListener() {
            @Override
            public void onH5ToAndroidCallback(String eventName, String eventJson) {
                LogUtils.e(TAG, "onH5ToAndroidCallback() string1=" + eventName + " ActionJson=" + eventJson);
                // Events with an empty name or payload are dropped whatever their name. For
                // example, a callback-get-draft-html event with empty HTML is never saved.
                if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventJson))
                    return;

                // Each style is detected by a substring test on the raw payload, so one payload
                // can turn on several buttons at once.
                if (eventName.equals("callback-selection-style")) {
                    // B    bold      加粗
                    // U    underline  下划线
                    // 1  h1        标题
                    // ” blockquote  引号
                    // 3  unorderedList 无序列表 三点
                    // 123 orderedList  有序列表 123

                    if (eventJson.contains("bold")) {
                        button_bold.setSelected(true);
                    } else {
                        button_bold.setSelected(false);
                    }

                    if (eventJson.contains("underline")) {
                        button_underline.setSelected(true);
                    } else {
                        button_underline.setSelected(false);
                    }

                    if (eventJson.contains("h1")) {
                        button_heading.setSelected(true);
                    } else {
                        button_heading.setSelected(false);
                    }

                    if (eventJson.contains("blockquote")) {
                        button_yinhao.setSelected(true);
                    } else {
                        button_yinhao.setSelected(false);
                    }

                    if (eventJson.contains("unorderedList")) {
                        button_three_spot.setSelected(true);
                    } else {
                        button_three_spot.setSelected(false);
                    }

                    // "orderedList" is a substring of "unorderedList", so the unordered name is
                    // removed first. A payload holding only "unorderedList" becomes an empty
                    // string, which leaves the numbered-list button unselected.
                    if (eventJson.replaceAll("unorderedList", "").contains("orderedList")) {
                        button_three_123.setSelected(true);
                    } else {
                        button_three_123.setSelected(false);
                    }
                } else if (eventName.equals("callback-focus-change")) {
                    // The two checks are independent. A payload that matches neither leaves the
                    // toolbar's visibility unchanged.
                    if (eventJson.contains("title-editor-focus-in")) {
                        layout_controler.setVisibility(View.GONE);
                    }
                    if (eventJson.contains("content-editor-focus-in")) {
                        layout_controler.setVisibility(View.VISIBLE);
                    }
                } else if (eventName.equals("callback-need-link")) {
                    Log.e(TAG, "callback-need-link");
                    // Reuses the toolbar click path, so the page's request behaves exactly like
                    // tapping the matching button.
                    onClick(findViewById(R.id.button_at));
                } else if (eventName.equals("callback-need-topic")) {
                    onClick(findViewById(R.id.button_topic));
                } else if (eventName.equals("callback-get-draft-title")) {
                    // Draft pieces arrive as separate events and are written straight to
                    // persistent storage. checkRecoveryDraft and the draft button read them back.
                    PersistTool.saveString("string_draft_title", eventJson);
                } else if (eventName.equals("callback-get-draft-html")) {
                    PersistTool.saveString("string_draft_html", eventJson);
                } else if (eventName.equals("callback-get-draft-finish")) {
                    // Closes the screen once the page signals that all draft pieces have been
                    // sent. This ends the save path that checkSaveDraftBeforeFinish starts with
                    // getDraft.
                    ToastUtil.show("保存草稿成功");
                    finish();
                } else if (eventName.equals("callback-send-enable")) {
                    // Only the exact string "0" disables publishing; any other non-empty payload
                    // enables it.
                    if (eventJson.equals("0")) {
                        mRightButton.setSelected(false);
                    } else {
                        mRightButton.setSelected(true);
                    }
                } else if (eventName.equals("callback-show-toast")) {
                    Toast.makeText(EditArticleActivity.this, eventJson, Toast.LENGTH_LONG).show();
                } else if (eventName.equals("callback-send-html")) {
                    HtmlLabelAll = eventJson;
                } else if (eventName.equals("callback-send-title")) {
                    // 标题不单独保存
                } else if (eventName.equals("callback-send-json")) {
                    HtmlJsonAll = eventJson;
                } else if (eventName.equals("callback-send-ok")) {
                    // The stored draft is cleared before the request is made, so it is gone
                    // whether or not the publish then succeeds.
                    PersistTool.saveString("string_draft_title", null);
                    PersistTool.saveString("string_draft_html", null);
                    // Sends the HTML and JSON bodies captured by the earlier send events.
                    ArticleNetController.getInstance().excuteAddArticle(mEditArtcileId, HtmlLabelAll, HtmlJsonAll, new ArticleNetController.ArticleAddListener() {
                        @Override
                        public void onAddArticleError(String error_id, String msg) {
                            ToastUtil.showError(EditArticleActivity.this, error_id, msg, "发布错误");
                        }

                        @Override
                        public void onAddArticleSuccess(NewsUserInfo userInfo) {
                            ToastUtil.show("发布成功");
                            // On success it opens the history screen with argument 4 and closes
                            // this editor.
                            HistoryActivity.startActivity(EditArticleActivity.this,4);
                            EditArticleActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onPageFinished() {
                LogUtils.e(TAG, "onPageFinished()");
                // Prefill happens only after the page reports it has loaded, since setHtml targets
                // the page's editor. The 100 ms delay is posted on the editor view itself.
                if ((!TextUtils.isEmpty(mEditArtcileTitle)) || (!TextUtils.isEmpty(mEditArtcileContent))) {
                    LogUtils.e(TAG, "onPageFinished() in");
                    richEditor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            richEditor.setHtml(mEditArtcileTitle, mEditArtcileContent, mEditArtcileId);
                        }
                    }, 100);

                }
            }
        });
        // Runs in onCreate, so the recovery prompt can appear before the page has finished
        // loading. The draft is applied only when the user confirms.
        checkRecoveryDraft();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            // The toolbar's cancel button and the hardware back key share one exit path.
            checkSaveDraftBeforeFinish();
        } else if (v.getId() == R.id.tv_right_button) {
            // Asks the page to start publishing. The actual upload waits for the page's send
            // events.
            richEditor.setSend();
        } else if (v.getId() == R.id.button_image) {
            // The button's on-screen position is passed so the popup can be placed relative to it.
            // The user's choice returns through onEditItemClick.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_SEARCH_IMGEAS, v, location[0], location[1], this);
        } else if (v.getId() == R.id.button_video) {
            UpdateGetImageVideoActivity.startActivityForOneVideo(this, REQUEST_GET_ONE_VIDEO_CODE);
        } else if (v.getId() == R.id.button_bold) {
            richEditor.setBold();
        } else if (v.getId() == R.id.button_underline) {
            richEditor.setUnderline();
        } else if (v.getId() == R.id.button_heading) {
            richEditor.setHeading();
        } else if (v.getId() == R.id.button_yinhao) {
            richEditor.setUnderYinhao();
        } else if (v.getId() == R.id.button_three_spot) {
            richEditor.set3Spots();
        } else if (v.getId() == R.id.button_three_123) {
            richEditor.setpassage123();
        } else if (v.getId() == R.id.button_line) {
            richEditor.insertHr();
        } else if (v.getId() == R.id.button_at) {
            int ownerId = 1;
            int atId = 110;
            String atname = "张三";
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
            localBuilder.setIcon(R.mipmap.ic_launcher_round);
            localBuilder.setTitle("@人");
            localBuilder.setMessage("张三，id=" + atId + ",name=" + atname);
            localBuilder.setCancelable(false);
            localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    richEditor.setAt(ownerId, atId, atname);
                }
            });
            localBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            });
            localBuilder.show();
        } else if (v.getId() == R.id.button_topic) {
            // The topic picker is started with argument 2, and its result returns under
            // REQUEST_GET_TOPIC_CODE.
            TopicSearchActivity.startActivityForResult(this, 2, REQUEST_GET_TOPIC_CODE);
        } else if (v.getId() == R.id.button_back) {
            richEditor.setGoBack();
        } else if (v.getId() == R.id.button_go) {
            richEditor.setGoAhead();
        } else if (v.getId() == R.id.button_get_content) {
            richEditor.setGetContent();
        } else if (v.getId() == R.id.button_set_draft) {
            // Restores whatever draft is stored without asking. Missing keys pass null to
            // setDraft.
            String draft_title = PersistTool.getString("string_draft_title", null);
            String draft_html = PersistTool.getString("string_draft_html", null);

            richEditor.setDraft(draft_title, draft_html, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_GET_TOPIC_CODE == requestCode) {
                TopicInfo topic = data.getParcelableExtra("topicInfo");
                // Inserts the chosen topic with type argument 4, its id and its keyword.
                richEditor.setTopic(4, topic.getTopicId(), topic.getTopicKeyWord());
            } else if (REQUEST_GET_USER_CODE == requestCode) {

            } else if (REQUEST_GET_ONE_IMAGE_CODE == requestCode) {
                String imageUrl = data.getStringExtra("PARAM_FILE_URL");
                LogUtils.e(TAG, "imageUrl=" + imageUrl);

                // The returned URL is inserted only when it is non-empty and passes
                // UrlUtils.isHttpUrl; anything else is silently ignored.
                if (!TextUtils.isEmpty(imageUrl) && UrlUtils.isHttpUrl(imageUrl)) {
                    richEditor.edAddimgsrc(imageUrl);
                    LogUtils.e(TAG, "imageUrl  2=" + imageUrl);
                }
            } else if (REQUEST_GET_ONE_VIDEO_CODE == requestCode) {
                final String imageVideo = data.getStringExtra("PARAM_FILE_URL");
                String imageVideoFroFile = data.getStringExtra("PARAM_FILE_PATH");

                // Needs both the remote video URL and the local file path. The local file is
                // decoded into a bitmap, saved as a cover image and uploaded with type 2. The
                // video is then inserted with the remote cover path, or with an empty cover when
                // decoding or saving fails.
                if ((!TextUtils.isEmpty(imageVideo)) && (!TextUtils.isEmpty(imageVideoFroFile))) {
                    GlideUtils.loadBitmap(this, imageVideoFroFile, new BitmapUtil.GlideLoadListener() {
                        @Override
                        public void loadOK(Bitmap bitmap) {
                            BitmapUtil.saveBitmap(bitmap, FileUtil.getUpdateImageOfVideo(), new BitmapUtil.SaveBitmapListener() {
                                @Override
                                public void onSaveBitmapOK(File file) {
                                    UpdateFileManger.getInstance().excuteUpdateFile(2, file.getAbsolutePath(), 0, new UpdateFileManger.UpdateFileListener() {
                                        @Override
                                        public void onUpdateFileStart() {

                                        }

                                        @Override
                                        public void onUpdateFileProgress(long count, long current, int mediaType, int total) {

                                        }

                                        @Override
                                        public void onUpdateFileSuccess(String localPath, String remoteFilePath) {
                                            richEditor.edAddVideosrc(imageVideo, remoteFilePath);
                                        }

                                        @Override
                                        public void onUpdateFileError(String error_id, String msg) {

                                        }
                                    });

                                }

                                @Override
                                public void onSaveBitmapError(String msg) {
                                    richEditor.edAddVideosrc(imageVideo, "");
                                }
                            });
                        }

                        @Override
                        public void loadError(String msg) {
                            richEditor.edAddVideosrc(imageVideo, "");
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed by default and
        // checkSaveDraftBeforeFinish decides instead. Other keys fall through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                checkSaveDraftBeforeFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The save-draft prompt appears only when the page has enabled publishing; otherwise the
     * screen closes at once. "Don't save" finishes immediately, while "save draft" asks the page
     * for its content, and the later callback-get-draft-finish event closes the screen.
     */
    private void checkSaveDraftBeforeFinish() {
        if (mRightButton.isSelected()) {
            EaseDialogUtil.showConfirmDialog(this, "是否保存草稿？", "不保存", "保存草稿", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditArticleActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    richEditor.getDraft();
                }
            }, true);
        } else {
            finish();
        }
    }

    /**
     * Recovery is offered only when stored draft HTML is non-empty. A stored title with no HTML is
     * not offered.
     */
    public void checkRecoveryDraft() {
        final String string_draft_title = PersistTool.getString("string_draft_title", null);
        final String string_draft_html = PersistTool.getString("string_draft_html", null);
        if (!TextUtils.isEmpty(string_draft_html)) {
            EaseDialogUtil.showConfirmDialog(this, "是否恢复草稿内容？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    richEditor.setDraft(string_draft_title, string_draft_html, 0);
                }
            });
        }
    }

    @Override
    public void onEditItemClick(View itemView, int position, int action, String extralMethodName, int openWebViewType) {
        // The popup's red marker is hidden if this layout contains one; when it is absent nothing
        // happens.
        View red = findViewById(R.id.tv_red_spot);
        if (red != null) {
            red.setVisibility(View.GONE);
        }


        // The article title becomes the search keyword for the web image sources, with an empty
        // string when there is no title.
        String title = mEditArtcileTitle;
        if (TextUtils.isEmpty(mEditArtcileTitle)) {
            title = "";
        }

        // The local picker and each of the three web image-search pages report back under
        // REQUEST_GET_ONE_IMAGE_CODE, so every path ends in the same insertion branch of
        // onActivityResult.
        if (action == HomePopData.ACTION_TO_LOCAL) {
            UpdateGetImageVideoActivity.startActivityForRectangleImage2(this, REQUEST_GET_ONE_IMAGE_CODE);
        } else if (action == HomePopData.ACTION_TO_HUABAN) {
            ToastUtil.show("长按图片，点击选择图片");
            String url = "https://huaban.com/search/?q=" + title;
            UpdateGetImageVideoActivity.startActivityForRectangleImage2(this, REQUEST_GET_ONE_IMAGE_CODE, url);
        } else if (action == HomePopData.ACTION_TO_BAIDU) {
            ToastUtil.show("长按图片，点击选择图片");
            String url = "https://m.baidu.com/sf/vsearch?pd=image_content&tn=vsearch&atn=page&sa=vs_img_indextop&fr=index&word=" + title;
            UpdateGetImageVideoActivity.startActivityForRectangleImage2(this, REQUEST_GET_ONE_IMAGE_CODE, url);
        } else if (action == HomePopData.ACTION_TO_SOUGOU) {
            ToastUtil.show("长按图片，点击选择图片");
            String url = "https://pic.sogou.com/pic/searchList.jsp?keyword=" + title;
            UpdateGetImageVideoActivity.startActivityForRectangleImage2(this, REQUEST_GET_ONE_IMAGE_CODE, url);
        }
    }
}
