/*
 * Lists search results for one search type inside a SearchActivity tab, paging through them via
 * SearchInfoPresenterCompl, which reports back through onGetResultSuccess and onNetworkError. The
 * type comes from the arguments. The keyword is taken from the host activity on lazy load or
 * pushed in by excuteKeyWord, and both paths reset paging to page 0. Load-more repeats the stored
 * keyword with the next page number, and tapping a result hands it to the host activity.
 */
package com.renledex.quting.activity.search.gloable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.search.gloable.presenter.ISearchPresenter;
import com.renledex.quting.activity.search.gloable.presenter.ISearchView;
import com.renledex.quting.activity.search.gloable.presenter.SearchInfoPresenterCompl;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements ISearchView {

    public static final String PARAM_KEY_WORD = "PARAM_KEY_WORD";
    public static final String PARAM_KEY_TYPES = "PARAM_KEY_TYPES";

    private SearchQuickAdapter mSearchQuickAdapter;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Page number sent with the next request; reset to 0 for each new keyword and set to the
     * reported page + 1 after each success.
     */
    private int mCurrentPageNum;
    // 上次请求的每页条数
    private int mPageSize;
    private String mKeyWord;
    /**
     * Search type from PARAM_KEY_TYPES, 0 if the arguments lack it; it is sent with every request
     * and decides the page size.
     */
    private int mTypes;
    private ISearchPresenter mSearchPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(View mMainView) {
        // The presenter gets this fragment as its view, so results come back through the
        // ISearchView methods below.
        mSearchPresenter = new SearchInfoPresenterCompl(this);

        List<SearchInfo> searchInfos = new ArrayList<>();
        mSearchQuickAdapter = new SearchQuickAdapter(getActivity(), searchInfos);
        mRecyclerView = mMainView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRecyclerView.setAdapter(mSearchQuickAdapter);

        mSearchQuickAdapter.setEnableLoadMore(true);
        mSearchQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchInfo searchInfo = mSearchQuickAdapter.getItem(position);
                if (searchInfo == null || view == null) {
                    return;
                }
                FragmentActivity activity = getActivity();
                // Only a SearchActivity host can take the selection; under any other activity the
                // tap does nothing.
                if (activity != null && activity instanceof SearchActivity) {
                    ((SearchActivity) activity).selectOneSearchInfo(searchInfo);
                }
            }
        });

        mSearchQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses the stored keyword with mCurrentPageNum, which the last success
                // advanced.
                doKeyWordSearch(mKeyWord);
            }
        }, mRecyclerView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // PARAM_KEY_WORD only gives the initial keyword; onLazyLoad replaces it with the
            // activity's current text.
            mKeyWord = bundle.getString(PARAM_KEY_WORD);
            mTypes = bundle.getInt(PARAM_KEY_TYPES);
        }
    }

    @Override
    public void onLazyLoad() {
        // A tab's first load always starts from page 0 with whatever is in the search box; an
        // empty box sends nothing.
        mCurrentPageNum = 0;

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SearchActivity) {
            mKeyWord = ((SearchActivity) activity).getKeyWord();
            LogUtils.e(TAG, "mKeyWord=" + mKeyWord);
            doKeyWordSearch(mKeyWord);
        }

    }

    public void excuteKeyWord(String keyWord) {
        mCurrentPageNum = 0;
        mKeyWord = keyWord;
        doKeyWordSearch(keyWord);
    }

    private void doKeyWordSearch(String keyWord) {
        // A null or empty keyword sends no request.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        if (mSearchPresenter != null) {
            // Six results per page, or 10 when mTypes is 50. The size is kept in mPageSize so that
            // onGetResultSuccess can spot a short page.
            int pageSize = 6;
            if (mTypes == 50) {
                pageSize = 10;
            }
            mPageSize = pageSize;
            mSearchPresenter.doGetSearchInfoList(keyWord, mCurrentPageNum, pageSize, mTypes);
        }
    }

    @Override
    public void onGetResultSuccess(List<SearchInfo> searchInfos, int currentPageIndex) {
        if (searchInfos != null && searchInfos.size() > 0) {
            // currentPageIndex comes from the presenter, not from mCurrentPageNum. With a page
            // size of 6, a page of 6 keeps load-more on and a page of 4 ends it.
            if (currentPageIndex == 0) {
                mSearchQuickAdapter.replaceData(searchInfos);
            } else {
                mSearchQuickAdapter.addData(searchInfos);
            }
            // A page shorter than the page size asked for ends load-more.
            if (searchInfos.size() < mPageSize) {
                mSearchQuickAdapter.loadMoreEnd();
            } else {
                mSearchQuickAdapter.loadMoreComplete();
            }
        } else {
            // An empty first page clears the list and shows the empty view; an empty later page
            // ends load-more.
            if (currentPageIndex == 0) {
                List<SearchInfo> items = mSearchQuickAdapter.getData();
                if (items != null) {
                    items.clear();
                }
                mSearchQuickAdapter.notifyDataSetChanged();
                mSearchQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                mSearchQuickAdapter.loadMoreComplete();
            } else {
                mSearchQuickAdapter.loadMoreEnd();
            }
        }
        // The next page follows the one just reported, even when that page came back empty.
        mCurrentPageNum = currentPageIndex + 1;
    }

    @Override
    public void onNetworkError(String errorMessage) {
        // mCurrentPageNum is left as it is, so the next load-more retries the same page.
        ToastUtil.show(errorMessage);
        mSearchQuickAdapter.loadMoreFail();
    }
}
