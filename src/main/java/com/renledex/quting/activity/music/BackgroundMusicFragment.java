/*
 * Shows one channel of background music in a paged list, plays a tapped track on a loop, and lets
 * the user favourite it or pick it. The channel code from the arguments chooses the source: 101
 * reads a favourites list stored as JSON, and any other code pages through the server. For server
 * channels, load-more advances mLoadingPageNum, and onResponse or onFailure then settles the
 * adapter. Playback goes through the shared MediaPlayerManager once DownloadManager yields a local
 * file, and mMusicInfoPlaying and mLayoutPlaying remember the row whose controls and animation
 * must be reset on a switch or a pause. A long press by a permitted user stores a row position on
 * the HomePopWindow singleton, which onEditItemClick later reads when deleting.
 */
package com.renledex.quting.activity.music;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadInfo;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.net.MusicController;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.view.MusicButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundMusicFragment extends BaseFragment implements View.OnClickListener, Callback<AppBean<AppData>>,
        HomePopWindow.HomePopWindowListener {

    /**
     * Prefix of the per-track favourite flag in PersistTool; the key is this prefix plus musicId,
     * so track 7 uses "MUSIC_IS_COLLECTION7".
     */
    public static final String MUSIC_IS_COLLECTION = "MUSIC_IS_COLLECTION";
    /**
     * Argument key for the channel code; when it is absent, initView falls back to 101, the
     * favourites list.
     */
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";
    /**
     * Filled from R.id.recycler_view by BackgroundMusicFragment_ViewBinding rather than in
     * initView.
     */
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    private int mMusicChannelCode;//音乐频道  101代表收藏列表

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BackgroundMusicAdapter musicAdapter;

    private int mLoadingPageNum = 0;//列表页面的加载的页码
    /**
     * Also the multiplier for the request offset: page 2 sends pageIndex 20.
     */
    private final static int mPageSize = 10;//列表页面的加载的条目数
    /**
     * onResponse ends load-more once a response arrives for this page, so pages 0 through 4 can
     * load, giving at most 50 rows when every page is full.
     */
    private final static int mMaxPageNum = 4;//页数上限

    /**
     * Row view of mMusicInfoPlaying, kept so its buttons and spinning logo can be reset when
     * another row starts or the screen pauses.
     */
    private View mLayoutPlaying;
    private MusicInfo mMusicInfoPlaying;//当前播放的音乐数据

    @Override
    public int getLayoutId() {
        return R.layout.fragment_background_music;
    }

    @Override
    public void initView(View rootView) {
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        mMusicChannelCode = arguments.getInt(PARAM_CHANNEL_CODE, 101);//默认获取收藏的音乐
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);

        musicAdapter = new BackgroundMusicAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(musicAdapter);

        musicAdapter.setEnableLoadMore(true);

        // 添加不同的点击事件，可以根据具体需求来修改
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null && position >= 0) {
                    MusicInfo musicInfo = musicAdapter.getItem(position);
                    if (view.getId() == R.id.tv_collection) {
                        musicInfo.musicSelected = !musicInfo.musicSelected;

                        // The persisted flag drives the toggle: it is read, inverted, used to add
                        // the track to or remove it from the stored list, and then saved, so
                        // successive taps alternate between add and delete.
                        boolean booleanIsCollection = PersistTool.getBoolean(MUSIC_IS_COLLECTION + musicInfo.musicId, false);//查看是否已经收藏
                        view.findViewById(R.id.tv_collection).setSelected(!booleanIsCollection);

                        addOrDeleteCollectionMusic(musicInfo, !booleanIsCollection);//添加或者删除收藏
                        PersistTool.saveBoolean(MUSIC_IS_COLLECTION + musicInfo.musicId, !booleanIsCollection);

                        // Posts this fragment itself on the default EventBus so subscribers
                        // elsewhere can react to the favourites change.
                        EventBus.getDefault().post(BackgroundMusicFragment.this);
                    } else if (view.getId() == R.id.tv_use) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof BackgroundMusicActivity) {
                            // startPlay's download completion writes the local path into
                            // musicMp3File, so a track whose file has not arrived yet gets the
                            // loading toast instead of being returned.
                            if (musicInfo != null && !TextUtils.isEmpty(musicInfo.musicMp3File)) {
                                ((BackgroundMusicActivity) activity).setResultFinish(musicInfo);
                            } else {
                                ToastUtil.show("正在加载中，请稍后");
                            }
                        }
                    }
                }
            }
        });

        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Four cases follow: nothing played yet, a different row, the same row while
                // playing (pause), and the same row while paused (resume). In every case this row
                // is recorded as the current one at the end.
                MusicInfo musicInfo = musicAdapter.getItem(position);
                if (musicInfo != null && view != null) {

                    view.findViewById(R.id.tv_collection).setVisibility(View.VISIBLE);
                    boolean booleanIsCollection = PersistTool.getBoolean(MUSIC_IS_COLLECTION + musicInfo.musicId, false);//查看是否已经收藏
                    view.findViewById(R.id.tv_collection).setSelected(booleanIsCollection);
                    view.findViewById(R.id.tv_use).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_time).setVisibility(View.GONE);

                    if (mMusicInfoPlaying == null) {//点击第一首音乐，开始播放

                        // Stops any earlier playback on the shared player before the first track
                        // starts.
                        MediaPlayerManager.getInstance().stop();
                        startPlay(musicInfo, view, false);

                    } else if (mMusicInfoPlaying != musicInfo) {//有音乐播放中时，切换另外音乐，因为不是同一首音乐，所以需要暂停音乐并更换播放的音乐数据
                        // mMusicInfoPlaying is compared by reference, so after a reload the new
                        // Gson objects count as a different track. The previous row is first put
                        // back to its idle look.
                        mLayoutPlaying.findViewById(R.id.tv_collection).setVisibility(View.GONE);
                        mLayoutPlaying.findViewById(R.id.tv_use).setVisibility(View.GONE);
                        mLayoutPlaying.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
                        mLayoutPlaying.findViewById(R.id.tv_start).setSelected(false);
                        ((MusicButton) mLayoutPlaying.findViewById(R.id.music_logo)).stopMusic();// 暂停的话关闭音乐条目转动动画

                        // The old track is paused, not stopped, before startPlay hands the player
                        // a new file.
                        MediaPlayerManager.getInstance().pause();
                        startPlay(musicInfo, view, false);

                    } else if (MediaPlayerManager.getInstance().isPlaying()) {//点击播放中的音乐，切换暂停/播放状态
                        MediaPlayerManager.getInstance().pause();
                        view.findViewById(R.id.tv_start).setSelected(false);
                        // 当前正在播放，需要暂停
                        ((MusicButton) view.findViewById(R.id.music_logo)).playPause();// 暂停切换播放动画
                    } else {
                        // Passing isRestart true makes the download callback call restart()
                        // instead of start(), so the paused track resumes rather than loading
                        // anew.
                        startPlay(musicInfo, view, true);//当前是暂停时需要恢复之前音乐的播放
                    }

                    mMusicInfoPlaying = musicInfo;
                    mLayoutPlaying = view;
                }
            }
        });
        musicAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only users holding this permission get the item tagged and the popup position
                // stored. The listener returns true either way, so the long press is consumed.
                boolean checkISManger = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_REVIEW_ALL_OTHERS_MUSIC);

                if (checkISManger) {
                    LogUtils.e(TAG, "musicAdapter checkISManger = true");

                    MusicInfo chatHomeBean = musicAdapter.getItem(position);
                    BackgroundMusicActivity mainBoardActivity = (BackgroundMusicActivity) getActivity();
                    view.setTag(chatHomeBean);
                    HomePopWindow window = HomePopWindow.getInstance();
                    // onEditItemClick later reads this stored position back through
                    // getListviewPostion when deleting.
                    window.setListViewPostion(position);
                }
                return true;
            }
        });
        musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page index advances before the request; a failed request rolls it back.
                mLoadingPageNum++;
                loadAllData();
            }
        }, mRecyclerView);

        // 添加下拉刷新，可以根据具体需求来做修改
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mLoadingPageNum = 0;
                loadAllData();

                // The spinner is hidden and the success toast shown after 2000 ms, whether or not
                // loadAllData has finished or failed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show("刷新成功");
                    }
                }, 2000);
            }
        });

        // Server channels start with the spinner showing, and onResponse and onFailure clear it;
        // the favourites list loads from storage and sets no spinner.
        if (mMusicChannelCode != 101) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground and resets the current row's
        // animation.
        onMusicPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG, "setUserVisibleHint() isVisibleToUser=" + isVisibleToUser);
        // A page that becomes hidden, for example swiped away in a pager, pauses its track the
        // same way.
        if (!isVisibleToUser) {
            onMusicPause();
        }
    }

    /**
     * 开始播放音乐
     *
     * @param ItemLayout 播放的条目子控件布局View
     */
    private void startPlay(MusicInfo newsInfo, final View ItemLayout, final boolean isRestart) {
        if (newsInfo == null || ItemLayout == null) {
            return;
        }

        // The listener is set on the shared MediaPlayerManager singleton each time a track starts.
        // Its onPlayStart sets the volume to 1, and onPlayFinish seeks to 0 and restarts, which
        // loops the track.
        MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {
            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayStart() {
                MediaPlayerManager.getInstance().setVolume(1);
            }

            @Override
            public void onPlayPrepared(boolean autoPlay) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onProgress(long currentPos, long duration, int bufferProgress) {

            }


            @Override
            public void onPlayError() {

            }

            @Override
            public void onPlayFinish() {
                // 当前音频播放完，从头循环播放
                MediaPlayerManager.getInstance().seekTo(0);
                MediaPlayerManager.getInstance().restart();
            }

            @Override
            public void onPlayLoading() {

            }
        });

        // Playback waits for DownloadManager. onComplete takes the path from the observer's
        // downloadInfo, stores it in musicMp3File (which the tv_use check relies on), starts or
        // resumes the player, then switches the row to its playing look.
        DownLoadObserver downLoadObserver = new DownLoadObserver() {
            @Override
            public void onComplete() {
                if (downloadInfo != null) {
                    AudioInfo audioInfo = new AudioInfo();
                    String path = downloadInfo.getPath();
                    newsInfo.musicMp3File = path;
                    audioInfo.setFilePath(path);

                    if (isRestart) {
                        MediaPlayerManager.getInstance().restart();
                    } else {
                        MediaPlayerManager.getInstance().start(audioInfo);
                    }

                    // 开启旋转头像动画
                    ItemLayout.findViewById(R.id.tv_start).setSelected(true);
                    ((MusicButton) ItemLayout.findViewById(R.id.music_logo)).playMusic();
                }
            }

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                super.onNext(downloadInfo);
                if (downloadInfo != null) {
                    downloadInfo.getProgress();
                    downloadInfo.getTotal();
                }
            }
        };

        // 下载或获取本地音频，监听回调
        DownloadManager.getInstance().downloadOrGetOK(newsInfo.musicFileUrl, downLoadObserver);
    }

    /**
     * 暂停播放
     */
    private void onMusicPause() {
        // mLayoutPlaying is still null if nothing has been played yet, hence the check.
        MediaPlayerManager.getInstance().pause();
        if (mLayoutPlaying != null) {
            // 暂停动画
            mLayoutPlaying.findViewById(R.id.tv_start).setSelected(false);
            ((MusicButton) mLayoutPlaying.findViewById(R.id.music_logo)).stopMusic();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // A lazy load restarts at page 0, so onResponse replaces the adapter data instead of
        // appending.
        mLoadingPageNum = 0;
        loadAllData();
    }

    /**
     * Static read-modify-write of the "musicCollectionList" JSON in PersistTool. Adding appends
     * without looking for the id, so callers pass isAdd from the inverted per-track flag, as the
     * tv_collection handler does.
     */
    public static void addOrDeleteCollectionMusic(MusicInfo musicInfo, boolean isAdd) {
        if (musicInfo == null) {
            return;
        }

        Gson gson = new Gson();
        if (isAdd) {
            String json = PersistTool.getString("musicCollectionList", null);
            // An absent or empty stored string starts a new one-element list instead of being
            // parsed.
            if (!TextUtils.isEmpty(json)) {

                List<MusicInfo> list = gson.fromJson(json, new TypeToken<List<MusicInfo>>() {
                }.getType());
                list.add(musicInfo);

                String musicCollectionListJson = gson.toJson(list);
                PersistTool.saveString("musicCollectionList", musicCollectionListJson);
            } else {
                List<MusicInfo> list = new ArrayList<MusicInfo>();
                list.add(musicInfo);

                String musicCollectionListJson = gson.toJson(list);
                PersistTool.saveString("musicCollectionList", musicCollectionListJson);
            }
        } else {
            String json = PersistTool.getString("musicCollectionList", null);
            // Deleting when nothing is stored writes nothing.
            if (!TextUtils.isEmpty(json)) {
                List<MusicInfo> list = gson.fromJson(json, new TypeToken<List<MusicInfo>>() {
                }.getType());

                // Only the first entry with a matching musicId is removed. The break is required,
                // because continuing a for-each after removing from its list throws
                // ConcurrentModificationException.
                for (MusicInfo info : list) {
                    if (info.musicId == musicInfo.musicId) {
                        list.remove(info);
                        break;
                    }
                }
                String musicCollectionListJson = gson.toJson(list);
                PersistTool.saveString("musicCollectionList", musicCollectionListJson);
            }

        }
    }

    private void loadAllData() {
        // Channel 101 is served wholly from storage, so loadMoreEnd is called at once. The empty
        // view is shown when the stored list is missing or empty.
        if (mMusicChannelCode == 101) {
            // 从缓存中读取
            String json = PersistTool.getString("musicCollectionList", null);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                List<MusicInfo> list = gson.fromJson(json, new TypeToken<List<MusicInfo>>() {
                }.getType());

                if (musicAdapter != null && list.size() > 0) {
                    musicAdapter.setNewData(list);
                    musicAdapter.loadMoreEnd();

                } else {
                    musicAdapter.setNewData(null);
                    musicAdapter.setEmptyView(R.layout.layout_no_data_view);
                }
            } else {
                musicAdapter.setEmptyView(R.layout.layout_no_data_view);
            }
        } else {
            PhoneManager instance = PhoneManager.getInstance();
            if (instance.checkNetworkEnable()) {
                LogUtils.e(TAG, "loadAllData() mMusicChannelCode=" + mMusicChannelCode);
                OKHttpManager oKHttpManager = OKHttpManager.getInstance();
                JSONObject json = oKHttpManager.buildRequstParamJson();
                try {
                    json.put("musicType", mMusicChannelCode);
                    // This is an offset in rows, not a page number: page 3 with size 10 sends
                    // pageIndex 30.
                    json.put("pageIndex", mLoadingPageNum * mPageSize);
                    json.put("pageSize", mPageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON is passed through RequRespUtil.encryptReqJson and sent as a form body.
                // This fragment is the Retrofit callback, so the result arrives in onResponse or
                // onFailure.
                JSONObject reqJson = RequRespUtil.encryptReqJson(json);
                Call<AppBean<AppData>> getInfoCall = oKHttpManager.getAppBusiness().getMusicList(oKHttpManager.buildRequestFormBody(reqJson.toString()));
                if (getInfoCall != null) {
                    getInfoCall.enqueue(this);
                }
            } else {
                ToastUtil.show("网络错误，请检查网络");
                // Same rollback as onFailure: a failed load-more undoes the increment from
                // onLoadMoreRequested and marks loading as failed so the user can retry. Page 0
                // has nothing to undo.
                if (mLoadingPageNum > 0 && musicAdapter != null) {
                    mLoadingPageNum--;
                    musicAdapter.loadMoreFail();
                }
            }
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The spinner and any progress dialog are cleared before the body is checked, so error
        // replies also stop them.
        mSwipeRefreshLayout.setRefreshing(false);
        EaseDialogUtil.destoryDialog(mProgressDialog);

        if (response.isSuccessful()) {
            AppBean<AppData> body = response.body();
            if (body == null) {
                return;
            }
            // Only retCode "0000" is treated as success; any other code shows retMsg.
            if ("0000".equals(body.retCode)) {
                LogUtils.e(TAG, "userType=");
                if (body.data != null) {
                    // body.data goes through RequRespUtil.excuteRepsAppBean, and the track list is
                    // parsed from the musicList field of the resulting app_service_resp_de string.
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, false);
                    LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                    String musicListStr = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "musicList");
                    Gson gson = new Gson();
                    List<MusicInfo> musicList = gson.fromJson(musicListStr, new TypeToken<List<MusicInfo>>() {
                    }.getType());

                    if (musicAdapter != null) {
                        // A short page, or reaching mMaxPageNum, ends load-more; otherwise a null
                        // list just completes loading.
                        if ((musicList != null && musicList.size() < mPageSize) || mLoadingPageNum >= mMaxPageNum) {
                            musicAdapter.loadMoreEnd();//显示没有更多数据
                        } else {
                            musicAdapter.loadMoreComplete();//隐藏加载条
                        }
                        // Page 0 replaces the list or shows the empty view, while later pages
                        // append. For example, a refresh after scrolling to page 3 resets to page
                        // 0 and drops the old rows.
                        if (mLoadingPageNum == 0) {
                            if (musicList != null && musicList.size() > 0) {
                                musicAdapter.setNewData(musicList);
                            } else {
                                musicAdapter.setEmptyView(R.layout.layout_no_data_view);
                                ToastUtil.show("无数据");
                            }
                        } else if (musicList != null) {
                            musicAdapter.addData(musicList);
                        }
                    }
                }
            } else {
                ToastUtil.show(body.retMsg);
            }
        } else {
            LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failure at page 0, such as a refresh, leaves the counter at 0; only a load-more
        // failure is undone.
        if (mLoadingPageNum > 0 && musicAdapter != null) {
            mLoadingPageNum--;
            musicAdapter.loadMoreFail();
        }
        ToastUtil.show("网络错误，请检查网络，重试");
    }

    @Override
    public void onEditItemClick(View item, int position, final int action, String msgContent, final int childPosition) {
        // The row is taken from childPosition, while the server call and the removal use the
        // position the long-click handler stored on HomePopWindow.
        final MusicInfo musicInfo = musicAdapter.getItem(childPosition);
        if (action == HomePopData.ACTION_CHAT_COLLECTION_DELETE) {
            EaseDialogUtil.showConfirmDialog(getActivity(), "确定删除吗？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicController.getInstance().excuteDownMusicInfo(musicInfo.musicId, HomePopWindow.getInstance().getListviewPostion(), new MusicController.MusicControllerListener() {
                        @Override
                        public void onUpdateMusicError(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onUpdateMusicSuccess(int position, int musicStatus) {
                            // Only statuses 4 and 5 remove the row, at the position the controller
                            // passes back.
                            if (musicStatus == 4 || musicStatus == 5) {
                                musicAdapter.remove(position);
                            }
                        }
                    });
                }
            });
        }
    }
}
