/*
 * PopDialog with a horizontal row of icon buttons above a vertical list of labelled switches.
 * build fills the RecyclerView with PopItemAdapter from iconList, inflates one switch row per
 * PopItemCheckModel into mItemContent, wires the cancel button to dismiss, and hands the root to
 * PopDialog.build. A switch change is applied to the button first and then reported to that row's
 * model listener.
 */
package com.sohu.kan.common.view.popdialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.SwitchButton;

import java.util.List;

public class PopItemCheckDialog extends PopDialog {
    private static final String TAG = PopItemCheckDialog.class.getSimpleName();
    //-----------parameters-----------
    private Context mContext = null;
    private View mRootView = null;
    /**
     * Public and filled by build; setAllItemChecked walks its children, so it has to run after
     * build.
     */
    public ViewGroup mItemContent = null;
    private View mCancelView = null;

    private PopItemAdapter popItemAdapter;
    private RecyclerView recyclerView;

    public PopItemCheckDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PopItemCheckDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void build(List<PopItemCheckModel> list, List<Tuples.Three<Integer, String, View.OnClickListener>> iconList, boolean showCancel) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_item_check_dialog_kan, null);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_icon);

        popItemAdapter = new PopItemAdapter(mContext, iconList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(popItemAdapter);

        mItemContent = (ViewGroup) mRootView.findViewById(R.id.pop_dialog_item_container_layout);
        mCancelView = mRootView.findViewById(R.id.pop_dialog_cancel_image);

        // list must not be null. Each call inflates a fresh layout, so rows do not pile up across
        // repeated builds.
        for (int i = 0; i < list.size(); i++) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pop_dialog_item_check_kan, null);
            final TextView contentText = (TextView) itemView.findViewById(R.id.pop_dialog_item_check_textView);
            final SwitchButton checkImage = (SwitchButton) itemView.findViewById(R.id.pop_dialog_item_check_ImageView);
            final PopItemCheckModel data = list.get(i);

            contentText.setText(data.name);

            // The switch state is the inverse of check: a checked model starts with the toggle
            // off, and an unchecked one starts with it on.
            if (data.check) {
                checkImage.setIsToggleOn(false);
            } else {
                checkImage.setIsToggleOn(true);
            }

            checkImage.setOnToggleChangeListener(new SwitchButton.OnToggleChangeListener() {
                @Override
                public void onChange(boolean isToggleOn) {
                    // The switch is set to the new state explicitly before the model's listener
                    // hears of it.
                    checkImage.setIsToggleOn(isToggleOn);
                    if (data.listener != null) {
                        data.listener.onChange(isToggleOn);
                    }
                }
            });

            mItemContent.addView(itemView);
        }

        mCancelView.setVisibility(View.VISIBLE);
        if (!showCancel) {
            mCancelView.setVisibility(View.GONE);
        }
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        build(mRootView);
    }

    /**
     * Turns every row's switch off; under the inverted mapping in build, that is the state shown
     * when check is true.
     */
    public void setAllItemChecked() {
        for (int i = 0; i < mItemContent.getChildCount(); i++) {
            SwitchButton checkImage = (SwitchButton) mItemContent.getChildAt(i).findViewById(R.id.pop_dialog_item_check_ImageView);
            checkImage.setIsToggleOn(false);
        }
    }

    /**
     * check defaults to false, so a row starts with its switch on unless the caller sets it.
     */
    public static class PopItemCheckModel {
        public boolean check = false;
        public String name;
        public SwitchButton.OnToggleChangeListener listener;
    }
}
