/*
 * Shows a number between a minus and a plus label, stepping it by one on each press and repeating
 * while a label is held. initView inflates the layout and makes this view the touch listener of
 * both labels. onTouch steps once on press and schedules a Handler message, which steps again and
 * reschedules every 200 ms until release or cancel removes it. Each step goes through
 * setReduceOrAdd, which keeps the label within mMinNum..mMaxNum and reports the shown number, and
 * the label text is the only place the number is kept.
 */
package com.renledex.quting.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

public class NumAddReduceView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    private LinearLayout mContentView;
    private TextView mTextViewReduce, mTextViewNum, mTextViewAdd;
    private Context mContext;
    /**
     * Both bounds are inclusive and are checked only when a step happens.
     */
    private int mMinNum = 0, mMaxNum = 60;

    /**
     * onTouch posts the literals 1 and 2, which equal these codes, and dispatchMessage tells them
     * apart.
     */
    private final static int HANDLER_WHAT_NUM_REDUCE = 1;
    private final static int HANDLER_WHAT_NUM_ADDD = 2;

    private static final String TAG = "NumAddReduceView";

    /**
     * Built with the no-arg constructor, the handler is bound to the looper of the thread that
     * creates the view, and each delivered message performs one step and posts the next one 200 ms
     * later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            if (message.what == HANDLER_WHAT_NUM_REDUCE) {
                setReduceOrAdd(true);
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUM_REDUCE, 200);
            } else if (message.what == HANDLER_WHAT_NUM_ADDD) {
                setReduceOrAdd(false);
                LogUtils.e(TAG,"Handler=add");
                // Removing any pending add message before posting keeps at most one add repeat in
                // the queue.
                mHandler.removeMessages(HANDLER_WHAT_NUM_ADDD);
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUM_ADDD, 200);
            }
        }
    };

    public NumAddReduceView(Context context) {
        super(context);
        initView(context);
    }

    public NumAddReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumAddReduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NumAddReduceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private NumAddReduceViewListener mNumAddReduceViewListener;

    public void setNumAddReduceViewListener(NumAddReduceViewListener numAddReduceViewListener) {
        this.mNumAddReduceViewListener = numAddReduceViewListener;
    }


    private void initView(Context context) {
        mContext = context;
        // The layout is inflated with no parent and then added with MATCH_PARENT in both
        // directions, so it fills this view.
        mContentView = (LinearLayout) View.inflate(context, R.layout.view_num_add_reduce, null);
        mTextViewReduce = mContentView.findViewById(R.id.tv_reduce);
        mTextViewNum = mContentView.findViewById(R.id.tv_num);
        mTextViewAdd = mContentView.findViewById(R.id.tv_add);
        mTextViewReduce.setOnTouchListener(this);
        mTextViewAdd.setOnTouchListener(this);
        addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 获取当前数字
     *
     * @return
     */
    public int getCurrentNum() {
        String time = mTextViewNum.getText().toString();
        // Integer.parseInt throws NumberFormatException when the label text is not an integer.
        return Integer.parseInt(time);
    }


    /**
     * There is no range check here, e.g. a default of 70 with max 60 stays shown, and the next add
     * computes 71, shows the toast and leaves 70.
     */
    public void setDefaultMum(int defaultMum) {
        mTextViewNum.setText("" + defaultMum);
    }

    /**
     * The new bounds apply from the next step, and the number already shown is not re-clamped.
     */
    public void setMaxMinMum(int minNum, int maxNum) {
        this.mMinNum = minNum;
        this.mMaxNum = maxNum;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_reduce) {
            setReduceOrAdd(true);

        } else if (vId == R.id.tv_add) {
            setReduceOrAdd(false);
        }

    }

    /**
     * When the bound is exceeded the label is left unchanged, and the listener receives the number
     * the label shows. For example, at max 60 an add reports 60.
     */
    private void setReduceOrAdd(boolean isReduce) {
        LogUtils.e(TAG,"HsetReduceOrAdd() reduce=" + isReduce);
        int currentNum = Integer.parseInt(mTextViewNum.getText().toString());
        if (isReduce) {
            currentNum--;
        } else {
            currentNum++;
        }
        // Example: with min 0 and label 0, a reduce computes -1, shows the toast, keeps 0 and
        // reports 0.
        if (currentNum < mMinNum) {
            ToastUtil.show("设置不能小于" + mMinNum + "秒");
        } else if (currentNum > mMaxNum) {
            ToastUtil.show("设置不能大于" + mMaxNum + "秒");
        } else {
            mTextViewNum.setText(currentNum + "");
        }
        int changeNum = Integer.parseInt(mTextViewNum.getText().toString());
        if (mNumAddReduceViewListener != null) {
            mNumAddReduceViewListener.changeNum(this, changeNum);
        }
    }

    public interface NumAddReduceViewListener {
        public void changeNum(NumAddReduceView numAddReduceView, int num);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vId = v.getId();
        if (vId == R.id.tv_reduce) {
            // A press gives one immediate step, the first repeat comes 500 ms later, and then
            // steps follow every 200 ms, e.g. holding plus for 1.1 s from 10 reaches 15.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setReduceOrAdd(true);
                mHandler.sendEmptyMessageDelayed(1, 500);
                LogUtils.e(TAG,"ACTION_DOWN=Reduce");
            } else if(event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL){
                // CANCEL is handled like UP so a gesture taken over by a parent does not leave the
                // repeat running.
                mHandler.removeMessages(1);
                LogUtils.e(TAG,"ACTION_UP=Reduce");
            }
        } else if (vId == R.id.tv_add) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                setReduceOrAdd(false);
                LogUtils.e(TAG,"ACTION_DOWN=add");
                mHandler.sendEmptyMessageDelayed(2, 500);
            }else if(event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL){
                mHandler.removeMessages(2);
                LogUtils.e(TAG,"ACTION_UP=add");
            }
        }
        // Consuming every event on both labels keeps the whole gesture here, so the UP or CANCEL
        // that stops the repeat always arrives.
        return true;
    }
}
