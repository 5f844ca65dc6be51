/*
 * Base fragment that logs each lifecycle callback under the FragmentLifeCycle tag and keeps
 * references to the host activity for subclasses. mActivity is set in onAttach and refreshed in
 * onActivityCreated, while mContext is set only when a subclass calls super.onCreateView.
 * Subclasses inflate their own root into mLayout, and both lookup helpers search inside it, so
 * mLayout must be assigned before either is called.
 */
package com.sohu.kan.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.common.utils.LogUtils;

public class BaseFragment extends Fragment {
    public Activity mActivity;
    public Activity mContext;
    public View mLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        LogUtils.e("FragmentLifeCycle", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("FragmentLifeCycle", "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("FragmentLifeCycle", "onActivityCreated");
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The support Fragment's default returns null, so this call only records mContext and
        // logs. A subclass that skips super never sets mContext.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        LogUtils.e("FragmentLifeCycle", "onCreateView");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("FragmentLifeCycle", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("FragmentLifeCycle", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("FragmentLifeCycle", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("FragmentLifeCycle", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e("FragmentLifeCycle", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("FragmentLifeCycle", "onDestroy");
    }

    /**
     * Searches mLayout, not the activity; calling it before mLayout is assigned throws a
     * NullPointerException.
     */
    public View findViewById(int id) {
        return mLayout.findViewById(id);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the place
     * where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T findSpecificViewById(int id) {
        return (T) mLayout.findViewById(id);
    }
}
