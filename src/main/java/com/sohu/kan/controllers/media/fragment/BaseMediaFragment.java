package com.sohu.kan.controllers.media.fragment;

import android.app.Activity;

import com.sohu.kan.controllers.fragments.BaseFragment;
import com.sohu.kan.controllers.media.MediaActivity;

/**
 * Base of the media screen's fragments: they borrow the bars of their MediaActivity host and log
 * under the TAG that each one sets in its constructor.
 */
public class BaseMediaFragment extends BaseFragment {
    protected String TAG = "BaseMediaFragment";
    protected MediaActivity mMediaActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The subclasses inflate their own layout without calling super.onCreateView.
        mContext = activity;
        mMediaActivity = (MediaActivity) activity;
    }
}
