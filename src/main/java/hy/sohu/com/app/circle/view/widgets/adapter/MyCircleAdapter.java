/*
 * Binds CircleInfo2 items into rows inflated from item_my_circle, in one of two presentation modes
 * held in the mode field. createItemViewHolder applies the mode's static styling once per holder:
 * padding, colours and which decorations are shown. bindItem fills the data on every bind. In
 * TYPE_NORMAL it routes each row by circle status to a pass panel (bindFeedCount) or an audit
 * panel (bindAuditState). Otherwise it restyles the logo, framing the first three positions, and
 * registers a PostLayoutListener. Both paths then set name, member count and the join button from
 * the bilateral value; button taps go to itemClickListener, delete-icon taps to deleteListener.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.CircleInfo2;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import unnamed.CircleNotice;
import unnamed.CircleRouter;
import unnamed.CircleUser;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ItemAction;
import unnamed.Logger2;
import unnamed.NumberFormats;
import unnamed.StringUtil2;
import kotlin.Unit;

/**
 * Description:我圈
 */
public final class MyCircleAdapter extends HyBaseNormalAdapter<CircleInfo2, MyCircleAdapter.ViewHolder> {

    /**
     * Log tag used by the add-button click handler, setBtnGravityCenter and ViewHolder.onClick.
     */
    @NotNull
    public final String tag = "MyCircleAdapter";
    /**
     * bindItem compares mode only against TYPE_NORMAL, so any other value takes the simple branch;
     * the join-button fallback, however, tests TYPE_SIMPLE explicitly.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SIMPLE = 1;
    /**
     * Companion has no members; this instance only gives the class a static holder.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The one-argument constructor keeps this default, so such adapters start in simple mode.
     */
    public int mode = TYPE_SIMPLE;
    /**
     * bindItem frames the first three logos only when this is 2 or 3, so with the default of 3
     * framing is on until setLayoutType changes it.
     */
    public int layoutType = 3;
    /**
     * Called from the add button's click handler with the circle id, the holder and the bound
     * item.
     */
    @Nullable
    public ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> itemClickListener;
    /**
     * Called from ViewHolder.onClick when the delete icon is tapped, with the circle id, holder
     * and data.
     */
    @Nullable
    public ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> deleteListener;

