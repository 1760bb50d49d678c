/*
 * Bottom-sheet dialog fragment that opens fully expanded at three quarters of the screen height
 * and closes on an outside touch. onCreate applies the dialog style before the dialog is built.
 * onStart then resizes the Material sheet container and configures its behavior. Subclasses change
 * the size by overriding getHeight, which sets both the container height and the peek height.
 */
package com.renledex.quting.activity.play.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renledex.quting.R;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    private FrameLayout bottomSheet;
    /**
     * Null until onStart finds the sheet container, so subclasses reading it earlier see null.
     */
    public BottomSheetBehavior<FrameLayout> behavior;

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.setCanceledOnTouchOutside(true);
        //获取外部容器
        bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The layout height and the peek height both come from getHeight, so the collapsed and
            // expanded sizes match; a 2400 px tall screen gives 1800 px.
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            //设置初始高度
            behavior.setPeekHeight(getHeight());
            //可以直接设置展开，也可以设置收缩状态。
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to apply.
        setStyle(STYLE_NORMAL, R.style.MyDialog);
        setCancelable(true);
    }

    protected int getHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return (screenHeight * 3) / 4;
    }

    protected int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, plus 0.5 is 23.0, giving 23.
        return (int) (dpValue * scale + 0.5f);
    }

}
