/*
 * Shows a pull-to-refresh list of places and returns the tapped one to the caller as a LocationPoi
 * extra under LOCATION_POI_INFO with RESULT_OK. onCreate builds the views, wires the item click,
 * then checks the location-related permissions. Once they are held or granted, getLocationPoisList
 * refills the adapter. Each fill starts with a type 1 entry from addNoLocation, followed by
 * whatever the Baidu location callback delivers. The refresh spinner is switched on in initEvent
 * and switched off by either location callback.
 */
package com.renledex.quting.activity.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.map.BaiduMapLocationInfo;
import com.renledex.quting.util.map.BaidumapLocation;
import com.renledex.quting.util.map.MapLocationHelper;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置选择界面
 */
public class LocationActivity extends BaseProxyActivity implements View.OnClickListener
{
    /**
     * Intent extra key under which setResultFinish stores the chosen LocationPoi; callers read the
     * result back with this same key.
     */
    public static final String LOCATION_POI_INFO="LOCATION_POI_INFO";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LocationAdapter mQuickAdapter;

    /**
     * The caller gets the choice in its result handler under the given request code; leaving
     * through tv_back finishes without setting a result, so Android reports RESULT_CANCELED.
     */
    public static void startActivityForResult(Activity activity,int requestCode)
    {
        ProxyActivityManager.startActivityForResult(activity,LocationActivity.class,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // initEvent uses mQuickAdapter and mRefreshLayout, so initView must run before it. The
        // permission request comes last because its success path fills the adapter.
        setContentView(R.layout.activity_location);
        initView();
        initEvent();
        requestPermisson();
    }

    private void initView()
    {
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("添加位置");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mRecyclerView=findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());

        mRefreshLayout=findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                ToastUtil.show("开始刷新");
                // A swipe reloads everything through getLocationPoisList, which clears the list
                // first, so repeated pulls do not stack duplicate rows.
                getLocationPoisList();
            }
        });

        mQuickAdapter=new LocationAdapter(getActivity());
        mRecyclerView.setAdapter(mQuickAdapter);
    }

    private void initEvent()
    {
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,View view,int position)
            {
                LocationPoi item=mQuickAdapter.getItem(position);
                // Guard so that an empty slot never reaches setResultFinish.
                if(item!=null)
                {
                    // The type 1 placeholder is selectable too and is returned like any other
                    // entry, with only its type set.
                    setResultFinish(item);
                }
            }
        });

        // The spinner shows while the first lookup runs. Load-more is switched off and marked
        // ended because each lookup delivers one complete batch.
        mRefreshLayout.setRefreshing(true);
        mQuickAdapter.setEnableLoadMore(false);
        mQuickAdapter.loadMoreEnd();
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.tv_back)
        {
            finish();
        }
    }

    public void requestPermisson()
    {
        String[] permissions=new String[]{
                "android.permission.INTERNET","android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};
        // All four permissions must already be held to skip the prompt. Otherwise all four are
        // requested; only the granted callback fetches, while a denial just shows a toast.
        if(AndPermission.hasPermissions(getActivity(),permissions))
        {
            getLocationPoisList();
        }else
        {
            AndPermission.with(getActivity()).runtime().permission(permissions.clone())
                    .onGranted(permission->{
                        getLocationPoisList();
                    }).onDenied(permission -> {
                        ToastUtil.show("拒绝权限，则无法获取位置");
                    }).start();
        }
    }

    private void setResultFinish(LocationPoi locationPoi)
    {
        Intent intent=new Intent();
        intent.putExtra(LOCATION_POI_INFO,locationPoi);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void getLocationPoisList()
    {
        // Clearing and notifying before the lookup drops the old rows at once, so the placeholder
        // added next is always the first row.
        mQuickAdapter.getData().clear();
        mQuickAdapter.notifyDataSetChanged();
        addNoLocation();
        BaidumapLocation baidumapLocation=BaidumapLocation.getInstance();
        // Both callbacks stop the spinner. On error, or when locationInfo is null, the list keeps
        // only the placeholder.
        baidumapLocation.getBaiduMapLocationInfo(new MapLocationHelper.MapLocationListener(){
            @Override
            public void onGetError(){
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onGetSuccess(BaiduMapLocationInfo locationInfo,List<Poi> poiList){
                mRefreshLayout.setRefreshing(false);
                if(locationInfo!=null)
                {
                    // Example: lat 39.9 and lng 116.4 give "39.9,116.4". Every entry built below
                    // carries this same string, including the nearby Poi items.
                    String locationValue=locationInfo.location_lat+","+locationInfo.location_lng;
                    LogUtils.e(TAG,"locationValue="+locationValue);
                    List<LocationPoi> locationPois=new ArrayList<>();
                    // The order is the city (type 2), then city plus district with the address
                    // component (type 3), then one type 3 entry per Poi in the order the callback
                    // gives them.
                    LocationPoi cityPoi=new LocationPoi();
                    cityPoi.setType(2);
                    cityPoi.setName(locationInfo.city);
                    cityPoi.setLocationValue(locationValue);
                    locationPois.add(cityPoi);

                    LocationPoi addrPoi=new LocationPoi();
                    addrPoi.setType(3);
                    // The city and district are joined with no separator between them.
                    addrPoi.setName(locationInfo.city+locationInfo.district);
                    addrPoi.setAddress(locationInfo.addressComponent);
                    addrPoi.setLocationValue(locationValue);
                    locationPois.add(addrPoi);
                    if(poiList!=null&&poiList.size()>0)
                    {
                        for(Poi item:poiList)
                        {
                            LocationPoi noAddrPoi=new LocationPoi();
                            noAddrPoi.setType(3);
                            noAddrPoi.setLocationValue(locationValue);
                            noAddrPoi.setAddress(item.getAddr());
                            noAddrPoi.setName(item.getName());
                            locationPois.add(noAddrPoi);
                        }
                    }
                    // These are appended after the placeholder, so the final order is placeholder,
                    // city, district, then the POIs.
                    mQuickAdapter.addData(locationPois);
                    mQuickAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * 添加无法使用位置
     */
    private void addNoLocation()
    {
        // Only the type is set, so the adapter draws this row with tv_no alone and shows no name
        // or address.
        LocationPoi item=new LocationPoi();
        item.setType(1);
        mQuickAdapter.addData(item);
    }
}
