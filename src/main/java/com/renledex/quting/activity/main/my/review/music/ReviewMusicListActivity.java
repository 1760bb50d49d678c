/*
 * Shows a paged list of background music for review, plays a tapped item in a loop, and lets the
 * reviewer send one of three status codes for an item through MusicController. Pages of 10 come
 * from getMusicInfoList, which refresh, load-more and startup all call; mCurrentPageNum and
 * mIsLoading are shared by these callers and by the network callbacks, which roll the page number
 * back whenever a load-more fails. The playing item and its row are kept in mMusicInfoPlaying and
 * mLayoutPlaying so the next tap can tell a new item from a pause or resume. A successful status
 * update comes back through onUpdateMusicSuccess, which removes that row.
 */
package com.renledex.quting.activity.main.my.review.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.music.BackgroundMusicActivity;
import com.renledex.quting.activity.music.BackgroundMusicAdapter;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.net.MusicController;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.MusicButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 配乐审核列表
 */
public class ReviewMusicListActivity extends BaseProxyActivity implements View.OnClickListener, MusicController.MusicControllerListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Page last requested or loaded, starting at 0; load-more increments it before the request and
     * every failure path sets it back to the previous page.
     */
    private int mCurrentPageNum = 0;  //当前加载的数据页数
    private BackgroundMusicAdapter musicAdapter;
    /**
     * Set just before a request is enqueued and cleared in each callback branch, so a second
     * refresh or load-more during a request is turned away by the guard in getMusicInfoList.
     */
    private boolean mIsLoading = false;

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_back:      //返回
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("配乐审核");

        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRefreshLayout = findViewById(R.id.refresh_layout);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // A pull to refresh loads page 0, which replaces the adapter's data; the page number
                // is reset when that page arrives.
                getMusicInfoList(0);
            }
        });

        musicAdapter = new BackgroundMusicAdapter();
        musicAdapter.setIsManager(true);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setEnableLoadMore(true);
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null view or a negative position is ignored, so every branch below works on a
                // real adapter item.
                if (view == null || position < 0)
                    return;
                MusicInfo mMusicInfo = musicAdapter.getItem(position);
                // The collection state is stored per item under "musicIsCollection" plus musicId
                // and is flipped here; for example a stored false makes the button selected and
                // saves true.
                if (view.getId() == R.id.tv_collection) {
                    mMusicInfo.musicSelected = !mMusicInfo.musicSelected;
                    boolean isCollection = PersistTool.getBoolean("musicIsCollection" + mMusicInfo.musicId, false);
                    view.findViewById(R.id.tv_collection).setSelected(!isCollection);
                    PersistTool.saveBoolean("musicIsCollection" + mMusicInfo.musicId, !isCollection);
                } else if (view.getId() == R.id.tv_use) {
                    // The use button only works when the host is a BackgroundMusicActivity, and it
                    // returns the item only once musicMp3File is set, which startPlay does after
                    // the download completes.
                    NormalActivity activity = getActivity();
                    if (activity == null || !((Object) activity instanceof BackgroundMusicActivity)) {
                        return;
                    }
                    if (mMusicInfo != null
                            && !TextUtils.isEmpty(mMusicInfo.musicMp3File)) {
                        ((BackgroundMusicActivity) (Object) activity).setResultFinish(mMusicInfo);
                    } else {
                        ToastUtil.show("正在加载中，请稍后");
                    }
                } else if (view.getId() == R.id.button1) {
                    // The three manager buttons send status 2, 3 or 5 with the row position; that
                    // position comes back in onUpdateMusicSuccess to remove the row.
                    MusicController.getInstance().excuteManagerMusicInfo(mMusicInfo.musicId, 2, position, ReviewMusicListActivity.this);
                } else if (view.getId() == R.id.button2) {
                    MusicController.getInstance().excuteManagerMusicInfo(mMusicInfo.musicId, 3, position, ReviewMusicListActivity.this);
                } else if (view.getId() == R.id.button3) {
                    MusicController.getInstance().excuteManagerMusicInfo(mMusicInfo.musicId, 5, position, ReviewMusicListActivity.this);
                }
            }
        });
        // A tap expands the tapped row (collection, use and manager controls shown, time hidden)
        // and then takes one of three playback cases depending on what is already playing.
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MusicInfo newsInfo = musicAdapter.getItem(position);
                if (newsInfo == null || view == null) {
                    return;
                }
                view.findViewById(R.id.tv_collection).setVisibility(View.VISIBLE);
                boolean isCollection = PersistTool.getBoolean("musicIsCollection" + newsInfo.musicId, false);
                view.findViewById(R.id.tv_collection).setSelected(isCollection);
                view.findViewById(R.id.tv_use).setVisibility(View.VISIBLE);
                view.findViewById(R.id.layout_manager).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_time).setVisibility(View.GONE);
                // Nothing has played yet: the player is stopped and this item starts from a new
                // source.
                if (mMusicInfoPlaying == null) {
                    MediaPlayerManager.getInstance().stop();
                    startPlay(newsInfo, view, false);
                } else if (mMusicInfoPlaying != newsInfo) {
                    mLayoutPlaying.findViewById(R.id.tv_collection).setVisibility(View.GONE);   //隐藏上一项的收藏和配乐按钮
                    mLayoutPlaying.findViewById(R.id.tv_use).setVisibility(View.GONE);
                    mLayoutPlaying.findViewById(R.id.layout_manager).setVisibility(View.GONE);
                    mLayoutPlaying.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
                    mLayoutPlaying.findViewById(R.id.tv_start).setSelected(false);
                    ((MusicButton) mLayoutPlaying.findViewById(R.id.music_logo)).stopMusic();
                    MediaPlayerManager.getInstance().pause();
                    startPlay(newsInfo, view, false);
                } else {
                    if (MediaPlayerManager.getInstance().isPlaying()) {
                        MediaPlayerManager.getInstance().pause();
                        view.findViewById(R.id.tv_start).setSelected(false);
                        ((MusicButton) view.findViewById(R.id.music_logo)).playPause();
                    } else {
                        startPlay(newsInfo, view, true);
                    }
                }
                // Stored by reference, so the next tap compares the item object itself, not its
                // musicId.
                mMusicInfoPlaying = newsInfo;
                mLayoutPlaying = view;
            }
        });

        musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mCurrentPageNum++;
                getMusicInfoList(mCurrentPageNum);
            }
        }, mRecyclerView);
        mRefreshLayout.setRefreshing(true);
        getMusicInfoList(mCurrentPageNum);
    }

    /**
     * The item and the row view that playback was last started from; both stay null until the
     * first tap.
     */
    private MusicInfo mMusicInfoPlaying;
    private View mLayoutPlaying;

    /**
     * Installs a new player listener, replacing any earlier one, then downloads the file or reuses
     * a finished download before playing it in the given row.
     */
    private void startPlay(MusicInfo newsInfo, View ItemLayout, boolean isRestart) {
        if (newsInfo == null || ItemLayout == null)
            return;
        MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {
            @Override
            public void onPlayPrepared(boolean isSuccess) {
            }

            @Override
            public void onPlayStart() {
                // Each start sets the volume back to full.
                MediaPlayerManager.getInstance().setVolume(1.0f);
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onPlayFinish() {
                //循环播放
                MediaPlayerManager.getInstance().seekTo(0L);
                // Seeking to 0 and restarting on finish makes the track loop until it is paused.
                MediaPlayerManager.getInstance().restart();
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onProgress(long duration, long position, int percent) {
            }

            @Override
            public void onPlayError() {
            }

            @Override
            public void onPlayLoading() {
            }
        });

        //下载完成后开始播放
        DownloadManager.getInstance().downloadOrGetOK(newsInfo.musicFileUrl, new DownLoadObserver() {

            @Override
            public void onComplete() {
                // Playback begins only when the observer has download info; with none, the row is
                // left without play state.
                if (downloadInfo != null) {
                    AudioInfo info = new AudioInfo();
                    // Saving the local path on the item is what lets the use button return it
                    // later.
                    newsInfo.musicMp3File = downloadInfo.getPath();
                    info.setFilePath(newsInfo.musicMp3File);
                    // isRestart resumes the source already in the player; otherwise a new
                    // AudioInfo with the downloaded path is started.
                    if (isRestart) {
                        MediaPlayerManager.getInstance().restart();
                    } else {
                        MediaPlayerManager.getInstance().start(info);
                    }
                    ItemLayout.findViewById(R.id.tv_start).setSelected(true);
                    ((MusicButton) ItemLayout.findViewById(R.id.music_logo)).playMusic();
                }
            }
        });
    }

    /****
     * 获取配乐列表
     * pageIndex 用户请求的页标
     */
    private void getMusicInfoList(final int pageIndex) {

        // One guard covers both no network and a request already in flight. Only the no network
        // case shows the toast; either way a load-more page number is restored so it is retried.
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            if (!mIsLoading) {
                ToastUtil.showNetError();
            }
            // A rejected page 0 only stops the refresh spinner, while a rejected load-more is
            // marked failed so the adapter can request it again.
            if (pageIndex > 0) {
                mCurrentPageNum = pageIndex - 1;
                musicAdapter.loadMoreFail();
            } else {
                mRefreshLayout.setRefreshing(false);
            }
            return;
        }
        final OKHttpManager appHttpManager = OKHttpManager.getInstance();
        // The base request JSON comes from OKHttpManager; only the status and paging fields are
        // added here.
        JSONObject jsonObject = appHttpManager.buildRequstParamJson();

        try {
            jsonObject.put("productStatus", 1);
            // The server receives a record offset, not a page number: page 2 sends pageIndex 20
            // with pageSize 10, asking for records 20 to 29.
            jsonObject.put("pageIndex", pageIndex * 10);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameters are encrypted before being wrapped in the form body.
        JSONObject body = RequRespUtil.encryptReqJson(jsonObject);
        mIsLoading = true;
        Call<AppBean<AppData>> call = appHttpManager.getAppBusiness().getMusicListByStatus(appHttpManager.buildRequestFormBody(body.toString()));
        // With a null call nothing is enqueued and no callback runs.
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {

                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // Any response stops the refresh spinner, whatever it contains.
                    mRefreshLayout.setRefreshing(false);
                    // For a non-2xx response a load-more page is rolled back and marked failed,
                    // and a page 0 result leaves the list as it is.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        if (pageIndex > 0) {
                            mCurrentPageNum = pageIndex - 1;
                            musicAdapter.loadMoreFail();
                        }
                        mIsLoading = false;
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    // A missing body leaves the list and the page number unchanged.
                    if (body == null) {
                        mIsLoading = false;
                        return;
                    }
                    // Only retCode "0000" with data is parsed. Any other code leaves the list as it
                    // is, and a load-more is marked failed with its page number restored.
                    if ("0000".equals(body.retCode) && body.data != null) {
                        // The response data is decrypted, the "musicList" field taken from the
                        // decrypted JSON, and that field parsed with Gson into MusicInfo objects.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, false);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        String musicList = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "musicList");
                        Gson gson = new Gson();
                        //转成list
                        List<MusicInfo> videoPostList = gson.fromJson(musicList, new TypeToken<List<MusicInfo>>() {
                        }.getType());
                        // Set only after a page parses, so a finished refresh of page 0 restarts
                        // paging from the first page.
                        mCurrentPageNum = pageIndex;
                        if (musicAdapter != null) {
                            // Ends paging once a page is missing or returns fewer items than the
                            // page size of 10.
                            if (videoPostList == null || videoPostList.size() < 10) {
                                musicAdapter.loadMoreEnd();
                            } else {
                                musicAdapter.loadMoreComplete();
                            }
                            // Page 0 replaces the list; later pages are added to the end.
                            if (pageIndex == 0) {
                                if (videoPostList != null && videoPostList.size() > 0) {
                                    musicAdapter.setNewData(videoPostList);
                                } else {
                                    // An empty first page clears any existing data and shows the
                                    // empty view.
                                    musicAdapter.setNewData(null);
                                    musicAdapter.setEmptyView(R.layout.layout_no_data_view);
                                    ToastUtil.show("无数据");
                                }
                            } else {
                                if (videoPostList != null) {
                                    // A null page list adds nothing, and loadMoreEnd above has
                                    // already stopped paging.
                                    musicAdapter.addData(videoPostList);
                                }
                            }
                        }
                    } else if (pageIndex > 0) {
                        mCurrentPageNum = pageIndex - 1;
                        musicAdapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    // A transport failure rolls a load-more back like a server error; page 0 only
                    // stops the spinner.
                    if (pageIndex > 0 && musicAdapter != null) {
                        mCurrentPageNum = pageIndex - 1;
                        musicAdapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The player and its listener are released only if an item was played here; the listener
        // refers to this activity's row views.
        if (mMusicInfoPlaying != null) {
            MediaPlayerManager.getInstance().pause();
            MediaPlayerManager.getInstance().setAudioPlayerListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateMusicSuccess(int position, int status) {
        // Playback is paused and the row at the position passed with the request is removed, which
        // shifts every later row up by one.
        ToastUtil.show("更新成功");
        MediaPlayerManager.getInstance().pause();
        musicAdapter.remove(position);
    }

    @Override
    public void onUpdateMusicError(String error) {

    }
}
