/*
 * Builds a bottom half-screen search page with a search bar on top and one shared container,
 * R.id.search_container, that holds either a result list fragment or an optional chooser fragment,
 * swapped by show and hide. After the views are found, afterInitView sets up the list fragment.
 * The text watcher and focus listener copy the keyword into the list fragment's SearchBinder and
 * refresh it. A picked result goes to deliverResult and the page closes. Subclasses supply the
 * list fragment and may supply a chooser; the window is dimmed while the page is open.
 */
package hy.sohu.com.app.search.halfscreensearch;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.search.HySearchBar;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FeedListCallback;
import unnamed.FeedListWrapper;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.SearchBinder;
import kotlin.Unit;
import unnamed.gha;
import unnamed.gia;

/**
 * 类名：BaseHalfSearchActivity
 * Description：
 * 提供底部半屏的搜索功能 搜索框在上方 半屏区域可以设置一个选择类型的选择界面 以及一个搜索结果的展示界面
 * <p>
 * T 表示这个搜索框搜的内容是什么 比如如果是好友 那么T就是联系人 如果搜索的是话题 那么T就是话题
 */
public abstract class BaseHalfSearchActivity<H, T> extends BaseActivity implements FeedListCallback<T> {

    public TextView closeView;
    public TextView titleView;
    public HySearchBar searchBar;
    public FrameLayout searchContainer;
    public LoadingViewSns loadingView;
    public ConstraintLayout contentLayout;
    public View halfContainer;

    /**
     * Looked up by searchFragmentTag before being created, so a fragment the manager already holds
     * is reused instead of a second one being added to the container.
     */
    public BaseListFragment<H, T> listFragment;

    @NotNull
    public abstract BaseListFragment<H, T> createListFragment();

    /**
     * Stays null until showChooseFragment first runs, which is why hideChooseFragment checks it
     * for null.
     */
    public BaseFragment chooseFragment;

    public final String searchFragmentTag = "search_fragment";

    public final String chooseFragmentTag = "choose_tag";

    public Function2<? super Integer, ? super T, aob> itemClickListener;

    public HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter;

