/*
 * Base activity for chat screens that fixes the setup order and clears subclass fields on
 * teardown. onCreate sets the layout from getContentLayoutResources and then calls initUtils,
 * initViews, initListeners and initData in that order, so views exist before subclasses look them
 * up and helpers exist before listeners use them. isShowing and isDestroyed track the lifecycle
 * for subclasses to read. onDestroy nulls the reference fields declared by the concrete subclass
 * before the superclass teardown runs.
 */
package com.sohu.kan.controllers.newchat.core;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.kan.controllers.BaseFragmentActivity;

import java.lang.reflect.Field;

/**
 * 聊天公用基类
 */
public abstract class ChatBaseActivity extends BaseFragmentActivity {
    /**
     * Set true in onResume and false in onStop, not onPause, so it stays true while the activity
     * is paused but still visible.
     */
    protected boolean isShowing;// 当前Activity是否正在显示
    /**
     * Set in onDestroy after the subclass fields have already been nulled; nothing here resets it
     * to false.
     */
    protected boolean isDestroyed;// 当前Activity是否已销毁

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutResources());
        initUtils();
        initViews();
        initListeners();
        initData();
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
     */
    protected abstract void initViews();

    /**
     * 初始化点击事件
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取当前View
     *
     * @param viewId ViewID
     */
    @SuppressWarnings("unchecked")
    protected final <T> T findSpecificViewById(int viewId) {
        // The cast is unchecked, so a wrong target type surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(viewId);
    }

    /**
     * 关闭系统输入法
     */
    protected void closeInputView() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting
            // NullPointerException is caught below and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开系统默认输入法
     */
    protected void showInputView(EditText editText) {
        if (null != editText) {
            // Focus is requested first so the input method has this field as its target.
            editText.requestFocus();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so a subclass that reads its own fields after calling
        // super.onDestroy will find them null.
        recycleSelf();
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * 释放自己：将非基本类型的成员变量置空
     */
    private void recycleSelf() {
        // getDeclaredFields covers only fields declared by the runtime class itself, including
        // private and static ones, and none inherited from ChatBaseActivity or its superclasses.
        Field[] allDeclaredFieldArr = this.getClass().getDeclaredFields();
        int len = allDeclaredFieldArr.length;
        for (int i = 0; i < len; i++) {
            Field f = allDeclaredFieldArr[i];
            String fName = f.getName();
            Class<?> fType = f.getType();
            try {
                // Fields of the listed primitive and wrapper types keep their values; every other
                // field, such as a String, a View or a list, is set to null.
                if (Long.class.isAssignableFrom(fType)// 是不是基本类型的包装类型
                        || Integer.class.isAssignableFrom(fType)
                        || Boolean.class.isAssignableFrom(fType)
                        || Double.class.isAssignableFrom(fType)
                        || Float.class.isAssignableFrom(fType)
                        || Short.class.isAssignableFrom(fType)
                        || Byte.class.isAssignableFrom(fType)
                        ||
                        int.class.isAssignableFrom(fType)// 是不是原生Java基本类型
                        || long.class.isAssignableFrom(fType)
                        || boolean.class.isAssignableFrom(fType)
                        || double.class.isAssignableFrom(fType)
                        || float.class.isAssignableFrom(fType)
                        || byte.class.isAssignableFrom(fType)
                        || char.class.isAssignableFrom(fType)
                        ) {
                } else {
                    // setAccessible lets private fields be written; an IllegalAccessException is
                    // printed and the loop goes on with the next field.
                    f.setAccessible(true);
                    f.set(this, null);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
