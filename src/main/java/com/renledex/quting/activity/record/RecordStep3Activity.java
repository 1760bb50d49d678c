/*
 * Collects publishing details for the mixed MP3 (background image, intro text, location, and a
 * category or album) and publishes it in two chained steps. excutePublish first uploads the MP3
 * through UpdateFileManger; only when that succeeds does excuteAddProduct send the product JSON,
 * encrypted by RequRespUtil, to addOneProduct. The RecordStepInfo from step 2 supplies the audio
 * path, length, lyrics and text, and the upload stores the file URL back into it. A radio group
 * switches between an album product, whose type comes from the chosen album, and a sale product,
 * whose type is a category picked from a list dialog. One progress dialog spans both network steps
 * and is closed on upload error, on the server response and on network failure.
 */
package com.renledex.quting.activity.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mentions.edit.MentionEditText;
import com.renledex.quting.R;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.location.LocationActivity;
import com.renledex.quting.activity.location.LocationPoi;
import com.renledex.quting.activity.record.album.AlbumListActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.constant.ProductConstants;
import com.renledex.quting.bean.constant.UpdateConstants;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.single.SingleDialogUtil;
import com.renledex.quting.util.glide.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 录制第三步：背景图、介绍、位置、分类、专辑，同意协议后上传合成的 MP3 并发布（addOneProduct）
 */
public class RecordStep3Activity extends BaseActivity {
    /**
     * Request codes that tell the background, location and album pickers apart in
     * onActivityResult.
     */
    private static final int REQUEST_BG = 31, REQUEST_LOCATION = 32, REQUEST_ALBUM = 33;
    ImageView mImageViewBG;
    ImageView iv_head_image;
    MentionEditText mEditText;
    TextView mTextViewPath;
    TextView mTextViewLocation;
    TextView mTextViewClass;
    TextView mTextViewArticleAlbum;
    CheckBox mCheckBox;
    RadioGroup rg_product_types;
    RadioButton rb_button_album_product;
    RadioButton rb_button_sale_product;
    private RecordStepInfo mInfo;
    private LocationPoi mLocationPoi;
    /**
     * Stays 0 until an album is picked; it is always sent as the album id.
     */
    private int mAlbumId;
    /**
     * Replaced by the picked album's type; it is sent as the product type only when the album
     * radio button is checked.
     */
    private int mAlbumType = 169;//文集的类型（111～169），未选文集时为“其它”
    /**
     * Category code parsed from the resource entry; 0 means none was chosen, which blocks
     * publishing a sale product.
     */
    private int mSaleType;
    private Dialog mDialog;

    public static void startActivity(Activity activity, RecordStepInfo info) {
        Intent intent = new Intent(activity, RecordStep3Activity.class);
        intent.putExtra(RecordStep1Activity.PARAM_RECORD_STEP_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step3);
        ButterKnife.bind(this);
        mInfo = getIntent().getParcelableExtra(RecordStep1Activity.PARAM_RECORD_STEP_INFO);
        ((TextView) findViewById(R.id.tv_title)).setText("发布");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("发布");
        tvRight.setVisibility(View.VISIBLE);
        // The back button, publish button, background image, location, category and album rows all
        // go through onClick.
        for (View v : new View[]{tvRight, findViewById(R.id.tv_back), mImageViewBG, mTextViewLocation, mTextViewClass, mTextViewArticleAlbum}) {
            v.setOnClickListener(this);
        }
        mTextViewPath.setText(mInfo.getMixMp3FilePath());
        GlideUtils.loadRound(this, AppAcountCache.getLoginHeadUrl(), iv_head_image);
        if (!TextUtils.isEmpty(mInfo.getBgImageUrl())) {
            GlideUtils.load(this, mInfo.getBgImageUrl(), mImageViewBG);
        }
        // Registered before the initial check so toggling keeps the rows in sync; showType is also
        // called directly afterwards in case the check changes nothing.
        rg_product_types.setOnCheckedChangeListener((group, checkedId) -> showType());
        (mInfo.getRecordFor() == 1 ? rb_button_sale_product : rb_button_album_product).setChecked(true);
        showType();
    }

