/*
 * Footer fragment with a back button whose clicks are forwarded to a FooterManager supplied by the
 * host. Its root background follows the day or night theme through ThemeUtility.
 */
package com.sohu.kan.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class FooterGoBackFragment extends BaseFragment  {
    private View footer_goback_root;
    private View mGoBack;
    private FooterManager footerManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_footer_goback, container, false);

        footer_goback_root = findViewById(R.id.footer_goback_root);

        ThemeUtility.setDrawableBackground(footer_goback_root, R.color.white, R.color.Blk_11_night);

        mGoBack = findViewById(R.id.fullbar_left);
        mGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // footerManager must be set through setFooterManager before the first click,
                // otherwise this throws a NullPointerException.
                footerManager.onBackClicked(v);
            }
        });

        return mLayout;
    }

    public void setFooterManager(FooterManager footerManager) {
        this.footerManager = footerManager;
    }


    /**
     * The host implements this to decide what a back click does.
     */
    public interface FooterManager {
        void onBackClicked(View v);
    }
}
