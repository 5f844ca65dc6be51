/*
 * Shows a title fragment whose text comes from setTitle. The text is applied to the view only
 * once, in onActivityCreated, so setTitle must be called before that point and later calls do not
 * change the view.
 */
package com.sohu.kan.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;

public class CommonTitleFragment extends BaseFragment {

    TextView tvTitle;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_common_title, container, false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle saveInstance) {
        super.onActivityCreated(saveInstance);

        tvTitle.setText(title);

    }

    public void setTitle(String title) {
        this.title = title;
    }
}
