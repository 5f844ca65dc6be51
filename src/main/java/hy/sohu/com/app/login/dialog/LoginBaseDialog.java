/*
 * Base for login dialogs that appear as a sheet anchored to the bottom of the screen. Subclasses
 * supply a layout through getLayoutId, which onCreateView inflates. onViewCreated then calls
 * initViews before initData, so data setup can rely on views already bound. onStart makes the
 * window full width and 514dp tall, places it at the bottom and applies getDimAmount.
 * onActivityCreated sets the slide animation style.
 */
package hy.sohu.com.app.login.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class LoginBaseDialog extends BaseDialog {
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container; the returned view is attached by the host.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    public void initViews(@NotNull View view) {
        // 初始化控件
    }

    public void initData() {
        // 初始化数据
    }

    abstract public int getLayoutId();

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because subclasses' initData uses the views it binds.
        initViews(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 宽度铺满父窗口
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置dialog的高度
        params.height = DensityUtils.dpToPx(getContext(), 514.0F);
        //位置放屏幕底部
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = getDimAmount();
        // The edited params only take effect once written back to the window with setAttributes.
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        //动画是先从上到下之后只有背景逐渐变暗再弹出，实际是dialog底部有所调整
        window.getAttributes().windowAnimations = R.style.dialogSlideAnim;
    }
}
