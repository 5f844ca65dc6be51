/*
 * Binds one editable row per circle level, showing the level label and icon and then either a
 * read-only audit title or a title input, chosen by the bean's status. The adapter keeps two maps
 * keyed by level. originalTitles is filled by recordOriginalTitles before editing starts.
 * editedLevels is updated by TitleTextWatcher as the user types, so it holds the levels whose
 * title differs from the original. Each bind detaches the row's previous watcher before setting
 * text and attaches a new one afterwards, so text set during binding is not counted as an edit.
 * Focus and text changes are passed on to optional listeners set on the adapter.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.UserTitleListBean;

import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function3;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import android.text.TextWatcher;

/**
 * Description : 圈子等级信息编辑adapter
 */
public final class CircleLevelEditAdapter extends HyBaseNormalAdapter<UserTitleListBean, HyBaseViewHolder<UserTitleListBean>> {

    /**
     * Row holder for item_circle_level_edit. The field initializers run after the super
     * constructor has inflated itemView, so each lookup sees the inflated layout. Any of these
     * views may be null, which is why bindData checks each one before use.
     */
    public final class LevelViewHolder extends HyBaseViewHolder<UserTitleListBean> {
        @Nullable
        public final TextView levelText = (TextView) itemView.findViewById(R.id.tv_level);

        @Nullable
        public final ImageView levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);

        @Nullable
        public final TextView titleText = (TextView) itemView.findViewById(R.id.tv_level_title);

        @Nullable
        public final TextView checkText = (TextView) itemView.findViewById(R.id.tv_level_check);

        @Nullable
        public final EditText nameEdit = (EditText) itemView.findViewById(R.id.et_level_name);

        /**
         * The watcher currently attached to nameEdit. It is kept so the next bind can detach it;
         * otherwise a recycled holder's EditText would gain one more watcher on every bind.
         */
        @Nullable
        private TextWatcher titleWatcher;

        public LevelViewHolder(
                @NotNull LayoutInflater inflater,
                @NotNull ViewGroup parent
        ) {
            super(inflater, parent, R.layout.item_circle_level_edit);
        }

        // Forwards focus changes of the title input to the adapter's callback
        public static void onNameFocusChanged(CircleLevelEditAdapter adapter, LevelViewHolder holder, View view, boolean hasFocus) {
            // The callback gets the row position so the listener can tell which level's input
            // gained or lost focus; a null holder reports position 0.
            Function3<View, Boolean, Integer, Unit> focusCallback = adapter.getFocusChangeListener();
            if (focusCallback != null) {
                focusCallback.invoke(view, hasFocus, holder != null ? holder.computePosition() : 0);
            }
        }

        /**
         * Rebuilds the row from data. Level 3, for example, is labelled "LV3", and the icon comes
         * from the short icon URL. Status 1 hides the input and shows the audit title with a fixed
         * notice. Status 2 shows the input filled with the current title. Status 3 shows the input
         * with a rejection hint. Any other status shows the input with the current title and an
         * entry hint.
         */
        @Override
        public void bindData() {
            TextView levelView = this.levelText;
            if (levelView != null) {
                levelView.setText("LV" + data.getLevel());
            }

            GlideUtils.loadImage(this.levelIcon, data.getShortIconUrl());
            // Detach before any setText below. The old watcher reads holder.data, which bindItem
            // has already replaced, so it would otherwise treat the bound title as a user edit and
            // write it into editedLevels.
            if (this.nameEdit != null && this.titleWatcher != null) {
                this.nameEdit.removeTextChangedListener(this.titleWatcher);
            }
            TextView view;
            switch (data.getStatus()) {
                case 1:
                    view = this.checkText;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.titleText;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    view = this.titleText;
                    if (view != null) {
                        view.setText(data.getAuditTitle());
                    }

                    view = this.checkText;
                    if (view != null) {
                        view.setText("(审核中不支持修改)");
                    }
                    break;
                case 2:
                    view = this.checkText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    view = this.titleText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.checkText;
                    if (view != null) {
                        view.setBackground(null);
                    }

                    view = this.checkText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setText(data.getTitle());
                    }
                    break;
                case 3:
                    view = this.checkText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.titleText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setHint("审核未通过(点击后重新输入)");
                    }