    public String keyword = "";

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent;
    }

    @Override
    public int getCloseEnterAnimation() {
        return R.anim.anim_no;
    }

    @Override
    public int getCloseExitAnimation() {
        return R.anim.out_from_top;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_half_search;
    }

    @Override
    public void initView() {
        closeView = findViewById(R.id.tv_close);
        titleView = findViewById(R.id.tv_title);
        searchBar = findViewById(R.id.search_bar);
        searchContainer = findViewById(R.id.search_container);
        loadingView = findViewById(R.id.loading);
        contentLayout = findViewById(R.id.ctl);
        halfContainer = findViewById(R.id.cl_half_container);
    }

    /**
     * Falls back to the base root view when the layout has no cl_half_container, for example in a
     * layout without the half-screen wrapper.
     */
    @NotNull
    @Override
    public View getContentRootView() {
        return halfContainer != null ? halfContainer : super.getContentRootView();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getActivityType() {
        return 1;
    }

    /**
     * Subclasses return false to search only when gha.w accepts the current keyword; with the
     * default true, every text or focus change searches.
     */
    public boolean allowEmptyKeyword() {
        return true;
    }

    @Override
    public int getOpenEnterAnimation() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getOpenExitAnimation() {
        return R.anim.anim_no;
    }

    @Override
    public void afterInitView() {
        initListFragment();
    }

    @Override
    public void setListener() {
        if (contentLayout != null) {
            // Tapping the outer content layout closes the page.
            contentLayout.setOnClickListener(v -> {
                finish();
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                finish();
            });
        }
        if (searchBar != null) {
            // The search runs on every focus change, whether focus was gained or lost, using the
            // keyword last stored by the text watcher.
            searchBar.setOnInputFocusChangeListener((v, hasFocus) -> {
                if (allowEmptyKeyword()) {
                    searchWithKeyword();
                } else if (gha.w(keyword)) {
                    searchWithKeyword();
                }
            });
        }
        if (searchBar != null) {
            searchBar.addTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The keyword is updated before searching because searchWithKeyword reads the
                    // field, not the bar text.
                    setKeyword(gia.e6(searchBar.getText().toString()).toString());
                    if (allowEmptyKeyword()) {
                        searchWithKeyword();
                    } else if (gha.w(keyword)) {
                        searchWithKeyword();
                    }
                }
            });
        }
        if (searchBar != null) {
            searchBar.setOnChooseClickListener((v -> {
                // The soft keyboard is hidden first so it does not cover the chooser that replaces
                // the list.
                SoftInputUtils.hideSoftInput(BaseHalfSearchActivity.this, null);
                showChooseFragment();
            }));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认不弹出输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Swipe-back is turned off and the window behind is dimmed to half (0.5 on the 0 to 1
        // scale).
        setSwipeBackEnabled(false);
        setDimAmount(0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dim is cleared to 0 before releaseOnDestroy runs.
        setDimAmount(0);
        releaseOnDestroy();
    }

    public final void initListFragment() {
        // Must run after initView, because showSearchFragment adds the fragment into
        // search_container.
        listFragment = (BaseListFragment<H, T>) getSupportFragmentManager().findFragmentByTag(searchFragmentTag);
        if (listFragment == null) {
            listFragment = createListFragment();
        }
        showSearchFragment();
        if (listFragment != null) {
            // Picking a result delivers it and closes the screen. The listener must return Unit.INSTANCE
            // to satisfy Function2.
            listFragment.setOnItemClickListener((position, data) -> {
                deliverResult(data);
                finish();
                return Unit.INSTANCE;
            });
        }
    }

    public final void notifyAdapterChanged() {
        if (listFragment != null) {
            // The adapter is read from the fragment on each call rather than from the cached
            // adapter field, so this works even before any refresh has finished.
            HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter = (HyBaseNormalAdapter<T, HyBaseViewHolder<T>>) listFragment.getAdapter();
            if (adapter != null) {
                adapter.notifyDataChanged();
            }
        }
    }

    public final void setSearchBarListener(@NotNull HySearchBar.OnSearchBarListener listener) {
        if (searchBar != null) {
            searchBar.setSearchBarListener(listener);
        }
    }

    public final void setTitle(@NotNull String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setHint(@NotNull String hint) {
        if (searchBar != null) {
            searchBar.setHintText(hint);
        }
    }

    public final void setChooseText(@NotNull String chooseText) {
        if (searchBar != null) {
            searchBar.setChooseText(chooseText);
        }
    }

    public final void setKeyword(@NotNull String keyword) {
        this.keyword = keyword;
    }

    public final void searchWithKeyword() {
        // Nothing happens unless the list fragment's binder is a SearchBinder; the keyword is
        // pushed into it first, then refreshData reloads the list with it.
        if ((listFragment != null ? listFragment.getDataGetBinder() : null) instanceof SearchBinder) {
            ((SearchBinder) (listFragment != null ? listFragment.getDataGetBinder() : null)).setKeyword(keyword);
            if (listFragment != null) {
                listFragment.refreshData();
            }
        }
    }

    public final void showSearchFragment() {
        if (listFragment != null) {
            if (!listFragment.isAdded()) {
                // Added with searchFragmentTag so initListFragment can find it again. Later calls
                // only show it. commitAllowingStateLoss lets the switch run even after the state
                // has been saved, when a plain commit would throw.
                getSupportFragmentManager().beginTransaction().add(R.id.search_container, listFragment, searchFragmentTag).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(listFragment).commitAllowingStateLoss();
            }
        }
        // The list and the chooser share one container, so showing one always hides the other.
        hideChooseFragment();
    }

    public final void hideListFragment() {
        if (listFragment != null && listFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(listFragment).commitAllowingStateLoss();
        }
    }

    public final void showChooseFragment() {
        // With the default createChooseFragment returning null, nothing is shown and the list stays.
        chooseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(chooseFragmentTag);
        if (chooseFragment == null) {
            chooseFragment = createChooseFragment();
        }
        if (chooseFragment != null) {
            if (!chooseFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.search_container, chooseFragment, chooseFragmentTag).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(chooseFragment).commitAllowingStateLoss();
            }
            // The list is hidden only when a chooser exists, so with no chooser the list stays
            // visible.
            hideListFragment();
        }
    }

    /**
     * Subclass hook, called only when the fragment manager holds no fragment under
     * chooseFragmentTag.
     */
    @Nullable
    public BaseFragment createChooseFragment() {
        return null;
    }

    public final void hideChooseFragment() {
        if (chooseFragment != null && chooseFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(chooseFragment).commitAllowingStateLoss();
        }
    }

    private void setDimAmount(float value) {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = value;
        // FLAG_DIM_BEHIND makes dimAmount take effect. With a value of 0 the flag stays set but
        // nothing is dimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(windowParams);
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    @Override
    public void onRefreshFinished(@NotNull BaseResponse<FeedListWrapper<T>> response) {
        // The loading view is hidden whether or not the refresh succeeded.
        if (loadingView != null) {
            LoadingUtils.hide(loadingView);
        }
        if (response.isSuccessful) {
            // The adapter field is updated only on success, so after a failed refresh it keeps its
            // previous value.
            adapter = listFragment != null ? (HyBaseNormalAdapter<T, HyBaseViewHolder<T>>) listFragment.getAdapter() : null;
        }
    }

    @Override
    public void onRefreshFailed(@NotNull BaseResponse<FeedListWrapper<T>> response) {

    }

    public final void setAdapter(@Nullable HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter) {
        this.adapter = adapter;
    }

    @Nullable
    public final HyBaseNormalAdapter<T, HyBaseViewHolder<T>> getAdapter() {
        return adapter;
    }

    @NotNull
    public final String getKeyword() {
        return keyword;
    }
}
