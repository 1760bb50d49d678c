/*
 * Collects an album's cover image, category, title, recommendation text and introduction, then
 * asks the server to create the album. Each text field is edited in a child screen opened for
 * result with its own request code. onActivityResult writes the returned text into the matching
 * TextView, which holds the value until the create button reads it back. The category choices are
 * built once in onCreate from a string-array resource. Creation needs a login, every field filled
 * and a working network; excuteAddAlbumInfo then sends an encrypted JSON request and, on server
 * code "0000", returns the parsed AlbumInfo to the caller as the "albumInfo" extra and finishes.
 */
package com.renledex.quting.activity.record.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.article.info.ArticleChannelInfo;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.dialogs.single.SingleDialogUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the square-image picker; onActivityResult matches on it to take the picked
     * cover URL.
     */
    public static final int GET_GO_GROUP_IMAGE_CODE = 2; // 图片

    private static final int GET_GO_REVIEW_REQUEST_CODE = 35; //跳转到审核页

    /**
     * These three codes must differ from each other and from the image code, because
     * onActivityResult routes each returned text to a field by request code alone.
     */
    private static final int GET_GO_ARTICLE_TITLE_CODE = 41; //标题
    private static final int GET_GO_RECOMMENDATIONS_CODE = 42; //推荐语
    private static final int GET_GO_ARTICLE_CONTENT_CODE = 43; //简介

    private TextView tv_back; //返回
    private TextView textView_is_open;
    private CheckBox mCheckBox;

    private ImageView iv_head_image;
    private ImageView iv_head_image2;
    /**
     * Shown blurred as a placeholder background only; it is never stored in mAlbumHeadFileUrl, so
     * creating still demands a picked image.
     */
    private String mDefaultTitleBGUrl = "https://hbimg.huabanimg.com/ba7168af802cd33da4c71d9c8d651ab5e5d60fc7372f3-aO7Ny1_fw658";
    /**
     * Stays null until the image picker returns a non-empty http URL; while null, the create
     * button stops at the "add image" toast.
     */
    private String mAlbumHeadFileUrl; //专辑头图

    /**
     * Filled once by initChannelData; its order is the order of the choice dialog, so a dialog
     * index is also an index here.
     */
    private List<ArticleChannelInfo> mSelectedChannels = new ArrayList<>();
    /**
     * Null until the user picks from the dialog; the create button refuses to send while it is
     * null.
     */
    private ArticleChannelInfo mSelectedChannalInfo;

    private TextView mTextViewArticleClass;
    private TextView mTextViewArticleTitle; //标题
    private TextView mTextViewRecommendations; //推荐语
    private TextView mTextViewArticleContent; //简介

    /**
     * The caller gets RESULT_OK with a parcelable "albumInfo" extra only after the server has
     * created the album.
     */
    public static void startActivityForResult(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, AlbumCreateActivity.class), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_album_create);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("创建专辑");

        iv_head_image = findViewById(R.id.iv_head_image);
        iv_head_image2 = findViewById(R.id.iv_head_image2);

        // iv_head_image is only the display; iv_head_image2 is the tap target that opens the
        // picker, and a picked cover later replaces this placeholder in the same view.
        GlideUtils.loadGaosiNoCatch(this, mDefaultTitleBGUrl, iv_head_image);

        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        iv_head_image2.setOnClickListener(this);

        findViewById(R.id.rl_artitle_class).setOnClickListener(this);
        findViewById(R.id.rl_artitle_title).setOnClickListener(this);
        findViewById(R.id.rl_recommendations).setOnClickListener(this);
        findViewById(R.id.rl_artitle_content).setOnClickListener(this);
        findViewById(R.id.button_create).setOnClickListener(this);
        findViewById(R.id.button_review).setOnClickListener(this);

        mTextViewArticleClass = findViewById(R.id.tv_class_content);
        mTextViewArticleTitle = findViewById(R.id.tv_article_title_content);
        mTextViewRecommendations = findViewById(R.id.tv_recommendations_content);
        mTextViewArticleContent = findViewById(R.id.tv_article_introduce_content);

        textView_is_open = findViewById(R.id.textView_is_open);
        mCheckBox = findViewById(R.id.checkBox_clock);
        // Checked before the listener is attached, so this call does not change the label; the
        // label keeps its layout text until the user toggles the box.
        mCheckBox.setChecked(true);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                textView_is_open.setText(checked ? "公开" : "不公开");
            }
        });

        initChannelData();
    }

    /**
     * Each non-empty resource entry is split on "-": an entry "Music-3" gives title "Music" and
     * code 3. An entry with no "-" throws ArrayIndexOutOfBoundsException and a non-numeric code
     * throws NumberFormatException, both inside onCreate. A title that itself contains "-" would
     * take its second piece as the code.
     */
    private void initChannelData() {
        String[] allStrings = getResources().getStringArray(R.array.album_type_name_code_list);
        for (int i = 0; i < allStrings.length; i++) {
            String item = allStrings[i];
            if (!TextUtils.isEmpty(item)) {
                String[] strs = item.split("-");
                String title = strs[0];
                int code = Integer.parseInt(strs[1]);
                ArticleChannelInfo temp = new ArticleChannelInfo(title, code);
                mSelectedChannels.add(temp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back: // 返回
                finish();
                break;
            case R.id.iv_head_image2: //专辑图片
                UpdateGetImageVideoActivity.startActivityForSquareImage(AlbumCreateActivity.this, GET_GO_GROUP_IMAGE_CODE);
                break;
            case R.id.rl_artitle_class: //点击选择分类

                // Titles are copied in list order so that the index the dialog returns picks the
                // matching entry in mSelectedChannels.
                String[] typeStrs = new String[mSelectedChannels.size()];
                for (int i = 0; i < mSelectedChannels.size(); i++) {
                    typeStrs[i] = mSelectedChannels.get(i).getTitle();
                }
                SingleDialogUtil.showListDialogToChose2(AlbumCreateActivity.this, typeStrs, "选择类型", new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        mSelectedChannalInfo = mSelectedChannels.get(index);
                        mTextViewArticleClass.setText(mSelectedChannalInfo.getTitle());
                    }
                });
                break;
            case R.id.rl_artitle_title: //输入标题
                // The current text is passed in so the editor opens with it; the edited text comes
                // back under GET_GO_ARTICLE_TITLE_CODE.
                InputTextToReadActivity.startActivityForGetContent(this, mTextViewArticleTitle.getText().toString(), GET_GO_ARTICLE_TITLE_CODE);
                break;
            case R.id.rl_recommendations: //推荐语
                InputTextToReadActivity.startActivityForGetContent(this, mTextViewRecommendations.getText().toString(), GET_GO_RECOMMENDATIONS_CODE);
                break;
            case R.id.rl_artitle_content: //简介
                InputTextToReadActivity.startActivityForGetContent(this, mTextViewArticleContent.getText().toString(), GET_GO_ARTICLE_CONTENT_CODE);
                break;
            case R.id.button_create: //创建
                // Without a login the login screen opens and this screen stays, so the entered
                // fields are still there on return.
                if (AppAcountCache.getLoginIsLogined()) {
                    String title = mTextViewArticleTitle.getText().toString();
                    String recommendations = mTextViewRecommendations.getText().toString();
                    String contents = mTextViewArticleContent.getText().toString();
                    boolean isOpen = mCheckBox.isChecked();

                    // Checks run in this order and only the first failing one shows its toast. The
                    // title is trimmed before its emptiness check, so spaces alone count as empty;
                    // the other two are checked as they stand.
                    if (TextUtils.isEmpty(mAlbumHeadFileUrl)) {
                        ToastUtil.show("请添加配图");
                    } else if (mSelectedChannalInfo == null) {
                        ToastUtil.show("请选择分类");
                    } else if (TextUtils.isEmpty(title.trim())) {
                        ToastUtil.show("请输入标题");
                    } else if (TextUtils.isEmpty(recommendations)) {
                        ToastUtil.show("请先输入推荐语");
                    } else if (TextUtils.isEmpty(contents)) {
                        ToastUtil.show("请先输入简介");
                    } else {
                        if (PhoneManager.getInstance().checkNetworkEnable()) {
                            // Kept in the inherited mProgressDialog field so the request callbacks
                            // can dismiss it.
                            mProgressDialog = EaseDialogUtil.showProgressDialog(this, "创建中", true);
                            // albumStatus is sent as this fixed value; the open/closed checkbox is
                            // read into isOpen but is not part of the request.
                            int isPublish = 2;
                            //创建一个专辑
                            excuteAddAlbumInfo(mAlbumHeadFileUrl, mSelectedChannalInfo.getCode(), title, recommendations, contents, isPublish);
                        } else {
                            ToastUtil.showNetError();
                        }
                    }

                } else {
                    startActivity(new Intent(AlbumCreateActivity.this, LoginActivity.class));
                    ToastUtil.show("请先登录账号");
                }
                break;
            case R.id.button_review: //审核
                ToastUtil.show("加载开发中");
                break;
            case R.id.tv_agreemnt: //用户协议
                WebViewActivity.startActivity(this, "http://readmaster.example/agreement/article_agreement.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A picked file is accepted only if it is non-empty and UrlUtils reports it as an http
        // URL; otherwise the previous cover and mAlbumHeadFileUrl are kept.
        if (requestCode == GET_GO_GROUP_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            if (result != null) {
                String fileUrl = result.getStringExtra("PARAM_FILE_URL");
                if (!TextUtils.isEmpty(fileUrl) && UrlUtils.isHttpUrl(fileUrl)) {
                    mAlbumHeadFileUrl = fileUrl;
                    GlideUtils.loadGaosiNoCatch(this, fileUrl, iv_head_image);
                }
            }
        } else if (requestCode == GET_GO_REVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (!isFinishing()) {
                finish();
            }
        } else if (requestCode == GET_GO_ARTICLE_TITLE_CODE && resultCode == Activity.RESULT_OK) { //标题
            // An empty returned text leaves the old title as it was; non-empty text is trimmed
            // before it is shown.
            if (!isFinishing()) {
                Bundle bundle = result.getExtras();
                if (bundle != null) {
                    String content = bundle.getString("PARAM_EDIT_CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        mTextViewArticleTitle.setText(content.trim());
                    }
                }
            }
        } else if (requestCode == GET_GO_ARTICLE_CONTENT_CODE && resultCode == Activity.RESULT_OK) { //简介
            if (!isFinishing()) {
                Bundle bundle = result.getExtras();
                if (bundle != null) {
                    String content = bundle.getString("PARAM_EDIT_CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        mTextViewArticleContent.setText(content.trim());
                    }
                }
            }
        } else if (requestCode == GET_GO_RECOMMENDATIONS_CODE && resultCode == Activity.RESULT_OK) { //推荐语
            if (!isFinishing()) {
                Bundle bundle = result.getExtras();
                if (bundle != null) {
                    String content = bundle.getString("PARAM_EDIT_CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        mTextViewRecommendations.setText(content.trim());
                    }
                }
            }
        }

    }

    /** 创建一个专辑*/
    private void excuteAddAlbumInfo(String albumHeadUrl, int albumType, String albumTitle, String albumRecommend, String albumContent, int isPublish) {
        // Starts from OKHttpManager's base request JSON, adds the album fields, and encrypts the
        // whole object with RequRespUtil. The result is sent as a form body through the Retrofit
        // business interface, and the call runs asynchronously.
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject objData = okHttpManager.buildRequstParamJson();
        try {
            objData.put("albumHeadUrl", albumHeadUrl);
            objData.put("albumTitle", albumTitle);
            objData.put("albumRecommend", albumRecommend);
            objData.put("albumContent", albumContent);
            objData.put("albumType", albumType);
            objData.put("albumStatus", isPublish);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectParam = RequRespUtil.encryptReqJson(objData);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneAlbum(okHttpManager.buildRequestFormBody(jsonObjectParam.toString()));
        // When no Call is produced, no request is sent.
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // Dismissed first so that every response path, including an empty body, closes
                    // the progress dialog.
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    AppBean<AppData> appBean = response.body();
                    // With no parsed body there is no message or result, and the screen stays open
                    // so the user can press create again.
                    if (appBean == null) {
                        return;
                    }
                    if ("0000".equals(appBean.retCode)) {
                        AppData appData = appBean.data;
                        // The response payload is decoded by RequRespUtil, then its "albumInfo"
                        // member is extracted and parsed with Gson into an AlbumInfo.
                        String appDeRepsJson = RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de;
                        String albumInfoJson = JsonParserManager.getContentFromJson(appDeRepsJson, "albumInfo");
                        LogUtils.e(TAG, "excuteAddAlbumInfo() albumInfoJson=" + albumInfoJson);
                        try {
                            AlbumInfo albumInfo = JsonParserManager.parserByGson(albumInfoJson, AlbumInfo.class);
                            Intent intent = new Intent();
                            intent.putExtra("albumInfo", albumInfo);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other server code shows the server's retMsg and keeps the entered
                        // fields for another try.
                        LogUtils.e(TAG, "excuteAddAlbumInfo() retMsg=" + appBean.retMsg);
                        ToastUtil.show(appBean.retMsg);
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // On a transport failure the user sees the network-error toast and can retry;
                    // the fields are untouched.
                    ToastUtil.showNetError();
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                }
            });
        }
    }
}
