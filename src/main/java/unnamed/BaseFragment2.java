package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the pages built as fragments: inflates {@link #getRootViewResource()}, looks up the
 * views, then runs initView, initData and setListener in that order, and reports when the page
 * becomes visible or hidden.
 */
public abstract class BaseFragment2 extends Fragment {
    public Context mContext;
    public View rootView;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public boolean isFirstResume = true;

    public abstract int getRootViewResource();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    /** Where subclasses look up their views in {@link #rootView}; runs before initView. */
    public void findViewsGenerateByTool() {
        Logger2.d("BaseFragment2", getClass().getSimpleName() + " views ready");
    }

    /** The page id sent with this page's statistics; 0 when the page has none. */
    public int getReportPageEnumId() {
        return 0;
    }

    /** The page became visible (resumed and not hidden). */
    public void onFragmentResume() {
        isFirstResume = false;
    }

    /** The page stopped being visible. */
    public void onFragmentPause() {
        Logger2.d("BaseFragment2", getClass().getSimpleName() + " hidden");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getRootViewResource(), container, false);
        findViewsGenerateByTool();
        initView();
        initData();
        setListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onFragmentPause();
        } else {
            onFragmentResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
