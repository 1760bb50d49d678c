/*
 * Collects the fields of a new background music entry and publishes it to the server. Name, author
 * and introduction are edited on a text-input screen, the audio file and the square icon come from
 * picker screens, and the type comes from a resource list; each screen's result comes back through
 * onActivityResult, matched by request code. The chosen file is played locally from
 * mMusicFilePath, and it is uploaded at once, so the file field ends up holding the returned URL.
 * On confirm, onClick validates the fields, builds a MusicInfo and excuteAddMusic posts it;
 * success marks the entry as collected, posts an EventBus event and closes the screen.
 */
package com.renledex.quting.activity.music;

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
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.dialogs.LoadingDialog;
import com.renledex.quting.util.dialogs.single.SingleDialogUtil;
import com.renledex.quting.util.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs through the proxy activity base class, which supplies getActivity(), TAG and the
 * mProgressDialog field used below.
 */
public class AddMusicActivity extends BaseProxyActivity implements
        View.OnClickListener {
    private TextView mMusicName;
    private TextView mMusicAuthor;
    private TextView mMusicFileUrl;
    private TextView mMusicIntroduce;
    private TextView mMusicTpye;
    private ImageView iv_music_icon;
    private CheckBox mCheckBoxAgreement;
    private LoadingDialog mLoadingDialog;
    /**
     * Request codes passed to the input and picker screens and matched in onActivityResult; each
     * must differ from the others, or one result would be routed into another field's branch.
     */
    private static final int GET_GO_MUSIC_FILE_CODE = 2;
    private static final int GET_GO_MUSIC_NAME_CODE = 3;
    private static final int GET_GO_MUSIC_AUTHOR_CODE = 4;
    private static final int GET_GO_MUSIC_INTRODUCE_CODE = 6;
    private static final int GET_GO_MUSIC_ICON_CODE = 7;
    private static final int GET_GO_GROUP_IMAGE_CODE = 8;
    private static final int GET_GO_MP3_CODE = 46;
    /**
     * Set only when the icon screen returns an http URL; while it is empty, publishing is refused.
     */
    private String mMusicIconUrl;
    /**
     * Local path of the picked file, used for preview playback; the file text field later shows
     * the uploaded URL instead.
     */
    private String mMusicFilePath;
    private CheckBox mCheckBoxStart;

    /**
     * True after the play checkbox is unchecked, so that checking it again calls restart() on the
     * player instead of starting the file from a new AudioInfo.
     */
    private boolean isPause = false;
    /**
     * -1 means no type has been chosen; onClick refuses to publish while this is negative.
     */
    private int mChannelType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_music);
        mMusicName = findViewById(R.id.tv_music_name_content);
        mMusicAuthor = findViewById(R.id.tv_music_author_content);
        mMusicFileUrl = findViewById(R.id.tv_music_file_content);
        mMusicIntroduce = findViewById(R.id.tv_music_introduce_content);
        mMusicTpye = findViewById(R.id.tv_music_type_content);
        mCheckBoxAgreement = findViewById(R.id.checkBox_agreement);
        iv_music_icon = findViewById(R.id.iv_music_icon);
        iv_music_icon.setOnClickListener(this);
        mCheckBoxStart = findViewById(R.id.button_start);
        // Checking starts or resumes preview playback, and unchecking pauses it. For example:
        // check, then startPlay; uncheck, then pause and isPause=true; check again, then restart()
        // and isPause=false.
        mCheckBoxStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!isPause) {
                        startPlay();
                    } else {
                        MediaPlayerManager.getInstance().restart();
                    }
                    isPause = false;
                } else {
                    MediaPlayerManager.getInstance().pause();
                    isPause = true;
                }
            }
        });
        findViewById(R.id.rl_music_name).setOnClickListener(this);
        findViewById(R.id.rl_music_author).setOnClickListener(this);
        findViewById(R.id.rl_music_file).setOnClickListener(this);
        findViewById(R.id.rl_music_introduce).setOnClickListener(this);
        findViewById(R.id.rl_music_tpye).setOnClickListener(this);
        findViewById(R.id.ll_music_icon).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加背景音乐");
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    /**
     * Needs a file picked first; with an empty path it only shows a toast, and the checkbox stays
     * checked.
     */
    private void startPlay() {
        if (!TextUtils.isEmpty(mMusicFilePath)) {
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setFilePath(mMusicFilePath);
            MediaPlayerManager.getInstance().start(audioInfo);
        } else {
            ToastUtil.show("错误，播放路径为空");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses only when the checkbox shows playback in progress, so leaving the screen does not
        // leave the preview playing.
        if (mCheckBoxStart != null && mCheckBoxStart.isChecked()) {
            MediaPlayerManager.getInstance().pause();
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();
        } else if (i == R.id.tv_button_ok) {
            // A user who is not logged in is sent to the login screen, and none of the fields are
            // checked.
            if (AppAcountCache.getLoginIsLogined()) {
                String musicName = mMusicName.getText().toString();
                String musicOriginUrl = mMusicFileUrl.getText().toString();
                String musicIntroduce = mMusicIntroduce.getText().toString();
                boolean isAgreement = mCheckBoxAgreement.isChecked();
                // Checks run in this order and only the first failure is shown. The file field
                // must hold an http URL, so a local path left there by an unfinished upload is
                // rejected; a failed upload clears the field.
                if (musicName == null || TextUtils.isEmpty(musicName.trim())) {
                    ToastUtil.show("请输入名称");
                } else if (!CMStringFormat.isContainChinese(musicName)) {
                    ToastUtil.show("标题没有中文");
                } else if (TextUtils.isEmpty(musicOriginUrl)) {
                    ToastUtil.show("请先输入音乐文件");
                } else if (mChannelType < 0) {
                    ToastUtil.show("请选择类型");
                } else if (TextUtils.isEmpty(mMusicIconUrl)) {
                    ToastUtil.show("请先输入图标");
                } else if (!UrlUtils.isHttpUrl(musicOriginUrl)) {
                    ToastUtil.show("输入音乐文件地址错误");
                } else if (!isAgreement) {
                    ToastUtil.show("请阅读并同意知识产权承诺");
                } else if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                } else {
                    // The dialog is stored in the inherited mProgressDialog field; both callbacks
                    // in excuteAddMusic dismiss it.
                    mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "发布中…", true);
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.musicName = musicName;
                    musicInfo.musicAuthor = mMusicAuthor.getText().toString();
                    musicInfo.musicOriginUrl = musicOriginUrl;
                    musicInfo.musicIntroduce = musicIntroduce;
                    musicInfo.musicIconUrl = mMusicIconUrl;
                    musicInfo.musicType = mChannelType;
                    excuteAddMusic(musicInfo);
                }
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                ToastUtil.show("请先登录账号");
            }
        } else if (i == R.id.rl_music_name) {
            String title = mMusicName.getText().toString();
            // The current text is passed in, so the input screen opens with the existing value for
            // editing.
            InputTextToReadActivity.startActivityForGetContent(getActivity(), "配乐名称", title, 15, GET_GO_MUSIC_NAME_CODE);
        } else if (i == R.id.rl_music_author) {
            String title = mMusicAuthor.getText().toString();
            InputTextToReadActivity.startActivityForGetContent(getActivity(), "配乐作者", title, 10, GET_GO_MUSIC_AUTHOR_CODE);
        } else if (i == R.id.rl_music_file) {
            PickFileActivity.startActivityForAudio(getActivity(), GET_GO_MUSIC_FILE_CODE);
        } else if (i == R.id.rl_music_introduce) {
            String title = mMusicIntroduce.getText().toString();
            InputTextToReadActivity.startActivityForGetContent(getActivity(), "配乐介绍", title, 100, GET_GO_MUSIC_INTRODUCE_CODE);
        } else if (i == R.id.rl_music_tpye) {
            // Each array entry has the form "title-type". For example, "Name-3" becomes the name
            // Name with type 3. An empty entry leaves a null name and type 0 at its index.
            String[] music_type_lists = getActivity().getResources().getStringArray(R.array.music_type_lists_for_add);
            String[] channelNames = new String[music_type_lists.length];
            int[] channelTypes = new int[music_type_lists.length];
            for (int i1 = 0; i1 < music_type_lists.length; i1++) {
                String item = music_type_lists[i1];
                if (!TextUtils.isEmpty(item)) {
                    String[] split = item.split("-");
                    String title = split[0];
                    int type = Integer.parseInt(split[1]);
                    channelNames[i1] = title;
                    channelTypes[i1] = type;
                }
            }
            // The clicked position indexes both parallel arrays, so the name shown and the stored
            // type always come from the same entry.
            SingleDialogUtil.showListDialogToChose2(getActivity(), channelNames, "选择类型", new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String channelName = channelNames[position];
                    mChannelType = channelTypes[position];
                    mMusicTpye.setText(channelName);
                }
            });
        } else if (i == R.id.iv_music_icon) {
            // The image screen returns an uploaded image URL under PARAM_FILE_URL, which is
            // handled in the icon branch below.
            UpdateGetImageVideoActivity.startActivityForSquareImage(getActivity(), GET_GO_MUSIC_ICON_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results that arrive while the screen is finishing, are dropped,
        // so every branch below handles only RESULT_OK.
        if (isFinishing() || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == GET_GO_MUSIC_NAME_CODE) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String content = extras.getString("PARAM_EDIT_CONTENT");
                // An empty result keeps the old name; otherwise the text is stored with its
                // surrounding whitespace trimmed.
                if (!TextUtils.isEmpty(content)) {
                    mMusicName.setText(content.trim());
                }
            }
        } else if (requestCode == GET_GO_MUSIC_AUTHOR_CODE) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String extra = extras.getString("PARAM_EDIT_CONTENT");
                if (!TextUtils.isEmpty(extra)) {
                    mMusicAuthor.setText(extra.trim());
                }
            }
        } else if (requestCode == GET_GO_MUSIC_FILE_CODE) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                FileInfo fileInfo = extras.getParcelable("PARAM_FILE_INFO");
                mMusicFilePath = fileInfo.filePath;
                // Until the upload succeeds, the file field shows the local path, and onClick
                // rejects it because it is not an http URL.
                mMusicFileUrl.setText(fileInfo.filePath);
                if (!TextUtils.isEmpty(fileInfo.fileName)) {
                    // The file name, minus its mp3 suffix, replaces the current name. For example,
                    // song.mp3 gives song.
                    String replaceName = fileInfo.fileName.replaceAll(".mp3", "");
                    mMusicName.setText(replaceName);
                }
                // The upload starts as soon as a file is picked; there is no separate upload step.
                excuteUpdateBGMusicFile(fileInfo.filePath);
            }
        } else if (requestCode == GET_GO_MUSIC_INTRODUCE_CODE) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String extra = extras.getString("PARAM_EDIT_CONTENT");
                if (!TextUtils.isEmpty(extra)) {
                    mMusicIntroduce.setText(extra.trim());
                }
            }
        } else if (requestCode == GET_GO_MUSIC_ICON_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String imgUrl = data.getStringExtra("PARAM_FILE_URL");
                // Only a non-empty http URL is accepted; any other value leaves the previous icon
                // and mMusicIconUrl unchanged.
                if (!TextUtils.isEmpty(imgUrl) && UrlUtils.isHttpUrl(imgUrl)) {
                    GlideUtils.load(getActivity(), imgUrl, iv_music_icon);
                    mMusicIconUrl = imgUrl;
                    ToastUtil.show("设置配乐头像成功");
                }
            }
        }
    }

    /**
     * Shows a progress dialog that the listener updates and dismisses, then hands the local file
     * to UpdateFileManger.
     */
    private void excuteUpdateBGMusicFile(String filePath) {
        mLoadingDialog = EaseDialogUtil.showProgressDialog(getActivity(), "上传…", true);
        UpdateFileManger.getInstance().excuteUpdateFile(5, filePath, 0L,
                new UpdateFileManger.UpdateFileListener() {
                    @Override
                    public void onUpdateFileError(String errorCode, String errorMsg) {
                        LogUtils.e(TAG, "onUpdateFileError() errorMsg=" + errorMsg);
                        // Upload errors can arrive on the upload SDK's thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    EaseDialogUtil.destoryDialog(mLoadingDialog);
                                }
                                ToastUtil.show("上传文件失败");
                                // Clearing the field makes publishing fail the empty-file check
                                // until a new file is picked and uploaded.
                                mMusicFileUrl.setText("");
                            }
                        });
                    }

                    @Override
                    public void onUpdateFileProgress(long totalSize, long currSize, int percent, int kbps) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            // Shows progress in the dialog. For example, percent 42 displays
                            // "上传42%".
                            mLoadingDialog.showTips("上传" + percent + "%");
                        }
                    }

                    @Override
                    public void onUpdateFileStart() {
                        LogUtils.e(TAG, "onUpdateFileStart() ");

                    }

                    @Override
                    public void onUpdateFileSuccess(String netUrl, String url) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            EaseDialogUtil.destoryDialog(mLoadingDialog);
                        }
                        ToastUtil.show("上传文件成功");
                        // The returned url becomes the file field's text, which is the value
                        // onClick checks with isHttpUrl and sends as musicOriginUrl.
                        mMusicFileUrl.setText(url);
                    }
                });
    }

    /**
     * Builds the request JSON, encrypts it and posts it. musicAuthor is sent from MusicInfo, which
     * onClick fills from the author field on screen.
     */
    private void excuteAddMusic(MusicInfo musicInfo) {
        LogUtils.e(TAG, "excuteAddMusic()=");
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // Starts from the common request parameters built by OKHttpManager, and the music fields
        // are added on top.
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("musicName", musicInfo.musicName);
            jsonObject.put("musicAuthor", musicInfo.musicAuthor);
            jsonObject.put("musicOriginUrl", musicInfo.musicOriginUrl);
            jsonObject.put("musicIconUrl", musicInfo.musicIconUrl);
            jsonObject.put("musicType", musicInfo.musicType);
            jsonObject.put("musicIntroduce", musicInfo.musicIntroduce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retrofit2.Callback<AppBean<AppData>> callback = new retrofit2.Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // The dialog is dismissed before the response is examined, so every outcome,
                // including HTTP errors, closes it.
                EaseDialogUtil.destoryDialog(mProgressDialog);
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> appData = response.body();
                if (appData == null) {
                    return;
                }
                // "0000" is treated as success; any other code shows the server's retMsg as a
                // toast.
                if ("0000".equals(appData.retCode)) {
                    LogUtils.e(TAG, "userType=");
                    if (appData.data != null) {
                        // The data is passed through RequRespUtil to get the service's response
                        // string; the object under the "MusicInfo" key is then parsed with Gson.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appData.data, true);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        String keyContent = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "MusicInfo");
                        MusicInfo musicInfo = JsonParserManager.parserByGson(keyContent, MusicInfo.class);
                        if (musicInfo != null) {
                            // The flag key joins a fixed prefix with the id, so id 12 is stored
                            // under "MUSIC_IS_COLLECTION12". The entry is also added to the
                            // fragment's collection, and a fragment instance is posted on EventBus
                            // as the change signal.
                            PersistTool.saveBoolean("MUSIC_IS_COLLECTION" + musicInfo.musicId, true);
                            BackgroundMusicFragment.addOrDeleteCollectionMusic(musicInfo, true);
                            LogUtils.e(TAG, "MusicInfo id=" + musicInfo.musicId);
                            EventBus.getDefault().post(new BackgroundMusicFragment());
                        } else {
                            LogUtils.e(TAG, "MusicInfo =null");
                        }
                        // The toast and finish run whenever data is non-null, even when parsing
                        // gave no MusicInfo.
                        ToastUtil.show("已添加在收藏中");
                        finish();
                    }
                } else {
                    ToastUtil.show(appData.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                EaseDialogUtil.destoryDialog(mProgressDialog);
            }
        };
        // The request JSON is encrypted and then sent as a form body; the call is enqueued only
        // when the service returns one.
        JSONObject paramJsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneMusic(okHttpManager.buildRequestFormBody(paramJsonObject
                .toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }
}
