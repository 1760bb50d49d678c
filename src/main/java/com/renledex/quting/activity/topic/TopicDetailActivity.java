/*
 * Shows one topic. Its id, and an optional name used as a provisional title, arrive in the intent.
 * Five tab fragments each receive that id in their arguments, and TopicController loads the topic
 * info asynchronously into the header. Users with the topic-manager permission get an edit button
 * that opens a HomePopWindow menu; its items either launch pickers, whose results come back in
 * onActivityResult and are sent through UpdateTopicInfoController, or call the controllers
 * directly. This activity is set as the update controller's listener before each edit call.
 */
package com.renledex.quting.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.topic.topic.TopicTopicFragment;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.bean.constant.TopicConstants;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.net.TopicController;
import com.renledex.quting.manager.net.UpdateTopicInfoController;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页：话题信息，及作品、文章、专辑、评论、子话题各标签页；有话题管理权限时可编辑话题
 */
public class TopicDetailActivity extends BaseActivity implements TopicController.GetTopicInfoListener, HomePopWindow.HomePopWindowListener {
    /**
     * Also reused as the argument key that each tab fragment receives.
     */
    private static final String PARAM_TOPIC_ID = "topicId";
    private static final String PARAM_TOPIC_NAME = "topicName";
    /**
     * One request code per editable field; onActivityResult uses them to pick the update call.
     */
    private static final int REQUEST_BG = 1, REQUEST_HEAD = 2, REQUEST_INTRODUCE = 3, REQUEST_URL = 4;
    private int mTopicId;
    private TopicInfo mTopicInfo;

    public static void startActivity(Activity activity, int topicId) {
        startActivity(activity, topicId, null);
    }

