/*
 * Binds one errand order (an OrderDetailBean held in mData) to a list row. It shows the campus
 * header, the price, the status, the addresses and a description with tag chips. updateUI is the
 * main entry point. It picks a visual style from the hosting Context, then delegates campus and
 * description-plus-tag work to bindCampus and bindDescAndTags, which decide whether tags render
 * inline as spans or as real views in a horizontal scroll row. findViews must populate the view
 * fields and textWidth first, because every binder reads them and each missing view throws when
 * accessed. The lazily computed tag dimensions and the fade overlay state are shared between the
 * tag-building, scrolling and touch-handling methods.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.circle.errand.OrderCenterActivity;
import hy.sohu.com.app.circle.errand.bean.ErrandCampus;
import hy.sohu.com.app.circle.errand.bean.ErrandCargoSizePrice;
import hy.sohu.com.app.circle.errand.bean.ErrandFloorPrices;
import hy.sohu.com.app.circle.errand.bean.ErrandGoodsDetail;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ErrandOrderViewHolder extends BaseRecycleViewHolder {

    /**
     * Value type for one tag chip. It carries the chip text and, for tags that link to a board,
     * the board id. Equality and hashing use both fields.
     */
    public static final class ErrandTagItem {

        /**
         * Chip label. The constructor rejects null, so this is never null.
         */
        public final String text;

        /**
         * Board id the chip links to. It is null for plain informational tags, and that null is
         * how bindDescAndTags and createTagView tell board tags from plain ones.
         */
        public final String boardId;

        /**
         * Primary constructor. The text must be non-null, while boardId may be null.
         */
        public ErrandTagItem(String text, String str) {
            // Calling getClass on a null text throws NullPointerException, which acts as the
            // non-null precondition for text.
            text.getClass();
            this.text = text;
            this.boardId = str;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ErrandTagItem)) {
                return false;
            }
            ErrandTagItem errandTagItem = (ErrandTagItem) obj;
            return Intrinsics.areEqual(this.text, errandTagItem.text) && Intrinsics.areEqual(this.boardId, errandTagItem.boardId);
        }

        @Override
        public int hashCode() {
            // Standard 31-based combination: 31 times the text hash, plus the boardId hash, or 0
            // when boardId is null. For example, text hash 10 and a null boardId give 310.
            int textHash = this.text.hashCode() * 31;
            String str = this.boardId;
            return textHash + (str == null ? 0 : str.hashCode());
        }

        @Override
        public String toString() {
            return "ErrandTagItem(text=" + this.text + ", boardId=" + this.boardId + ")";
        }

        public final String getBoardId() {
            return this.boardId;
        }

        public final String getText() {
            return this.text;
        }

        // Bit 2 of mask means boardId was omitted and defaults to null.
        public ErrandTagItem(String text, String str, int mask, DefaultConstructorMarker marker) {
            this(text, (mask & 2) != 0 ? null : str);
        }
    }

    /**
     * Singleton instance of the empty Companion type. It holds no state.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Corner radius for tag-view backgrounds. It is resolved on first access, so it reads mContext
     * at that moment rather than at construction time.
     */
    public final Lazy tagCornerRadiusLazy;

    public final Lazy tagMarginLazy;

    public final Lazy tagPaddingHorizontalLazy;

    public final Lazy tagPaddingVerticalLazy;

    public IconTextView tvMore;

    public HyExpandableTextView tvDesc;

    public TextView tvCampusName;

    /**
     * Pixel width available to the description text. It stays 0 until findViews computes it.
     * bindDescAndTags compares the total tag width against it, and tvDesc receives it as its
     * initial width.
     */
    public int textWidth;

    public TextView tvStartAddress;

    public TextView tvEndAddress;

    public TextView tvStatus;

    public TextView tvPrice;

    public TextView tvAuditUnsuccess;

    public ImageView ivAddressLocation;

    public ImageView ivArrow;

    public View feedItemDivider;

    public Typeface typeface;

    public HorizontalScrollView hsvTags;

    public View viewTagsFade;

    public LinearLayout llTags;

    public View viewCampusHeader;

    public View viewCampusDivider;

    public View addressLayout;

    /**
     * Empty companion type. The constructor taking a DefaultConstructorMarker simply delegates to
     * the no-arg one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Inflates the row layout through the base class. The four tag dimensions are wrapped in Lazy
     * so that each dp-to-px conversion runs once per holder, on first use.
     */
    public ErrandOrderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_errand_order);
        // The lambdas capture this but only call into it when the value is first read, which
        // happens from the tag-building code after binding starts.
        this.tagMarginLazy = LazyKt.lazy(() -> createTagMargin(this));
        this.tagPaddingHorizontalLazy = LazyKt.lazy(() -> createTagPaddingHorizontal(this));
        this.tagPaddingVerticalLazy = LazyKt.lazy(() -> createTagPaddingVertical(this));
        this.tagCornerRadiusLazy = LazyKt.lazy(() -> createTagCornerRadius(this));
    }

    /**
     * Left margin placed before each tag view in the scroll row: 5dp converted to pixels.
     */
    public static int createTagMargin(ErrandOrderViewHolder holder) {
        return DensityUtils.dp2px(holder.mContext, 5.0f);
    }

    /**
     * Left and right inner padding of each tag view: 4dp.
     */
    public static int createTagPaddingHorizontal(ErrandOrderViewHolder holder) {
        return DensityUtils.dp2px(holder.mContext, 4.0f);
    }

    /**
     * Top and bottom inner padding of each tag view: 2dp.
     */
    public static int createTagPaddingVertical(ErrandOrderViewHolder holder) {
        return DensityUtils.dp2px(holder.mContext, 2.0f);
    }

    /**
     * Order-center screens use a pill-shaped 20dp radius, and every other host uses 4dp. This
     * matches the radius that buildTagText chooses for the inline span style.
     */
    public static float createTagCornerRadius(ErrandOrderViewHolder holder) {
        Context context = holder.mContext;
        return context instanceof OrderCenterActivity ? DensityUtils.dp2px(context, 20.0f) : DensityUtils.dp2px(context, 4.0f);
    }

    /**
     * Shows the campus header, the campus name and the campus divider together, only when the
     * goods info has a non-empty campus name. Otherwise all three are GONE.
     */
    public final void bindCampus() {
        String campusName;
        View view;
        ErrandGoodsDetail goodsInfo = ((OrderDetailBean) this.mData).getGoodsInfo();
        ErrandCampus campus;
        boolean hasCampus = false;
        // A null goods info or a null campus both lead to a null campus name, which hides the
        // whole campus block.
        if (goodsInfo == null || (campus = goodsInfo.getCampus()) == null) {
            campusName = null;
        } else {
            campusName = campus.getCampusName();
        }
        View view2 = this.viewCampusHeader;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewCampusHeader");
            view2 = null;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the block.
        if (!TextUtils.isEmpty(campusName)) {
            hasCampus = true;
        }
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. Using GONE makes the header take no
        // space at all.
        view2.setVisibility(hasCampus ? 0 : 8);
        TextView textView = this.tvCampusName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCampusName");
            textView = null;
        }
        textView.setVisibility(hasCampus ? 0 : 8);
        if (hasCampus) {
            TextView textView2 = this.tvCampusName;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCampusName");
                textView2 = null;
            }
            // The text is set only when the block is visible. A hidden recycled row keeps its old
            // text, but that text is not displayed.
            textView2.setText(campusName);
        }
        View view3 = this.viewCampusDivider;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("campus_divider");
            view = null;
        } else {
            view = view3;
        }
        // The divider follows the same hasCampus flag as the header and the name, so the three
        // views always appear or disappear together.
        view.setVisibility(hasCampus ? 0 : 8);
    }

    // Tags wider than the text area go into the scrollable row; otherwise they are inlined before the description.
    public final void bindDescAndTags() {
        // Collects the tag items in a fixed order: board, floor price, cargo sizes, then runner
        // gender.
        List<ErrandTagItem> tags = buildTagItems();
        ErrandGoodsDetail goodsInfo = ((OrderDetailBean) this.mData).getGoodsInfo();
        String desc;
        // A missing goods info or description falls back to a single space, so the text view
        // always receives non-null content.
        if (goodsInfo == null || (desc = goodsInfo.getDesc()) == null) {
            desc = " ";
        }
        List<SpannableStringBuilder> spannableTags = new ArrayList<>();
        for (ErrandTagItem errandTagItem : tags) {
            // Board tags get a chip span plus a board link span. Other tags get only the chip
            // span, without a fill color in the board case. buildBoardTag returns null for an
            // empty id or text, and such items are skipped here.
            SpannableStringBuilder item = errandTagItem.getBoardId() != null ? buildBoardTag(errandTagItem.getBoardId(), errandTagItem.getText()) : buildTagText(errandTagItem.getText(), false);
            if (item != null) {
                spannableTags.add(item);
            }
        }
        // Total desired width of all tag spans, measured with tvDesc's paint. It stays 0 when no
        // span was built.
        float totalWidthPx = 0.0f;
        if (!spannableTags.isEmpty()) {
            double desiredWidth = 0.0d;
            for (SpannableStringBuilder spannableStringBuilder : spannableTags) {
                TextView textView = this.tvDesc;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                    textView = null;
                }
                // Layout.getDesiredWidth measures each span's text as a single unwrapped line with
                // the description's paint. The per-tag widths are summed to get the total row
                // width.
                desiredWidth += Layout.getDesiredWidth(spannableStringBuilder, textView.getPaint());
            }
            totalWidthPx = (float) desiredWidth;
        }
        // Example: with textWidth 996px and tag widths 400 and 620, the total 1020 exceeds 996, so
        // the tags move to the scroll row. With widths 400 and 500 the total is 900, and the tags
        // are prefixed inline before the description.
        if (!tags.isEmpty() && totalWidthPx > this.textWidth) {
            View hsvView = this.hsvTags;
            if (hsvView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
                hsvView = null;
            }
            // Shows the scroll row and its fade. updateTagsFade, posted from bindTags, then
            // re-evaluates whether the fade should stay visible.
            hsvView.setVisibility(0);
            View fadeView = this.viewTagsFade;
            if (fadeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewTagsFade");
                fadeView = null;
            }
            fadeView.setVisibility(0);
            // The scroll row is built from the raw tag items rather than from the spans, so it
            // uses real TextViews with click listeners.
            bindTags(tags);
            HyExpandableTextView textView2 = this.tvDesc;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                textView2 = null;
            }
            // In this branch the description shows without any inline tags, because the tags
            // appear in the scroll row instead.
            textView2.setOriginalText(desc);
            return;
        }
        View tagsHidden = this.hsvTags;
        if (tagsHidden == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
            tagsHidden = null;
        }
        tagsHidden.setVisibility(8);
        View fadeHidden = this.viewTagsFade;
        if (fadeHidden == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewTagsFade");
            fadeHidden = null;
        }
        fadeHidden.setVisibility(8);
        ViewGroup tagsViews = this.llTags;
        if (tagsViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llTags");
            tagsViews = null;
        }
        // Clears tag views left from a previous binding of this recycled holder, so a hidden row
        // does not keep stale children.
        tagsViews.removeAllViews();
        HorizontalScrollView hsvViewRef = this.hsvTags;
        if (hsvViewRef == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
            hsvViewRef = null;
        }
        // Resets any horizontal scroll offset left from an earlier item bound to this holder.
        hsvViewRef.scrollTo(0, 0);
        // Inline layout: the tag spans are concatenated first and the description follows. Each
        // span keeps the span objects attached in buildTagText or buildBoardTag.
        SpannableStringBuilder descBuilder = new SpannableStringBuilder();
        Iterator<SpannableStringBuilder> it = spannableTags.iterator();
        while (it.hasNext()) {
            SpannableStringBuilder item2 = it.next();
            descBuilder.append(item2);
        }
        // Appending a plain String adds unstyled text after the spans. The span flag used by the
        // tags stops their styling from extending into the description.
        descBuilder.append(desc);
        HyExpandableTextView textView3 = this.tvDesc;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
            textView3 = null;
        }
        textView3.setOriginalText(descBuilder);
    }

    /**
     * Rebuilds the scroll row from scratch: one TextView per item, in list order, each with the
     * tag margin on its left side.
     */
    public final void bindTags(List<ErrandTagItem> list) {
        ViewGroup llTags = this.llTags;
        View hsvTags = null;
        if (llTags == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llTags");
            llTags = null;
        }
        // Removing the existing children first keeps a rebound holder from accumulating duplicate
        // tags.
        llTags.removeAllViews();
        HorizontalScrollView hsvView = this.hsvTags;
        if (hsvView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
            hsvView = null;
        }
        // Starts the row at its left edge for the new data.
        hsvView.scrollTo(0, 0);
        for (ErrandTagItem item : list) {
            TextView tagView = createTagView(item);
            // The value -2 is LayoutParams.WRAP_CONTENT, so each tag is sized to its own text and
            // padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // The left margin is also applied to the first tag, so the row starts one tag margin
            // in from the scroll view's edge.
            params.leftMargin = getTagMarginPx();
            ViewGroup llTags2 = this.llTags;
            if (llTags2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llTags");
                llTags2 = null;
            }
            llTags2.addView(tagView, params);
        }
        View hsvView2 = this.hsvTags;
        if (hsvView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
        } else {
            hsvTags = hsvView2;
        }
        // Posting defers the fade check until after the new children are laid out. Before layout,
        // canScrollHorizontally would not reflect the new content width.
        hsvTags.post(() -> onTagsPosted(this));
    }

    /**
     * Runnable target posted from bindTags. It recalculates the fade after layout.
     */
    public static void onTagsPosted(ErrandOrderViewHolder holder) {
        holder.updateTagsFade();
    }

    /**
     * Builds the ordered tag list from the bound order, adding each optional tag only when its
     * source data is present.
     */
    public final List<ErrandTagItem> buildTagItems() {
        List<ErrandTagItem> tags = new ArrayList<>();
        // The board tag is added only when the order has no selected board id, meaning the board
        // is not already implied by the current selection.
        if (StringUtil2.isBlankText(((OrderDetailBean) this.mData).getSelectBoardId())) {
            ErrandGoodsDetail goodsInfo = ((OrderDetailBean) this.mData).getGoodsInfo();
            String boardId = goodsInfo != null ? goodsInfo.getBoardId() : null;
            ErrandGoodsDetail goodsInfo2 = ((OrderDetailBean) this.mData).getGoodsInfo();
            String boardName = goodsInfo2 != null ? goodsInfo2.getBoardName() : null;
            // The board tag needs both a name and an id. A board without an id would have nothing
            // to link to.
            if (!TextUtils.isEmpty(boardName) && !TextUtils.isEmpty(boardId)) {
                // The Objects.requireNonNull call cannot fail here, because isEmpty has already
                // rejected a null boardName.
                tags.add(new ErrandTagItem(Objects.requireNonNull(boardName), boardId));
            }
        }
        ErrandGoodsDetail goodsInfo3 = ((OrderDetailBean) this.mData).getGoodsInfo();
        if (goodsInfo3 != null) {
            ErrandFloorPrices floorPrices = goodsInfo3.getFloorPrices();
            if (floorPrices != null && !TextUtils.isEmpty(floorPrices.getLevelName())) {
                // This four-argument constructor with mask 2 leaves boardId null, which makes this
                // a plain, non-clickable tag.
                tags.add(new ErrandTagItem(floorPrices.getLevelName(), null, 2, null));
            }
        }
        ErrandGoodsDetail goodsInfo4 = ((OrderDetailBean) this.mData).getGoodsInfo();
        if (goodsInfo4 != null) {
            List<ErrandCargoSizePrice> cargoSizePrices = goodsInfo4.getCargoSizePrice();
            if (cargoSizePrices != null) {
                // All cargo size entries are merged into one tag rather than one tag per entry.
                StringBuilder labelItem = new StringBuilder();
                for (ErrandCargoSizePrice item : cargoSizePrices) {
                    // Each entry contributes its count, then its level name, then a space. The
                    // trailing space of the last entry is removed by the trim below.
                    labelItem.append(item.getCount() + item.getLevelName() + " ");
                }
                // An empty cargo list leaves the builder empty, so no cargo tag is added.
                if (labelItem.length() > 0) {
                    tags.add(new ErrandTagItem(StringsKt.trim((CharSequence) labelItem.toString()).toString(), null, 2, null));
                }
            }
        }
        ErrandGoodsDetail goodsInfo5 = ((OrderDetailBean) this.mData).getGoodsInfo();
        if (goodsInfo5 != null) {
            String genderText;
            int runnerSex = goodsInfo5.getRunnerSex();
            // Only runnerSex values 0 and 1 produce a gender tag, each mapped to its own fixed
            // label.
            if (runnerSex != 0) {
                if (runnerSex != 1) {
                    // Any other value returns early. Because the gender tag is the last step,
                    // nothing else is skipped by this return.
                    return tags;
                }
                genderText = "男";
            } else {
                genderText = "女";
            }
            // The gender tag is the fixed prefix followed by the label chosen above, as a plain
            // tag.
            tags.add(new ErrandTagItem("性别要求：" + genderText, null, 2, null));
        }
        return tags;
    }

    /**
     * Builds an inline board chip: the same chip span as buildTagText in its board style, plus a
     * LinkSpan3 carrying the id and text. It returns null when either value is empty.
     */
    public final SpannableStringBuilder buildBoardTag(String boardId, String text) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(boardId)) {
            // Null check on text. It cannot throw here, because isEmpty on the line above already
            // rejected null.
            text.getClass();
            SpannableStringBuilder tagText = buildTagText(text, true);
            // The flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, the same flag used for the RoundedTagSpan2
            // in buildTagText. Both spans cover the whole tag, so the tag draws as a rounded chip
            // and also responds as a board link.
            tagText.setSpan(new LinkSpan3(boardId, text), 0, tagText.length(), 17);
            return tagText;
        }
        // The caller treats null as "no tag" and leaves it out of the span list.
        return null;
    }

    /**
     * Builds a single-tag SpannableStringBuilder whose whole text is covered by a RoundedTagSpan2
     * styled from a StyleConfig. The Context type decides between the borderless order-center look
     * and the outlined look.
     */
    public final SpannableStringBuilder buildTagText(String text, boolean boardTag) {
        RoundedTagSpan2.StyleConfig config = new RoundedTagSpan2.StyleConfig();
        // Order-center hosts get a fill with no border and a 20dp radius. The value 1 passed to
        // applyDimension is TypedValue.COMPLEX_UNIT_DIP, so each dp value is converted using the
        // display density.
        if (this.mContext instanceof OrderCenterActivity) {
            config.setHasBorder(false);
            config.setBackgroundColor("#1A3BC2F9");
            config.setCornerRadius((int) TypedValue.applyDimension(1, 20.0f, this.itemView.getResources().getDisplayMetrics()));
        } else {
            config.setHasBorder(true);
            config.setBorderColor("#3BC2F9");
            // Board tags in the outlined style get no background color here, so the config default
            // applies. This mirrors the transparent fill that createTagBackground uses for board
            // tag views.
            if (!boardTag) {
                config.setBackgroundColor("#EAF8FF");
            }
            config.setCornerRadius((int) TypedValue.applyDimension(1, 4.0f, this.itemView.getResources().getDisplayMetrics()));
        }
        config.setTextColor("#3BC2F9");
        config.setText(text);
        config.setTextSize((int) TypedValue.applyDimension(1, 11.0f, this.itemView.getResources().getDisplayMetrics()));
        config.setPaddingStart((int) TypedValue.applyDimension(1, 4.0f, this.itemView.getResources().getDisplayMetrics()));
        // Horizontal padding is symmetric: the end padding copies the 4dp start padding.
        config.setPaddingEnd(config.getPaddingStart());
        config.setPaddingTop((int) TypedValue.applyDimension(1, 2.0f, this.itemView.getResources().getDisplayMetrics()));
        // The bottom margin reuses the 2dp top padding value.
        config.setMarginBottom(config.getPaddingTop());
        config.setIconPadding((int) TypedValue.applyDimension(1, 1.5f, this.itemView.getResources().getDisplayMetrics()));
        config.setMarginStart((int) TypedValue.applyDimension(1, 5.0f, this.itemView.getResources().getDisplayMetrics()));
        // requireNonNull fails fast if the item view has no Context.
        RoundedTagSpan2 span = new RoundedTagSpan2(Objects.requireNonNull(this.itemView.getContext()), config);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // The span covers the entire text, from index 0 to the full length, so the whole label is
        // drawn as one chip.
        spannable.setSpan(span, 0, spannable.length(), 17);
        return spannable;
    }

    /**
     * Creates the real-view counterpart of an inline tag for the scroll row. It uses the same text
     * color, an 11sp size and the lazily computed paddings.
     */
    public final TextView createTagView(final ErrandTagItem item) {
        TextView view = new TextView(this.mContext);
        view.setText(item.getText());
        // Removing font padding keeps the chip's height close to the text height plus the explicit
        // 2dp vertical padding.
        view.setIncludeFontPadding(false);
        view.setMaxLines(1);
        view.setSingleLine(true);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 11dp. This matches the 11dp text
        // size used by the span style in buildTagText.
        view.setTextSize(1, 11.0f);
        view.setTextColor(Color.parseColor("#3BC2F9"));
        // The horizontal padding is applied to both the left and right sides, and the vertical
        // padding to both top and bottom.
        view.setPadding(getTagPaddingHorizontalPx(), getTagPaddingVerticalPx(), getTagPaddingHorizontalPx(), getTagPaddingVerticalPx());
        // Board tags use the outline-only background. A tag gets a click listener only when its
        // boardId is non-empty, and the click is posted as a TagClickEvent carrying the id
        // and text.
        view.setBackground(createTagBackground(!TextUtils.isEmpty(item.getBoardId())));
        CharSequence boardId = item.getBoardId();
        if (boardId != null && boardId.length() != 0) {
            view.setOnClickListener(new ClickListenerWrapper(clicked -> onTagClick(item, clicked)));
        }
        return view;
    }

    /**
     * Publishes the tapped tag's board id and text on the RxBus instance. The holder itself takes
     * no further action.
     */
    public static final void onTagClick(ErrandTagItem item, View view) {
        RxBus.getInstance().post(new TagClickEvent(item.getBoardId(), item.getText()));
    }

    /**
     * Builds a rounded-rectangle background for a tag view. The shape value 0 is
     * GradientDrawable.RECTANGLE, and the corners use the lazily computed radius.
     */
    public final GradientDrawable createTagBackground(boolean boardTag) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(0);
        bg.setCornerRadius(getTagCornerRadiusPx());
        // Order-center hosts get only a fill and return early, with no stroke, matching the
        // borderless span style.
        if (this.mContext instanceof OrderCenterActivity) {
            bg.setColor(Color.parseColor("#1A3BC2F9"));
            return bg;
        }
        if (boardTag) {
            // Color 0 is fully transparent, so board tags show only their outline.
            bg.setColor(0);
        } else {
            bg.setColor(Color.parseColor("#EAF8FF"));
        }
        // Both outlined variants get a 1dp stroke in the tag text color.
        bg.setStroke(DensityUtils.dp2px(this.mContext, 1.0f), Color.parseColor("#3BC2F9"));
        return bg;
    }

    /**
     * The boxed Lazy value is unwrapped through Number, because the Lazy field is not typed to
     * Integer.
     */
    public final int getTagMarginPx() {
        return ((Number) this.tagMarginLazy.getValue()).intValue();
    }

    public final int getTagPaddingHorizontalPx() {
        return ((Number) this.tagPaddingHorizontalLazy.getValue()).intValue();
    }

    public final int getTagPaddingVerticalPx() {
        return ((Number) this.tagPaddingVerticalLazy.getValue()).intValue();
    }

    public final float getTagCornerRadiusPx() {
        return ((Number) this.tagCornerRadiusLazy.getValue()).floatValue();
    }

    // The fade is shown only while the tag row can still scroll to the right.
    public final void updateTagsFade() {
        // Called after tag layout and on every scroll change, so the fade tracks the scroll
        // position.
        View fadeView = null;
        View tagsHidden = this.hsvTags;
        View tagsViewRef = null;
        if (tagsHidden == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
            tagsHidden = null;
        }
        // A non-VISIBLE row, which covers both GONE and INVISIBLE, always hides the fade.
        if (tagsHidden.getVisibility() != 0) {
            View tagsView = this.viewTagsFade;
            if (tagsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewTagsFade");
            } else {
                fadeView = tagsView;
            }
            fadeView.setVisibility(8);
        } else {
            View fadeObj = this.viewTagsFade;
            if (fadeObj == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewTagsFade");
                fadeObj = null;
            }
            View tagsView = this.hsvTags;
            if (tagsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
            } else {
                tagsViewRef = tagsView;
            }
            // Direction 1 asks whether the row can scroll further right. At the right end this is
            // false, and the fade is hidden.
            fadeObj.setVisibility(tagsViewRef.canScrollHorizontally(1) ? 0 : 8);
        }
    }

    /**
     * Opens the order detail screen for the bound order id. Rapid repeat taps are dropped by
     * ClickGuard.
     */
    public static void onContentClick(ErrandOrderViewHolder holder, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The order id is read from mData at click time, so it reflects the item bound when the
        // tap happens.
        new ErrandOrderDetailActivityLauncher.Builder().setOrderId(((OrderDetailBean) holder.mData).getOrderId()).lunch(holder.mContext);
    }

    /**
     * Posts a GoodsUpdateEvent carrying the bound order on LiveDataBus, for whichever observer
     * handles the "more" action.
     */
    public static void onMoreClick(ErrandOrderViewHolder holder, View view) {
        GoodsUpdateEvent event = new GoodsUpdateEvent();
        event.setOrder((OrderDetailBean) holder.mData);
        LiveDataBus.INSTANCE.post(event);
    }

    /**
     * Looks up every child view once per holder and sets up the pieces that do not depend on data:
     * the price typeface, the description width, and the tag row's touch and scroll listeners.
     */
    @Override
    public void findViews() {
        super.findViews();
        View tvMoreView = itemView.findViewById(R.id.tv_more);
        // Calling getClass on the lookup result throws NullPointerException right away if the
        // layout lacks this id. The same check follows every lookup below.
        tvMoreView.getClass();
        tvMore = (IconTextView) tvMoreView;
        View tvDescView = itemView.findViewById(R.id.tv_errand_desc);
        tvDescView.getClass();
        tvDesc = (HyExpandableTextView) tvDescView;
        View hsvView = itemView.findViewById(R.id.hsv_errand_tags);
        hsvView.getClass();
        hsvTags = (HorizontalScrollView) hsvView;
        View fadeView = itemView.findViewById(R.id.view_errand_tags_fade);
        fadeView.getClass();
        viewTagsFade = fadeView;
        View llTagsView = itemView.findViewById(R.id.ll_errand_tags);
        llTagsView.getClass();
        llTags = (LinearLayout) llTagsView;
        View campusNameView = itemView.findViewById(R.id.tv_campus_name);
        campusNameView.getClass();
        tvCampusName = (TextView) campusNameView;
        View campusHeaderView = itemView.findViewById(R.id.view_campus_header);
        campusHeaderView.getClass();
        viewCampusHeader = campusHeaderView;
        View startAddressView = itemView.findViewById(R.id.tv_errand_start_address);
        startAddressView.getClass();
        tvStartAddress = (TextView) startAddressView;
        View endAddressView = itemView.findViewById(R.id.tv_errand_end_address);
        endAddressView.getClass();
        tvEndAddress = (TextView) endAddressView;
        View statusView = itemView.findViewById(R.id.tv_status);
        statusView.getClass();
        tvStatus = (TextView) statusView;
        View priceView = itemView.findViewById(R.id.tv_errand_price);
        priceView.getClass();
        tvPrice = (TextView) priceView;
        View auditView = itemView.findViewById(R.id.tv_audit_unsuccess);
        auditView.getClass();
        tvAuditUnsuccess = (TextView) auditView;
        View addressLayoutView = itemView.findViewById(R.id.ctl);
        addressLayoutView.getClass();
        addressLayout = addressLayoutView;
        View locationView = itemView.findViewById(R.id.iv_address_location);
        locationView.getClass();
        ivAddressLocation = (ImageView) locationView;
        View arrowView = itemView.findViewById(R.id.iv_1);
        arrowView.getClass();
        ivArrow = (ImageView) arrowView;
        View dividerView = itemView.findViewById(R.id.feed_item_divider);
        dividerView.getClass();
        feedItemDivider = dividerView;
        // The font is loaded from the application context, so it does not depend on the hosting
        // activity.
        typeface = ResourcesCompat.getFont(HyApp.getAppContext(), R.font.avenir_heavy_oblique);
        TextView textView = tvPrice;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
            textView = null;
        }
        textView.setTypeface(typeface);
        View campusDividerView = itemView.findViewById(R.id.view_campus_divider);
        campusDividerView.getClass();
        viewCampusDivider = campusDividerView;
        // The description width is the full screen width minus 28dp. For example, with a 1080px
        // screen and 28dp resolving to 84px, textWidth is 996.
        textWidth = DensityUtils.getScreenWidth(HyApp.getAppContext()) - DensityUtils.dp2px(HyApp.getAppContext(), 28.0f);
        HyExpandableTextView textView2 = tvDesc;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
            textView2 = null;
        }
        // Gives the expandable text view its layout width up front. It uses the same value that
        // bindDescAndTags compares the tag width against.
        textView2.setInitWidth(textWidth);
        View touchView = hsvTags;
        if (touchView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
            touchView = null;
        }
        // Installed once here rather than on every bind, because the handler keeps no per-item
        // state.
        touchView.setOnTouchListener(ErrandOrderViewHolder::onTagsTouch);
        View scrollView = null;
        View hsvView2 = hsvTags;
        if (hsvView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hsvTags");
        } else {
            scrollView = hsvView2;
        }
        // Every scroll step re-evaluates the fade, so the fade disappears once the row reaches its
        // right end.
        scrollView.setOnScrollChangeListener((v2, scrollX, scrollY, oldScrollX, oldScrollY) -> onTagsScrollChanged(this, v2, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    // Keeps the parent from intercepting touches while the tag row is being dragged.
    public static boolean onTagsTouch(View v2, MotionEvent event) {
        // The masked action codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL.
        switch (event.getActionMasked()) {
            // On UP or CANCEL the gesture is over, so the parent may intercept touches again.
            case 1:
            case 3:
                ViewParent parent = v2.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            // On DOWN or MOVE the parent is asked not to intercept, so a horizontal drag stays
            // with the tag row instead of being taken by an enclosing scrolling container.
            case 2:
            case 0:
                ViewParent parent2 = v2.getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the HorizontalScrollView still performs
        // its own scrolling.
        return false;
    }

    /**
     * The scroll offsets are not used. Only the resulting scrollability matters to updateTagsFade.
     */
    public static void onTagsScrollChanged(ErrandOrderViewHolder holder, View v2, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        holder.updateTagsFade();
    }

    /**
     * Partial rebind driven by change payloads. Only payload 1 is handled here, and it refreshes
     * just the status text without rebuilding the row.
     */
    @Override
    public void updatePartUI(List list) {
        super.updatePartUI(list);
        if (list != null) {
            for (Object payload : list) {
                // areEqual compares the payload with a boxed 1. Any other payload is ignored by
                // this holder after super has run.
                if (Intrinsics.areEqual(payload, 1)) {
                    TextView textView = tvStatus;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                        textView = null;
                    }
                    textView.setText(((OrderDetailBean) this.mData).getAggrorderStatusName());
                }
            }
        }
    }

    /**
     * Full bind for the row. It applies the host-specific style first, then the campus block,
     * address versus audit visibility, the "more" action, the description and tags, the texts and
     * listeners, and finally the bottom divider.
     */
    @Override
    public void updateUI() {
        Context context = this.mContext;
        boolean isCircleTogether = context instanceof CircleTogetherActivity;
        // The non-short-circuit | evaluates both instanceof checks. The compact style applies
        // under MainActivity or CircleTogetherActivity, and every other host takes the else
        // branch.
        if (context instanceof MainActivity | isCircleTogether) {
            ErrandGoodsDetail goodsInfo2 = ((OrderDetailBean) this.mData).getGoodsInfo();
            Integer auditStatus;
            // In this style the "more" button is hidden only for audit status 4 and shown for
            // every other status, including a missing one.
            if (goodsInfo2 != null && (auditStatus = goodsInfo2.getAuditStatus()) != null && auditStatus.intValue() == 4) {
                View tvMoreView = this.tvMore;
                if (tvMoreView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tv_more");
                    tvMoreView = null;
                }
                tvMoreView.setVisibility(8);
            } else {
                View tvMoreView2 = this.tvMore;
                if (tvMoreView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tv_more");
                    tvMoreView2 = null;
                }
                tvMoreView2.setVisibility(0);
            }
            View addressLayout = this.addressLayout;
            if (addressLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ctl");
                addressLayout = null;
            }
            addressLayout.setBackgroundResource(R.drawable.bg_errand_address_shape2);
            ImageView ivAddressLocation = this.ivAddressLocation;
            if (ivAddressLocation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_address_location");
                ivAddressLocation = null;
            }
            ivAddressLocation.setImageResource(R.drawable.ic_grey_location_normal);

            TextView tvStartAddress = this.tvStartAddress;
            if (tvStartAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartAddress");
                tvStartAddress = null;
            }
            tvStartAddress.setTextColor(this.mContext.getResources().getColor(R.color.Blk_2));

            TextView tvEndAddress = this.tvEndAddress;
            if (tvEndAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEndAddress");
                tvEndAddress = null;
            }
            tvEndAddress.setTextColor(this.mContext.getResources().getColor(R.color.Blk_2));

            ImageView ivArrow = this.ivArrow;
            if (ivArrow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_1");
                ivArrow = null;
            }
            ivArrow.setImageResource(R.drawable.ic_arrows_grey_small);

            // When the estimated earnings are blank, the total amount is shown. Otherwise the
            // estimated earnings are shown with their own fixed prefix.
            boolean noEstimate = StringUtil2.isBlankText(((OrderDetailBean) this.mData).getEstimateEarnAmount());
            TextView tvPrice = this.tvPrice;
            if (noEstimate) {
                if (tvPrice == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
                    tvPrice = null;
                }
                tvPrice.setText("¥ " + ((OrderDetailBean) this.mData).getTotalAmount());
            } else {
                if (tvPrice == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
                    tvPrice = null;
                }
                tvPrice.setText("到手¥ " + ((OrderDetailBean) this.mData).getEstimateEarnAmount());
            }
            HyExpandableTextView tvDescView = this.tvDesc;
            if (tvDescView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                tvDescView = null;
            }
            // The description may span up to 5 lines in this style, compared with 2 in the other
            // style.
            tvDescView.setMaxLines(5);
        } else {
            HyExpandableTextView tvDescView2 = this.tvDesc;
            if (tvDescView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                tvDescView2 = null;
            }
            // Other hosts have no "more" button and get a 2-line description.
            tvDescView2.setMaxLines(2);

            View tvMoreView3 = this.tvMore;
            if (tvMoreView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_more");
                tvMoreView3 = null;
            }
            tvMoreView3.setVisibility(8);

            View addressLayout2 = this.addressLayout;
            if (addressLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ctl");
                addressLayout2 = null;
            }
            addressLayout2.setBackgroundResource(R.drawable.bg_errand_address_shape);

            TextView tvStartAddress2 = this.tvStartAddress;
            if (tvStartAddress2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartAddress");
                tvStartAddress2 = null;
            }
            tvStartAddress2.setTextColor(this.mContext.getResources().getColor(R.color.Blk_1));

            TextView tvEndAddress2 = this.tvEndAddress;
            if (tvEndAddress2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEndAddress");
                tvEndAddress2 = null;
            }
            tvEndAddress2.setTextColor(this.mContext.getResources().getColor(R.color.Blk_1));

            ImageView ivAddressLocation = this.ivAddressLocation;
            if (ivAddressLocation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_address_location");
                ivAddressLocation = null;
            }
            ivAddressLocation.setImageResource(R.drawable.ic_paotui_blue_small);

            ImageView ivArrow = this.ivArrow;
            if (ivArrow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_1");
                ivArrow = null;
            }
            ivArrow.setImageResource(R.drawable.ic_to_wblack_small);

            // In this style the price choice depends on the viewer identity rather than on
            // estimate availability. Only logUserIdent 2 shows the estimated earnings, and a null
            // value falls back to the total.
            Integer logUserIdent = ((OrderDetailBean) this.mData).getLogUserIdent();
            if (logUserIdent == null || logUserIdent.intValue() != 2) {
                TextView tvPrice2 = this.tvPrice;
                if (tvPrice2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
                    tvPrice2 = null;
                }
                tvPrice2.setText("¥ " + ((OrderDetailBean) this.mData).getTotalAmount());
            } else {
                TextView tvPrice2 = this.tvPrice;
                if (tvPrice2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
                    tvPrice2 = null;
                }
                tvPrice2.setText("到手¥ " + ((OrderDetailBean) this.mData).getEstimateEarnAmount());
            }
        }

        // The campus block is independent of the style branch above and is rebound on every full
        // bind.
        bindCampus();

        // Addresses are shown only for audit status 1 or 4; otherwise the audit failure hint is shown.
        ErrandGoodsDetail goodsInfo3 = ((OrderDetailBean) this.mData).getGoodsInfo();
        Integer auditStatus3;
        ErrandGoodsDetail goodsInfo4;
        Integer auditStatus4;
        if ((goodsInfo3 == null || (auditStatus3 = goodsInfo3.getAuditStatus()) == null || auditStatus3.intValue() != 1)
                && ((goodsInfo4 = ((OrderDetailBean) this.mData).getGoodsInfo()) == null
                || (auditStatus4 = goodsInfo4.getAuditStatus()) == null || auditStatus4.intValue() != 4)) {
            View tvStartAddress = this.tvStartAddress;
            if (tvStartAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartAddress");
                tvStartAddress = null;
            }
            tvStartAddress.setVisibility(8);
            View tvEndAddress = this.tvEndAddress;
            if (tvEndAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEndAddress");
                tvEndAddress = null;
            }
            tvEndAddress.setVisibility(8);
            ImageView ivArrow = this.ivArrow;
            if (ivArrow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_1");
                ivArrow = null;
            }
            ivArrow.setVisibility(8);
            ImageView ivAddressLocation = this.ivAddressLocation;
            if (ivAddressLocation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_address_location");
                ivAddressLocation = null;
            }
            ivAddressLocation.setVisibility(8);
            View tvAuditUnsuccess = this.tvAuditUnsuccess;
            if (tvAuditUnsuccess == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_audit_unsuccess");
                tvAuditUnsuccess = null;
            }
            // In this case the failure hint replaces the addresses, the arrow and the location
            // icon.
            tvAuditUnsuccess.setVisibility(0);
        } else {
            View tvStartAddress = this.tvStartAddress;
            if (tvStartAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvStartAddress");
                tvStartAddress = null;
            }
            tvStartAddress.setVisibility(0);
            View tvEndAddress = this.tvEndAddress;
            if (tvEndAddress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEndAddress");
                tvEndAddress = null;
            }
            tvEndAddress.setVisibility(0);
            ImageView ivArrow = this.ivArrow;
            if (ivArrow == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_1");
                ivArrow = null;
            }
            ivArrow.setVisibility(0);
            View tvAuditUnsuccess = this.tvAuditUnsuccess;
            if (tvAuditUnsuccess == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_audit_unsuccess");
                tvAuditUnsuccess = null;
            }
            tvAuditUnsuccess.setVisibility(8);
            ImageView ivAddressLocation = this.ivAddressLocation;
            if (ivAddressLocation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iv_address_location");
                ivAddressLocation = null;
            }
            // The visibility of every address-related view is set explicitly in both branches, so
            // a recycled row never keeps another item's state.
            ivAddressLocation.setVisibility(0);
        }

        IconTextView tvMore = this.tvMore;
        if (tvMore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_more");
            tvMore = null;
        }
        // Enlarges the tappable area of the small "more" icon by 25dp. This runs even when the
        // icon is hidden.
        ViewTransitionUtils.expandTouchAreaBy(tvMore, DensityUtils.dp2px(this.mContext, 25.0f));

        View tvMoreView4 = this.tvMore;
        if (tvMoreView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_more");
            tvMoreView4 = null;
        }
        // The listener is set on every bind, replacing the previous one, so the click always reads
        // the item bound to the current mData.
        tvMoreView4.setOnClickListener(new ClickListenerWrapper(clicked -> onMoreClick(this, clicked)));

        // Runs after the style branch has set the maximum line count, and relies on textWidth
        // already being set by findViews.
        bindDescAndTags();

        TextView tvStartAddress = this.tvStartAddress;
        if (tvStartAddress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStartAddress");
            tvStartAddress = null;
        }
        ErrandGoodsDetail goodsInfo5 = ((OrderDetailBean) this.mData).getGoodsInfo();
        // A missing goods info yields null text, which clears the address shown by a recycled row.
        tvStartAddress.setText(goodsInfo5 != null ? goodsInfo5.getPickerAddress() : null);

        TextView tvEndAddress = this.tvEndAddress;
        if (tvEndAddress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEndAddress");
            tvEndAddress = null;
        }
        ErrandGoodsDetail goodsInfo6 = ((OrderDetailBean) this.mData).getGoodsInfo();
        tvEndAddress.setText(goodsInfo6 != null ? goodsInfo6.getReceiverAddress() : null);

        TextView tvStatus = this.tvStatus;
        if (tvStatus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
            tvStatus = null;
        }
        tvStatus.setText(((OrderDetailBean) this.mData).getAggrorderStatusName());

        TextView tvDesc = this.tvDesc;
        if (tvDesc == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
            tvDesc = null;
        }
        // Style 1 is Typeface.BOLD. It is reapplied on every bind.
        tvDesc.setTypeface(Typeface.defaultFromStyle(1));

        HyExpandableTextView descView = this.tvDesc;
        if (descView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
            descView = null;
        }
        // Clicking the description body opens the detail page. The 1000L argument is passed to the
        // wrapper together with the handler.
        descView.setOnContentClickListener(new ClickListenerWrapper(clicked -> onContentClick(this, clicked), 1000L));

        // The divider is hidden only on the last item, whose position equals the total count minus
        // 1. Every other row shows it.
        int realPosition = getRealPosition();
        int lastPosition = getAllCount() - 1;
        View feedItemDivider = this.feedItemDivider;
        if (realPosition == lastPosition) {
            if (feedItemDivider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("feed_item_divider");
                feedItemDivider = null;
            }
            feedItemDivider.setVisibility(8);
            return;
        }
        if (feedItemDivider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("feed_item_divider");
            feedItemDivider = null;
        }
        feedItemDivider.setVisibility(0);
    }
}