    /**
     * In sale mode the album row is hidden and the category row shows a prompt until a category is
     * picked, keeping the chosen name after that; album mode shows the album label instead.
     */
    private void showType() {
        boolean sale = rb_button_sale_product.isChecked();
        mTextViewArticleAlbum.setVisibility(sale ? View.GONE : View.VISIBLE);
        if (!sale) {
            mTextViewClass.setText("文集");
        } else if (mSaleType == 0) {
            mTextViewClass.setText("请选择分类");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.iv_bg) {
            UpdateGetImageVideoActivity.startActivityForRectangleImage(this, REQUEST_BG);
        } else if (id == R.id.tv_location) {
            LocationActivity.startActivityForResult(this, REQUEST_LOCATION);
        } else if (id == R.id.tv_album_content) {
            AlbumListActivity.startActivityForResult(this, REQUEST_ALBUM);
        } else if (id == R.id.tv_class_content && rb_button_sale_product.isChecked()) {
            final String[] nameCodes = getResources().getStringArray(R.array.jiaomai_type_name_code_list_main);
            String[] names = new String[nameCodes.length];
            // Entries have the form name-code: an entry "A-7" shows "A", and picking it sets
            // mSaleType to 7 from the part after the first dash.
            for (int i = 0; i < names.length; i++) names[i] = nameCodes[i].split("-")[0];
            SingleDialogUtil.showListDialogToChose2(this, names, "选择分类", (parent, view, position, rowId) -> {
                mSaleType = Integer.parseInt(nameCodes[position].split("-")[1]);
                mTextViewClass.setText(names[position]);
            });
        } else if (id == R.id.tv_right) {
            excutePublish();
        }
    }

    /**
     * The agreement checkbox is checked first, then the category, and only then does the upload
     * start.
     */
    private void excutePublish() {
        if (!mCheckBox.isChecked()) {
            ToastUtil.show("请先同意发布协议");
            return;
        }
        if (rb_button_sale_product.isChecked() && mSaleType == 0) {
            ToastUtil.show("请选择分类");
            return;
        }
        mDialog = EaseDialogUtil.showProgressDialog(this, "发布中…", false);
        // Duration is passed in whole seconds, so 6000 ms becomes 6.
        UpdateFileManger.getInstance().excuteUpdateFile(UpdateConstants.UpdateType.UPDATE_TYPE_MP3, mInfo.getMixMp3FilePath(), mInfo.getMixMp3FileTimeLength() / 1000,
                new UpdateFileManger.UpdateFileListener() {
                    @Override
                    public void onUpdateFileStart() {
                    }

                    @Override
                    public void onUpdateFileSuccess(String filePath, String fileUrl) {
                        // The URL must be stored before excuteAddProduct reads it into the
                        // request.
                        mInfo.setMixMp3FileUrl(fileUrl);
                        excuteAddProduct();
                    }

                    @Override
                    public void onUpdateFileProgress(long currentSize, long totalSize, int percent, int processPercent) {
                    }

                    @Override
                    public void onUpdateFileError(String filePath, String errorMsg) {
                        EaseDialogUtil.destoryDialog(mDialog);
                        ToastUtil.showError(errorMsg, "上传失败");
                    }
                });
    }

