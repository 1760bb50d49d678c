/*
 * Screen that pages through products, with one ProductPlayFragment per product passed in the
 * intent. parserIntent builds the fragment list from the extras and gives each page its product,
 * index and flag. It then installs a fresh adapter and jumps to the requested page. The same
 * parsing runs again when a new intent arrives. Leaving the screen pauses and stops the shared
 * ExoPlayerManager player.
 */
package com.renledex.quting.activity.play;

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

public class ProductPlayActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ProgressBar mProgressBar;
    private String TAG = "ProductPlayActivity";
    /**
     * Holds the pages of the current intent only; it is cleared and refilled on each parse.
     */
    private List<ProductPlayFragment> listfragment = new ArrayList<>();
    //公共成员
    public static String PARAM_IS_LANGSONGHUI = "mIsLangsonghui";

    /**
     * The extra keys written here must match the ones read in parserIntent.
     */
    public static void startActivity(Activity activity, ArrayList<ProductUserInfo> pProductUserInfoList, int pPosition,boolean pIsLangsonghui) {
        Intent intent = new Intent(activity, ProductPlayActivity.class);
        intent.putParcelableArrayListExtra("productList", pProductUserInfoList);
        intent.putExtra("productPosition", pPosition);
        intent.putExtra(PARAM_IS_LANGSONGHUI, pIsLangsonghui);
        activity.startActivity(intent);
    }

    /**
     * Opens a single product as a one-page list at position 0, with the flag false.
     */
    public static void startActivity(Activity activity, ProductUserInfo mData) {
        ArrayList<ProductUserInfo> list = new ArrayList<>();
        list.add(mData);
        startActivity(activity, list, 0,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_play);
        this.mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.progress_loading);

        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                ProductPlayFragment fragment = null;
                LogUtils.e("ProductPlayFragmentOld3", "onPageSelected() position=" + position);
                // Looks up the page after the selected one when it exists. For example, with 3
                // pages and position 1 it takes index 2; at position 2 it takes none.
                if (ProductPlayActivity.this.listfragment.size() > position + 1) {
                    fragment = listfragment.get(position + 1);
                }
            }
        });
        this.parserIntent(this.getIntent());
        LogUtils.e(TAG,"onCreate()");
    }

    /**
     * Passing true hides the loading bar and false shows it.
     */
    public void setLoadingViewGone(boolean pIsGone) {
        this.mProgressBar.setVisibility(pIsGone ? View.GONE : View.VISIBLE);
    }

    public boolean isLoadingViewGone() {
        return this.mProgressBar.getVisibility() == View.GONE;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.parserIntent(intent);
        LogUtils.e(TAG,"onNewIntent()");
    }

    private void parserIntent(Intent mIntent) {
        int position = 0;
        Bundle bundle = mIntent.getExtras();
        // Clearing first keeps a new intent from appending to the previous intent's pages.
        this.listfragment.clear();
        if (bundle != null) {
            //解析intent参数
            ArrayList dataList = bundle.getParcelableArrayList("productList");
            // Missing extras leave the position at 0 and the flag false.
            position = bundle.getInt("productPosition", 0);
            boolean mLangsonghui = bundle.getBoolean(PARAM_IS_LANGSONGHUI, false);
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); ++i) {
                    ProductInfo mProductInfo = (ProductInfo) dataList.get(i);
                    ProductPlayFragment fragment = new ProductPlayFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("productInfo", mProductInfo);
                    // Each page receives its own list position as its index.
                    bundle2.putInt("index", i);
                    bundle2.putBoolean(PARAM_IS_LANGSONGHUI , mLangsonghui);
                    fragment.setArguments(bundle2);
                    this.listfragment.add(fragment);
                    LogUtils.e(TAG, "productInfo() getProductArticleTitle=" + mProductInfo.getProductArticleTitle());
                }
            }
        }
        // A new adapter is built for every parse, so the pager always reflects the latest list,
        // even when that list is empty.
        ProductPlayPagerAdapter adapter = new ProductPlayPagerAdapter(getSupportFragmentManager(), this, this.listfragment);
        this.mViewPager.setAdapter(adapter);
        // ViewPager clamps this position to the range of pages the adapter has.
        mViewPager.setCurrentItem(position);
    }

    public void onPause() {
        super.onPause();
        LogUtils.e(TAG,"onPause()");
    }

    public void onDestroy() {
        LogUtils.e(TAG,"onDestroy()");
        // The player is pauseed and then stopped, so playback does not outlive the screen.
        ExoPlayerManager.getInstance().pause();
        ExoPlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
