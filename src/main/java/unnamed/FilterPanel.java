/*
 * Drives a photo filter panel found inside rootView. The constructor binds the views, wires the
 * buttons, reads the panel heights and then builds the horizontal filter list with its tabs;
 * setupAdapter must come after bindViews because it uses the bound list and tab views. Button
 * clicks become ToolbarListener calls for cancel, confirm, reset, rotate and the five aspect
 * ratios. Three containers show the tab strip or the option row. The animator factories slide
 * mainContainer along translationY and switch those containers' visibility. The "original" view
 * clears the filter choice and then calls a listener that must first be supplied through
 * setOriginalClickListener.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import hy.sohu.com.photoedit.tools.FilterAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.custombutton.HYImageView;
import hy.sohu.com.ui_lib.custombutton.HYTextView;

public class FilterPanel implements View.OnClickListener {
    public FilterAdapter filterAdapter;

    public LinearLayout mainContainer;
    public LinearLayout optionContainer;
    public ImageView closeButton;
    public ImageView confirmButton;
    public HYTextView resetButton;
    public HYImageView rotateButton;
    public HYImageView ratio1x1Button;
    public HYImageView ratio4x3Button;
    public HYImageView ratio3x4Button;
    public HYImageView ratio16x9Button;
    public HYImageView ratio9x16Button;

    public RecyclerView filterRecyclerView;
    public SmartTabLayout tabLayout;
    public LinearLayout tabContainer;
    /**
     * Parallel arrays passed together to the tab layout: the name at each index is paired with the
     * id at the same index. resetTabColors loops over filterTabIds.length, so both arrays must
     * match the tab count.
     */
    public String[] filterNames = {"滤镜","杂志","莫奈"};
    public Integer[] filterTabIds = {0,12,16};
    public LinearLayoutManager layoutManager;

    public ToolbarListener actionListener;

    /**
     * Heights in pixels read in loadDimensions; each animator uses one of them as the distance the
     * panel slides.
     */
    public int panelHeight;
    public int toolbarHeight;
    public int marginSize;
    /**
     * Extra distance added to every slide; it stays 0 unless a caller assigns it.
     */
    public int offsetY;

    public AppCompatTextView originalTv;
    public View.OnClickListener originalClickListener;

    public View rootView;

    public FilterPanel(View rootView, ToolbarListener actionListener) {
        this.rootView = rootView;
        this.actionListener = actionListener;

        bindViews();
        setClickListeners();
        loadDimensions();
        setupAdapter();
    }

    public final void bindViews() {
        mainContainer = rootView.findViewById(R.id.filter_lin);
        optionContainer = rootView.findViewById(R.id.option_lin);
        closeButton = rootView.findViewById(R.id.img_close);
        confirmButton = rootView.findViewById(R.id.img_done);
        resetButton = rootView.findViewById(R.id.tv_reset);
        // The reset button starts at the same dimmed alpha that setResetEnabled(false) uses.
        resetButton.setAlpha(0.3f);
        rotateButton = rootView.findViewById(R.id.iv_rotation);
        ratio1x1Button = rootView.findViewById(R.id.rb_square);
        ratio4x3Button = rootView.findViewById(R.id.rb_landscape);
        ratio3x4Button = rootView.findViewById(R.id.rb_portrait);
        ratio16x9Button = rootView.findViewById(R.id.rb_landscape_wide);
        ratio9x16Button = rootView.findViewById(R.id.rb_portrait_tall);
        filterRecyclerView = rootView.findViewById(R.id.listview);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabContainer = rootView.findViewById(R.id.rl_tab);
        originalTv = rootView.findViewById(R.id.tv_filter_origin);
        // Initial layout: the tab strip is showing and the option row is hidden, the same state
        // createTabShowAnimator produces.
        mainContainer.setVisibility(View.VISIBLE);
        optionContainer.setVisibility(View.GONE);
        tabContainer.setVisibility(View.VISIBLE);
        originalTv.setOnClickListener(this::onOriginalClick);
    }

    /**
     * Marks "original" as selected in the adapter, then stores the original filter data as the
     * view's tag before forwarding, so the external listener can read it with getTag(). Dims and
     * disables the button first. Needs setOriginalClickListener to have been called before the
     * first tap.
     */
    public final void onOriginalClick(View v) {
        Logger2.log("zf", "mFilterOriginTv Click");
        filterAdapter.selectFilter("original");
        v.setTag(FilterDataFactory.createOriginalFilter());
        setOriginalEnabled(false);
        originalClickListener.onClick(v);
    }

    /**
     * The adapter reports filter picks to the same ToolbarListener as the buttons. setupTabs runs
     * last because the tab layout attaches to the RecyclerView after its adapter and layout
     * manager are set.
     */
    public final void setupAdapter() {
        filterAdapter = new FilterAdapter(rootView.getContext());
        filterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.setFilterListener(actionListener);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        filterRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, selection changes redraw rows without change animations.
        filterRecyclerView.setItemAnimator(null);
        setupTabs();
    }

    public final void setupTabs() {
        tabLayout.setCustomTabView(R.layout.item_filter_tab, R.id.tv_tab_title);
        tabLayout.setRecyclerView(filterRecyclerView, filterNames, filterTabIds);
        // The first tab starts in the selected text color, matching the list's starting position.
        setTabTextColor(0, R.id.tv_tab_title, R.color.tab_text_selected);
        tabLayout.setOnTabSelectedListener(this::onTabSelected);
    }

    public final void loadDimensions() {
        // getDimension returns pixels as a float, and the cast truncates, e.g. 120.7 becomes 120.
        panelHeight = (int) rootView.getResources().getDimension(R.dimen.option_panel_height);
        toolbarHeight = (int) rootView.getResources().getDimension(R.dimen.tab_panel_height);
        marginSize = (int) rootView.getResources().getDimension(R.dimen.panel_margin);
    }

    public final void setClickListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        rotateButton.setOnClickListener(this);
        ratio1x1Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);
        ratio16x9Button.setOnClickListener(this);
        ratio9x16Button.setOnClickListener(this);
    }

    public boolean isMainShowing() {
        return mainContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isTabShowing() {
        return tabContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isOptionShowing() {
        return optionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns an unstarted animator that slides mainContainer from 0 to offsetY plus the height of
     * the visible part over 200 ms, then hides all three containers at the end. The tab strip wins
     * if both parts are visible. Example: offsetY 0, tab strip showing and toolbarHeight 150 give
     * a slide from 0 to 150; with neither part showing, only offsetY is used.
     */
    public ObjectAnimator createCloseAnimator() {
        int youValue = offsetY;
        if (tabContainer.getVisibility() == View.VISIBLE) {
            youValue += toolbarHeight;
        } else if (optionContainer.getVisibility() == View.VISIBLE) {
            youValue += panelHeight;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mainContainer, "translationY", 0, youValue)
                .setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mainContainer.setVisibility(View.GONE);
                        tabContainer.setVisibility(View.GONE);
                        optionContainer.setVisibility(View.GONE);
                    }
                });
        return animator;
    }

    /**
     * Slides up from offsetY + toolbarHeight to 0 over 200 ms; the containers switch at the start,
     * so the tab strip is visible for the whole slide.
     */
    public ObjectAnimator createTabShowAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mainContainer, "translationY", offsetY + toolbarHeight, 0)
                .setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mainContainer.setVisibility(View.VISIBLE);
                        optionContainer.setVisibility(View.GONE);
                        tabContainer.setVisibility(View.VISIBLE);
                    }
                });
        return animator;
    }

    /**
     * Same as the tab animator, but it travels panelHeight and shows the option row instead of the
     * tab strip.
     */
    public ObjectAnimator createOpenAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mainContainer, "translationY", offsetY + panelHeight, 0)
                .setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mainContainer.setVisibility(View.VISIBLE);
                        optionContainer.setVisibility(View.VISIBLE);
                        tabContainer.setVisibility(View.GONE);
                    }
                });
        return animator;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            actionListener.cancelFilter();
        } else if (id == R.id.img_done) {
            actionListener.confirmFilter();
        } else if (id == R.id.tv_reset) {
            actionListener.resetFilter();
        } else if (id == R.id.iv_rotation) {
            actionListener.onRotate();
        } else if (id == R.id.rb_square) {
            actionListener.onRatioChanged(1f);
        } else if (id == R.id.rb_landscape) {
            actionListener.onRatioChanged(4f / 3f);
        } else if (id == R.id.rb_portrait) {
            actionListener.onRatioChanged(3f / 4f);
        } else if (id == R.id.rb_landscape_wide) {
            actionListener.onRatioChanged(16f / 9f);
        } else if (id == R.id.rb_portrait_tall) {
            actionListener.onRatioChanged(9f / 16f);
        }
    }

    /**
     * Full opacity when enabled, half opacity when disabled.
     */
    public void setOriginalEnabled(boolean enabled) {
        originalTv.setEnabled(enabled);
        if (enabled) {
            originalTv.setAlpha(1f);
        } else {
            originalTv.setAlpha(0.5f);
        }
    }

    /**
     * All tabs are first reset to the normal color, so only the chosen tab keeps the selected
     * color.
     */
    public final void onTabSelected(int position) {
        Logger2.log("lh","---------------->setOnTabSelectedListener position = " + position);
        resetTabColors();
        setTabTextColor(position, R.id.tv_tab_title, R.color.tab_text_selected);
    }

    public final void resetTabColors() {
        for (int i = 0; i < filterTabIds.length; i++) {
            setTabTextColor(i, R.id.tv_tab_title, R.color.tab_text_normal);
        }
    }

    public void setOriginalClickListener(View.OnClickListener listener) {
        this.originalClickListener = listener;
    }

    public void setTabItemClick(View view) {
        tabLayout.setRecyclerViewItemClick(view);
    }

    /**
     * Skips silently when there is no tab at that position or the tab has no view with tabId.
     */
    public final void setTabTextColor(int position, int tabId, int colorId) {
        if (tabLayout.getTabAt(position) != null) {
            TextView item = tabLayout.getTabAt(position).findViewById(tabId);
            if (item != null) {
                item.setTextColor(tabLayout.getContext().getResources().getColor(colorId));
            }
        }
    }

    /**
     * true enables both reset and confirm; false disables only reset and leaves confirm in its
     * current state.
     */
    public void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            setResetEnabled(true);
            setConfirmEnabled(true);
        } else {
            setResetEnabled(false);
        }
    }

    /**
     * Dimmed buttons use alpha 0.3 and also stop taking clicks.
     */
    public void setConfirmEnabled(boolean enabled) {
        float alpha = 0.3f;
        if (enabled) alpha = 1f;
        confirmButton.setAlpha(alpha);
        confirmButton.setEnabled(enabled);
    }

    public void setResetEnabled(boolean enabled) {
        float alpha = 0.3f;
        if (enabled) alpha = 1f;
        resetButton.setAlpha(alpha);
        resetButton.setEnabled(enabled);
    }

    public void selectFilter(String filterType) {
        filterAdapter.selectFilter(filterType);
    }
}
