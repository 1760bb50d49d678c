/*
 * Turns typed text into speech with a chosen voice role, mixes the speech PCM with
 * background-music PCM into an mp3, saves it as a ReadTextInfo row and lists saved rows for
 * playback, sharing, re-editing and deleting. A send tap calls SpeechLrcManager.speak; its
 * onSynthesizeFinish callback starts the mix, whose success callback runs saveMp3ToDB. saveMp3ToDB
 * copies the mp3 on a worker thread, then posts the database update and the list insert back to
 * the UI. Playback state lives in mLastPostion and mReadTextInfo, shared by the item tap handler
 * and the player's finish callback. The synthesis listener is registered in initView and cleared
 * in onDestroy.
 */
package com.renledex.quting.activity.main.weixin.audio;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flod.loadingbutton.LoadingButton;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.main.chat.timeline.playvideo.PlayVideoGsyActivity;
import com.renledex.quting.activity.readtext.ReadTextContentManager;
import com.renledex.quting.activity.record.RecordStepHelper;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.net.ProductNetController;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.manager.tts.data.TtsRoleData;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.lrc.SpeechLrcManager;
import com.renledex.quting.manager.tts.pcm.mix.MixAudioFunctionNew;
import com.renledex.quting.manager.tts.pcm.mix.MixAudioInterface;
import com.renledex.quting.manager.tts.pop.TtsRolePopWindow;
import com.renledex.quting.manager.tts.role.RoleActivity;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.util.share.ShareUtils;
import com.renledex.quting.view.MusicButton;

import java.io.File;
import java.util.List;

/**
 * 微信合成语音
 */
