/*
 * Contacts screen widget with entry rows for new friends and groups, a friend list with a letter
 * header on the first friend of each letter, and a letter side bar. Callers supply an already
 * sorted list through setContacts. initModule must run before the other methods, since it inflates
 * the layout and creates the views they use. Side bar touches are turned into a letter for the
 * caller, who can then call setSelection to scroll there.
 */
package com.renledex.quting.activity.main.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.database.FriendEntry;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：“新的朋友”和“群组”入口、按首字母分组的好友列表和右侧字母索引条
 */
public class ContactsView extends LinearLayout {
    /**
     * Side bar order; # comes last, matching contacts without a letter, which sort to the end.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Owned list that setContacts refills; the list adapter reads it directly.
     */
    private final List<FriendEntry> mFriends = new ArrayList<>();
    private ListView mListView;
    private LinearLayout mSideBar;
    private TextView mEmptyView;
    private View mGroupView;
    private View mNewFriendView;

    public ContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 载入布局；ratio 是相对 720x1280 的缩放，density 用作字号比例 */
    public void initModule(float ratio, float density) {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_view_contacts, this, true);
        mListView = findViewById(R.id.lv_contacts);
        mSideBar = findViewById(R.id.ll_sidebar);
        mEmptyView = findViewById(R.id.tv_empty);
        mGroupView = findViewById(R.id.ll_group);
        mNewFriendView = findViewById(R.id.ll_new_friend);
        for (int i = 0; i < LETTERS.length(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(String.valueOf(LETTERS.charAt(i)));
            // Example: ratio 1.5 and density 3 give 10 * 1.5 * 2 / 3 = 10. Both factors are
            // floored at 1.
            tv.setTextSize(10 * Math.max(ratio, 1f) * 2 / Math.max(density, 1f));
            tv.setTextColor(0xFF666666);
            // Zero height with weight 1 spreads the 27 letters evenly down the bar, which the
            // touch-to-letter mapping relies on.
            mSideBar.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mFriends.size();
            }

            @Override
            public Object getItem(int position) {
                return mFriends.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) view = LayoutInflater.from(getContext()).inflate(R.layout.chat_item_user, parent, false);
                FriendEntry f = mFriends.get(position);
                TextView letter = view.findViewById(R.id.tv_letter);
                letter.setText(f.letter);
                // The header shows only when this friend's letter differs from the previous one,
                // so each group is labelled once; this depends on the list being sorted by letter.
                letter.setVisibility(position == 0 || !TextUtils.equals(f.letter, mFriends.get(position - 1).letter) ? VISIBLE : GONE);
                ((TextView) view.findViewById(R.id.tv_name)).setText(f.displayName);
                GlideUtils.loadRound(getContext(), f.avatar, (ImageView) view.findViewById(R.id.iv_img));
                return view;
            }
        });
    }

    /** 点“新的朋友”或“群组”入口 */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Replaces the view's own click handling: the same listener goes to both entry rows
        // instead.
        mGroupView.setOnClickListener(l);
        mNewFriendView.setOnClickListener(l);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setSideBarTouchListener(OnLetterTouchListener listener) {
        mSideBar.setOnTouchListener((v, event) -> {
            // Only down and move events pick a letter; other actions are consumed without a
            // callback.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) return true;
            // Example: touching at y=500 on a 1000px bar gives 0.5 * 27 = 13, the letter N. The
            // index is clamped into 0..26 for touches above or below the bar.
            int i = (int) (event.getY() / v.getHeight() * LETTERS.length());
            listener.onLetterTouch(String.valueOf(LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, i)))));
            return true;
        });
    }

    public void showContact() {
        // Shows the empty label whenever no friends are loaded.
        mEmptyView.setVisibility(mFriends.isEmpty() ? VISIBLE : GONE);
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    /** 换成已排好序的好友列表 */
    public void setContacts(List<FriendEntry> friends) {
        mFriends.clear();
        mFriends.addAll(friends);
        showContact();
    }

    public List<FriendEntry> getContacts() {
        // Returns the live list, not a copy; changes made through it show up after showContact.
        return mFriends;
    }

    /** 列表滚到该字母的第一个好友 */
    public void setSelection(String letter) {
        // A letter with no friends leaves the list where it is.
        for (int i = 0; i < mFriends.size(); i++) {
            if (letter.equals(mFriends.get(i).letter)) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    public interface OnLetterTouchListener {
        void onLetterTouch(String letter);
    }
}
