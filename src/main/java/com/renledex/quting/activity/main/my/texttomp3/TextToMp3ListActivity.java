/*
 * Shows the saved text-to-mp3 records as a pull-to-refresh list, read from the database twenty
 * rows at a time, and lets each row play, share, edit or delete its generated mp3. Taps on a row
 * are routed by the id of the tapped child view. The play button drives the shared
 * MediaPlayerManager singleton, and mReadTextInfo and mLastPostion tell a new track apart from a
 * pause or resume of the current one. The "more" button opens HomePopWindow with this activity as
 * its listener, so the chosen action returns through onEditItemClick. An empty first page prompts
 * the user to create a new record; otherwise a banner ad is shown.
 */
package com.renledex.quting.activity.main.my.texttomp3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.im.android.api.content.FileContent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.play.dialog.ShareFileDialog;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.util.share.ShareUtils;
import com.renledex.quting.view.MusicButton;

import java.io.File;
import java.util.List;

/**
 * 文字转mp3 列表
 */
public class TextToMp3ListActivity extends BaseProxyActivity implements View.OnClickListener, HomePopWindow.HomePopWindowListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Zero-based index of the next page to read. excuteGetAlbumInfoList turns it into a row offset
     * and then increments it.
     */
    private int mLoadingPageNum;//加载页码
    private TextToMp3Adapter mTextToMp3Adapter;
    /**
     * Item last tapped with the play button. It is compared by reference to decide between
     * switching tracks and toggling the current one. When it is non-null, onDestroy knows the
     * player was used.
     */
    private ReadTextInfo mReadTextInfo;
    /**
     * Adapter position of that item, or -1 before the first play. It is used to clear the previous
     * row's selected state and animation.
     */
    private int mLastPostion = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_list);

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
        tv_title.setText("文字转mp3");
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.btn_tool_add);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineDivider(mRecyclerView, getActivity());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        //刷新时从第一页重新加载
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingPageNum = 0;
                excuteGetAlbumInfoList();
            }
        });

        mTextToMp3Adapter = new TextToMp3Adapter(getActivity());
        mRecyclerView.setAdapter(mTextToMp3Adapter);
        //禁止加载更多
        mTextToMp3Adapter.setEnableLoadMore(false);
        // The three branches below handle the play, share and more buttons, chosen by the tapped
        // view's id.
        mTextToMp3Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                final ReadTextInfo item = mTextToMp3Adapter.getItem(position);
                if (view.getId() == R.id.tv_start) {
                    // A different row, or the first tap while mReadTextInfo is still null, loads
                    // that row's file from the start. A second tap on the same row pauses or
                    // resumes it.
                    if (mReadTextInfo != item) {
                        //之前播放有做选中标记。清除它
                        if (mLastPostion >= 0) {
                            // getViewByPosition only finds rows that are currently bound, so it
                            // can return null when the previous row is off screen; the null checks
                            // cover that case.
                            View lastStart = mTextToMp3Adapter.getViewByPosition(mLastPostion, R.id.tv_start);
                            if (null != lastStart) {
                                lastStart.setSelected(false);
                            }
                            View roleLogo = mTextToMp3Adapter.getViewByPosition(mLastPostion, R.id.tts_role_logo);
                            if (null != roleLogo && roleLogo instanceof MusicButton) {
                                ((MusicButton) roleLogo).stopMusic();
                            }
                            // The old track is paused before startPlay gives the player the new
                            // file.
                            MediaPlayerManager.getInstance().pause();
                        }
                        startPlay(item, view, false, position);
                    } else {
                        // Same row: if audio is playing, pause it and reset the button and role
                        // logo. Otherwise resume through startPlay with doStart true, which calls
                        // restart() instead of loading the file again.
                        if (MediaPlayerManager.getInstance().isPlaying()) {
                            MediaPlayerManager.getInstance().pause();
                            view.findViewById(R.id.tv_start).setSelected(false);
                            View roleLogo = mTextToMp3Adapter.getViewByPosition(position, R.id.tts_role_logo);
                            if (null != roleLogo && roleLogo instanceof MusicButton) {
                                ((MusicButton) roleLogo).playPause();
                            }
                        } else {
                            startPlay(item, view, true, position);
                        }
                    }
                    // Set on every play tap, so the next tap is compared against this row.
                    mLastPostion = position;
                    mReadTextInfo = item;
                } else if (view.getId() == R.id.tv_share) {
                    // The dialog reports the id of the chosen option. layout0 forwards the mp3 as
                    // a chat file message; the other options hand the item to ShareUtils.
                    ShareFileDialog.getInstance().showDialog(getActivity(), item, new ShareFileDialog.ShareDialogListener() {
                        @Override
                        public void onClickItemOK(int resId) {
                            if (resId == R.id.textView_layout0) {
                                try {
                                    // The FileContent constructor can throw, for example when the
                                    // mp3 no longer exists. A failure here only prints the stack
                                    // trace.
                                    FileContent content = new FileContent(new File(item.getReadTextMp3DownPath()));
                                    Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
                                    // The file content is passed through a static field on
                                    // JGApplication, not as an Intent extra.
                                    JGApplication.customContent = content;
                                    intent.putExtra("PARAM_FROM_TYPE", 1);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (resId == R.id.textView_layout1) {
                                ShareUtils.getInstance(getActivity()).shareFileToWXFriend(item);
                            } else if (resId == R.id.textView_layout3) {
                                ShareUtils.getInstance(getActivity()).shareFileToQQFriend(item, getActivity());
                            } else if (resId == R.id.textView_layout4) {
                                ShareUtils.getInstance(getActivity()).shareFileToSystem(item, getActivity());
                            }
                        }

                        @Override
                        public void onClickItemError(int errorCode, int resId) {

                        }
                    });
                } else if (view.getId() == R.id.tv_more) {
                    // The tapped button's screen coordinates anchor the popup. The row position is
                    // stored on the popup, and onEditItemClick treats the viewTag it receives as
                    // that adapter position.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    HomePopWindow.getInstance().setListViewPostion(position);
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_TEXT_TO_MP3_MORE, view, location[0], location[1], TextToMp3ListActivity.this);
                }
            }
        });
        mTextToMp3Adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final ReadTextInfo newsInfo = mTextToMp3Adapter.getItem(position);
                if (newsInfo != null) {
                    // After confirmation, a long press deletes the database record and removes the
                    // row. The mp3 file stays on disk here, unlike the delete in the popup.
                    EaseDialogUtil.showConfirmDialog(getActivity(), newsInfo.getReadTextTitle() +
                            "\n确定要删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DBAllManager.getInstance().getReadTextModel().deleteHistoryById(newsInfo.getReadTextId());
                            mTextToMp3Adapter.remove(position);
                        }
                    });
                }
                return true;
            }
        });
        mTextToMp3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReadTextInfo info = mTextToMp3Adapter.getItem(position);

            }
        });
        // Each call reads the page given by mLoadingPageNum.
        mTextToMp3Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                excuteGetAlbumInfoList();
            }
        }, mRecyclerView);
        // Shows the spinner for the first load; excuteGetAlbumInfoList turns it off when it
        // finishes.
        mRefreshLayout.setRefreshing(true);
        excuteGetAlbumInfoList();
    }


    /**
     * Installs a listener that loops the track and forces full volume, then checks that the mp3
     * exists. It then either resumes the prepared track (doStart true) or loads a new AudioInfo,
     * and marks the row as playing. The listener is installed before the file check, so it
     * replaces any earlier listener even when the file is missing.
     */
    private void startPlay(ReadTextInfo readTextInfo, View itemView, boolean doStart, final int position) {
        if (readTextInfo != null && itemView != null) {
            MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {

                @Override
                public void onPlayLoading() {
                }

                @Override
                public void onProgress(long timePast, long timeTotal, int progress) {
                }

                @Override
                public void onPlayError() {
                }

                @Override
                public void onPlayStart() {
                    // Volume is reset to full on every start.
                    MediaPlayerManager.getInstance().setVolume(1.0f);
                }

                @Override
                public void onPlayFinish() {
                    //播放完毕，回到开头重新播放
                    MediaPlayerManager.getInstance().seekTo(0);
                    MediaPlayerManager.getInstance().restart();
                }

                @Override
                public void onPlayPause() {
                }

                @Override
                public void onPlayPrepared(boolean fromUserAction) {
                }

                @Override
                public void OnSeekComplete() {
                }
            });
            AudioInfo audioInfo = new AudioInfo();
            String filePath = readTextInfo.getReadTextMp3DownPath();
            // If the file is missing, a toast sends the user to re-edit from the more menu.
            // Nothing is played and the row is not marked.
            if (!new File(filePath).exists()) {
                ToastUtil.show("mp3文件丢失，可点击更多重新编辑");
                return;
            }
            audioInfo.setFilePath(filePath);
            if (doStart) {
                MediaPlayerManager.getInstance().restart();
            } else {
                MediaPlayerManager.getInstance().start(audioInfo);
            }
            itemView.findViewById(R.id.tv_start).setSelected(true);
            View roleLogo = mTextToMp3Adapter.getViewByPosition(position, R.id.tts_role_logo);
            if (null != roleLogo && roleLogo instanceof MusicButton) {
                ((MusicButton) roleLogo).playMusic();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Runs only if a row was ever played. Clearing the listener stops the singleton manager
        // from holding this activity's callbacks after it is destroyed.
        if (mReadTextInfo != null) {
            MediaPlayerManager.getInstance().pause();
            MediaPlayerManager.getInstance().setAudioPlayerListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right://新建
                // Confirming opens RecordStep1Activity with mode 3 and closes this list.
                EaseDialogUtil.showConfirmDialog(getActivity(), "确定要新建文字转mp3?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecordStep1Activity.startActivity(getActivity(), 3);
                        finish();
                    }
                });
                break;
        }
    }


    private void excuteGetAlbumInfoList() {
        // The page size is 20, so page n reads from offset n*20. For example, page 2 reads rows 40
        // to 59.
        List<ReadTextInfo> newsInfoList = DBAllManager.getInstance().getReadTextModel().lastVisitedReadTextInfosByType(16777216, mLoadingPageNum * 20, 20);
        RecyclerViewUtil.setAdapterData(newsInfoList, mLoadingPageNum, mTextToMp3Adapter, 20);
        //第一页没有数据让去新建
        if (mLoadingPageNum == 0 && (newsInfoList == null || newsInfoList.size() == 0)) {
            EaseDialogUtil.showConfirmDialog(getActivity(), "确定要新建文字转mp3?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordStep1Activity.startActivity(getActivity(), 3);
                    finish();
                }
            });
        } else {
            //增加广告
            RelativeLayout adContainer = this.findViewById(R.id.adcontainer);
            // The banner is requested again on every load that does not hit the empty-first-page
            // case, including refreshes and later pages.
            AdsMangers.showBannerAD(getActivity(), adContainer, 2);
        }

        // Incremented even when the page came back empty.
        mLoadingPageNum++;
        // Ends the spinner, whether the load was started in onCreate or by a pull to refresh.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onEditItemClick(View contentView, int visibleType, int visibleState, String visibleContent, int viewTag) {

        // BaseQuickAdapter.getItem returns null for an out-of-range position, so a stale position
        // just returns.
        ReadTextInfo readTextInfo = mTextToMp3Adapter.getItem(viewTag);
        if (null == readTextInfo) {
            return;
        }

        // Only popups of type 35 are handled. The real-person reading action is accepted but does
        // nothing.
        if (visibleType == 35) {
            if (visibleState == HomePopData.ACTION_TO_REEDIT) {//重新编辑
                // Reopens the editor with this record's title, content, mode 3 and news id so the
                // audio can be generated again.
                RecordStep1Activity.startActivity(getActivity(), readTextInfo.getReadTextTitle(), readTextInfo.getReadTextContent(), 3,
                        readTextInfo.getReadTextNewsId());
            } else if (visibleState == HomePopData.ACTION_HOME_REAL_LIFE_READING) {//真人朗读
            } else if (visibleState == HomePopData.ACTION_CHAT_DELETE) {//删除
                // Unlike the long-press delete, this removes the database record, the list row and
                // the mp3 file.
                EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除《" + readTextInfo.getReadTextTitle() + "》吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DBAllManager.getInstance().getReadTextModel().deleteHistoryById(readTextInfo.getReadTextId());
                        mTextToMp3Adapter.remove(viewTag);
                        // The file is deleted last, after the record and the row are gone.
                        FileUtil.delete(readTextInfo.getReadTextMp3DownPath());
                    }
                });
            }
        }


    }

}