    /**
     * Status is normal when the user has the free-review permission, and pending review otherwise.
     */
    private void excuteAddProduct() {
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject json = httpManager.buildRequstParamJson();
        MusicInfo music = RecordStepHelper.getInstance().getCurrentMusicInfo();
        boolean free = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_REVIEW_FREE_PRODUCT);
        try {
            // Sale products send the picked category code; album products send the album type,
            // which stays at its default when no album was picked.
            json.put(ProductConstants.PRODUCT_TYPE, rb_button_sale_product.isChecked() ? mSaleType : mAlbumType);
            json.put("productStatus", free ? ProductConstants.ProductStatus.PRODUCT_STATUS_NORMAL : ProductConstants.ProductStatus.PRODUCT_STATUS_NO_REVIEW);
            json.put(ProductConstants.PRODUCT_RECOMMEND_TEXT, mEditText.getText().toString());
            json.put(ProductConstants.PRODUCT_RECOMMEND_HTML, mEditText.getFormatCharSequence().toString());
            json.put(ProductConstants.PRODUCT_FILE_URL, mInfo.getMixMp3FileUrl());
            json.put(ProductConstants.PRODUCT_TIME_LENGTH, mInfo.getMixMp3FileTimeLength());
            json.put(ProductConstants.PRODUCT_ICON_URL, AppAcountCache.getLoginHeadUrl());
            json.put(ProductConstants.PRODUCT_BG_IMAGE, mInfo.getBgImageUrl());
            json.put(ProductConstants.PRODUCT_ALBUM_ID, mAlbumId);
            json.put(ProductConstants.PRODUCT_ARTICLE_ID, mInfo.getRecordArticleId());
            json.put(ProductConstants.PRODUCT_ARTICLE_TITLE, mInfo.getRecordTitle());
            json.put(ProductConstants.PRODUCT_ARTICLE_AUTHOR, mInfo.getRecordAuthor());
            json.put(ProductConstants.PRODUCT_ARTICLE_CONTENT, mInfo.getRecordContent());
            // These lyrics were already shifted by the lead-in length in step 2.
            json.put(ProductConstants.PRODUCT_ARTICLE_LRC_TEXT, mInfo.getMixLrcText());
            json.put(ProductConstants.PRODUCT_ROLE_NO, mInfo.getRoleNO());
            json.put(ProductConstants.PRODUCT_MUSIC_ID, music.musicId);
            json.put(ProductConstants.PRODUCT_MUSIC_NAME, music.musicName);
            // Location fields are sent only when a displayable place was picked; onActivityResult
            // nulls out type-1 places.
            if (mLocationPoi != null) {
                json.put(ProductConstants.PRODUCT_LOCATION, mLocationPoi.getName());
                json.put(ProductConstants.PRODUCT_LOCATION_VALUE, mLocationPoi.getLocationValue());
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        // The encrypted JSON string is sent as the form body.
        Call<AppBean<AppData>> call = httpManager.getAppBusiness().addOneProduct(httpManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString()));
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                EaseDialogUtil.destoryDialog(mDialog);
                AppBean<AppData> bean = response.body();
                // Success needs a body, retCode "0000" and non-null data; otherwise the server
                // message is shown, or the fallback text when there is no body.
                if (bean == null || !"0000".equals(bean.retCode) || bean.data == null) {
                    ToastUtil.showError(bean == null ? null : bean.retMsg, "发布失败");
                    return;
                }
                // The product info is parsed from the PRODUCT_INFO field of the processed response
                // content.
                AppDataDe de = RequRespUtil.excuteRepsAppBean(bean.data, true);
                ProductUserInfo info = JsonParserManager.parserByGson(JsonParserManager.getContentFromJson(de.app_service_resp_de, ProductConstants.PRODUCT_INFO), ProductUserInfo.class);
                // The result screen opens only when app_service_sign_check is true and parsing
                // produced an object; otherwise nothing further happens after the dialog closes.
                if (de.app_service_sign_check && info != null) {
                    RecordSendResultActivity.startActivity(RecordStep3Activity.this, info);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                EaseDialogUtil.destoryDialog(mDialog);
                ToastUtil.showNetError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for every picker.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_BG) {
            // Stored in mInfo because excuteAddProduct sends the background URL from there.
            mInfo.setBgImageUrl(data.getStringExtra(UpdateGetImageVideoActivity.PARAM_FILE_URL));
            GlideUtils.load(this, mInfo.getBgImageUrl(), mImageViewBG);
        } else if (requestCode == REQUEST_LOCATION) {
            mLocationPoi = data.getParcelableExtra(LocationActivity.LOCATION_POI_INFO);
            // A null place or one of type 1 shows the no-location text and is cleared, so no
            // location fields are sent.
            mTextViewLocation.setText(mLocationPoi == null || mLocationPoi.getType() == 1 ? "不显示位置" : mLocationPoi.getName());
            if (mLocationPoi != null && mLocationPoi.getType() == 1) mLocationPoi = null;
        } else if (requestCode == REQUEST_ALBUM) {
            // A missing album leaves the previous album id and type in place.
            AlbumInfo album = data.getParcelableExtra("albumInfo");
            if (album != null) {
                mAlbumId = album.getAlbumId();
                mAlbumType = album.getAlbumType();
                mTextViewArticleAlbum.setText(album.getAlbumTitle());
            }
        }
    }
}
