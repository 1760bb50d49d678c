/*
 * Hosts a tabbed screen of eight list fragments for the logged-in user, and either opens a tapped
 * item or hands it back to a caller. Two static starters pick the mode. One passes a tab index to
 * open; the other sets a flag that reverses the tab order and makes item selection return a
 * result. onCreate reads these extras, checks network and login, builds the pager through initTab
 * and jumps to the requested tab. Fragments report taps through selectItemInfo, which either
 * finishes with the item encoded as JSON or opens the item's own screen.
 */
package com.renledex.quting.activity.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.history.comment.HistoryCommentFragment;
import com.renledex.quting.activity.history.praise.HistoryPraiseFragment;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.userhome.UserHomeAlbumFragment;
import com.renledex.quting.activity.userhome.UserHomeArticleFragment;
import com.renledex.quting.activity.userhome.UserHomeProductFragment;
import com.renledex.quting.activity.userhome.UserHomeTimeLineFragment;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HistoryActivity";

    private SlidingScaleTabLayout mTablayout;
    private ViewPager mViewPager;

    private static final String PARAM_PAGE_INDEX = "PARAM_PAGE_INDEX";
    private static final String PARAM_IS_FOR_GET_INFO = "PARAM_IS_FOR_GET_INFO";
    /**
     * Read once when the activity object is constructed, before onCreate. Every fragment receives
     * this id under the "userId" argument.
     */
    private int mUserId = AppAcountCache.getLoginUserId();
    /**
     * Index of the tab shown after initTab. It stays 0, the first tab, when the extra is missing,
     * as it is when the screen is opened through startActivityForResult.
     */
    private int mPageIndex;
    /**
     * Picker mode. When true, initTab moves the four user-home tabs to the front and
     * selectItemInfo returns the item to the caller instead of opening it.
     */
    private boolean mIsForGetInfo = false;

    /**
     * Opens the screen in picker mode, and the caller gets the chosen item with RESULT_OK under
     * ITEM_INFO_JSON and ITEM_INFO_CUSTOM_TYPE. No page index is sent, so index 0 opens, which in
     * picker order is the product list.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HistoryActivity.class);
        intent.putExtra(PARAM_IS_FOR_GET_INFO, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only when there is both a network and a login. Without a network it shows a
     * toast; without a login it opens LoginActivity and closes this screen. Both failing cases
     * return false.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    /**
     * Opens the screen in browse mode on a tab index in the default order: 0 is the collection
     * list, 3 the plain history list and 7 the product list.
     */
    public static void startActivity(Activity activity, int pageIndex) {
        Intent intent = new Intent(activity, HistoryActivity.class);
        intent.putExtra(PARAM_PAGE_INDEX, pageIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        ButterKnife.bind(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        title.setText("我的记录");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPageIndex = bundle.getInt(PARAM_PAGE_INDEX);
            mIsForGetInfo = bundle.getBoolean(PARAM_IS_FOR_GET_INFO, false);
        }
        // finish() only schedules the close, so the rest of onCreate still runs and the pager is
        // built either way.
        checkNetEnableLogined();

        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);

        // initTab must run before setCurrentItem, because ViewPager ignores setCurrentItem while
        // it has no adapter.
        initTab();

        mViewPager.setCurrentItem(mPageIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Builds the fragments in a fixed order and pairs them with a title array in the same order,
     * since the adapter and tab layout match pages to titles by index. All eight share one
     * arguments Bundle carrying the user id, and the two HistoryFragment instances differ only by
     * setIsCollection.
     */
    private void initTab() {
        List<Fragment> mFragmentList = new ArrayList<>();

        Bundle args = new Bundle();
        args.putInt("userId", mUserId);
        HistoryFragment historyCollectFragment = new HistoryFragment();
        historyCollectFragment.setIsCollection(true);
        historyCollectFragment.setArguments(args);
        mFragmentList.add(historyCollectFragment);

        HistoryCommentFragment historyCommentFragment = new HistoryCommentFragment();
        historyCommentFragment.setArguments(args);
        mFragmentList.add(historyCommentFragment);

        HistoryPraiseFragment historyPraiseFragment = new HistoryPraiseFragment();
        historyPraiseFragment.setArguments(args);
        mFragmentList.add(historyPraiseFragment);

        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setIsCollection(false);
        historyFragment.setArguments(args);
        mFragmentList.add(historyFragment);

        UserHomeArticleFragment userHomeArticleFragment = new UserHomeArticleFragment();
        userHomeArticleFragment.setArguments(args);
        // In picker mode each user-home fragment is inserted at index 0, so each insert pushes the
        // earlier ones right. Inserting article, timeline, album and product in that order leaves
        // product, album, timeline, article at the front, followed by the four history tabs.
        if (mIsForGetInfo) {
            mFragmentList.add(0, userHomeArticleFragment);
        } else {
            mFragmentList.add(userHomeArticleFragment);
        }

        UserHomeTimeLineFragment timeLineFragment = new UserHomeTimeLineFragment();
        timeLineFragment.setArguments(args);
        if (mIsForGetInfo) {
            mFragmentList.add(0, timeLineFragment);
        } else {
            mFragmentList.add(timeLineFragment);
        }

        UserHomeAlbumFragment albumFragment = new UserHomeAlbumFragment();
        albumFragment.setArguments(args);
        if (mIsForGetInfo) {
            mFragmentList.add(0, albumFragment);
        } else {
            mFragmentList.add(albumFragment);
        }

        UserHomeProductFragment productFragment = new UserHomeProductFragment();
        productFragment.setArguments(args);
        if (mIsForGetInfo) {
            mFragmentList.add(0, productFragment);
        } else {
            mFragmentList.add(productFragment);
        }

        String[] mTitles = {"收藏", "评论", "点赞", "历史", "我的文章", "我的说说", "我的专辑", "我的作品"};
        // This order must mirror the inserts above, or pages would carry the wrong titles.
        if (mIsForGetInfo) {
            mTitles = new String[]{"我的作品", "我的专辑", "我的说说", "我的文章", "收藏", "评论", "点赞", "历史"};
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        mViewPager.setAdapter(adapter);
        mTablayout.setViewPager(mViewPager, mTitles);
    }

    /**
     * 从 结果返回选择的对象
     */
    public void selectItemInfo(Object object) {
        // A null object, such as a history row whose target JSON did not parse, ends in a toast.
        // In picker mode ItemInfoManager shortens the item, fastjson serializes it and it is
        // returned with its custom type; otherwise ItemInfoManager opens a screen for it.
        if (object != null) {
            if (mIsForGetInfo) {
                Intent intent = new Intent();
                String infoJson = JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(object));
                intent.putExtra("ITEM_INFO_JSON", infoJson);
                intent.putExtra("ITEM_INFO_CUSTOM_TYPE",
                        ItemInfoManager.getInstance().getItemInfoCustomType(object));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ItemInfoManager.getInstance().startActivity(this, object);
            }
        } else {
            ToastUtil.show("数据为空，请刷新尝试");
        }
    }

    // 保存手指按下的位置
    public float rawX = 0;
    public float rawY = 0;

    /**
     * Records where each ACTION_DOWN happened, in screen coordinates, before normal dispatch, so
     * the getRawX and getRawY overrides report where the last touch began. Other actions leave the
     * values unchanged, and every event still goes to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //保存手按下的位置
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public float getRawX() {
        return rawX;
    }

    @Override
    public float getRawY() {
        return rawY;
    }
}
