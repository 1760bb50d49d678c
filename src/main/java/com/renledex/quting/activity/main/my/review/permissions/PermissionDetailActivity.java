/*
 * Shows one user's permissions as a checklist and sends a changed permission value to the server.
 * startActivity saves the user as JSON under "UserInfoJson". onCreate reads it back into mUserId
 * and mUserPermissons, then asks DictinonaryController for the permission entries.
 * onGetDictinonaryOK turns each entry into a row whose start and end boxes both begin at whether
 * mUserPermissons holds that code, and only end-box clicks are written back to the row. On
 * confirm, the checked end codes are combined into one value and posted by updateUserPermissions.
 * A successful reply replaces mUserPermissons and reloads the rows.
 */
package com.renledex.quting.activity.main.my.review.permissions;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.PermissionUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PermissitonUtil;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionDetailActivity extends BaseProxyActivity implements View.OnClickListener,DictinonaryController.DictinonaryGetListener {

    /**
     * Holds the rows. Their end flags are the edited state that button1 reads.
     */
    private PermissionUserAdapter permissionUserAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1: {
                List<PermissionUserInfo> permissionUserInfoList=permissionUserAdapter.getData();
                // With no rows nothing happens, so no dialog can appear before the dictionary has
                // loaded.
                if (permissionUserInfoList!=null && permissionUserInfoList.size()>0){
                    // Each row whose end box is checked adds its code through
                    // PermissitonUtil.addThePermisson, starting from 0. Codes left unchecked are
                    // not carried over from mUserPermissons.
                    int addPermission=0;
                    for (PermissionUserInfo permissionUserInfo:permissionUserInfoList) {
                        if (permissionUserInfo.isPermissionHasEnd()){
                            addPermission=PermissitonUtil.addThePermisson(addPermission,permissionUserInfo.getPermissionCode());
                        }
                    }
                    // The dialog text shows the current value, an arrow and the proposed value,
                    // for example "5->7", followed by the question.
                    EaseDialogUtil.showConfirmDialog(getActivity(), mUserPermissons+"->"+ addPermission +"\n你确定要更新权限吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The value is computed again when the user confirms, so it reflects
                            // the end boxes at that moment rather than when the dialog opened.
                            int addPermission=0;
                            for (PermissionUserInfo permissionUserInfo:permissionUserInfoList) {
                                if (permissionUserInfo.isPermissionHasEnd()){
                                    addPermission=PermissitonUtil.addThePermisson(addPermission,permissionUserInfo.getPermissionCode());
                                }
                            }
                            updateUserPermissions(mUserId,addPermission);
                        }
                    });
                }
                break;
            }
            // button2 closes the screen the same way as the back arrow, without sending anything.
            case R.id.button2:
            case R.id.tv_back: {
                finish();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Set just before an update is enqueued and cleared in every callback path.
     * updateUserPermissions refuses to send while it is true.
     */
    private boolean mIsLoading = false;
    private UserInfo mUserInfo;
    /**
     * Permission value as loaded from the saved user or returned by the last successful update.
     * The rows' start boxes and the left side of the dialog come from it.
     */
    private int mUserPermissons;
    /**
     * Stays 0 if no saved user could be read.
     */
    private int mUserId;


    /**
     * Stores the user as JSON and opens the permission detail screen.
     */
    public static void startActivity(Activity activity, UserInfo userInfo) {
        // A null activity or user shows an error toast, and nothing is saved or opened.
        if (activity == null || userInfo == null) {
            ToastUtil.show("出错1");
            return;
        }
        // The user travels through PersistTool rather than the intent, so this key must match the
        // one onCreate reads.
        PersistTool.saveString("UserInfoJson",new Gson().toJson(userInfo));
        ProxyActivityManager.getInstance().startActivity(activity,PermissionDetailActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_user_permissions);
        ((TextView) findViewById(R.id.tv_title)).setText("用户的权限");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        // Reads what startActivity saved. When the string is empty only a toast is shown and the
        // fields keep 0, so every row is compared against 0.
        String userInfoJson=PersistTool.getString("UserInfoJson","");
        if (!TextUtils.isEmpty(userInfoJson)) {
            mUserInfo=new Gson().fromJson(userInfoJson, UserInfo.class);
            if (mUserInfo != null) {
                ((TextView) findViewById(R.id.tv_title)).setText(mUserInfo.getUserName()+"的权限");
                mUserId=mUserInfo.getUserId();
                // These are set before loadPermissons below, because onGetDictinonaryOK compares
                // each code against mUserPermissons.
                mUserPermissons=mUserInfo.getUserPermissions();
            }
        }else{
            ToastUtil.show("出错2");
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        permissionUserAdapter = new PermissionUserAdapter();
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRecyclerView.setAdapter(permissionUserAdapter);
        // Load-more is off; the whole list arrives in one callback.
        permissionUserAdapter.setEnableLoadMore(false);
        permissionUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view != null && position >=0 ){
                    switch (view.getId()) {
                        // Copies the checkbox's new state into the row, so the edit survives
                        // rebinding and is what button1 reads. It fires only because the adapter
                        // registers clicks on checkBox_end.
                        case R.id.checkBox_end:{
                            if (view instanceof CheckBox){
                                CheckBox checkBox= (CheckBox) view;
                                PermissionUserInfo permissionUserInfo= permissionUserAdapter.getItem(position);
                                permissionUserInfo.setPermissionHasEnd(checkBox.isChecked());
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });
        permissionUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                refreshUIPerimssons();
            }
        });
        mRefreshLayout.setRefreshing(true);
        loadPermissons();
    }


    /**
     * Clears the rows before reloading because onGetDictinonaryOK appends with addData. Without
     * the clear, each refresh would repeat every permission.
     */
    private void refreshUIPerimssons(){
        permissionUserAdapter.getData().clear();
        permissionUserAdapter.notifyDataSetChanged();
        loadPermissons();
    }

    private void loadPermissons() {
        // Requests the dictionary with arguments 24 and 0 and this activity as listener. The
        // answer arrives in onGetDictinonaryOK or onGetDictinonaryError.
        DictinonaryController.getInstance().excuteGetDictionaryInfo(24, this,0);
    }

    /**
     * The parameters hide the fields of the same names, so the values passed in are what is sent.
     * If the network is off or an update is already pending, a network-error toast is shown and
     * nothing is sent.
     */
    private void updateUserPermissions(int mUserId,int mUserPermissons) {
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading){
            ToastUtil.showNetError();
            return;
        }
        OKHttpManager manger = OKHttpManager.getInstance();
        JSONObject jsonObject = manger.buildRequstParamJson();
        try {
            jsonObject.put("userId", mUserId);
            jsonObject.put("userPermissions", mUserPermissons);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameter JSON is encrypted by RequRespUtil and posted as a form body.
        JSONObject req = RequRespUtil.encryptReqJson(jsonObject);
        mIsLoading = true;
        Call<AppBean<AppData>> call = manger.getAppBusiness().updateUserPermissions(manger.buildRequestFormBody(req.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {

                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        mIsLoading = false;
                        return;
                    }

                    AppBean<AppData> responseBody = response.body();
                    if (responseBody == null) {
                        mIsLoading = false;
                        return;
                    }
                    // Only retCode "0000" with data counts as success. Any other reply leaves the
                    // screen as it was, apart from clearing mIsLoading.
                    if ("0000".equals(responseBody.retCode)
                            && responseBody.data != null) {
                        ToastUtil.show("更新成功");
                        AppData appData = responseBody.data;  // 加密的数据
                        // The data is decrypted and its "userInfo" entry parsed. If that yields no
                        // user, the old mUserPermissons is kept, but the rows are still reloaded.
                        String userJson = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de, "userInfo");
                        UserInfo userInfo = JsonParserManager.parserByGson(userJson, UserInfo.class);
                        if (userInfo != null){
                            mUserInfo = userInfo;
                            PermissionDetailActivity.this.mUserPermissons=mUserInfo.getUserPermissions();
                            LogUtils.e(TAG, "onResponse mUserPermissons=" + mUserPermissons);
                        }
                        // Reloading rebuilds both boxes from the new mUserPermissons, so after
                        // success the start and end boxes agree again.
                        refreshUIPerimssons();
                    }
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                }
            });
        }
    }

    @Override
    public void onGetDictinonaryOK(int requestCode,List<DictionaryInfo> dictionaryInfoList, int pageNum) {
        LogUtils.e(TAG,"onGetDictinonaryOK() dictionaryInfoList="+dictionaryInfoList);
        // A null or empty list only shows a toast; the rows and the spinner are left as they are.
        if (dictionaryInfoList!=null && dictionaryInfoList.size()>0){
            LogUtils.e(TAG,"onGetDictinonaryOK() list size="+dictionaryInfoList.size());
            List<PermissionUserInfo> permissionUserInfoList=new ArrayList<>();
             for (DictionaryInfo d:dictionaryInfoList){
                 PermissionUserInfo permissionInfo=new PermissionUserInfo();
                 permissionInfo.setPermissionCode(d.getDictionaryCode());
                 permissionInfo.setPermissionName(d.getDictionaryName());
                 // Both flags start from the stored value. The start box keeps showing it, while
                 // the end box becomes the user's edit.
                 boolean hasThePermission= PermissitonUtil.checkHasThePermission(mUserPermissons,d.getDictionaryCode());
                 permissionInfo.setPermissionHasStart(hasThePermission);
                 permissionInfo.setPermissionHasEnd(hasThePermission);
                 permissionUserInfoList.add(permissionInfo);
             }
            mRefreshLayout.setRefreshing(false);
            permissionUserAdapter.addData(permissionUserInfoList);
            // Marks the list as fully loaded.
            permissionUserAdapter.loadMoreEnd();
        }else{
            ToastUtil.show("权限列表为空，出错");
        }
    }

    @Override
    public void onGetDictinonaryError(String errorMsg) {
        ToastUtil.show("errorMsg="+errorMsg);
        mRefreshLayout.setRefreshing(false);
    }


}
