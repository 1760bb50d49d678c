/*
 * Plays a list of products handed over by intent, with one ReviewProductPlayFragment per item
 * inside a ViewPager, opening at the chosen position. startActivity packs the list, the position
 * and a boolean flag into extras. parserIntent runs from both onCreate and onNewIntent and
 * rebuilds the fragment list and a fresh pager adapter each time. Public methods show, hide and
 * report the loading bar, and onDestroy pauses and stops the ExoPlayerManager singleton.
 */
package com.renledex.quting.activity.main.my.review.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.play.ExoPlayerManager;
import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewProductPlayActivity extends BaseActivity {

    private String TAG = "ReviewProductPlayActivity";
    private ViewPager mViewPager ;
    private ProgressBar mProgressBar;
    /**
     * Rebuilt on every parserIntent call, so index i holds the fragment for product i.
     */
    private List<ReviewProductPlayFragment> listfragment = new ArrayList<ReviewProductPlayFragment>();
    /**
     * Extra key used both in the launch intent and in each fragment's arguments bundle.
     */
    public static String PARAM_IS_LANGSONGHUI = "mIsLangsonghui";
    /**
     * position becomes the pager's starting page, so it should be a valid index into
     * productInfoList.
     */
    public static void startActivity(Activity activity, ArrayList<ProductUserInfo> productInfoList, int position, boolean isLangsonghui){
        Intent intent = new Intent(activity, ReviewProductPlayActivity.class);
        intent.putParcelableArrayListExtra("productList", productInfoList);
        intent.putExtra("productPosition", position);
        intent.putExtra(PARAM_IS_LANGSONGHUI, isLangsonghui);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_play);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_loading);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.e("ProductPlayFragmentOld3", "onPageSelected() position="+i);
                // The bound check reads the page after the selected one only when it exists; for
                // example, selecting 3 of 5 pages reads index 4, and selecting the last page reads
                // nothing.
                if(listfragment.size()>i+1){
                    ReviewProductPlayFragment currentFragmentOld = listfragment.get(i+1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        parserIntent(getIntent());
        LogUtils.e(TAG, "onCreate()");
    }

    public void setLoadingViewGone(boolean isgone)
    {
        // Passing true hides the bar with GONE so it takes no layout space, and false shows it.
        mProgressBar.setVisibility(isgone?View.GONE:View.VISIBLE);
    }

    public boolean isLoadingViewGone()
    {
        return mProgressBar.getVisibility()==View.GONE;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parserIntent(intent);
        LogUtils.e(TAG, "onNewIntent()");

    }

    private void parserIntent(Intent intent){
        Bundle bundle = intent.getExtras();
        // Defaults to the first page when the intent carries no extras.
        int position = 0;
        // Clearing first keeps fragments from an earlier intent out of the new list.
        listfragment.clear();
        if (null != bundle){
            ArrayList<ProductInfo> productList = bundle.getParcelableArrayList("productList");
            position = bundle.getInt("productPosition", 0);
            boolean isLangsonghui = bundle.getBoolean(PARAM_IS_LANGSONGHUI, false);
            // A null or empty list leaves no fragments, so the pager gets an empty adapter.
            if(productList!=null&&productList.size()>0){
                for(int i=0;i<productList.size();i++){
                    ProductInfo productInfo = productList.get(i);
                    ReviewProductPlayFragment fragment = new ReviewProductPlayFragment();
                    Bundle mbundle = new Bundle();
                    mbundle.putParcelable("productInfo", productInfo);
                    // Each fragment receives its own product, its index in the list and the shared
                    // flag.
                    mbundle.putInt("index",i);
                    mbundle.putBoolean(PARAM_IS_LANGSONGHUI,isLangsonghui);
                    fragment.setArguments(mbundle);
                    listfragment.add(fragment);
                    LogUtils.e(TAG, "productInfo() getProductArticleTitle="+productInfo.getProductArticleTitle());
                }
            }
        }
        // A new adapter is set each time so the pager shows the rebuilt list, not the one from an
        // earlier intent.
        ReviewProductPlayPagerAdapter viewPagerAdapter = new ReviewProductPlayPagerAdapter(getSupportFragmentManager(), this,listfragment );
        mViewPager.setAdapter(viewPagerAdapter);

        // Runs after setAdapter so the position maps onto the new pages.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy()");
        // Pauses and then stops the singleton player so playback does not continue after this
        // screen is destroyed.
        ExoPlayerManager.getInstance().pause();
        ExoPlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
