/*
 * Shows the signed-in user's albums as a paged list with pull-to-refresh and load-more. From the
 * list the user can return an album to the caller, create a new one, or ask for a status change on
 * a row. Pages come from excuteGetAlbumInfoList, which reads mCurrentPageNum and advances it only
 * when a page brings rows; pull-to-refresh resets it to 0. Status changes go through the
 * AlbumNetController singleton, which reports back through this class's listener methods with the
 * row position, so only that row is redrawn. Tapping a row ends the screen with RESULT_OK and an
 * "albumInfo" extra, and an album returned from the create screen is inserted at the top.
 */
package com.renledex.quting.activity.record.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.AlbumNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class AlbumListActivity extends BaseActivity implements View.OnClickListener, AlbumNetController.AlbumNetControllerListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private AlbumListAdapter mAlbumAdapter;

    /**
     * Request code for AlbumCreateActivity; its returned album is put at the top of this list.
     */
    private static final int GET_GO_ARBUM_CODE = 44; //专辑

    /**
     * Zero-based index of the next page to load; it is sent as an offset of pageNum * 10, so page
     * 2 asks from row 20.
     */
    private int mCurrentPageNum = 0;

    public static void startActivityForResult(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, AlbumListActivity.class), code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvRight = findViewById(R.id.tv_right);
        tvTitle.setText("专辑管理");
        CMAndroidViewUtil.setTextViewLeftDrawable(tvRight, R.mipmap.btn_tool_add);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineDivider(mRecyclerView, this);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before fetching so the response handles it as the first page and replaces
                // the rows instead of appending.
                mCurrentPageNum = 0;
                excuteGetAlbumInfoList();
            }
        });
        mAlbumAdapter = new AlbumListAdapter(this);
        mAlbumAdapter.setIsManagerList(true);

        mRecyclerView.setAdapter(mAlbumAdapter);

        // Each load-more fetch uses mCurrentPageNum, which the previous successful page advanced.
        mAlbumAdapter.setEnableLoadMore(true);
        mAlbumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                excuteGetAlbumInfoList();
            }
        }, mRecyclerView);
        // Only the dialog_ok_button child acts, and it acts by the row's current status. Status 2
        // asks to confirm and sends 2 if the album has at least one product. Status 4 asks to
        // confirm and sends 32, and status 32 asks to confirm and sends 2. Any other status shows
        // the unknown-state toast.
        mAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AlbumInfo albumInfo = mAlbumAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.dialog_ok_button) {
                    if (albumInfo.getAlbumStatus() == 2) { //发布
                        // With a product total of 0 only a toast is shown and no request is made.
                        if (albumInfo.getAlbumProductNumTotal() < 1) {
                            ToastUtil.show("专辑有了作品，才可发布");
                        } else {
                            EaseDialogUtil.showConfirmDialog(AlbumListActivity.this, "制作完成，确定需要发布？", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The row position is passed along so onUpdateAlbumSuccess can
                                    // update this exact row when the server confirms.
                                    AlbumNetController.getInstance().excuteUpdateAlbumStatus(albumInfo.getAlbumId(), 2, position, AlbumListActivity.this);
                                }
                            });
                        }
                    } else if (albumInfo.getAlbumStatus() == 4) { //下架
                        EaseDialogUtil.showConfirmDialog(AlbumListActivity.this, "专辑制已发布，需要申请下架？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlbumNetController.getInstance().excuteUpdateAlbumStatus(albumInfo.getAlbumId(), 32, position, AlbumListActivity.this);
                            }
                        });
                    } else if (albumInfo.getAlbumStatus() == 2) {
                        ToastUtil.show("后台审核一般为1-2个工作日，请耐心等待");
                    } else if (albumInfo.getAlbumStatus() == 32) { //发布
                        EaseDialogUtil.showConfirmDialog(AlbumListActivity.this, "专辑制作已下架，确定重新发布？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlbumNetController.getInstance().excuteUpdateAlbumStatus(albumInfo.getAlbumId(), 2, position, AlbumListActivity.this);
                            }
                        });
                    } else {
                        ToastUtil.show("未知状态");
                    }
                }
            }
        });

        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                AlbumInfo albumInfo = mAlbumAdapter.getItem(position);
                // The null check keeps a tap on a position with no item from returning an empty
                // result.
                if (albumInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("albumInfo", albumInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The spinner is turned on by hand because this first load is not started by a pull
        // gesture; the response turns it off.
        mRefreshLayout.setRefreshing(true);
        excuteGetAlbumInfoList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The created album arrives in onActivityResult under GET_GO_ARBUM_CODE.
                AlbumCreateActivity.startActivityForResult(this, GET_GO_ARBUM_CODE);
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == GET_GO_ARBUM_CODE && resultCode == Activity.RESULT_OK) {
            if (!isFinishing()) {
                Bundle bundle = result.getExtras();
                if (bundle != null) {
                    // The new album is shown by inserting it at position 0 rather than by fetching
                    // the list again.
                    AlbumInfo albumInfo = bundle.getParcelable("albumInfo");
                    mAlbumAdapter.add(0, albumInfo);
                }
            }
        }
    }

    @Override
    public void onUpdateAlbumSuccess(int localPosition, int status) {
        // localPosition is the row index captured when the request was made; the new status is
        // written into that item and only that row is redrawn.
        AlbumInfo albumInfo = mAlbumAdapter.getItem(localPosition);
        albumInfo.setAlbumStatus(status);
        mAlbumAdapter.notifyItemChanged(localPosition);
    }

    @Override
    public void onUpdateAlbumError(String error) {
        ToastUtil.show(error);
    }

    /** 获取专辑列表 */
    private void excuteGetAlbumInfoList() {
        // Captured before the asynchronous call so the response is judged by the page this request
        // asked for, even if mCurrentPageNum changes meanwhile.
        final int pageNum = mCurrentPageNum;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject objData = okHttpManager.buildRequstParamJson();
        try {
            objData.put("userId", AppAcountCache.getLoginUserId());
            // Offset and size use the same factor of 10, so page n asks for rows 10n to 10n+9.
            objData.put("pageIndex", pageNum * 10);
            objData.put("pageSize", 10);
            objData.put("albumListType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectParam = RequRespUtil.encryptReqJson(objData);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getAlbumsByUserId(okHttpManager.buildRequestFormBody(jsonObjectParam.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The refresh spinner is stopped for every server response, whatever its
                    // content.
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    mRefreshLayout.setRefreshing(false);
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        // An empty body marks load-more as failed and leaves the page index
                        // unchanged, so the next attempt asks for the same page.
                        mAlbumAdapter.loadMoreFail();
                        return;
                    }
                    if ("0000".equals(appBean.retCode)) {
                        AppData appData = appBean.data;
                        String appDeRepsJson = RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de;
                        // The decoded payload's "albumList" member is parsed with a TypeToken,
                        // because Gson needs the full generic type to build a List of AlbumInfo.
                        String albumInfoJson = JsonParserManager.getContentFromJson(appDeRepsJson, "albumList");
                        LogUtils.e(TAG, "excuteAddAlbumInfo() albumInfoListJson=" + albumInfoJson);
                        try {
                            // 创建 Gson 对象
                            // 解析 JSON 字符串并指定要解析的类型
                            Gson gson = new Gson();
                            java.lang.reflect.Type listType = new TypeToken<List<AlbumInfo>>() {
                            }.getType();
                            List<AlbumInfo> albumList = gson.fromJson(albumInfoJson, listType);
                            // A non-empty first page replaces the list in full and a later page is
                            // added; a page of 10 keeps load-more on. An empty or null first page
                            // only sets the empty view and leaves the current rows in place.
                            if (albumList != null && albumList.size() > 0) {
                                if (pageNum == 0) {
                                    mAlbumAdapter.getData().clear();
                                    mAlbumAdapter.notifyDataSetChanged();
                                }
                                mAlbumAdapter.addData(albumList);
                                mCurrentPageNum = pageNum + 1;
                                if (albumList.size() >= 10) {
                                    mAlbumAdapter.loadMoreComplete();
                                } else {
                                    mAlbumAdapter.loadMoreEnd();
                                }
                            } else if (pageNum == 0) {
                                mAlbumAdapter.setEmptyView(R.layout.layout_no_data_view);
                            } else {
                                mAlbumAdapter.loadMoreEnd();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.e(TAG, "excuteAddAlbumInfo() retMsg=" + appBean.retMsg);
                        ToastUtil.show(appBean.retMsg);
                        // A server error code shows retMsg, marks load-more failed and leaves the
                        // page index where it was.
                        mAlbumAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // On a transport failure the spinner stops and load-more is marked failed, so
                    // a later scroll or pull can try the same page again.
                    ToastUtil.showNetError();
                    mRefreshLayout.setRefreshing(false);
                    mAlbumAdapter.loadMoreFail();
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                }
            });
        }
    }
}
