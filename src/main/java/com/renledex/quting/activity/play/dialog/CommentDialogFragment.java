/*
 * Bottom-anchored comment input dialog with an emotion keyboard, topic insertion and a send button
 * that hands the text to a listener. A caller opens it with showDialog, which packs the replied-to
 * comment, father id and flag into the arguments. onCreateView reads those arguments, looks up the
 * views, and builds the EmotionKeyboard against the view given through setContentView. It then
 * fills the emotion pager and tab strip and focuses the input. Sending calls SendCommentListener
 * and closes the dialog only when the listener returns true. contentView is read during view
 * creation, so setContentView has to be called before the dialog is shown.
 */
package com.renledex.quting.activity.play.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.activity.play.SharedPreferencedUtils;
import com.renledex.quting.activity.search.topic.TopicSearchActivity;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.richtext.tag.TopicTag;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.view.emotionkeyboard.GlobalOnItemClickManagerUtils;
import com.renledex.quting.view.emotionkeyboard.adapter.HorizontalRecyclerviewAdapter;
import com.renledex.quting.view.emotionkeyboard.adapter.NoHorizontalScrollerVPAdapter;
import com.renledex.quting.view.emotionkeyboard.emotionkeyboardview.EmotionKeyboard;
import com.renledex.quting.view.emotionkeyboard.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.renledex.quting.view.emotionkeyboard.fragment.EmotiomComplateFragment;
import com.renledex.quting.view.emotionkeyboard.model.ImageModel;
import com.mentions.edit.MentionEditText;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {
    private EmotionKeyboard mEmotionKeyboard;
    private MentionEditText commentEditText;
    private ImageView bar_image_add_btn;
    private Button bar_btn_send;
    private LinearLayout rl_editbar_bg;
    private RecyclerView recyclerview_horizontal;
    private NoHorizontalScrollerViewPager viewPager;
    /**
     * Pages for the emotion ViewPager; replaceFragment appends to this list each time the view is
     * created.
     */
    List<Fragment> fragments = new ArrayList<>();
    private View include_emotion_view;
    private ViewGroup dialogView = null;
    /**
     * Comment being replied to, or null when none was passed; it sets the hint text and is the
     * source of the JSON sent with a reply.
     */
    private UserCommentInfo mUserCommentInfo;
    /**
     * Passed unchanged to the listener on send; it keeps its previous value when no arguments were
     * set.
     */
    private int fatherId;
    /**
     * When true and a comment is present, that comment is serialized to JSON for the send call.
     */
    private boolean isNeadAddFather;
    private View contentView;
    private SendCommentListener mSendCommentListener;

    public void setSendCommentListener(SendCommentListener sendCommentListener) {
        mSendCommentListener = sendCommentListener;
    }

    /**
     * Arguments are set before show so that onCreateView can read them. If this instance is still
     * added, it is first removed in its own transaction and then shown again under the class-name
     * tag.
     */
    public void showDialog(FragmentManager fragmentManager, int fatherId, UserCommentInfo info, boolean addFather) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserCommentInfo", info);
        bundle.putInt("fatherId", fatherId);
        bundle.putBoolean("isNeadAddFather", addFather);
        setArguments(bundle);
        if (this.isAdded()) {
            fragmentManager.beginTransaction().remove(this).commit();
        }
        this.show(fragmentManager, CommentDialogFragment.class.getSimpleName());
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }


    public interface SendCommentListener {
        /**
         * Returning true closes the dialog, and false leaves it open with its text intact. The
         * input view itself is passed along to the receiver.
         */
        boolean onSendComment(String comment, String commentAt, int fatherId, String parentAt, String newrAt, MentionEditText commentEditText);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Comment_Dialog);
    }

    @Override
    public void onStart() {
        // Runs after onCreateView on each start, making the window full width with height wrapping
        // the content. SOFT_INPUT_ADJUST_RESIZE lets the window shrink when the keyboard appears.
        super.onStart();
        // 宽度铺满
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 白色背景
        getDialog().getWindow().setBackgroundDrawableResource(R.color.white);
        // 键盘弹出时调整布局
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 结合底部表情框架---start
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogView = (ViewGroup) inflater.inflate(R.layout.fragment_main_emotion, container, false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();

        // 当值为Gravity.BOTTOM就是居于窗口底部，TOP为居于窗口顶部。
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        getDialog().setCanceledOnTouchOutside(true);
        // Arguments come from showDialog; without them there is no reply target and the hint falls
        // back to the generic prompt.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserCommentInfo = bundle.getParcelable("UserCommentInfo");
            fatherId = bundle.getInt("fatherId");
            isNeadAddFather = bundle.getBoolean("isNeadAddFather",false);
        } else {
            mUserCommentInfo = null;
            isNeadAddFather = false;
        }
        // initView must run first, because initDatas and showSoftInput use the fields it assigns.
        initView(dialogView);
        // Binds the emotion panel, the host content view from setContentView, the input and the
        // emotion toggle button, all looked up directly in dialogView.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(dialogView.findViewById(R.id.ll_emotion_layout))
                .bindToContent(contentView)
                .bindToEditText((EditText) dialogView.findViewById(R.id.bar_edit_text))
                .bindToEmotionButton(dialogView.findViewById(R.id.emotion_button))
                .build();
        initDatas();
        // The hint becomes "回复" plus the user's name when replying, and the generic prompt
        // otherwise.
        showSoftInput(mUserCommentInfo != null ? mUserCommentInfo.getUserName() : null);
        // 结合底部表情框架 ---end
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getActivity());
        globalOnItemClickManager.attachToEditText(commentEditText);
        return dialogView;
    }

    protected void initView(View mRootView) {
        include_emotion_view = mRootView.findViewById(R.id.include_emotion_view);
        viewPager = (NoHorizontalScrollerViewPager) mRootView.findViewById(R.id.vp_emotionview_layout);
        recyclerview_horizontal = (RecyclerView) mRootView.findViewById(R.id.recyclerview_horizontal);
        commentEditText = (MentionEditText) mRootView.findViewById(R.id.bar_edit_text);
        bar_image_add_btn = (ImageView) mRootView.findViewById(R.id.bar_image_add_btn);
        bar_btn_send = (Button) mRootView.findViewById(R.id.bar_btn_send);
        rl_editbar_bg = (LinearLayout) mRootView.findViewById(R.id.rl_editbar_bg);
        // Puts the bar into reply mode: edit text and send button shown, add-image button hidden.
        commentEditText.setVisibility(View.VISIBLE);
        bar_image_add_btn.setVisibility(View.GONE);
        bar_btn_send.setVisibility(View.VISIBLE);
        rl_editbar_bg.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
        mRootView.findViewById(R.id.bar_btn_send).setOnClickListener(this);
        mRootView.findViewById(R.id.emotion_at).setOnClickListener(this);
        mRootView.findViewById(R.id.emotion_topic).setOnClickListener(this);
    }


    public void showSoftInput(String name) {
        // If initView has not run, commentEditText is null and the call does nothing.
        if (commentEditText != null) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            commentEditText.setHint(name == null ? "请输入评论" : "回复 " + name);
            final InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state instead of forcing it open, so
            // the keyboard opens only if it was hidden.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置适配器数据
     */

    protected void initDatas() {
        // 设置viewpage的适配器
        replaceFragment();

        // 设置recyclerview_horizontal的适配器
        final List<ImageModel> list = new ArrayList<>();
        // Only index 0 produces a tab, so the strip holds one entry however many pages are in the
        // list.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                ImageModel model = new ImageModel();
                model.icon = getActivity().getResources().getDrawable(R.drawable.ic_emotion);
                model.flag = "经典笑脸";
                model.isSelected = true;
                list.add(model);
            }

        }
        final HorizontalRecyclerviewAdapter horizontalRecyclerviewAdapter = new HorizontalRecyclerviewAdapter(getActivity(), list);
        recyclerview_horizontal.setHasFixedSize(true);
        recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
        recyclerview_horizontal.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false));
        horizontalRecyclerviewAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View v, int position, List<ImageModel> mData) {
                // The previously selected tab index is read from SharedPreferences under the 经典笑脸
                // key, defaulting to 0. That tab is deselected and redrawn, then the pager jumps
                // to the tapped page without animation.
                int lastPosition = SharedPreferencedUtils.getInteger(getActivity(), "经典笑脸", 0);
                mData.get(lastPosition).isSelected = false;
                horizontalRecyclerviewAdapter.notifyItemChanged(lastPosition);

                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onItemLongClick(View v, int position, List<ImageModel> mData) {

            }
        });
    }

    /**
     * 替换页面
     */
    private void replaceFragment() {
        // Each call adds one emotion page to the shared list. The adapter wraps that list, and it
        // is not attached if the pager was not found.
        EmotiomComplateFragment fragment1 = new EmotiomComplateFragment();
        fragments.add(fragment1);

        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments);
        if (viewPager != null)
            viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_btn_send:
                // The raw text decides whether anything was entered; the formatted sequence from
                // MentionEditText is passed alongside as commentAt.
                String commentSend = commentEditText.getText().toString();
                String commentSendAt = commentEditText.getFormatCharSequence().toString();
                if (TextUtils.isEmpty(commentSend)) {
                    ToastUtil.show("请输入评论内容");
                } else {
                    // With no listener set, nothing is sent and the dialog stays open. parentAt
                    // and newrAt both receive the same JSON of the replied-to comment, but only
                    // when isNeadAddFather is true; otherwise both are null.
                    if (mSendCommentListener != null &&
                            mSendCommentListener.onSendComment(commentSend,
                                    commentSendAt,
                                    fatherId,
                                    (mUserCommentInfo != null && isNeadAddFather) ? new Gson().toJson(mUserCommentInfo) : null,
                                    (mUserCommentInfo != null && isNeadAddFather) ? new Gson().toJson(mUserCommentInfo) : null,
                                    commentEditText)) {
                        dismiss();
                    }
                }

                break;
            case R.id.emotion_at:
                Toast.makeText(getActivity(), "emotion_at", Toast.LENGTH_SHORT).show();
                break;
            case R.id.emotion_topic:
                // Opens TopicSearchActivity with request code 4. A result is used only when it is
                // RESULT_OK and its non-null intent carries topicInfo; that topic's keyword, id
                // and type become a TopicTag inserted into the input.
                TopicSearchActivity.startActivityForResult(getActivity(), 4, new TopicSearchActivity.TopicSearchGetListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                TopicInfo topicInfo = data.getParcelableExtra("topicInfo");
                                if (topicInfo != null) {
                                    TopicTag topicTag = new TopicTag(topicInfo.getTopicKeyWord(),topicInfo.getTopicId(),topicInfo.getTopicType());
                                    commentEditText.insert(topicTag);
                                }
                            }
                        }
                    }
                });
                break;
        }
    }


}