                    view = this.nameEdit;
                    // For a rejected title, the input is cleared so the hint shows, but only if
                    // the current title still equals the recorded original for this level; a title
                    // the user has already changed is kept. With original "A", a title of "A"
                    // gives empty text and a title of "B" shows "B".
                    if (data.getTitle().equals(CircleLevelEditAdapter.this.getOriginalTitles().get(data.getLevel()))) {
                        if (view != null) {
                            view.setText("");
                        }
                    } else if (view != null) {
                        view.setText(data.getTitle());
                    }
                    break;
                default:
                    view = this.checkText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.titleText;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setText(data.getTitle());
                    }

                    view = this.nameEdit;
                    if (view != null) {
                        view.setHint("点击输入头衔");
                    }
            }

            // A new watcher is attached only after all text for this bind has been set, and it is
            // tied to this holder and the enclosing adapter.
            view = this.nameEdit;
            if (view != null) {
                this.titleWatcher = new TitleTextWatcher(CircleLevelEditAdapter.this, this);
                view.addTextChangedListener(this.titleWatcher);
            }

            view = this.nameEdit;
            if (view != null) {
                final CircleLevelEditAdapter adapter = CircleLevelEditAdapter.this;
                // Setting the listener replaces the one from any earlier bind, so each EditText
                // has a single focus callback that routes through onNameFocusChanged.
                view.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(adapter, this, v, hasFocus));
            }
        }

        @Nullable
        public final EditText getNameEdit() {
            return this.nameEdit;
        }

        @Nullable
        public final ImageView getLevelIcon() {
            return this.levelIcon;
        }

        @Nullable
        public final TextView getLevelText() {
            return this.levelText;
        }

        @Nullable
        public final TextView getCheckText() {
            return this.checkText;
        }

        @Nullable
        public final TextView getTitleText() {
            return this.titleText;
        }
    }

    /**
     * Log tag that TitleTextWatcher reads through getTag.
     */
    @NotNull
    public final String TAG = "CircleLevelEditAdapter";

    /**
     * Levels whose current title differs from originalTitles, keyed by level and kept in insertion
     * order. Each value is the row's bean itself, so it reflects later changes to that bean.
     */
    @NotNull
    public Map<Integer, UserTitleListBean> editedLevels = new LinkedHashMap<>();

    /**
     * Each level's title before editing, as recorded by recordOriginalTitles. The watcher and the
     * status-3 binding both compare against it, so it needs to be filled before rows are bound or
     * edited.
     */
    @NotNull
    public Map<Integer, String> originalTitles = new LinkedHashMap<>();
    /**
     * TitleTextWatcher sets this just before it rewrites the text itself. The single callback that
     * rewrite triggers sees it, skips its work and clears it.
     */
    public boolean ignoreTextChange;

    /**
     * Optional outside watcher. TitleTextWatcher calls its afterTextChanged after editedLevels has
     * been updated.
     */
    @Nullable
    public TextWatcher textListener;

    /**
     * Optional callback receiving the input view, whether it now has focus, and the row position.
     */
    @Nullable
    public Function3<? super View, ? super Boolean, ? super Integer, Unit> focusChangeListener;

    /**
     * Static access to TAG, used for TitleTextWatcher's debug logging.
     */
    public static final String getTag(CircleLevelEditAdapter adapter) {
        return adapter.TAG;
    }

    @NotNull
    public final Map<Integer, UserTitleListBean> getEditedLevels() {
        return this.editedLevels;
    }

    public final void setEditedLevels(@NotNull Map<Integer, UserTitleListBean> editedLevels) {
        this.editedLevels = editedLevels;
    }

    /**
     * Copies each bean's title under its level. A null list does nothing, existing entries are not
     * cleared first, and a repeated level keeps the last title seen.
     */
    public final void recordOriginalTitles(@Nullable List<UserTitleListBean> list) {
        if (list != null) {
            for (UserTitleListBean item : list) {
                this.originalTitles.put(item.getLevel(), item.getTitle());
            }
        }
    }

    @NotNull
    public final Map<Integer, String> getOriginalTitles() {
        return this.originalTitles;
    }

    public final void setOriginalTitles(@NotNull Map<Integer, String> originalTitles) {
        this.originalTitles = originalTitles;
    }

    public final boolean isIgnoreTextChange() {
        return this.ignoreTextChange;
    }

    public final void setIgnoreTextChange(boolean ignoreTextChange) {
        this.ignoreTextChange = ignoreTextChange;
    }

    @Nullable
    public final TextWatcher getTextListener() {
        return this.textListener;
    }

    public final void setTextListener(@NotNull TextWatcher textListener) {
        this.textListener = textListener;
    }

    public final void setTextListenerNullable(@Nullable TextWatcher textListener) {
        this.textListener = textListener;
    }

    @Nullable
    public final Function3<View, Boolean, Integer, Unit> getFocusChangeListener() {
        // Narrows the stored wildcard type to the exact Function3 type that onNameFocusChanged
        // invokes; the cast is unchecked.
        return (Function3<View, Boolean, Integer, Unit>) this.focusChangeListener;
    }

    public final void setFocusChangeListener(@NotNull Function3<? super View, ? super Boolean, ? super Integer, Unit> focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public final void setFocusChangeListenerNullable(@Nullable Function3<? super View, ? super Boolean, ? super Integer, Unit> focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    @NotNull
    public HyBaseViewHolder<UserTitleListBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every row uses LevelViewHolder, whatever viewType is.
        return new LevelViewHolder(this.inflater, parent);
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<UserTitleListBean> holder, @Nullable UserTitleListBean data, int position, boolean isInEditMode) {
        // Data is assigned before bindData because that method reads it from its first line
        // onward.
        holder.data = data;
        holder.bindData();
    }

    public CircleLevelEditAdapter(@NotNull Context ctx) {
        super(ctx);
    }
}
