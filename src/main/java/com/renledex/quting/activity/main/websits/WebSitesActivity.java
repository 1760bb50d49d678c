/*
 * Lists websites for one type mask in a drag-sortable grid. The local WebSiteDatabase rows are
 * shown first. A network request for the same type then stores the results locally and reloads
 * from the database, unless the user has already reordered. Tapping opens the site for reading,
 * and on pause a changed order is written back as order ids.
 */
package com.renledex.quting.activity.main.websits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.website.WebSiteModel;
import com.renledex.quting.manager.net.WebSiteNetController;
import com.renledex.quting.view.DragGrid;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

import java.util.List;

/**
 * 按类型(位掩码)列出网站：先显示本地 WebSiteDatabase 里的，再向服务器取该类型的网站存入本地后刷新。
 * 点按打开网页朗读，长按拖动排序，离开时保存新的顺序。
 */
public class WebSitesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra keys shared by startActivity and onCreate.
     */
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_TYPE = "PARAM_TYPE";

    private WebSitesDragAdapter mAdapter;
    /**
     * Type mask from the intent, 0 if absent; it drives the local query, the network request and
     * the read page.
     */
    private int mWebSiteType;

    public static void startActivity(Activity activity, String title, int webSiteType) {
        Intent intent = new Intent(activity, WebSitesActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_TYPE, webSiteType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_sites);
        mWebSiteType = getIntent().getIntExtra(PARAM_TYPE, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(PARAM_TITLE));
        findViewById(R.id.tv_back).setOnClickListener(this);
        DragGrid dragGrid = findViewById(R.id.drag_grid);
        mAdapter = new WebSitesDragAdapter(this);
        dragGrid.setAdapter(mAdapter);
        dragGrid.setOnItemClickListener(this);
        showLocalWebSites();
        // Runs after the local list is shown. The reload reads back from the database rather than
        // using the fetched list, so order and filtering come from WebSiteModel.
        WebSiteNetController.getInstance().excuteGetWebSitesByTypes(mWebSiteType, new WebSiteNetController.WebSiteNetListener() {
            @Override
            public void onGetWebSiteSuccess(List<WebSiteInfo> webSiteInfoList) {
                DBAllManager.getInstance().getWebSiteDatabase().addChannelItemList(webSiteInfoList);
                // The fetched rows are stored either way, but the grid is not reloaded when the
                // activity is finishing or the user has already dragged items, so a late reply
                // does not undo their order.
                if (!isFinishing() && !mAdapter.isListChanged()) {
                    showLocalWebSites();
                }
            }

            @Override
            public void onGetWebSiteError(String msgError) {
            }
        });
    }

    private void showLocalWebSites() {
        List<WebSiteInfo> list = DBAllManager.getInstance().getWebSiteDatabase().getAllChannelItems(mWebSiteType);
        mAdapter.notifyAllListDate(list);
        // The empty state shows whenever the query returns no rows.
        findViewById(R.id.layout_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WebSiteInfo info = mAdapter.getItem(position);
        // A null item is ignored.
        if (info != null) {
            WebViewActivity.startActivityForRead(this, info.getWebSiteMainHost(), mWebSiteType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Writes only after a drag changed the list. Each site's order id becomes its current index,
     * so the third item gets 2, and the whole list is saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter.isListChanged()) {
            List<WebSiteInfo> list = mAdapter.getChannnelLst();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setWebSiteOrderId(i);
            }
            WebSiteModel model = DBAllManager.getInstance().getWebSiteDatabase();
            model.updateAllChannelItemsOrderId(list);
        }
    }
}