    public static void startActivity(Activity activity, int topicId, String topicName) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra(PARAM_TOPIC_ID, topicId);
        intent.putExtra(PARAM_TOPIC_NAME, topicName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Defaults to 0 when the extra is missing.
        mTopicId = getIntent().getIntExtra(PARAM_TOPIC_ID, 0);
        String name = getIntent().getStringExtra(PARAM_TOPIC_NAME);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? "话题" : "#" + name + "#");
        findViewById(R.id.tv_back).setOnClickListener(this);
        View tvRight = findViewById(R.id.tv_right);
        // The permission is checked once at creation, and without it the edit button stays hidden.
        tvRight.setVisibility(AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_MANAGER_TOPIC) ? View.VISIBLE : View.GONE);
        ((TextView) tvRight).setText("编辑");
        tvRight.setOnClickListener(this);
        String[] names = {"作品", "文章", "专辑", "评论", "话题"};
        // The order must match names, since the adapter and tab layout pair them by index; each
        // fragment gets its own Bundle.
        Fragment[] fragments = {new TopicProductFragment(), new TopicArticleFragment(), new TopicAlbumFragment(), new TopicCommentFragment(), new TopicTopicFragment()};
        List<Fragment> list = new ArrayList<>();
        for (Fragment f : fragments) {
            Bundle bundle = new Bundle();
            bundle.putInt(PARAM_TOPIC_ID, mTopicId);
            f.setArguments(bundle);
            list.add(f);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.uc_viewpager);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list, names));
        ((SlidingScaleTabLayout) findViewById(R.id.uc_tablayout)).setViewPager(viewPager, names);
        // Asynchronous; the result arrives in onUpdateTopicSuccess or onUpdateTopicError.
        TopicController.getInstance().excuteGetTopicInfo(mTopicId, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            // The popup is placed at the last raw touch coordinates reported by getRawX and
            // getRawY.
            HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_EDIT_TOPIC, v, (int) getRawX(), (int) getRawY(), this);
        }
    }

    @Override
    public void onUpdateTopicSuccess(TopicInfo topicInfo, boolean toMine) {
        // Ignores empty results and any that arrive after the activity started finishing.
        if (topicInfo == null || isFinishing()) return;
        // Cached so the edit menu can prefill the intro and URL editors.
        mTopicInfo = topicInfo;
        ((TextView) findViewById(R.id.tv_title)).setText("#" + topicInfo.getTopicName() + "#");
        ((TextView) findViewById(R.id.tv_product_title)).setText(topicInfo.getTopicName());
        ((TextView) findViewById(R.id.tv_recommend)).setText(topicInfo.getTopicIntroduce());
        ((TextView) findViewById(R.id.tv_product_play_times)).setText(topicInfo.getTopicReadTimes() + "浏览");
        if (!TextUtils.isEmpty(topicInfo.getTopicTopHeadImage())) {
            GlideUtils.loadRound(this, topicInfo.getTopicTopHeadImage(), (ImageView) findViewById(R.id.iv_head_image));
        }
        if (!TextUtils.isEmpty(topicInfo.getTopicTopBgImage())) {
            // The background image is loaded through loadGaosi into the view tv_all_bg.
            GlideUtils.loadGaosi(this, topicInfo.getTopicTopBgImage(), (ImageView) findViewById(R.id.tv_all_bg));
        }
    }

    @Override
    public void onUpdateTopicError(String msg) {
        ToastUtil.showError(msg, "获取话题失败");
    }

    @Override
    public void onEditItemClick(View v, int type, int id, String url, int postion) {
        // Null before the topic info has loaded, so the intro editor then opens with no text.
        String introduce = mTopicInfo == null ? null : mTopicInfo.getTopicIntroduce();
        if (id == HomePopData.ACTION_TOPIC_EDIT_BG) {
            UpdateGetImageVideoActivity.startActivityForRectangleImage(this, REQUEST_BG);
        } else if (id == HomePopData.ACTION_TOPIC_EDIT_HEAD) {
            UpdateGetImageVideoActivity.startActivityForSquareImage(this, REQUEST_HEAD);
        } else if (id == HomePopData.ACTION_TOPIC_EDIT_INTRODUCE) {
            // The intro editor gets 200 for its length argument, while the URL editor below gets
            // 0.
            InputTextToReadActivity.startActivityForGetContent(this, "编辑简介", introduce, 200, REQUEST_INTRODUCE);
        } else if (id == HomePopData.ACTION_TOPIC_EDIT_URL) {
            InputTextToReadActivity.startActivityForGetContent(this, "添加网址", mTopicInfo == null ? null : mTopicInfo.getTopicUrl(), 0, REQUEST_URL);
        } else if (id == HomePopData.ACTION_TOPIC_EDIT_UPDATE) {
            // The listener is set before the call so the update result returns to this activity.
            UpdateTopicInfoController.getInstance().setUpdateTopicInfoListener(this);
            UpdateTopicInfoController.getInstance().updateTopicType(mTopicId, TopicConstants.TopicTypes.TOPIC_TYPE_CLASS_BASE);
        } else if (id == HomePopData.ACTION_TOPIC_EDIT_REVIEW) {
            // Approval sets the status to NORMAL; the result is only shown as a toast and the
            // header is not reloaded.
            TopicController.getInstance().excuteManagerTopicInfo(mTopicId, TopicConstants.TopicStatus.TOPIC_STATUS_NORMAL, 0, new TopicController.TopicControllerListener() {
                @Override
                public void onUpdateTopicSuccess(int position, int status) {
                    ToastUtil.show("审核通过");
                }

                @Override
                public void onUpdateTopicError(String msg) {
                    ToastUtil.showError(msg, "审核失败");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        UpdateTopicInfoController c = UpdateTopicInfoController.getInstance();
        c.setUpdateTopicInfoListener(this);
        // Both extras are read every time; each branch uses the one that its picker returns.
        String fileUrl = data.getStringExtra(UpdateGetImageVideoActivity.PARAM_FILE_URL);
        String content = data.getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT);
        if (requestCode == REQUEST_BG) {
            c.updateTopicTopBgImage(mTopicId, fileUrl);
        } else if (requestCode == REQUEST_HEAD) {
            c.updateTopicTopHeadImage(mTopicId, fileUrl);
        } else if (requestCode == REQUEST_INTRODUCE) {
            c.updateTopicIntroduce(mTopicId, content);
        } else if (requestCode == REQUEST_URL) {
            c.updateTopicUrl(mTopicId, content);
        }
    }
}
