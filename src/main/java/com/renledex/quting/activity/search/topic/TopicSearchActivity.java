/*
 * Lets the user search topics by keyword and hands one chosen topic back to whichever screen
 * opened it. Typed text, a tapped history tag or the search button all go through doKeyWordSearch.
 * That method adds the keyword to a persisted history set, redraws the history tags and asks the
 * presenter for page 0. The presenter answers through the ITopicSearchView callbacks, which fill
 * the list; an exact keyword match is required, or a "create topic" row is put first. A tapped
 * row, or a topic the presenter has just created, goes to setResultFinish. It reports through the
 * static listener when one was given, otherwise through setResult, and then closes.
 */
package com.renledex.quting.activity.search.topic;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.search.topic.presenter.ITopicSearchPresenter;
import com.renledex.quting.activity.search.topic.presenter.ITopicSearchView;
import com.renledex.quting.activity.search.topic.presenter.TopicSearchInfoPresenterCompl;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.view.flowlayout.FlowLayout;
import com.renledex.quting.view.flowlayout.TagAdapter;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicSearchActivity extends BaseActivity implements View.OnClickListener,ITopicSearchView {
    private static final String TAG = "TopicSearchActivity";
    private RecyclerView mRecyclerView;
    private TopicSearchQuickAdapter mSearchQuickAdapter;
    private View tv_delete,layout_record_tip;
    private TagFlowLayout mFlowLayout;
    private EditText edit_key_store;
    private ITopicSearchPresenter mSearchPresenter;
    /**
     * Static, so it outlives any one instance; each starter overwrites it, which makes the two
     * ways of returning a result exclusive.
     */
    private static TopicSearchGetListener mTopicSearchGetListener;
    /**
     * Page index of the next request; doKeyWordSearch resets it to 0 and onGetResultSuccess sets
     * it to the answered page plus one.
     */
    private int mCurrentPageNum;//当前的页数
    /**
     * Read from the "topicRequestType" extra and passed unchanged to every search request; stays 0
     * when the intent has no extras.
     */
    private int mRequestType;//范围

    public static void startActivityForResult(Activity activity, int requestType, int requestCode) {
        if (activity == null) {
            ToastUtil.show("出错，请关闭重新进入");
            return;
        }
        // Clears a listener left by an earlier listener-based start, so that setResultFinish falls
        // back to setResult for this request code.
        mTopicSearchGetListener = null;
        Intent intent = new Intent(activity, TopicSearchActivity.class);
        intent.putExtra("topicRequestType", requestType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Listener-based variant: it uses startActivity, so the caller gets no onActivityResult from
     * the system and the chosen topic arrives only through the listener.
     */
    public static void startActivityForResult(Activity activity, int requestType, TopicSearchGetListener topicSearchGetListener) {
        if (activity == null || topicSearchGetListener == null) {
            ToastUtil.show("出错，请关闭重新进入");
            return;
        }
        mTopicSearchGetListener = topicSearchGetListener;
        Intent intent = new Intent(activity, TopicSearchActivity.class);
        intent.putExtra("topicRequestType", requestType);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        mSearchPresenter = new TopicSearchInfoPresenterCompl(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_clean_record_list_button).setOnClickListener(this);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setVisibility(View.GONE);
        tv_delete.setOnClickListener(this);
        layout_record_tip = findViewById(R.id.layout_record_tip);
        edit_key_store = findViewById(R.id.edit_key_store);
        edit_key_store.setHint(R.string.input_text_edit_hint_topic);
        // The watcher uses mRecyclerView and mSearchQuickAdapter, which are assigned further down
        // in onCreate; it can only fire after that, once the text changes.
        edit_key_store.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                // Empty text (including the clear button) switches back to the history view and
                // empties the list, so stale results are not shown when typing resumes.
                if (TextUtils.isEmpty(key)) {
                    layout_record_tip.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    List<TopicInfo> list = new ArrayList<>();
                    mSearchQuickAdapter.replaceData(list);
                } else {
                    layout_record_tip.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    doKeyWordSearch(key);
                }
                // The adapter's keyword is updated in both branches, so an empty field resets it
                // as well.
                mSearchQuickAdapter.setKeyWord(key);
            }
        });
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mRequestType = bundle.getInt("topicRequestType");
        }
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setVisibility(View.GONE);
        List<TopicInfo> topicInfos = new ArrayList<>();
        mSearchQuickAdapter = new TopicSearchQuickAdapter(this, topicInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSearchQuickAdapter);
        mSearchQuickAdapter.setEnableLoadMore(true);
        mSearchQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mSearchQuickAdapter.getItem(position) != null && view != null) {
                    TopicInfo topicInfo = mSearchQuickAdapter.getItem(position);
                    // 512 marks the placeholder entry that creates the searched topic
                    if (topicInfo.getTopicShowType() == 512) {
                        mSearchPresenter.doAddOneTopicInfo(topicInfo.getTopicKeyWord(), 2);
                    } else {
                        setResultFinish(topicInfo);
                    }
                }
            }

        });
        mSearchQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so it does nothing and does not also
                // count as a click.
                return true;
            }
        });
        // No further pages are requested; every result callback calls loadMoreEnd instead.
        mSearchQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, mRecyclerView);

        mFlowLayout = findViewById(R.id.id_flowlayout);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped position maps to a keyword only because showSearchRecordList built
                // its tag list by iterating this same stored set. The size check skips taps whose
                // index no longer exists.
                Set<String> strings = PersistTool.getStrings("keys_for_topic");
                if (strings != null) {
                    List<String> list = new ArrayList<>();
                    for (String key : strings) {
                        list.add(key);
                    }
                    if (list.size() > position) {
                        String keyWord = list.get(position);
                        if (!TextUtils.isEmpty(keyWord)) {
                            edit_key_store.setText(keyWord);
                            // Puts the cursor after the inserted keyword, e.g. at index 4 for
                            // "news".
                            edit_key_store.setSelection(keyWord.length());
                            doKeyWordSearch(keyWord);
                        }
                    }
                }
                return true;
            }
        });
        showSearchRecordList();
    }

    /**
     * Rebuilds the history tags from the stored set. It only ever hides the history tip, when
     * there is no history; showing it again is left to the text watcher.
     */
    private void showSearchRecordList() {
        Set<String> strings = PersistTool.getStrings("keys_for_topic");
        if (strings != null) {
            List<String> list = new ArrayList<>();
            for (String key : strings) {
                list.add(key);
            }
            mFlowLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(TopicSearchActivity.this).inflate(R.layout.word_text_view,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }
        if (strings == null || strings.size() == 0) {
            layout_record_tip.setVisibility(View.GONE);
        }
    }

    /**
     * With a listener, RESULT_OK is passed as both requestCode and resultCode; either way the
     * topic travels in the "topicInfo" extra and the screen closes.
     */
    public void setResultFinish(TopicInfo topicInfo) {
        Intent intent = new Intent();
        intent.putExtra("topicInfo", topicInfo);
        if (mTopicSearchGetListener != null) {
            mTopicSearchGetListener.onActivityResult(RESULT_OK, RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_clean_record_list_button:
                // Saving an empty set rather than removing the key lets the following redraw find
                // an empty set and hide the tip.
                PersistTool.saveStrings("keys_for_topic", new HashSet<String>());
                showSearchRecordList();
                break;
            case R.id.tv_right:
                String key = edit_key_store.getText().toString();
                doKeyWordSearch(key);
                break;
            case R.id.tv_delete:
                // Clearing the field fires the text watcher's empty branch, which resets the
                // screen.
                edit_key_store.setText(null);
                break;
            default:
                break;
        }
    }

    /**
     * Blank keywords are ignored. Because history is a Set, repeating a search adds no duplicate
     * tag. Every call restarts at page 0.
     */
    private void doKeyWordSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            Set<String> strings = PersistTool.getStrings("keys_for_topic");
            strings.add(key);
            PersistTool.saveStrings("keys_for_topic", strings);
            showSearchRecordList();
            mCurrentPageNum = 0;
            mSearchPresenter.doGetSearchInfoList(key, mCurrentPageNum, mRequestType);
        }
    }

    @Override
    public void onGetResultSuccess(List<TopicInfo> topicInfoList, int currentPageNum, String keyWord) {
        if (topicInfoList != null && topicInfoList.size() > 0) {
            // Only an exact, case-sensitive match counts. For keyword "music", results named
            // "music" and "music live" need no placeholder; for "musi" a placeholder row is put at
            // index 0.
            boolean isWordHave = false;
            for (TopicInfo topicInfo : topicInfoList) {
                if (topicInfo != null && topicInfo.getTopicKeyWord().equals(keyWord)) {
                    isWordHave = true;
                    break;
                }
            }
            if (!isWordHave) {
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.setTopicName("#" + keyWord + "#");
                topicInfo.setTopicKeyWord(keyWord);
                topicInfo.setTopicShowType(512);
                topicInfo.setTopicContent("点击添加新话题");
                topicInfoList.add(0, topicInfo);
            }
            mSearchQuickAdapter.replaceData(topicInfoList);
            mSearchQuickAdapter.loadMoreEnd();
        } else {
            // An empty answer for page 0 shows only the placeholder row; an empty answer for a
            // later page leaves the list as it is.
            if (currentPageNum == 0) {
                List<TopicInfo> topicInfos = new ArrayList<>();
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.setTopicName("#" + keyWord + "#");
                topicInfo.setTopicKeyWord(keyWord);
                topicInfo.setTopicShowType(512);
                topicInfo.setTopicContent("点击添加新话题");
                topicInfos.add(topicInfo);
                mSearchQuickAdapter.replaceData(topicInfos);
                mSearchQuickAdapter.loadMoreEnd();
            }
        }
        // Advanced even when the answer was empty.
        mCurrentPageNum = currentPageNum + 1;
    }

    @Override
    public void onGetAddTopicInfoSuccess(TopicInfo topicInfo) {
        if (topicInfo != null) {
            setResultFinish(topicInfo);
        }
    }

    @Override
    public void onNetworkError(String error) {
        ToastUtil.show(error);
    }

    public interface TopicSearchGetListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
