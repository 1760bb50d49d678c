/*
 * Lists mp3-to-text tasks stored in the database under type 33554432, twenty rows per page, and
 * lets the user add, retry, delete or share them. Picking an audio file through PickFileActivity
 * returns to onActivityResult, which saves a new record with status 1 and calls
 * Mp3ToTextHelper.checkHasWaitReadTextInfo. Every reload goes through excuteGetAlbumInfoList. It
 * reads the page held in mLoadingPageNum and then advances that counter. Pull-to-refresh, new
 * tasks and helper status callbacks reset the counter to 0 first. A tap on a row acts on its
 * status value: 1 and 2 only show a message, 4 offers deletion, 8 offers a retry and 16 opens the
 * share screen.
 */
package com.renledex.quting.activity.main.my.mp3totext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class Mp3ToTextListActivity extends BaseProxyActivity
        implements View.OnClickListener, HomePopWindow.HomePopWindowListener{

    /**
     * The same code launches PickFileActivity and is matched in onActivityResult, so the two must
     * stay equal.
     */
    private static final int REQUEST_GET_MP3_FILE_CODE = 3;

    private RecyclerView mRecyclerView;
    private Mp3ToTextAdapter mMp3ToTextAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Zero-based index of the next page that excuteGetAlbumInfoList will read. It is incremented
     * after every load, so callers set it to 0 before reloading from the top.
     */
    private int mLoadingPageNum;

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, Mp3ToTextListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_album_list);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("mp3转文字");

        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.btn_tool_add);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineDivider(mRecyclerView, getActivity());

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter makes the reload read page 0 again instead of the page
                // after the last one loaded.
                mLoadingPageNum = 0;
                excuteGetAlbumInfoList();
            }
        });

        mMp3ToTextAdapter = new Mp3ToTextAdapter(getActivity());
        mRecyclerView.setAdapter(mMp3ToTextAdapter);
        mMp3ToTextAdapter.setEnableLoadMore(false);

        mMp3ToTextAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                final ReadTextInfo readTextInfo = mMp3ToTextAdapter.getItem(position);
            }
        });

        mMp3ToTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                final ReadTextInfo item = mMp3ToTextAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                int readTextMp3OriginStatus = item.getReadTextMp3OriginStatus();
                // Rows with status 1 or 2 cannot be acted on; the tap only shows a toast.
                if (readTextMp3OriginStatus == 1) {
                    ToastUtil.show("正在等待转换，请稍后");
                } else if (readTextMp3OriginStatus == 2) {
                    ToastUtil.show("正在转换中，请稍后");
                } else if (readTextMp3OriginStatus == 4) {
                    // For status 4, confirming deletes the database row by its id and then removes
                    // the adapter item at the tapped position.
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DBAllManager.getInstance().getReadTextModel().deleteHistoryById(item.getReadTextId());
                            mMp3ToTextAdapter.remove(position);
                        }
                    });
                } else if (readTextMp3OriginStatus == 8) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定再次尝试转换吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A retry puts the record back to status 1 and saves it. The row is
                            // redrawn, and only then is checkHasWaitReadTextInfo called, so the
                            // stored status is already 1 when the helper runs.
                            item.setReadTextMp3OriginStatus(1);
                            DBAllManager.getInstance().getReadTextModel().updateReadTextInfoItem(item);
                            mMp3ToTextAdapter.notifyItemChanged(position);
                            Mp3ToTextHelper.getInstance().checkHasWaitReadTextInfo();
                        }
                    });
                } else if (readTextMp3OriginStatus == 16) {
                    // 已经转换成功 分享操作
                    ProxyActivityManager.getInstance().startActivity(getActivity(), Mp3ToTextShareActivity.class, item.getReadTextTitle(), item.getReadTextContent());
                }
            }
        });

        mMp3ToTextAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ReadTextInfo newsInfo = mMp3ToTextAdapter.getItem(position);
                if (newsInfo == null) {
                    return true;
                }

                // newsInfo is copied into a final local so the dialog's anonymous click listener
                // can capture it.
                final ReadTextInfo finalNewsInfo = newsInfo;
                EaseDialogUtil.showConfirmDialog(getActivity(), newsInfo.getReadTextTitle() + "\n确定要删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DBAllManager.getInstance().getReadTextModel().deleteHistoryById(finalNewsInfo.getReadTextId());
                        mMp3ToTextAdapter.remove(position);
                    }
                });

                // Returning true consumes the long press, including when the item is null.
                return true;
            }
        });

        mMp3ToTextAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does not reset the counter, so it reads whichever page mLoadingPageNum
                // points at next.
                excuteGetAlbumInfoList();
            }
        }, mRecyclerView);

        // The spinner is shown for the first load; excuteGetAlbumInfoList clears it when it
        // finishes.
        mRefreshLayout.setRefreshing(true);
        excuteGetAlbumInfoList();

        // Any status change from the helper reloads the list from page 0; the status and size
        // arguments are not used.
        Mp3ToTextHelper.getInstance().setMp3ToTextHelperListener(new Mp3ToTextHelper.Mp3ToTextHelperListener() {
            @Override
            public void onMp3ToTextStatusChange(int status, int size) {
                mLoadingPageNum = 0;
                excuteGetAlbumInfoList();
            }
        });

        // Runs after the first list load, so stored tasks are shown before any permission prompt
        // appears.
        requestPermisson();
    }

    /**
     * If all permissions are already granted, checkHasWaitReadTextInfo is called at once, otherwise
     * it is called on a fresh grant. If any permission is denied, the screen closes.
     */
    private void requestPermisson() {
        String[] needPermisons = new String[]{
                "android.permission.INTERNET",
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
        };
        if(!AndPermission.hasPermissions(getActivity(), needPermisons)) {
            AndPermission.with(getActivity()).runtime().permission(needPermisons.clone()).onGranted(permissions -> {
                Mp3ToTextHelper.getInstance().checkHasWaitReadTextInfo();

            }).onDenied(permissions -> {
                finish();
            }).start();
        } else {
            Mp3ToTextHelper.getInstance().checkHasWaitReadTextInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_back) {

            finish();
        } else if(id == R.id.tv_right){

            // The add button opens the audio picker with the request code matched in
            // onActivityResult.
            PickFileActivity.startActivityForAudio(getActivity(), REQUEST_GET_MP3_FILE_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the audio-pick request is handled; every other result is ignored
        // after the super call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GET_MP3_FILE_CODE) {

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                // The picked file comes back as a FileInfo parcelable stored under the
                // "PARAM_FILE_INFO" key.
                FileInfo fileInfo = (FileInfo) bundle.getParcelable("PARAM_FILE_INFO");

                final String mp3FilePath = fileInfo.filePath;
                // Every ".mp3" substring is removed to form the title, so "talk.mp3" becomes
                // "talk" and "a.mp3.mp3" becomes "a".
                final String fileNameOnly = fileInfo.fileName.replace(".mp3", "");
                EaseDialogUtil.showConfirmDialog(getActivity(), fileInfo.fileName + "\n确定要转换为文字吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ReadTextInfo readTextInfo = new ReadTextInfo();
                        // This type is the same value that excuteGetAlbumInfoList queries, which
                        // is what makes the new record appear in this list.
                        readTextInfo.setReadTextType(33554432);
                        // Status 1 is the value the row-click handler treats as waiting, and it is
                        // also the value a retry sets.
                        readTextInfo.setReadTextMp3OriginStatus(1);
                        readTextInfo.setReadTextMp3OriginPath(mp3FilePath);
                        readTextInfo.setReadTextTitle(fileNameOnly);
                        readTextInfo.setReadTextCreateDate(System.currentTimeMillis());
                        readTextInfo.setReadTextUpdateDate(System.currentTimeMillis());
                        // The record is saved before checkHasWaitReadTextInfo is called and before
                        // the list reloads, so both steps see it.
                        DBAllManager.getInstance().getReadTextModel().addReadTextInfoItem(readTextInfo);

                        Mp3ToTextHelper.getInstance().checkHasWaitReadTextInfo();

                        mLoadingPageNum = 0;
                        excuteGetAlbumInfoList();
                    }
                });
            }
        }
    }

    private void excuteGetAlbumInfoList() {
        int loadingPageSize = 20;
        // The offset is page × 20. For example, mLoadingPageNum 2 asks for rows 40 to 59 of
        // records of this type.
        List<ReadTextInfo> readTextInfoList = DBAllManager.getInstance().getReadTextModel().lastVisitedReadTextInfosByType(33554432,
                mLoadingPageNum * loadingPageSize, loadingPageSize);

        RecyclerViewUtil.setAdapterData(readTextInfoList, mLoadingPageNum, mMp3ToTextAdapter, loadingPageSize);

        // The prompt to create a task appears only when the first page is empty. An empty later
        // page takes the else branch and shows the banner ad.
        if (mLoadingPageNum == 0 && (readTextInfoList == null || readTextInfoList.size() == 0)) {
            EaseDialogUtil.showConfirmDialog(getActivity(), "确定要新建mp3转文字的任务?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickFileActivity.startActivityForAudio(getActivity(), REQUEST_GET_MP3_FILE_CODE);
                }
            });
        } else {
            RelativeLayout adcontainer_layout = (RelativeLayout) findViewById(R.id.adcontainer);
            AdsMangers.showBannerAD(getActivity(), adcontainer_layout, 2);
        }

        // The counter advances after every load, even when the page came back empty or short.
        mLoadingPageNum++;
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onEditItemClick(View view, int type, int action, String data, int itemPos) {
        if (type == 35) {
            if (action == HomePopData.ACTION_TO_REEDIT) {

            } else if (action == HomePopData.ACTION_HOME_REAL_LIFE_READING) {

            } else if (action == HomePopData.ACTION_CHAT_DELETE) {

            }
        }
    }
}
