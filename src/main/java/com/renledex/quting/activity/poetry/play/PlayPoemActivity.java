/*
 * Shows a swipeable pager of poem-playing pages, one per product carried in the launching intent,
 * opening at a requested index. The static starters pack a product list and start index into the
 * intent. Both onCreate and onNewIntent pass the intent to parserIntent, which rebuilds the
 * fragment list and installs a fresh adapter each time. A loading progress bar can be hidden or
 * shown and queried by the pages.
 */
package com.renledex.quting.activity.poetry.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayPoemActivity extends BaseActivity {
    private String TAG = "PlayPoemActivity";
    private ViewPager mViewPager;
    private List<PlayPoemFragment> listfragment = new ArrayList<>();
    private ProgressBar mProgressBar;

    /**
     * The extra keys "productList" and "productPosition" must match what parserIntent reads;
     * position is the page selected first.
     */
    public static void startActivity(Activity activity, ArrayList<ProductUserInfo> productUserInfoList,
                                     int position) {
        Intent intent = new Intent(activity, PlayPoemActivity.class);
        intent.putParcelableArrayListExtra("productList", productUserInfoList);
        intent.putExtra("productPosition", position);
        activity.startActivity(intent);
    }

    /**
     * Single-product variant: wraps the product in a one-element list and opens page 0.
     */
    public static void startActivity(Activity activity, ProductUserInfo productUserInfo) {
        ArrayList<ProductUserInfo> list = new ArrayList<ProductUserInfo>();
        list.add(productUserInfo);
        startActivity(activity, list, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_poem);
        StatusBarUtil.changeStatusBarTextColor(this,false);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loading);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                ;
            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.e("PlayPoemFragment3", "onPageSelected() position=" + i);
                if (listfragment.size() > i + 1) {
                    PlayPoemFragment f = listfragment.get(i + 1);
                }
            }
        });
        // Runs after the pager has been found, because parserIntent sets its adapter and current
        // item.
        parserIntent(getIntent());
        LogUtils.e(TAG, "onCreate()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to a running instance replaces every page with pages built from the
        // new product list.
        parserIntent(intent);
        LogUtils.e(TAG, "onNewIntent()");
    }

    private void parserIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Clearing first means pages from an earlier intent never carry over; with no extras the
        // pager gets an empty adapter and page stays 0.
        listfragment.clear();
        int page = 0;
        if (null != bundle) {
            ArrayList<ProductUserInfo> productUserInfoList = bundle.getParcelableArrayList("productList");
            // A missing position defaults to 0.
            page = bundle.getInt("productPosition", 0);
            if (null != productUserInfoList && productUserInfoList.size() > 0) {
                for (int i = 0; i < productUserInfoList.size(); i++) {
                    ProductUserInfo productUserInfo = productUserInfoList.get(i);
                    if (null != productUserInfo && !TextUtils.isEmpty(productUserInfo.getProductFileUrl())) {
                        // one page per product that has a file url
                        PlayPoemFragment playPoemFragment = new PlayPoemFragment();
                        Bundle b = new Bundle();
                        b.putParcelable("productInfo", productUserInfo);
                        playPoemFragment.setArguments(b);

                        listfragment.add(playPoemFragment);
                    }
                }
            }
        }
        // A new adapter is created for each intent so the pager shows the rebuilt list.
        PlayPoemPagerAdapter adapter = new PlayPoemPagerAdapter(getSupportFragmentManager(), PlayPoemActivity.this, listfragment);
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Set after the adapter so the index refers to the new pages.
        mViewPager.setCurrentItem(page);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Passing true hides the bar with GONE, and passing false makes it visible.
     */
    public void setLoadingViewGone(boolean gone) {
        if (gone)
            mProgressBar.setVisibility(View.GONE);
        else mProgressBar.setVisibility(View.VISIBLE);
    }

    public boolean isLoadingViewGone() {
        // True only for GONE; an INVISIBLE bar counts as not gone.
        return mProgressBar.getVisibility() == View.GONE ? true : false;
    }

}