    public MyCircleAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * Sets the mode up front so that the first createItemViewHolder call already styles holders
     * for it.
     */
    public MyCircleAdapter(@NotNull FragmentActivity context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Shows the incremental feed count in parentheses beside the name and narrows the name's max
     * width so both fit, reserving extra room when the manage tag is shown (bilateral 1 or 4).
     * Example: count 50 gives 90dp with the tag and 138dp without it; count 0 hides the count and
     * allows 160dp. incrFeedCount must be non-null, since unboxing a null Integer throws.
     */
    public final void bindFeedCount(@NotNull ViewHolder holder, @Nullable CircleInfo2 circleInfo2) {
        Integer incrCount = circleInfo2 != null ? circleInfo2.getIncrFeedCount() : null;

        assert incrCount != null;
        // Zero or negative counts take the else branch below: widest name, count hidden.
        boolean gtZero = incrCount > 0;
        if (gtZero) {
            View countView = holder.getCountView();
            if (countView != null)
                countView.setVisibility(View.VISIBLE);
            // Bilateral 1 or 4 is the same test that shows the manage tag further down, so these
            // widths leave room for it.
            if ((circleInfo2 != null && circleInfo2.getCircleBilateral() == 1) || circleInfo2.getCircleBilateral() == 4) {
                Integer incrCount2 = circleInfo2 != null ? circleInfo2.getIncrFeedCount() : null;
                assert incrCount2 != null;
                // midRange is true only for 11 to 99 here. A count of exactly 10 falls to the
                // innermost else and gets 96dp, while the untagged branch below treats 10 as two
                // digits.
                boolean midRange = false;
                if (incrCount2 > 10) {
                    Integer incrCount3 = circleInfo2 != null ? circleInfo2.getIncrFeedCount() : null;
                    assert incrCount3 != null;
                    midRange = incrCount3 < 100;
                }
                if (midRange) {
                    TextView nameView = holder.getNameView();
                    if (nameView != null)
                        nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 90.0));
                } else {
                    Integer incrCount4 = circleInfo2 != null ? circleInfo2.getIncrFeedCount() : null;
                    assert incrCount4 != null;
                    // Three or more digits: the count text is widest, so the name gets the
                    // smallest cap, 82dp.
                    if (incrCount4 >= 100) {
                        TextView nameView = holder.getNameView();
                        if (nameView != null)
                            nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 82.0));
                    } else {
                        TextView nameView = holder.getNameView();
                        if (nameView != null)
                            nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 96.0));
                    }
                }

            } else if (circleInfo2.getIncrFeedCount() >= 10 && circleInfo2.getIncrFeedCount().intValue() < 100) {
                // Untagged counts from 10 to 99.
                TextView nameView = holder.getNameView();
                if (nameView != null)
                    nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 138.0));
            } else if (circleInfo2.getIncrFeedCount() >= 100) {
                // Untagged counts of 100 and more get 130dp, 8dp less than two-digit counts.
                TextView nameView = holder.getNameView();
                if (nameView != null)
                    nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 130.0));
            } else {
                // Untagged counts of 1 to 9 get 156dp.
                TextView nameView = holder.getNameView();
                if (nameView != null)
                    nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 156.0));
            }
            TextView countText;
            // Renders the count as "(" + NumberFormats.formatNumber(count) + ")", for example
            // "(12)"; the form of large counts depends on that helper.
            countText = holder.getCountView();
            if (countText != null)
                countText.setText("(" + NumberFormats.formatNumber(circleInfo2 != null ? circleInfo2.getIncrFeedCount() : 0) + ")");
        } else {
            TextView nameView = holder.getNameView();
            if (nameView != null)
                nameView.setMaxWidth(DensityUtils.dp2px(getContext(),(float) 160.0));
            View countHidden = holder.getCountView();
            if (countHidden != null)
                countHidden.setVisibility(View.GONE);
        }
        // bindItem sets the add button's visibility again from the bilateral value after this
        // method returns, so this hide is final only when bindFeedCount is called on its own.
        View addButtonView = holder.getAddButton();
        if (addButtonView != null)
            addButtonView.setVisibility(View.GONE);

        // Explicitly sets the manage tag both ways, so a recycled holder never keeps a tag from a
        // previous item.
        if ((circleInfo2 != null && circleInfo2.getCircleBilateral() == 1) ||(circleInfo2 != null && circleInfo2.getCircleBilateral() == 4)) {
            View manageTagView = holder.getManageTagView();
            if (manageTagView != null)
                manageTagView.setVisibility(View.VISIBLE);
        } else {
            View manageTagView = holder.getManageTagView();
            if (manageTagView != null)
                manageTagView.setVisibility(View.GONE);
        }

        // Passes null to ImageLoader when the item or its user is missing; what the loader then
        // shows is up to ImageLoader.
        ImageView levelIcon = holder.getLevelIcon();
        String url = null;
        if (circleInfo2 != null){
            CircleUser user = circleInfo2.getUser();
            if (user != null) url = user.getShortIconUrl();
        }

        ImageLoader.load(levelIcon, url);
    }

    public final void setItemClickListener(@NotNull ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Same effect as updateDeleteListener, except that this one rejects null, so clearing the
     * listener goes through updateDeleteListener.
     */
    public final void setDeleteListener(@NotNull ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> listener) {
        this.deleteListener = listener;

    }

    /**
     * Hides the notice text and, when the content layout has at least two children, fixes its
     * height at 54dp and gives the first two children equal weight so they split that height,
     * centred vertically. Child 0 must be a LinearLayout and child 1 a RelativeLayout, both
     * holding LinearLayout.LayoutParams; otherwise the casts below throw ClassCastException.
     */
    public final void adjustLayoutForTwoChildren(@NotNull ViewHolder holder) {
        View noticeView = holder.getNoticeView();
        if (noticeView != null)
            noticeView.setVisibility(View.GONE);

        View contentView;
        ViewGroup contentLayout = holder.getContentLayout();
        int childCount = contentLayout != null ? contentLayout.getChildCount() : 0;
        // A missing content layout counts as zero children, so only the notice is hidden.
        if (childCount >= 2) {
            contentView = holder.getContentLayout();
            if (contentView != null){
                ViewGroup.LayoutParams contentViewLP = contentView.getLayoutParams();
                if (contentViewLP != null)
                    contentViewLP.height = DensityUtils.dp2px(getContext(),(float) 54.0);
            }
            ViewGroup contentLayoutCopy = holder.getContentLayout();
            View childAt1 = contentLayoutCopy != null ? contentLayoutCopy.getChildAt(0) : null;
            assert childAt1 != null;
            ViewGroup.LayoutParams childRP1 = ((LinearLayout) childAt1).getLayoutParams();
            assert childRP1 != null;
            LinearLayout.LayoutParams childLP1 = (LinearLayout.LayoutParams) childRP1;
            // Weight 1 on both children splits the 54dp height evenly between them.
            childLP1.weight = 1.0F;
            childLP1.gravity = Gravity.CENTER_VERTICAL;
            ViewGroup contentLayoutCopy2 = holder.getContentLayout();
            View childAt2 = contentLayoutCopy2 != null ? contentLayoutCopy2.getChildAt(1) : null;
            assert childAt2 != null;
            RelativeLayout RepAGroup2Child = (RelativeLayout) childAt2;

            ViewGroup.LayoutParams childRP = RepAGroup2Child.getLayoutParams();
            assert childRP != null;
            LinearLayout.LayoutParams childLP = (LinearLayout.LayoutParams) childRP;
            // Dropping the top margin keeps the two weighted halves equal.
            childLP.topMargin = 0;
            childLP.weight = 1.0F;
            RepAGroup2Child.setGravity(Gravity.CENTER_VERTICAL);
        }

    }

    /**
     * Affects later calls to createItemViewHolder and bindItem; holders that already exist keep
     * their creation-time styling.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Derives the id from the circle id's hashCode so the id follows the item when its position
     * changes. Items without a circle id fall back to their position.
     */
    @Override
    public long getItemId(int position) {
        // Items may be null; that case falls through to the position.
        CircleInfo2 item = this.getItems().get(position);

        String circleId = item != null ? item.getCircleId() : null;
        return circleId != null ? (long) circleId.hashCode() : position;
    }

    @Nullable
    public final ItemAction<String, ViewHolder, CircleInfo2, Unit> getDeleteListener() {
        // The cast narrows the wildcard types to concrete ones; it is unchecked and performs no
        // runtime check.
        return (ItemAction<String, ViewHolder, CircleInfo2, Unit>) this.deleteListener;
    }

    public final int getRowHeight() {
        // Returns 33 in TYPE_NORMAL and 40 for every other mode.
        return this.mode == TYPE_NORMAL ? 33 : 40;
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable CircleInfo2 item, int position, boolean b) {
        // Status 1 or 3 shows the pass panel with feed counts, and 2 or 4 shows the audit panel.
        // Any other or null status changes neither panel's visibility, so a recycled holder keeps
        // its previous panel.
        if (this.mode == TYPE_NORMAL) {
            Integer circleStatus = item != null ? item.getCircleStatus() : null;
            if ((circleStatus != null && circleStatus == 1) || (circleStatus != null && circleStatus == 3)) {
                View statePassView = holder.getStatePass();
                if (statePassView != null)
                    statePassView.setVisibility(View.VISIBLE);
                View stateAuditView = holder.getStateAudit();
                if (stateAuditView != null)
                    stateAuditView.setVisibility(View.GONE);
                bindFeedCount(holder, item);
            } else if (circleStatus != null && circleStatus == 2) {
                View statePassView = holder.getStatePass();
                if (statePassView != null)
                    statePassView.setVisibility(View.GONE);
                View stateAuditView = holder.getStateAudit();
                if (stateAuditView != null)
                    stateAuditView.setVisibility(View.VISIBLE);
                bindAuditState(holder, item);
            } else if (circleStatus != null && circleStatus == 4) {
                View statePassView = holder.getStatePass();
                if (statePassView != null)
                    statePassView.setVisibility(View.GONE);
                View stateAuditView = holder.getStateAudit();
                if (stateAuditView != null)
                    stateAuditView.setVisibility(View.VISIBLE);
                bindAuditState(holder, item);
            }
            // Without a logo no load call is made, and the image view keeps whatever it last
            // showed.
            CircleLogoBean CircleLogoBean = item != null ? item.getCircleLogo() : null;
            if (CircleLogoBean != null)
                ImageLoader.load(holder.getCircleImage(), CircleLogoBean.url);
            TextView counView = holder.getFeedCountView();
            if (counView != null) {
                String countFormat = StringUtil2.getString(R.string.my_circle_item_count);
                // feedCount must be non-null here, because unboxing a null Integer throws.
                Integer feedCount = item != null ? item.getFeedCount() : null;
                assert feedCount != null;
                // Arrays.copyOf of a one-element array simply builds the varargs array for
                // String.format; the format resource gets one argument, the formatted count.
                String set = String.format(countFormat, Arrays.copyOf(new Object[]{NumberFormats.formatCount(feedCount)}, 1));
                counView.setText(set);
            }
            // With a null notice list the notice view's text is left unchanged, so it may still
            // show a recycled item's notice.
            if (item != null && item.getCircleNoticeList() != null) {
                TextView noticeView = holder.getNoticeView();
                CircleNotice circleNotice;
                ArrayList<CircleNotice> noticeList;
                if (noticeView != null) {
                    noticeList = item != null ? item.getCircleNoticeList() : null;
                    // Only the first notice is shown. An empty list shows no notice text.
                    circleNotice = noticeList != null && !noticeList.isEmpty() ? noticeList.get(0) : null;

                    noticeView.setText(circleNotice != null ? circleNotice.content : null);
                }
            }
        } else {

            View statePassView = holder.getStatePass();
            if (statePassView != null)
                statePassView.setVisibility(View.VISIBLE);
            // Building RelativeLayout params from the existing ones copies only width and height,
            // which drops any earlier rules and margins. Only the RIGHT_OF rule and the 14dp left
            // margin set below then apply.
            ViewGroup.LayoutParams FeedCountShow = holder.getFeedCountView() != null ? holder.getFeedCountView().getLayoutParams() : null;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FeedCountShow);

            View userCountView = holder.getUserCountView();
            // The user count view must exist, since its id is the anchor for the RIGHT_OF rule.
            assert userCountView != null;
            lp.addRule(RelativeLayout.RIGHT_OF, (int) userCountView.getId());

            lp.leftMargin = DensityUtils.dp2px(getContext(), (float) 14.0);

            View FeedCountView = holder.getFeedCountView();
            if (FeedCountView != null) {
                FeedCountView.setLayoutParams((ViewGroup.LayoutParams) lp);
            }
            // Simple mode uses one fixed name cap of 119dp instead of the count-based widths of
            // bindFeedCount.
            TextView nameView = holder.getNameView();
            if (nameView != null)
                nameView.setMaxWidth(DensityUtils.dp2px(getContext(), (float) 119.0));

            // This shows the button, but the bilateral section below sets its visibility, enabled
            // state and text again.
            View addButtonView = holder.getAddButton();
            if (addButtonView != null)
                addButtonView.setVisibility(View.VISIBLE);

            View manageTagView = holder.getManageTagView();
            if (manageTagView != null)
                manageTagView.setVisibility(View.GONE);
            // A new PostLayoutListener with this holder and adapter is registered on every
            // simple-mode bind.
            addLayoutListener(holder);

            // All logo styling below, including the state panel margins, is skipped when the item
            // has no logo.
            CircleLogoBean circleLogo = item != null ? item.getCircleLogo() : null;
            if (circleLogo != null) {
                View statePass = holder.getStatePass();
                ViewGroup.LayoutParams layoutParams = statePass != null ? statePass.getLayoutParams() : null;

                // Margins change only when the pass panel's params are MarginLayoutParams.
                // Default: 14dp top and bottom, which the framed cases then adjust.
                ViewGroup.MarginLayoutParams marginParams = null;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams)
                    marginParams = (ViewGroup.MarginLayoutParams) layoutParams;

                if (marginParams != null)
                    marginParams.bottomMargin = DensityUtils.dp2px(getContext(), (float) 14.0);
                if (marginParams != null)
                    marginParams.topMargin = DensityUtils.dp2px(getContext(), (float) 14.0);

                // Resets padding first because a recycled holder may still carry the 3dp inset
                // from a framed position.
                View circleImageView1 = holder.getCircleImage();

                if (circleImageView1 != null)
                    circleImageView1.setPadding(0, 0, 0, 0);
                // Framed style needs all three conditions. Example: a two-item list gives
                // positions 0 and 1 the plain rounded style, because size() >= 3 fails.
                if (position <= 2 && (this.layoutType == 2 || this.layoutType == 3) && getItems().size() >= 3) {

                    HySignTypeImageView circleImageView2 = holder.getCircleImage();
                    if (circleImageView2 != null)
                        circleImageView2.setType(5);

                    HySignTypeImageView circleImageView3 = holder.getCircleImage();
                    if (circleImageView3 != null)
                        circleImageView3.setShowTypeIcon(true);
                    // The 3dp inset keeps the logo inside the border drawable.
                    final int padding = DensityUtils.dp2px(getContext(), (float) 3.0);
                    View rootLayout1 = holder.getRootLayout();
                    // Framed rows get a transparent root and plain rows get the card background,
                    // so each branch sets its own background and recycled rows switch cleanly.
                    if (rootLayout1 != null)
                        rootLayout1.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    // The margins make the three framed rows stack tightly. Position 0 gets 14dp
                    // top and 0 bottom, position 1 gets 11dp top and 0 bottom, and position 2 gets
                    // 11dp top and keeps the 14dp bottom. Each position uses its own border
                    // drawable, radius 0, the 3dp padding and round colour -1.
                    switch (position) {
                        case 0:
                            HySignTypeImageView circleImageView41 = holder.getCircleImage();
                            if (circleImageView41 != null)
                                circleImageView41.k(R.drawable.ic_border1_normal, (float) 0);
                            if (marginParams != null)
                                marginParams.bottomMargin = 0;
                            HyUIRoundImageView circleImageView5 = holder.getCircleImage();
                            if (circleImageView5 != null)
                                circleImageView5.setRadius(0);

                            View circleImageView6 = holder.getCircleImage();
                            if (circleImageView6 != null)
                                circleImageView6.setPadding(padding, padding, padding, padding);

                            HyUIRoundImageView circleImageView7 = holder.getCircleImage();
                            if (circleImageView7 != null)
                                circleImageView7.setRoundColor(-1);
                            break;
                        case 1:
                            HySignTypeImageView circleImageView42 = holder.getCircleImage();
                            if (circleImageView42 != null)
                                circleImageView42.k(R.drawable.ic_border2_normal, (float) 0);
                            HyUIRoundImageView circleImageView8 = holder.getCircleImage();
                            if (circleImageView8 != null)
                                circleImageView8.setRadius(0);
                            if (marginParams != null)
                                marginParams.bottomMargin = 0;
                            if (marginParams != null)
                                marginParams.topMargin = DensityUtils.dp2px(getContext(), (float) 11.0);
                            View circleImageView9 = holder.getCircleImage();
                            if (circleImageView9 != null)
                                circleImageView9.setPadding(padding, padding, padding, padding);

                            HyUIRoundImageView circleImageView10 = holder.getCircleImage();
                            if (circleImageView10 != null)
                                circleImageView10.setRoundColor(-1);
                            break;
                        case 2:
                            if (marginParams != null)
                                marginParams.topMargin = DensityUtils.dp2px(getContext(), (float) 11.0);
                            HyUIRoundImageView circleImageView11 = holder.getCircleImage();
                            if (circleImageView11 != null)
                                circleImageView11.setRadius(0);
                            HySignTypeImageView circleImageView4 = holder.getCircleImage();
                            if (circleImageView4 != null)
                                circleImageView4.k(R.drawable.ic_border3_normal, (float) 0);
                            View circleImageView12 = holder.getCircleImage();
                            if (circleImageView12 != null)
                                circleImageView12.setPadding(padding, padding, padding, padding);

                            HyUIRoundImageView circleImageView13 = holder.getCircleImage();
                            if (circleImageView13 != null)
                                circleImageView13.setRoundColor(-1);
                            break;
                    }
                } else {

                    // Plain style: type icon hidden, 5-pixel corner radius, round model 0x10000000
                    // and the card background.
                    HySignTypeImageView circleImageView14 = holder.getCircleImage();
                    if (circleImageView14 != null)
                        circleImageView14.setShowTypeIcon(false);
                    HyUIRoundImageView circleImageView15 = holder.getCircleImage();
                    if (circleImageView15 != null)
                        circleImageView15.setRadius((float) 5.0);

                    HyUIRoundImageView circleImageView16 = holder.getCircleImage();
                    if (circleImageView16 != null)
                        circleImageView16.setRoundModel(0x10000000);
                    View rootLayout2 = holder.getRootLayout();
                    if (rootLayout2 != null)
                        rootLayout2.setBackground(getContext().getResources().getDrawable(R.drawable.ic_kapianyinying_normal));
                }

                // Loads the logo after all styling is applied to the same view.
                ImageLoader.load(holder.getCircleImage(), circleLogo.url);
            }

            // The feed count view is hidden in simple mode even though its layout params were
            // rebuilt above.
            View feedCountViewShow = holder.getFeedCountView();
            if (feedCountViewShow != null)
                feedCountViewShow.setVisibility(View.GONE);
        }
        // Shared by both modes; a null item clears the name.
        TextView nameView2 = holder.getNameView();
        if (nameView2 != null)
            nameView2.setText(item != null ? item.getCircleName() : null);

        TextView userCountView2 = holder.getUserCountView();
        if (userCountView2 != null) {

            String memberFormat = StringUtil2.getString(R.string.circle_together_member_count_already);
            // userCount must be non-null; the format receives two arguments, the formatted count
            // and the user epithet.
            Integer userCount = item != null ? item.getUserCount() : null;
            assert userCount != null;
            String userCountText = NumberFormats.formatCount(userCount);
            String userEpithet = item != null ? item.getUserEpithet() : null;

            String memberText = String.format(memberFormat, Arrays.copyOf(new Object[]{userCountText, userEpithet}, 2));

            userCountView2.setText(memberText);
        }
        // Bilateral 3 gives an enabled join button and 5 a disabled audit label. Any other value
        // gives a disabled "joined" label that is visible only in TYPE_SIMPLE. Because this runs
        // after bindFeedCount, bilateral 3 and 5 rows show the button even in TYPE_NORMAL.
        Integer CircleBilateral = item != null ? item.getCircleBilateral() : null;
        if (CircleBilateral != null && CircleBilateral == 3) {
            View addButtonView1 = holder.getAddButton();
            if (addButtonView1 != null)
                addButtonView1.setVisibility(View.VISIBLE);
            View addButtonView2 = holder.getAddButton();
            if (addButtonView2 != null)
                addButtonView2.setEnabled(true);

            TextView addButtonView3 = holder.getAddButton();
            if (addButtonView3 != null)
                addButtonView3.setText(StringUtil2.getString(R.string.circle_together_join));
        } else if (CircleBilateral != null && CircleBilateral == 5) {
            View addButtonView1 = holder.getAddButton();
            if (addButtonView1 != null)
                addButtonView1.setVisibility(View.VISIBLE);
            View addButtonView2 = holder.getAddButton();
            if (addButtonView2 != null)
                addButtonView2.setEnabled(false);
            TextView addButtonView3 = holder.getAddButton();
            if (addButtonView3 != null)
                addButtonView3.setText(StringUtil2.getString(R.string.circle_together_audit));
        } else {
            if (this.mode == TYPE_SIMPLE) {
                View addButtonView1 = holder.getAddButton();
                if (addButtonView1 != null)
                    addButtonView1.setVisibility(View.VISIBLE);
            } else {
                View addButtonView1 = holder.getAddButton();
                if (addButtonView1 != null)
                    addButtonView1.setVisibility(View.GONE);
            }
            View addButtonView2 = holder.getAddButton();
            if (addButtonView2 != null)
                addButtonView2.setEnabled(false);
            TextView addButtonView3 = holder.getAddButton();
            if (addButtonView3 != null)
                addButtonView3.setText(StringUtil2.getString(R.string.circle_together_join_already));
        }
        // A fresh listener is set on every bind, capturing this item and holder, so a recycled
        // button reports the current item. The listener is invoked only when both the item and its
        // circle id are non-null; the log line runs whether or not a listener is set.
        View addButtonView4 = holder.getAddButton();
        if (addButtonView4 != null)
            addButtonView4.setOnClickListener(v -> {
                if (item != null) {
                    String circleID = item.getCircleId();
                    if (circleID != null) {
                        ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> listener = itemClickListener;
                        if (listener != null)
                            listener.invoke(circleID, holder, item);
                        Logger2.error(tag, "onHyBindViewHolder: ");
                    }
                }
            });

    }

    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_my_circle, parent, false);
        ViewHolder vh = new ViewHolder(Objects.requireNonNull(view), parent);
        // This styling is applied only once, when the holder is created, and bindItem never
        // reverts it. A holder therefore keeps the look of the mode in effect when it was created.
        if (this.mode == TYPE_NORMAL) {
            View rootLayout = vh.getRootLayout();
            if (rootLayout != null)
                rootLayout.setPadding(DensityUtils.dp2px(parent.getContext(), (float) 14.0), 0, DensityUtils.dp2px(parent.getContext(), (float) 14.0), 0);
            View rootLayout2 = vh.getRootLayout();
            if (rootLayout2 != null)
                rootLayout2.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            TextView textView = vh.getFeedCountView();
            if (textView != null)
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.Ylw_2));
            TextView textView2 = vh.getUserCountView();
            if (textView2 != null)
                textView2.setTextColor(parent.getContext().getResources().getColor(R.color.Ylw_2));
            TextView textView3 = vh.getFeedCountView();
            if (textView3 != null)
                textView3.setTypeface(Typeface.DEFAULT);
            TextView textView4 = vh.getUserCountView();
            if (textView4 != null)
                textView4.setTypeface(Typeface.DEFAULT);
            View dividerView = vh.getDivider();
            if (dividerView != null)
                dividerView.setVisibility(View.VISIBLE);
            View roundPointView = vh.getRoundPoint();
            if (roundPointView != null)
                roundPointView.setVisibility(View.VISIBLE);
            ImageView levelIconView = vh.getLevelIcon();
            if (levelIconView != null)
                levelIconView.setVisibility(View.VISIBLE);
            // The notice view's params must be LinearLayout.LayoutParams for this cast to succeed.
            View noticeViewLayout = vh.getNoticeView();
            ViewGroup.LayoutParams noticeViewLayoutLP = noticeViewLayout != null ? noticeViewLayout.getLayoutParams() : null;
            assert noticeViewLayoutLP != null;
            ((LinearLayout.LayoutParams) noticeViewLayoutLP).rightMargin = 0;
        } else {
            // Simple mode insets the whole card 10dp on the sides and 6dp on top; this needs the
            // root's params to be MarginLayoutParams.
            View rootLayout3 = vh.getRootLayout();
            ViewGroup.LayoutParams rootLayoutLP = rootLayout3 != null ? rootLayout3.getLayoutParams() : null;
            assert rootLayoutLP != null;
            ((ViewGroup.MarginLayoutParams) rootLayoutLP).setMargins(DensityUtils.dp2px(parent.getContext(), (float) 10.0), DensityUtils.dp2px(parent.getContext(), (float) 6.0), DensityUtils.dp2px(parent.getContext(), (float) 10.0), 0);

            TextView textView = vh.getFeedCountView();
            if (textView != null)
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.Blk_4));
            TextView textView2 = vh.getUserCountView();
            if (textView2 != null)
                textView2.setTextColor(parent.getContext().getResources().getColor(R.color.Blk_4));
            TextView textView3 = vh.getFeedCountView();
            if (textView3 != null)
                textView3.setTypeface(Typeface.DEFAULT);
            TextView textView4 = vh.getUserCountView();
            if (textView4 != null)
                textView4.setTypeface(Typeface.DEFAULT);
            View roundPointView = vh.getRoundPoint();
            if (roundPointView != null)
                roundPointView.setVisibility(View.GONE);
            ImageView levelIconViewGone = vh.getLevelIcon();
            if (levelIconViewGone != null)
                levelIconViewGone.setVisibility(View.GONE);
            View dividerGoneView = vh.getDivider();
            if (dividerGoneView != null)
                dividerGoneView.setVisibility(View.GONE);
        }
        // RecyclerView rejects holders whose item view already has a parent, so a view attached
        // during creation is detached before the holder is returned.
        if (vh.itemView.getParent() != null) {
            ViewParent viewParent = vh.itemView.getParent();
            assert viewParent != null;
            ((ViewGroup) viewParent).removeView(vh.itemView);
        }

        return vh;

    }


    /**
     * Fills the audit panel. Status 2 shows the pending icon and hides delete; status 4 shows the
     * failed icon and offers delete. Other statuses leave both icons as they were, and a null item
     * does nothing. With a non-null item, circleStatus must be non-null, because comparing the
     * Integer unboxes it.
     */
    public final void bindAuditState(@NotNull ViewHolder holder, @Nullable CircleInfo2 item) {
        if (item != null) {
            Integer  circleStatus = item.getCircleStatus();
            if (circleStatus == 2) {
                ImageView auditState = holder.getAuditState();
                if (auditState != null)
                    auditState.setImageResource(R.drawable.ic_audit_normal);
                ImageView deleteIcon = holder.getDeleteIcon();
                if (deleteIcon != null)
                    deleteIcon.setVisibility(View.GONE);
            } else if (circleStatus ==4) {
                ImageView auditState = holder.getAuditState();
                if (auditState != null)
                    auditState.setImageResource(R.drawable.ic_audit_failed);
                ImageView deleteIcon = holder.getDeleteIcon();
                if (deleteIcon != null)
                    deleteIcon.setVisibility(View.VISIBLE);
            }
            // Logo and name go into the audit panel's own views, separate from the pass panel's
            // circle image and name.
            CircleLogoBean circleLogo = item.getCircleLogo();
            if (circleLogo != null) {

                ImageLoader.load(holder.getAuditImage(), circleLogo.url);
            }
            TextView textView = holder.getAuditName();
            if (textView != null)
                textView.setText(item.getCircleName());
        }
    }

    /**
     * Vertically centres the add button within a 54dp band by setting its top margin to (54dp −
     * parent top) / 2 − buttonHeight / 2, using integer division. Example at a density of 2: 108px
     * band, parent top 20 and button height 40 give 44 − 20 = 24px. Before layout, getHeight
     * returns 0, so the margin is half of the remaining band.
     */
    public final void setBtnGravityCenter(@NotNull ViewHolder holder) {
        View addButtonView = holder.getAddButton();
        // 8 is View.GONE; a hidden button is not repositioned.
        if ((addButtonView != null && addButtonView.getVisibility() == 8)) {
            return;
        }
        View textView = (View) holder.getNameView();
        ViewParent parent = textView != null ? textView.getParent() : null;
        View container;
        if ((parent instanceof View))
            container = (View) parent;
        else
            container = null;
        int centerTop = container != null ? container.getTop() : 0;
        int childHeight = DensityUtils.dp2px(getContext(), (float) 54.0);
        View addButtonView2 = holder.getAddButton();
        int buttonHeight = addButtonView2 != null ? addButtonView2.getHeight() : 0;
        Logger2.error(tag, "setBtnGravityCenter: " + centerTop + " " + childHeight + "  " + buttonHeight);
        int margin = (childHeight - centerTop) / 2 - buttonHeight / 2;
        View addButtonView3 = holder.getAddButton();
        ViewGroup.LayoutParams buttonLP = addButtonView3 != null ? addButtonView3.getLayoutParams() : null;
        // Only buttons with MarginLayoutParams are moved. The field is changed in place without
        // requesting a layout, so it applies on the next layout pass.
        if ((buttonLP instanceof ViewGroup.MarginLayoutParams)) {
            View addButtonView4 = holder.getAddButton();
            ViewGroup.LayoutParams lp3 = addButtonView4 != null ? addButtonView4.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams layoutParams = null;
            if ((lp3 instanceof ViewGroup.MarginLayoutParams))
                layoutParams = (ViewGroup.MarginLayoutParams) lp3;
            if (layoutParams != null)
                layoutParams.topMargin = margin;
        }
    }

    /**
     * Read by bindItem when deciding the framed style, so it affects rows bound after this call.
     */
    public final void setLayoutType(int type) {
        this.layoutType = type;
    }

    /**
     * Unlike setDeleteListener, this accepts null, which clears the listener so delete taps do
     * nothing.
     */
    public final void updateDeleteListener(@Nullable ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> listener) {
        this.deleteListener = listener;
    }

    /**
     * Listens on the item view's tree observer, so PostLayoutListener runs after each global
     * layout of the tree.
     */
    public final void addLayoutListener(final ViewHolder holder) {
        holder.itemView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new PostLayoutListener(holder, this));
    }

    /**
     * Looks up and caches every child view by id once in the constructor; all fields are nullable
     * because findViewById returns null for ids missing from the layout. The holder itself is the
     * click listener for the level icon, level title and delete icon.
     */
    public final class ViewHolder extends HyBaseViewHolder<CircleInfo2> implements View.OnClickListener {
        @Nullable
        public HySignTypeImageView circleImage;

        @Nullable
        public TextView nameView;
        @Nullable
        public TextView countView;
        @Nullable
        public TextView userCountView;
        @Nullable
        public TextView manageTagView;
        @Nullable
        public LinearLayout contentLayout;
        @Nullable
        public TextView noticeView;
        @Nullable
        public HyNormalButton addButton;
        @Nullable
        public RelativeLayout rootLayout;
        @Nullable
        public View divider;
        @Nullable
        public RelativeLayout roundPoint;
        @Nullable
        public ImageView levelIcon;
        @Nullable
        public TextView levelTitle;
        @Nullable
        public RelativeLayout statePass;
        @Nullable
        public RelativeLayout stateAudit;
        @Nullable
        public HyUIRoundImageView auditImage;
        @Nullable
        public TextView auditName;

        @Nullable
        public ImageView auditState;
        @Nullable
        public ImageView deleteIcon;
        @Nullable
        public TextView feedCountView;

        @Override
        public void bindData() {
        }

        @Override
        public void onClick(@Nullable View v) {
            // Level icon and title open the user's circle level H5 URL, passing null when the data
            // or its user is missing. The delete icon reports the bound data to the adapter's
            // delete listener, and data must be non-null by then.
            if (v != null) {

                switch (v.getId()) {
                    case R.id.iv_circle_level:
                    case R.id.tv_level_title:
                        CircleRouter.openUrl(this.itemView.getContext(), data != null && data.getUser() != null ? data.getUser().getCircleUserLevelH5Url() : null, null);
                        break;
                    case R.id.iv_delete:
                        ItemAction<? super String, ? super ViewHolder, ? super CircleInfo2, Unit> circleDeleteListener = getDeleteListener();
                        if (circleDeleteListener != null) {
                            assert data != null;
                            // Uses the data field inherited from the base holder, so the item
                            // reported is the one currently bound to this holder.
                            circleDeleteListener.invoke(data.getCircleId(), (ViewHolder) this, (CircleInfo2) data);
                        }
                        break;
                }
                Logger2.error(MyCircleAdapter.this.tag, "onClick: ");
            }
        }

        /**
         * The lookups depend on item_my_circle defining these ids; any id missing from the layout
         * leaves its field null, and every caller checks for that.
         */
        public ViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
            circleImage = itemView.findViewById(R.id.iv_circle_image);
            nameView = itemView.findViewById(R.id.tv_circle_name);
            countView = itemView.findViewById(R.id.tv_circle_count);
            userCountView = itemView.findViewById(R.id.tv_circle_user_count);
            feedCountView = itemView.findViewById(R.id.tv_circle_feed_count);
            manageTagView = itemView.findViewById(R.id.tv_circle_manage_tag);
            noticeView = itemView.findViewById(R.id.tv_circle_content);
            addButton = itemView.findViewById(R.id.bt_circle_add);
            rootLayout = itemView.findViewById(R.id.rl_root);
            divider = itemView.findViewById(R.id.divider);
            roundPoint = itemView.findViewById(R.id.rl_round_point);
            levelIcon = itemView.findViewById(R.id.iv_circle_level);
            levelTitle = itemView.findViewById(R.id.tv_level_title);

            statePass = itemView.findViewById(R.id.rl_state_pass);
            stateAudit = itemView.findViewById(R.id.rl_state_audit);

            auditImage = itemView.findViewById(R.id.iv_audit_image);
            auditName = itemView.findViewById(R.id.tv_audit_name);
            auditState = itemView.findViewById(R.id.iv_audit_state);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            ImageView deleteIconView = deleteIcon;
            if (deleteIconView != null)
                deleteIconView.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_close_1, 23, R.color.Blk_5));

            contentLayout = itemView.findViewById(R.id.ll_content);
            // One local is reused to register this holder as the click listener on each of the
            // three views that onClick handles.
            View clickable = levelIcon;
            if (clickable != null)
                clickable.setOnClickListener(this);

            clickable = levelTitle;
            if (clickable != null)
                clickable.setOnClickListener(this);

            clickable = deleteIcon;
            if (clickable != null)
                clickable.setOnClickListener(this);
        }


        /**
         * These accessors and setters only swap the cached reference; a setter does not change the
         * view tree, but later binds act on the replaced view.
         */
        @Nullable
        public final TextView getAuditName() {
            return this.auditName;
        }

        public final void setAuditName(@Nullable TextView auditName) {
            this.auditName = auditName;
        }

        @Nullable
        public final TextView getNoticeView() {
            return this.noticeView;
        }

        public final void setNoticeView(@Nullable TextView noticeView) {
            this.noticeView = noticeView;
        }

        @Nullable
        public final TextView getCountView() {
            return this.countView;
        }

        public final void setCountView(@Nullable TextView countView) {
            this.countView = countView;
        }

        @Nullable
        public final TextView getFeedCountView() {
            return this.feedCountView;
        }

        public final void setFeedCountView(@Nullable TextView feedCountView) {
            this.feedCountView = feedCountView;
        }

        @Nullable
        public final TextView getNameView() {
            return this.nameView;
        }

        public final void setNameView(@Nullable TextView nameView) {
            this.nameView = nameView;
        }

        @Nullable
        public final TextView getManageTagView() {
            return this.manageTagView;
        }

        public final void setManageTagView(@Nullable TextView manageTagView) {
            this.manageTagView = manageTagView;
        }

        @Nullable
        public final TextView getLevelTitle() {
            return this.levelTitle;
        }

        public final void setLevelTitle(@Nullable TextView levelTitle) {
            this.levelTitle = levelTitle;
        }

        @Nullable
        public final TextView getUserCountView() {
            return this.userCountView;
        }

        public final void setUserCountView(@Nullable TextView userCountView) {
            this.userCountView = userCountView;
        }

        @Nullable
        public final HyNormalButton getAddButton() {
            return this.addButton;
        }

        /**
         * Replacing the button changes which view bindItem and setBtnGravityCenter style; the new
         * view gets its click listener on the next bind.
         */
        public final void setAddButton(@Nullable HyNormalButton addButton) {
            this.addButton = addButton;
        }

        @Nullable
        public final View getDivider() {
            return this.divider;
        }

        public final void setDivider(@Nullable View divider) {
            this.divider = divider;
        }

        @Nullable
        public final ImageView getDeleteIcon() {
            return this.deleteIcon;
        }

        public final void setDeleteIcon(@Nullable ImageView deleteIcon) {
            this.deleteIcon = deleteIcon;
        }

        @Nullable
        public final HyUIRoundImageView getAuditImage() {
            return this.auditImage;
        }

        public final void setAuditImage(@Nullable HyUIRoundImageView auditImage) {
            this.auditImage = auditImage;
        }

        @Nullable
        public final ImageView getAuditState() {
            return this.auditState;
        }

        public final void setAuditState(@Nullable ImageView auditState) {
            this.auditState = auditState;
        }

        @Nullable
        public final HySignTypeImageView getCircleImage() {
            return this.circleImage;
        }

        public final void setCircleImage(@Nullable HySignTypeImageView circleImage) {
            this.circleImage = circleImage;
        }

        @Nullable
        public final ImageView getLevelIcon() {
            return this.levelIcon;
        }

        public final void setLevelIcon(@Nullable ImageView levelIcon) {
            this.levelIcon = levelIcon;
        }

        @Nullable
        public final LinearLayout getContentLayout() {
            return this.contentLayout;
        }

        public final void setContentLayout(@Nullable LinearLayout contentLayout) {
            this.contentLayout = contentLayout;
        }

        @Nullable
        public final RelativeLayout getRoundPoint() {
            return this.roundPoint;
        }

        public final void setRoundPoint(@Nullable RelativeLayout roundPoint) {
            this.roundPoint = roundPoint;
        }

        @Nullable
        public final RelativeLayout getRootLayout() {
            return this.rootLayout;
        }

        public final void setRootLayout(@Nullable RelativeLayout rootLayout) {
            this.rootLayout = rootLayout;
        }

        @Nullable
        public final RelativeLayout getStateAudit() {
            return this.stateAudit;
        }

        public final void setStateAudit(@Nullable RelativeLayout stateAudit) {
            this.stateAudit = stateAudit;
        }

        @Nullable
        public final RelativeLayout getStatePass() {
            return this.statePass;
        }

        public final void setStatePass(@Nullable RelativeLayout statePass) {
            this.statePass = statePass;
        }
    }

    /**
     * Holds no members and is instantiated once as the static Companion field.
     */
    public static final class Companion {
        public Companion() {
        }
    }
}