public class WXAudioFragment extends BaseFragment implements SpeechLrcManager.SpeechLrcManagerListner, View.OnClickListener, HomePopWindow.HomePopWindowListener, TtsRolePopWindow.TtsRolePopWindowLisenter {
    private static final String TAG = "WXAudioFragment";

    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";
    /**
     * Passed to startActivityForResult in onClickGetMore and matched again in onActivityResult to
     * pick out the role chosen in RoleActivity.
     */
    private static final int REQUEST_CODE_GET_ONE_TTS_ROLE = 2;


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private WXAudioAdapter mQuickAdapter;
    public TextView mButtonRerecord;//选择角色的按钮
    /**
     * Zero-based page index for the saved list: each load reads 20 rows at offset 20 * page and
     * then increments it, so the third load (page 2) reads rows 40 to 59.
     */
    private int mLoadingPageNum;
    private EditText mEditTextContent;//输入框
    public LoadingButton btn_send;//合成声音的按钮
    //记录点击属于谁
    private int mLastPostion = -1;
    /**
     * Compared by reference with the tapped item to tell a switch to another row from a pause or
     * resume of the same row.
     */
    private ReadTextInfo mReadTextInfo;//点击播放的项目
    /**
     * Kept from the send tap until saveMp3ToDB, because the input box is cleared as soon as
     * synthesis starts and the saved title and content must come from the text that was sent.
     */
    private String mChatContent;//合成的内容


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_audio;
    }

    @Override
    public void initView(View mainView) {
        btn_send = (LoadingButton) mMainView.findViewById(R.id.btn_send);
        mEditTextContent = (EditText) mMainView.findViewById(R.id.et_chat);
        mButtonRerecord = (TextView) mMainView.findViewById(R.id.btn_tts_role);
        mButtonRerecord.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.refresh_layout);
        // A pull-to-refresh resets paging to the first page and reloads it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                mLoadingPageNum = 0;
                excuteGetAlbumInfoList();
            }
        });
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new RecyclerViewUtil.XLinearLayoutManager(getActivity());
        mLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        mLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new WXAudioAdapter(getActivity());
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        // getViewByPosition, used by the handlers below, finds item views through the RecyclerView
        // bound here.
        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ReadTextInfo item = mQuickAdapter.getItem(position);
                // Three cases: another row was tapped, so the previous row's visuals are reset and
                // a fresh start follows; the same row is playing, so it is paused; the same row is
                // not playing, so the current player resumes.
                if (view.getId() == R.id.tv_start) {
                    if (mReadTextInfo != item) {
                        // mLastPostion is -1 until the first tap, so there is no earlier row to
                        // reset.
                        if (mLastPostion >= 0) {
                            View startView = mQuickAdapter.getViewByPosition(mLastPostion, R.id.tv_start);
                            // Rows scrolled off screen have no view, so each looked-up view is
                            // null-checked.
                            if (startView != null) {
                                startView.setSelected(false);
                            }
                            View logoView = mQuickAdapter.getViewByPosition(mLastPostion, R.id.tts_role_logo);
                            if (logoView != null && logoView instanceof MusicButton) {
                                ((MusicButton) logoView).stopMusic();
                            }
                            MediaPlayerManager.getInstance().pause();
                        }
                        startPlay(item, view, false, position);
                    } else {
                        if (MediaPlayerManager.getInstance().isPlaying()) {
                            MediaPlayerManager.getInstance().pause();
                            view.findViewById(R.id.tv_start).setSelected(false);
                            View logoView = mQuickAdapter.getViewByPosition(position, R.id.tts_role_logo);
                            if (logoView != null && logoView instanceof MusicButton) {
                                ((MusicButton) logoView).playPause();
                            }
                        } else {
                            // isComple true makes startPlay call restart on the player instead of
                            // loading the file again.
                            startPlay(item, view, true, position);
                        }
                    }
                    // Recorded after every tap so the next tap and the player's finish callback
                    // refer to this row.
                    mLastPostion = position;
                    mReadTextInfo = item;
                } else if (view.getId() == R.id.tv_share) {
                    ShareUtils.getInstance(getActivity()).shareFileToWXFriend(item);
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReadTextInfo item = mQuickAdapter.getItem(position);
            }
        });
        //弹框修改数据
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's position is stored in HomePopWindow and comes back as the position
                // argument of onEditItemClick.
                ReadTextInfo mInfo = mQuickAdapter.getItem(position);
                if (mInfo != null) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    HomePopWindow.getInstance().setListViewPostion(position);
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_WX_AUDIO_MORE, view, location[0], location[1], WXAudioFragment.this);
                }
                // Returning true consumes the long press, so it does not also count as a normal
                // click.
                return true;
            }
        });


        // Synthesis callbacks (onSynthesizeFinish, onSpeechError) arrive on this fragment from
        // here on.
        SpeechLrcManager.getInstance().setSpeechLrcManagerListner(this);//设置合成语音的回调
        RelativeLayout adContiner = (RelativeLayout) mMainView.findViewById(R.id.adcontainer_chat);
        AdsMangers.showBannerAD(getActivity(), adContiner, 2);
    }

    /**
     * Replaces the player's listener on every call, so the finish handler always belongs to the
     * latest start. It resets the row at mLastPostion, which the tap handler sets right after this
     * method returns. When the mp3 file is missing it returns after a toast and leaves the row's
     * selection unchanged.
     */
    private void startPlay(ReadTextInfo item, View mView, boolean isComple, int myPostion) {
        if (item == null || mView == null) {
            return;
        }
        MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {
            @Override
            public void onPlayStart() {
                MediaPlayerManager.getInstance().setVolume(1.0f);
            }

            @Override
            public void onPlayPrepared(boolean isPlaying) {

            }

            @Override
            public void onPlayLoading() {

            }

            @Override
            public void onProgress(long currPosSec, long durationSec, int progressPercentInt) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayFinish() {
                // Read at finish time, so this is the row that was last tapped, not necessarily
                // myPostion.
                View startView = mQuickAdapter.getViewByPosition(mLastPostion, R.id.tv_start);
                if (startView != null) {
                    startView.setSelected(false);
                }
                View logoView = mQuickAdapter.getViewByPosition(mLastPostion, R.id.tts_role_logo);
                if (logoView != null && logoView instanceof MusicButton) {
                    ((MusicButton) logoView).stopMusic();
                }
            }

            @Override
            public void onPlayError() {

            }
        });
        AudioInfo audioInfo = new AudioInfo();
        String mp3Path = item.getReadTextMp3DownPath();
        File mp3File = new File(mp3Path);
        // Files can be gone from disk while their database row remains, so existence is checked
        // before anything starts.
        if (!mp3File.exists()) {
            ToastUtil.show("mp3文件丢失，可点击更多重新编辑");
            return;
        }
        audioInfo.setFilePath(mp3Path);
        if (isComple) {
            MediaPlayerManager.getInstance().restart();
        } else {
            MediaPlayerManager.getInstance().start(audioInfo);
        }
        // Marks the row as playing; the finish callback and a later pause clear the mark again.
        mView.findViewById(R.id.tv_start).setSelected(true);
        View logoView = mQuickAdapter.getViewByPosition(myPostion, R.id.tts_role_logo);
        if (logoView != null && logoView instanceof MusicButton) {
            ((MusicButton) logoView).playMusic();
        }
    }

    @Override
    public void onLazyLoad() {
        // Shows the current role on the role button and loads the first page of saved entries.
        onShowTtsRoleInfo(SpeechManager.getInstance().getCurrentNormalRoleInfo());
        excuteGetAlbumInfoList();
        // 首次使用时下载并解码默认背景音乐，合成 mp3 时要用到它的 PCM
        RecordStepHelper.getInstance().getCurrentMusicInfo();
    }

    @Override
    public void onDestroy() {
        // Clears the listener on the shared SpeechLrcManager so it stops calling into this
        // fragment after destruction.
        SpeechLrcManager.getInstance().setSpeechLrcManagerListner(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tts_role:
                // The role picker opens only with network and a logged-in account; otherwise
                // checkNetEnableLogined shows a toast or opens the login screen.
                if (checkNetEnableLogined()) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    List<TtsRoleInfo> list = TtsRoleData.getInstance().getRolesByType(1);
                    if (list != null) {
                        // The entry from getMoreRoleInfo is appended after the roles of type 1 in
                        // the list shown.
                        list.add(TtsRoleData.getInstance().getMoreRoleInfo());
                        TtsRolePopWindow.getInstance().showPopWindow(list, v, location[0], location[1], this);
                    }
                }
                break;
            case R.id.btn_send:
                // The send button doubles as a stop button while speech is running.
                if (SpeechLrcManager.getInstance().isSpeeking()) {
                    SpeechLrcManager.getInstance().stop();
                } else {
                    mChatContent = mEditTextContent.getText().toString();
                    if (TextUtils.isEmpty(mChatContent)) {
                        ToastUtil.show("请输入内容");
                    } else {
                        // The box is cleared but the text stays in mChatContent. btn_send.start
                        // shows loading until complete(false) in onSpeechError or mixAudioFail, or
                        // complete(true) after saving.
                        mEditTextContent.setText("");
                        btn_send.start();
                        SpeechLrcManager.getInstance().speak(mChatContent, 4);
                    }
                }
                break;
            case R.id.iv_about:
                EaseDialogUtil.showConfirmDialog(getActivity(), "使用说明：复制微信消息，点击朗读按钮即可。\n视频说明：请点击确定。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches product 1522 and opens it in the video player on success; the
                        // error callback does nothing.
                        ProductNetController.getInstance().excuteGetProductUserInfoById(1522, new ProductNetController.ProductGetOneListener() {
                            @Override
                            public void onProductGetOneSuccess(ProductUserInfo productUserInfo) {
                                PlayVideoGsyActivity.startActivity(getActivity(), productUserInfo);
                            }

                            @Override
                            public void onProductGetOneError(String msg) {

                            }
                        });
                    }
                });
                break;
        }

    }

    /**
     * Reads up to 20 saved rows of this screen's read-text type at offset 20 * mLoadingPageNum and
     * hands them to RecyclerViewUtil.setAdapterData with the page number and page size. It then
     * scrolls to position 0, advances the page and stops the refresh spinner. The first call reads
     * rows 0 to 19 and leaves the page at 1.
     */
    private void excuteGetAlbumInfoList() {
        List<ReadTextInfo> list = DBAllManager.getInstance().getReadTextModel().lastVisitedReadTextInfosByType(16777216, 20 * mLoadingPageNum, 20);
        RecyclerViewUtil.setAdapterData(list, mLoadingPageNum, mQuickAdapter, 20);
        mRecyclerView.smoothScrollToPosition(0);
        mLoadingPageNum++;
        mRefreshLayout.setRefreshing(false);
    }


    //弹框修改内容
    @Override
    public void onEditItemClick(View contentView, final int editType, final int actionType, String content, final int position) {
        final ReadTextInfo mInfo = mQuickAdapter.getItem(position);
        // Only edit type 36 is handled here; other types and positions with no item are ignored.
        if (mInfo == null || editType != 36) {
            return;
        }
        // Re-edit puts the saved text back into the input box with the cursor at its end, so it
        // can be sent again.
        if (actionType == HomePopData.ACTION_TO_REEDIT) {
            if (!TextUtils.isEmpty(mInfo.getReadTextContent())) {
                mEditTextContent.setText(mInfo.getReadTextContent());
                mEditTextContent.setSelection(mInfo.getReadTextContent().length());
            }
        } else if (actionType == HomePopData.ACTION_CHAT_WEND_TO_QQ) {
            ShareUtils.getInstance(getActivity()).shareFileToQQFriend(mInfo, getActivity());
        } else if (actionType == HomePopData.ACTION_TEXT_TO_SEND) {
            ShareUtils.getInstance(getActivity()).shareFileToSystem(mInfo, getActivity());
        } else if (actionType == HomePopData.ACTION_CHAT_DELETE) {
            // After confirmation, the row is removed from the database, from the adapter at the
            // popup's position and from disk, in that order.
            EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除《" + mInfo.getReadTextTitle() + "》吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除本地数据库
                    DBAllManager.getInstance().getReadTextModel().deleteHistoryById(mInfo.getReadTextId());
                    //刷新UI
                    mQuickAdapter.remove(position);
                    //删除本地文件
                    FileUtil.delete(mInfo.getReadTextMp3DownPath());
                }
            });
        }
    }


    //接收选择好的角色类型
    @Override
    public void onGetTtsRoleInfo(TtsRoleInfo roleInfo) {
        // A null role is ignored; otherwise it becomes the current role for synthesis and the role
        // button shows its head image.
        if (roleInfo != null) {
            SpeechManager.getInstance().setCurrentNormalRole(roleInfo);
            onShowTtsRoleInfo(roleInfo);
        }
    }

    //刷新界面，显示选择好的角色头像
    private void onShowTtsRoleInfo(TtsRoleInfo info) {
        if (info != null) {
            // The role's head image becomes the role button's background.
            mButtonRerecord.setBackgroundResource(info.getRoleHeadRId());
            SpeechManager.getInstance().setCurrentNormalRole(info);
        }

    }

    //点击更多进入选择角色界面
    @Override
    public void onClickGetMore() {
        // Reading is paused before RoleActivity opens.
        ReadTextContentManager.getInstance().pauseReading();
        startActivityForResult(new Intent(getActivity(), RoleActivity.class), REQUEST_CODE_GET_ONE_TTS_ROLE);
    }

    //接收主播页选好的角色
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data for the role request is used; a cancelled picker
        // changes nothing.
        if (requestCode == REQUEST_CODE_GET_ONE_TTS_ROLE && resultCode == Activity.RESULT_OK && data != null) {
            onGetTtsRoleInfo((TtsRoleInfo) data.getParcelableExtra(RoleActivity.PARAM_ROLE_INFO));
        }
    }

    /**
     * Returns true only when the network is available and the account is logged in; in every other
     * case it shows feedback and returns false.
     */
    private boolean checkNetEnableLogined() {
        boolean isNetEnable = PhoneManager.getInstance().checkNetworkEnable();
        if (isNetEnable) {
            boolean isLogin = AppAcountCache.getLoginIsLogined();
            if (isLogin) {
                return true;
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    @Override
    public void onSpeechPause() {

    }

    @Override
    public void onSpeechStart() {

    }


    @Override
    public void onSpeechError() {
        // A synthesis error puts the send button into its failed state.
        btn_send.complete(false);
    }

    @Override
    public void onSpeechFinish() {

    }

    /**
     * Mixes the synthesized speech PCM with the background-music PCM into the path from
     * SpeechFileUtil.getMixMp3Path. The music PCM path comes from RecordStepHelper, which
     * onLazyLoad prepares through getCurrentMusicInfo.
     */
    @Override
    public void onSynthesizeFinish() {
        ToastUtil.show("合成mp3中");
        String ttspcm = SpeechLrcManager.getInstance().getTargetPcmFilePath();
        File mFile = SpeechFileUtil.getMixMp3Path();
        String targetMp3 = mFile.getAbsolutePath();
        String musicPcmPath = RecordStepHelper.getInstance().getMusicPcmFilePath();
        MixAudioInterface mixCallback = new MixAudioInterface() {
            public void mixAudioProgress(int mixProgress) {
                LogUtils.e(TAG, "updateComposeProgress() mixProgress=" + mixProgress);
            }

            public void mixAudioSuccess() {
                LogUtils.e(TAG, "mixAudioSuccess() =" + Thread.currentThread().getName());
                //合成成功后保存到本地数据库
                String mp3SavePath = SpeechFileUtil.getMixMp3Path().getAbsolutePath();
                if (!TextUtils.isEmpty(mp3SavePath)) {
                    saveMp3ToDB(mp3SavePath);
                }
            }

            public void mixAudioFail() {
                LogUtils.e(TAG, "mixAudioFail() =");
                // A failed mix puts the send button into its failed state and saves nothing.
                btn_send.complete(false);
            }
        };
        MixAudioFunctionNew.getInstance().BeginComposeAudio(ttspcm, musicPcmPath, targetMp3, 1.0f, 0.0f, 0, 0, 16000, mixCallback);
    }

    /**
     * Inserts the row first because the returned id is needed for the mp3 file name. The mixed
     * file is then copied under the downloads mp3 folder on a worker thread, and the path is
     * written back on the UI thread. With id 7 and title "Hi", the file name starts with "7Hi" and
     * ends with the fixed suffix.
     */
    private void saveMp3ToDB(String mp3SavePath) {
        final ReadTextInfo readTextInfo = new ReadTextInfo();
        // The title is built from the sent text by CMStringFormat.getTitleByContent, with 20 as
        // its length argument.
        readTextInfo.setReadTextTitle(CMStringFormat.getTitleByContent(mChatContent, 20));
        readTextInfo.setReadTextContent(mChatContent);
        // The same type value is queried in excuteGetAlbumInfoList, so the new row appears in this
        // list after a reload.
        readTextInfo.setReadTextType(16777216);
        readTextInfo.setReadTextMp3DownRoleId(SpeechManager.getInstance().getCurrentNormalRoleInfo().getRoleNO());
        readTextInfo.setReadTextCreateDate(System.currentTimeMillis());
        readTextInfo.setReadTextUpdateDate(System.currentTimeMillis());
        readTextInfo.setFaviconUrl(AppAcountCache.getLoginHeadUrl());
        long id = DBAllManager.getInstance().getReadTextModel().addReadTextInfoItem(readTextInfo);
        // The long row id is narrowed to int with intValue before it is stored on the item.
        int localId = new Long(id).intValue();
        readTextInfo.setReadTextId(localId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mp3Name = readTextInfo.getReadTextId() + readTextInfo.getReadTextTitle() + "-来自泉涌趣听.mp3";
                File mp3File = new File(FileUtil.getDownMp3sPath(), mp3Name);
                // The copy runs off the main thread; everything that touches views or the adapter
                // is posted back through mButtonRerecord.post.
                FileUtil.copy(new File(mp3SavePath), mp3File);
                readTextInfo.setReadTextMp3DownPath(mp3File.getAbsolutePath());
                mButtonRerecord.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stored row gets the copied mp3 path. The item is then put at
                        // position 0, scrolled into view and the send button is completed before
                        // the share prompt appears.
                        DBAllManager.getInstance().getReadTextModel().updateReadTextInfoItem(readTextInfo);
                        mQuickAdapter.addData(0, readTextInfo);
                        mRecyclerView.smoothScrollToPosition(0);
                        btn_send.complete(true);
                        btn_send.cancel();
                        EaseDialogUtil.destoryDialog(mProgressDialog);
                        LogUtils.e(TAG,"finish(step2)0");
                        EaseDialogUtil.showConfirmDialog(getActivity(), mp3Name + "\n确定发送到微信？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareUtils.getInstance(getActivity()).shareFileToWXFriend(readTextInfo);
                            }
                        });
                    }
                });
            }
        }).start();
    }


}
