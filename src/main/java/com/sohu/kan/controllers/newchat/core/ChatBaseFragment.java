/*
 * Base fragment that inflates its layout from getContentLayoutResources into the inherited
 * mLayout. It then runs initUtils, initViews with that layout, initListeners and initData in that
 * order before returning the layout as the fragment's view.
 */
package com.sohu.kan.controllers.newchat.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.controllers.fragments.BaseFragment;

public abstract class ChatBaseFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not passed, so the view is not attached here and the layout_ attributes
        // on its root are not applied.
        mLayout = inflater.inflate(getContentLayoutResources(), null);
        initUtils();
        initViews(mLayout);
        initListeners();
        initData();
        return mLayout;
    }

    /**
     * 布局文件
     */
    protected abstract int getContentLayoutResources();

    /**
     * 实例化工具类
     */
    protected abstract void initUtils();

    /**
     * 初始化界面
     *
     * @param layout 布局文件View
     */
    protected abstract void initViews(View layout);

    /**
     * 初始化点击事件
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
