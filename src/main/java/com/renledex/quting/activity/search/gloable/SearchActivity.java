/*
 * Runs a global search screen: a text box, a keyword history shown as tags, and nine result tabs
 * in a ViewPager, each a SearchFragment bound to one search type. A search from the right-hand
 * button or a history tag adds the keyword to the persisted set under keys_for_search2, redraws
 * the tags, and pushes the keyword into every tab fragment already created. The tabs themselves
 * are built 500 ms after onCreate. When launched through startActivityForResult the screen is in
 * selection mode: a tapped result is stored as JSON and the screen finishes with RESULT_OK.
 * Otherwise the result's target is opened.
 */
package com.renledex.quting.activity.search.gloable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.view.flowlayout.FlowLayout;
import com.renledex.quting.view.flowlayout.TagAdapter;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchActivity";

    /**
     * Intent extra that turns on selection mode; it is read once in onCreate and counts as false
     * when absent.
     */
    private static final String IS_TO_GET_ONE_SEARCH_INFO = "IS_TO_GET_ONE_SEARCH_INFO";

    private EditText edit_key_store;
    private View tv_delete;
    private TagFlowLayout mFlowLayout;
    private View layout_record_tip;

    private SlidingScaleTabLayout mTablayout;

    private ViewPager mViewPager;
    private View mLayoutContent;
    /**
     * Null until initTab runs after the delay; doKeyWordSearch checks for that before pushing a
     * keyword into the tabs.
     */
    private List<Fragment> fragments;

    private boolean mIsToGetOneSearchInfo = false;

    // 以选择模式启动搜索页，选中结果后返回
    public static void startActivityForResult(Activity context, int requestID) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(IS_TO_GET_ONE_SEARCH_INFO, true);
        context.startActivityForResult(intent, requestID);
    }

    /**
     * Same as the Activity overload, but the intent uses the fragment's activity as context and is
     * started from the fragment, so the result is delivered to that fragment.
     */
    public static void startActivityForResult(Fragment context, int requestID) {
        Intent intent = new Intent(context.getActivity(), SearchActivity.class);
        intent.putExtra(IS_TO_GET_ONE_SEARCH_INFO, true);
        context.startActivityForResult(intent, requestID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Without extras the screen stays in browse mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIsToGetOneSearchInfo = bundle.getBoolean(IS_TO_GET_ONE_SEARCH_INFO, false);
        }

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_clean_record_list_button).setOnClickListener(this);
        // The clear button stays hidden until the box has text.
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setVisibility(View.GONE);
        tv_delete.setOnClickListener(this);
        layout_record_tip = findViewById(R.id.layout_record_tip);
        edit_key_store = findViewById(R.id.edit_key_store);
        edit_key_store.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows the history and hides the clear button and the result tabs; any
                // text does the reverse. mLayoutContent is assigned further down in onCreate, so
                // this relies on the text not changing before that assignment.
                if (TextUtils.isEmpty(editable.toString())) {
                    layout_record_tip.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    mLayoutContent.setVisibility(View.GONE);
                } else {
                    layout_record_tip.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    mLayoutContent.setVisibility(View.VISIBLE);
                }
            }
        });


        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        mTablayout = findViewById(R.id.uc_tablayout);
        mViewPager = findViewById(R.id.uc_viewpager);

        mLayoutContent = findViewById(R.id.layout_content);
        // Results stay hidden until the user types.
        mLayoutContent.setVisibility(View.GONE);

        mFlowLayout = findViewById(R.id.id_flowlayout);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // The history set is read again and turned into a list in its iteration order, the
                // same way showSearchRecordList built the tags, so position maps to the tapped
                // keyword. The size check skips a position the list doesn't reach.
                Set<String> strings = PersistTool.getStrings("keys_for_search2");
                if (strings != null) {
                    List<String> lists = new ArrayList<>();
                    for (String str : strings) {
                        lists.add(str);
                    }
                    if (lists.size() > position) {
                        final String str = lists.get(position);
                        if (!TextUtils.isEmpty(str)) {
                            // Setting the text fires the watcher, which shows the result tabs; the
                            // cursor then moves to the end before the search runs.
                            edit_key_store.setText(str);
                            edit_key_store.setSelection(str.length());
                            doKeyWordSearch(str);
                        }
                    }
                }
                // Returning true marks the tap as handled.
                return true;
            }
        });

        showSearchRecordList();

        initListener();

        // Tabs and their fragments are built 500 ms after onCreate. A search inside that window
        // finds fragments null and only updates the history.
        mFlowLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTab();
            }
        }, 500);

    }

    /**
     * Keeps the tab strip and the pager in step in both directions.
     */
    private void initListener() {
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTablayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    private void initTab() {
        // 初始化视图
        fragments = new ArrayList<>();

        // Labels, type values and the loop count of 9 are matched by index: tab i shows
        // tabIndicators[i] and searches with searchTypes[i], so all three must change together.
        String[] tabIndicators = {"综合", "作品", "朗诵", "叫卖广告",
                "专辑", "文章", "新闻", "用户", "话题"};

        int[] searchTypes = {36915, 4096, 1, 8192, 32768, 2, 2048, 16, 32};

        for (int i = 0; i < 9; i++) {
            int mIndex = searchTypes[i];
            Bundle bundle = new Bundle();
            // Each tab starts with an empty keyword; SearchFragment reads the current text through
            // getKeyWord when it lazy-loads.
            bundle.putString(SearchFragment.PARAM_KEY_WORD, "");
            bundle.putInt(SearchFragment.PARAM_KEY_TYPES, mIndex);
            SearchFragment searchFragment = new SearchFragment();
            searchFragment.setArguments(bundle);
            fragments.add(searchFragment);
        }

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments,tabIndicators);

        mViewPager.setAdapter(adapter);

        // The same label array goes to the tab layout, so its tabs line up with the adapter's
        // pages.
        mTablayout.setViewPager(mViewPager, tabIndicators);
    }


    private void showSearchRecordList() {
        Set<String> strings = PersistTool.getStrings("keys_for_search2");
        // When nothing is stored, the previous adapter is left in place; an empty stored set
        // builds an adapter with no tags.
        if (strings != null) {
            List<String> lists = new ArrayList<>();
            for (String str : strings) {
                lists.add(str);
            }
            mFlowLayout.setAdapter(new TagAdapter<String>(lists) {
                @Override
                public View getView(FlowLayout parent, int position, String string) {
                    // attachToRoot is false, so the inflated tag is returned unattached for the
                    // adapter's caller to add.
                    TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.word_text_view,
                            mFlowLayout, false);
                    tv.setText(string);
                    return tv;
                }
            });
        }

        // With no stored keywords the history tip is hidden.
        if (strings == null || strings.size() == 0) {
            layout_record_tip.setVisibility(View.GONE);
        }
    }

    public void selectOneSearchInfo(SearchInfo searchInfo) {
        // A null result shows a toast and keeps the screen open.
        if (searchInfo == null) {
            ToastUtil.show("你选择的为空，请重试");
            return;
        }
        if (mIsToGetOneSearchInfo) {
            Intent intent = new Intent();
            // In selection mode the result goes through PersistTool under searchInfoJson rather
            // than in the intent, which carries no extras. The caller has to read it from there
            // after RESULT_OK.
            PersistTool.saveString("searchInfoJson", JSON.toJSONString(searchInfo));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Otherwise ItemInfoManager opens the result's target object, and since finish is not
            // called, the search screen stays on the back stack.
            ItemInfoManager.getInstance().startActivity(this, searchInfo.getSearchTargetObj());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doKeyWordSearch(edit_key_store.getText().toString());
                break;
            case R.id.tv_clean_record_list_button:
                // Clearing the history stores an empty set; the redraw then builds an empty tag
                // list and hides the tip.
                Set<String> keys = new HashSet<>();
                PersistTool.saveStrings("keys_for_search2", keys);
                showSearchRecordList();
                break;
            case R.id.tv_delete:
                // Clearing the box fires the watcher, which brings back the history and hides the
                // results.
                edit_key_store.setText(null);
                break;
            default:
                break;
        }
    }


    /**
     * Read by SearchFragment.onLazyLoad, so a tab opened for the first time searches whatever text
     * is currently in the box.
     */
    public String getKeyWord() {
        return edit_key_store.getText().toString();
    }

    private void doKeyWordSearch(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Adding to a set keeps each keyword once, so repeating a search does not add a second
            // tag.
            Set<String> strings = PersistTool.getStrings("keys_for_search2");
            strings.add(str);
            PersistTool.saveStrings("keys_for_search2", strings);
            showSearchRecordList();

            // Every tab already built is searched now (a loaded tab does not lazy-load again);
            // tabs not built yet pick up the keyword through getKeyWord when they lazy-load.
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    ((SearchFragment) fragment).excuteKeyWord(str);
                }
            }
        }
    }
}
