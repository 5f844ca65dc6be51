/*
 * Shows a title bar with a settable title and a search entry; the title must be set with setTitle
 * before onActivityCreated, which copies it into the view. The activity theme is chosen before the
 * fragment is created, and both the search button and its surrounding frame open search results
 * with an empty query.
 */
package com.sohu.kan.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.DoubleClickListener;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ClickUtils;

public class SetUpRelationTitleFragment extends BaseFragment {
    TextView tvTitle;
    ImageButton ibGoSearch;
    String title;
    FrameLayout flGoSearch;

    boolean isShowIcon = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so views inflated afterwards pick up the light or
        // dark style.
        if (SnsUtil.isThemeDefault())
            this.getActivity().setTheme(R.style.AppTheme_Light);
        else
            this.getActivity().setTheme(R.style.AppTheme_Dark);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_set_up_relation_header, container, false);
        tvTitle = (TextView) mLayout.findViewById(R.id.tv_title);
        ibGoSearch = (ImageButton) this.findViewById(R.id.ib_go_search);
        flGoSearch = (FrameLayout) this.findViewById(R.id.fl_go_search);
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle.setText(title);

        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSearchResultActivity(mActivity, "");
            }
        }, ibGoSearch, flGoSearch);

        // The icon is hidden when isShowIcon is false, though the frame keeps its click listener.
        ibGoSearch.setVisibility(isShowIcon? View.VISIBLE:View.GONE);

        // A double-click listener is attached to the title, but its callback has no body.
        DoubleClickListener.setToView(tvTitle, new DoubleClickListener.DoubleClicked() {
            @Override
            public void call(View v) {
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
