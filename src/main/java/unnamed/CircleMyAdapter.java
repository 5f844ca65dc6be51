/*
 * Binds circle rows for a RecyclerView in two looks chosen by mode. Mode 0 shows a pass or audit
 * state with feed counts and a notice; any other mode shows a compact row with optional bordered
 * top-three avatars and a join button. onHyCreateViewHolder styles each new holder once from the
 * mode at that moment, and bindCircle, reached through onHyBindViewHolder, fills it from a
 * CircleBean, handing off to bindIncrFeedCount or bindAuditState in mode 0. In compact mode
 * bindCircle registers a CircleLayoutListener so adjustTwoColumnLayout and setBtnGravityCenter run
 * once layout has measured the row. Taps reach caller code through the item and delete TriFunction
 * listeners, keyed by circle id.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.circle.bean.CircleNotice;
import hy.sohu.com.app.circle.bean.CircleUser;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Items are held as Object and cast to CircleBean in onHyBindViewHolder and getItemId, so every
 * element must be a CircleBean.
 */
public final class CircleMyAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);
    /**
     * Fixed tag for debug logs; the inner holder reads it through tagOf.
     */
    public final String logTag;
    /**
     * Invoked by dispatchItemClick with circle id, holder and bean when the add button is tapped;
     * while null, a tap only logs.
     */
    public TriFunction itemClickListener;
    /**
     * Invoked by the holder's onClick for the delete icon with circle id, holder and the holder's
     * bound item.
     */
    public TriFunction deleteListener;
    /**
     * 0 selects the notice/audit look; any other value selects the compact look. A value of 1 also
     * keeps the add button visible for bilateral values other than 3 and 5.
     */
    public int mode;
    /**
     * Only 2 and 3 allow the bordered top-three avatars in bindCircle; any other value gives every
     * row the plain avatar style.
     */
    public int signStyle = 3;

    /**
     * Accessor the inner holder uses to reach the delete listener at click time.
     */
    public final TriFunction getDeleteListener2() {
        return this.deleteListener;
    }

    /**
     * Defaults to mode 1, the compact look in which the add button is shown for every circle.
     */
    public CircleMyAdapter(Context context) {
        super(context);
        this.logTag = "MyCircleAdapter";
        this.mode = 1;
    }

    /**
     * The mode given here shapes the styling of holders created afterwards and every bind.
     */
    public CircleMyAdapter(FragmentActivity activity, int mode) {
        super(activity);
        this.logTag = "MyCircleAdapter";
        this.mode = mode;
    }

    /**
     * Inflates item_my_circle without attaching it and applies mode-dependent styling once per
     * holder. setMode changes how rows are bound later, but holders created earlier keep the
     * colors, spacing and visibilities chosen here.
     */
    @Override
    public CircleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getMContext()).inflate(R.layout.item_my_circle, parent, false);
        CircleViewHolder holder = new CircleViewHolder(Objects.requireNonNull(view), parent);

        // Mode 0: 14dp side padding on a white root, Ylw_2 count text, and the divider, round
        // point and level icon shown.
        if (this.mode == 0) {
            View layout = holder.getRootLayout();
            if (layout != null) {
                layout.setPadding(DensityUtils.dp2px(parent.getContext(), 14.0F), 0, DensityUtils.dp2px(parent.getContext(), 14.0F), 0);
            }

            layout = holder.getRootLayout();
            if (layout != null) {
                layout.setBackgroundColor(parent.getContext().getResources().getColor(com.sohu.scad.R.color.white));
            }

            TextView textView = holder.getFeedCountText();
            if (textView != null) {
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.Ylw_2));
            }
            textView = holder.getUserCountText();
            if (textView != null) {
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.Ylw_2));
            }
            // Both count texts are reset to the default typeface in either mode.
            textView = holder.getFeedCountText();
            if (textView != null) {
                textView.setTypeface(Typeface.DEFAULT);
            }
            textView = holder.getUserCountText();
            if (textView != null) {
                textView.setTypeface(Typeface.DEFAULT);
            }
            layout = holder.getDividerView();
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            layout = holder.getRoundPointLayout();
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            ImageView levelIcon = holder.getLevelIcon();
            if (levelIcon != null) {
                levelIcon.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams contentParams = null;
            layout = holder.getContentText();
            if (layout != null) {
                contentParams = layout.getLayoutParams();
            }
            // The cast needs tv_circle_content's params to be LinearLayout.LayoutParams; its right
            // margin is cleared for mode 0 only.
            LinearLayout.LayoutParams paramsParent = (LinearLayout.LayoutParams) contentParams;
            paramsParent.rightMargin = 0;
        } else {
            // Other modes: the root gets 10dp side and 6dp top margins instead of padding, which
            // needs rl_root's params to be MarginLayoutParams.
            ViewGroup.LayoutParams rootParams = null;
            View rootLayout = holder.getRootLayout();
            if (rootLayout != null) {
                rootParams = rootLayout.getLayoutParams();
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootParams;
            params.setMargins(DensityUtils.dp2px(parent.getContext(), 10.0F), DensityUtils.dp2px(parent.getContext(), 6.0F), DensityUtils.dp2px(parent.getContext(), 10.0F), 0);

            // Compact rows use Blk_4 count text and hide the round point, level icon and divider
            // that mode 0 shows.
            TextView textView = holder.getFeedCountText();
            if (textView != null) {
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.Blk_4));
            }
            textView = holder.getUserCountText();
            if (textView != null) {
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.Blk_4));
            }
            textView = holder.getFeedCountText();
            if (textView != null) {
                textView.setTypeface(Typeface.DEFAULT);
            }
            textView = holder.getUserCountText();
            if (textView != null) {
                textView.setTypeface(Typeface.DEFAULT);
            }
            View layout = holder.getRoundPointLayout();
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            ImageView levelIcon = holder.getLevelIcon();
            if (levelIcon != null) {
                levelIcon.setVisibility(View.GONE);
            }
            layout = holder.getDividerView();
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        // RecyclerView rejects a newly created holder whose itemView already has a parent, so any
        // parent is detached first.
        if (holder.itemView.getParent() != null) {
            ViewParent itemParent = holder.itemView.getParent();
            ((ViewGroup) itemParent).removeView(holder.itemView);
        }

        return holder;
    }

    /**
     * Fills a holder from one bean: the mode branch sets mode-specific views, then a shared tail
     * sets the name, member count, add-button state and its click listener. Each branch touches
     * only the views it names, so a recycled holder keeps whatever an earlier bind set on views a
     * later branch skips.
     */
    public void bindCircle(CircleViewHolder holder, CircleBean bean, int position, boolean isPullToRefresh) {
        View view;
        if (this.mode == 0) {
            Integer status;
            if (bean != null) {
                status = bean.getCircleStatus();
            } else {
                status = null;
            }
            // Status 1 or 3 shows the pass layout and its feed increment; 2 or 4 shows the audit
            // layout; any other status, null included, changes neither layout's visibility.
            if ((status == null || status != 1) && (status == null || status != 3)) {
                if (status != null && status == 2) {
                    view = holder.getPassStateLayout();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    view = holder.getAuditStateLayout();
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    this.bindAuditState(holder, bean);
                } else if (status != null && status == 4) {
                    view = holder.getPassStateLayout();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    view = holder.getAuditStateLayout();
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    this.bindAuditState(holder, bean);
                }
            } else {
                view = holder.getPassStateLayout();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                view = holder.getAuditStateLayout();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                this.bindIncrFeedCount(holder, bean);
            }
            CircleLogoBean logo;
            if (bean != null) {
                logo = bean.getCircleLogo();
            } else {
                logo = null;
            }
            // Without a logo no image load runs, so a recycled avatar keeps its earlier image.
            if (logo != null) {
                ImageLoadUtils.loadImageLogError(holder.getAvatarImage(), logo.url);
            }
            TextView feedCountText = holder.getFeedCountText();
            if (feedCountText != null) {
                String countFormat = StringUtil2.getStringRes(R.string.my_circle_item_count);
                Integer feedCount;
                if (bean != null) {
                    feedCount = bean.getFeedCount();
                } else {
                    feedCount = null;
                }
                // formatWanShort shortens the feed count before it fills the single placeholder of
                // my_circle_item_count; a null bean passes null.
                String format = String.format(countFormat, Arrays.copyOf(new Object[]{NumberFormats.formatWanShort(feedCount)}, 1));
                feedCountText.setText(format);
            }

            // A null notice list leaves the content text as the previous bind left it.
            if (bean != null && bean.getCircleNoticeList() != null) {
                TextView contentText = holder.getContentText();
                if (contentText != null) {
                    ArrayList<CircleNotice> noticeList = bean.getCircleNoticeList();
                    // Only the first notice is shown. An empty list shows no notice text.
                    CircleNotice notice = noticeList != null && !noticeList.isEmpty() ? noticeList.get(0) : null;
                    contentText.setText(notice != null ? notice.content : null);
                }
            }
        } else {
            // Compact mode always shows the pass layout; circle status and the audit layout are
            // not consulted.
            view = holder.getPassStateLayout();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            // The source has static type ViewGroup.LayoutParams, so only width and height carry
            // over. Rule 1 (RelativeLayout.RIGHT_OF) places the feed count right of the member
            // count with a 14dp gap. This branch then hides the feed count at its end.
            RelativeLayout.LayoutParams feedParams = new RelativeLayout.LayoutParams(holder.getFeedCountText() != null ? holder.getFeedCountText().getLayoutParams() : null);
            feedParams.addRule(1, holder.getUserCountText().getId());
            feedParams.leftMargin = DensityUtils.dp2px(this.getMContext(), 14.0F);
            view = holder.getFeedCountText();
            if (view != null) {
                view.setLayoutParams(feedParams);
            }

            TextView nameText = holder.getNameText();
            if (nameText != null) {
                // A fixed cap here; mode 0 instead picks the cap by feed count in
                // bindIncrFeedCount.
                nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 119.0F));
            }

            view = holder.getAddButton();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = holder.getManageTagText();
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            // Registers a new one-shot listener on each bind, because the two-column and
            // button-centering steps read measured positions that exist only after the next layout
            // pass.
            this.addLayoutListener(holder);
            CircleLogoBean logo;
            if (bean != null) {
                logo = bean.getCircleLogo();
            } else {
                logo = null;
            }
            if (logo != null) {
                // The pass layout gets 14dp top and bottom margins as a baseline that the
                // top-three branches below adjust per position; margins change only when its
                // params are MarginLayoutParams.
                ViewGroup.LayoutParams passParams;
                if (holder.getPassStateLayout() != null) {
                    passParams = holder.getPassStateLayout().getLayoutParams();
                } else {
                    passParams = null;
                }
                ViewGroup.MarginLayoutParams params = passParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) passParams : null;
                if (params != null) {
                    params.bottomMargin = DensityUtils.dp2px(this.getMContext(), 14.0F);
                }

                if (params != null) {
                    params.topMargin = DensityUtils.dp2px(this.getMContext(), 14.0F);
                }

                HySignTypeImageView avatar = holder.getAvatarImage();
                if (avatar != null) {
                    // Padding is reset to 0 so a holder reused from a bordered top-three row does
                    // not keep its 3dp inset.
                    avatar.setPadding(0, 0, 0, 0);
                }

                // Plain style unless all hold: position is 0 to 2, signStyle is 2 or 3, and the
                // list has at least three items. Example: signStyle 3 with 5 items makes positions
                // 0 to 2 bordered and 3 to 4 plain; with 2 items every row is plain.
                if (position > 2 || this.signStyle != 2 && this.signStyle != 3 || this.getDatas().size() < 3) {
                    avatar = holder.getAvatarImage();
                    if (avatar != null) {
                        avatar.setShowTypeIcon(false);
                    }

                    avatar = holder.getAvatarImage();
                    if (avatar != null) {
                        avatar.setRadius(5.0F);
                    }

                    avatar = holder.getAvatarImage();
                    if (avatar != null) {
                        avatar.setRoundModel(268435456);
                    }

                    view = holder.getRootLayout();
                    if (view != null) {
                        view.setBackground(this.getMContext().getResources().getDrawable(R.drawable.ic_kapianyinying_normal));
                    }
                } else {
                    // Top-three style: type 5 with its type icon shown, a transparent root, zero
                    // radius, a 3dp inset and round color -1, plus a border drawable chosen by
                    // position.
                    avatar = holder.getAvatarImage();
                    if (avatar != null) {
                        avatar.setType(5);
                    }

                    avatar = holder.getAvatarImage();
                    if (avatar != null) {
                        avatar.setShowTypeIcon(true);
                    }

                    int padding = DensityUtils.dp2px(this.getMContext(), 3.0F);
                    view = holder.getRootLayout();
                    if (view != null) {
                        view.setBackgroundColor(this.getMContext().getResources().getColor(R.color.transparent));
                    }

                    // Position 0 drops the bottom margin and keeps the 14dp top; position 1 drops
                    // the bottom and uses an 11dp top; position 2 keeps the 14dp bottom and uses
                    // an 11dp top.
                    if (position == 0) {
                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setTypeIcon(R.drawable.ic_border1_normal, 0.0F);
                        }

                        if (params != null) {
                            params.bottomMargin = 0;
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setRadius(0.0F);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setPadding(padding, padding, padding, padding);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setRoundColor(-1);
                        }
                    } else if (position == 1) {
                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setTypeIcon(R.drawable.ic_border2_normal, 0.0F);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setRadius(0.0F);
                        }

                        if (params != null) {
                            params.bottomMargin = 0;
                        }

                        if (params != null) {
                            params.topMargin = DensityUtils.dp2px(this.getMContext(), 11.0F);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setPadding(padding, padding, padding, padding);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setRoundColor(-1);
                        }
                    } else if (position == 2) {
                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setTypeIcon(R.drawable.ic_border3_normal, 0.0F);
                        }

                        if (params != null) {
                            params.topMargin = DensityUtils.dp2px(this.getMContext(), 11.0F);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setRadius(0.0F);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setPadding(padding, padding, padding, padding);
                        }

                        avatar = holder.getAvatarImage();
                        if (avatar != null) {
                            avatar.setRoundColor(-1);
                        }
                    }
                }

                // The logo loads after styling, into the same avatar, whichever style was applied.
                ImageLoadUtils.loadImageLogError(holder.getAvatarImage(), logo.url);
            }

            // Compact rows hide the feed count; the placement set above stays on the view.
            view = holder.getFeedCountText();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // Shared by both modes; a null bean sets null text, which clears the name.
        TextView nameText = holder.getNameText();
        if (nameText != null) {
            nameText.setText(bean != null ? bean.getCircleName() : null);
        }
        TextView userCountText = holder.getUserCountText();
        if (userCountText != null) {
            String countFormat = StringUtil2.getStringRes(R.string.circle_together_member_count_already);
            Integer userCount;
            if (bean != null) {
                userCount = bean.getUserCount();
            } else {
                userCount = null;
            }
            // Two placeholders: the shortened member count and the bean's member epithet, both
            // null when the bean is null.
            Object[] formatArgs = new Object[]{NumberFormats.formatWanShort(userCount), bean != null ? bean.getUserEpithet() : null};
            String format = String.format(countFormat, Arrays.copyOf(formatArgs, 2));
            userCountText.setText(format);
        }
        // In mode 0 this runs after bindIncrFeedCount hid the add button, so bilateral 3 or 5
        // shows it again. 3: enabled with circle_together_join; 5: shown but disabled with
        // circle_together_audit; any other value or a null bean: disabled with
        // circle_together_join_already, and visible only in mode 1.
        if (bean != null && bean.getCircleBilateral() == 3) {
            view = holder.getAddButton();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = holder.getAddButton();
            if (view != null) {
                view.setEnabled(true);
            }

            TextView addButton = holder.getAddButton();
            if (addButton != null) {
                addButton.setText(StringUtil2.getStringRes(R.string.circle_together_join));
            }
        } else if (bean != null && bean.getCircleBilateral() == 5) {
            view = holder.getAddButton();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = holder.getAddButton();
            if (view != null) {
                view.setEnabled(false);
            }

            TextView addButton = holder.getAddButton();
            if (addButton != null) {
                addButton.setText(StringUtil2.getStringRes(R.string.circle_together_audit));
            }
        } else {
            view = holder.getAddButton();
            if (view != null) {
                view.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
            }

            view = holder.getAddButton();
            if (view != null) {
                view.setEnabled(false);
            }

            TextView addButton = holder.getAddButton();
            if (addButton != null) {
                addButton.setText(StringUtil2.getStringRes(R.string.circle_together_join_already));
            }
        }

        // A new listener is set on each bind, capturing this bind's bean and holder so a recycled
        // holder reports its current item; a disabled button does not deliver clicks.
        view = holder.getAddButton();
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    dispatchItemClick(bean, CircleMyAdapter.this, holder, clicked);
                }
            });
        }
    }

    /**
     * Does nothing without a bean or circle id. With an id it passes id, holder and bean to the
     * item listener when one is set, and logs a debug line whether or not a listener is set.
     */
    public static void dispatchItemClick(CircleBean bean, CircleMyAdapter adapter, CircleViewHolder holder, View view) {
        if (bean != null) {
            String key = bean.getCircleId();
            if (key != null) {
                TriFunction listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.invoke(key, holder, bean);
                }

                Logger2.debug(adapter.logTag, "onHyBindViewHolder: ");
            }
        }
    }

    /**
     * Runs from CircleLayoutListener after layout. It hides the notice text; when ll_content has
     * two or more children it fixes that layout's height and gives its first two children weight 1
     * each, vertically centered, with the second's top margin cleared. The casts require child 0
     * to be a LinearLayout, child 1 a RelativeLayout, and both to carry LinearLayout.LayoutParams.
     * With fewer than two children only the hiding happens.
     */
    public final void adjustTwoColumnLayout(CircleViewHolder holder) {
        TextView contentText = holder.getContentText();
        if (contentText != null) {
            contentText.setVisibility(View.GONE);
        }

        if ((holder.getContentLayout() != null ? holder.getContentLayout().getChildCount() : 0) >= 2) {
            View contentLayout = holder.getContentLayout();
            if (contentLayout != null) {
                ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                if (contentParams != null) {
                    // The same 54dp that setBtnGravityCenter uses as the height the button is
                    // centered in.
                    contentParams.height = DensityUtils.dp2px(this.getMContext(), 54.0F);
                }
            }

            View firstChild;
            if (holder.getContentLayout() != null) {
                firstChild = holder.getContentLayout().getChildAt(0);
            } else {
                firstChild = null;
            }

            ViewGroup.LayoutParams firstParams = ((LinearLayout) firstChild).getLayoutParams();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstParams;
            layoutParams.weight = 1.0F;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            View view;
            if (holder.getContentLayout() != null) {
                view = holder.getContentLayout().getChildAt(1);
            } else {
                view = null;
            }

            RelativeLayout secondChild = (RelativeLayout) view;
            ViewGroup.LayoutParams secondParams = secondChild.getLayoutParams();
            LinearLayout.LayoutParams secondLayoutParams = (LinearLayout.LayoutParams) secondParams;
            secondLayoutParams.topMargin = 0;
            secondLayoutParams.weight = 1.0F;
            secondChild.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Sets the add button's top margin from measured values. getTop and getHeight read 0 before
     * layout, so this runs from CircleLayoutListener. It returns early when the button is GONE. A
     * null button or a name parent that is not a View counts as 0 for the missing value.
     */
    public final void setBtnGravityCenter(CircleViewHolder holder) {
        View addButton = holder.getAddButton();
        if (addButton != null && addButton.getVisibility() == View.GONE) {
            return;
        }

        ViewParent nameParent = holder.getNameText() != null ? holder.getNameText().getParent() : null;
        View nameParentView = nameParent instanceof View ? (View) nameParent : null;
        int top = nameParentView != null ? nameParentView.getTop() : 0;
        int dp54 = DensityUtils.dp2px(this.getMContext(), 54.0F);
        View button = holder.getAddButton();
        int buttonHeight;
        if (button != null) {
            buttonHeight = button.getHeight();
        } else {
            buttonHeight = 0;
        }

        Logger2.debug(this.logTag, "setBtnGravityCenter: " + top + " " + dp54 + "  " + buttonHeight);
        // Example: if 54dp is 162px, top is 30 and the button is 60px tall, space = (162 - 30) / 2
        // - 60 / 2 = 66 - 30 = 36px. Integer division truncates each half, and the result is
        // negative when the button is taller than the remaining height.
        int space = (dp54 - top) / 2 - buttonHeight / 2;
        // Only MarginLayoutParams carry a top margin; with other params types the button's
        // position is left unchanged.
        if ((holder.getAddButton() != null ? holder.getAddButton().getLayoutParams() : null) instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.LayoutParams buttonParams = holder.getAddButton() != null ? holder.getAddButton().getLayoutParams() : null;
            ViewGroup.MarginLayoutParams marginParams = buttonParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) buttonParams : null;
            if (marginParams != null) {
                marginParams.topMargin = space;
            }
        }
    }

    /**
     * Casts both arguments, so holders must come from onHyCreateViewHolder and items must be
     * CircleBean.
     */
    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object bean, int position, boolean isPullToRefresh) {
        this.bindCircle((CircleViewHolder) holder, (CircleBean) bean, position, isPullToRefresh);
    }

    /**
     * Audit view for mode 0: status 2 shows ic_audit_normal and hides the delete icon, status 4
     * shows ic_audit_failed and shows it. The logo and name then fill the audit image and audit
     * name for either status; a null bean leaves every view unchanged.
     */
    public final void bindAuditState(CircleViewHolder holder, CircleBean bean) {
        if (bean != null) {
            if (bean.getCircleStatus() == 2) {
                ImageView icon = holder.getAuditStateIcon();
                if (icon != null) {
                    icon.setImageResource(R.drawable.ic_audit_normal);
                }

                icon = holder.getDeleteIcon();
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            } else if (bean.getCircleStatus() == 4) {
                ImageView icon = holder.getAuditStateIcon();
                if (icon != null) {
                    icon.setImageResource(R.drawable.ic_audit_failed);
                }

                icon = holder.getDeleteIcon();
                if (icon != null) {
                    icon.setVisibility(View.VISIBLE);
                }
            }

            CircleLogoBean logo = bean.getCircleLogo();
            if (logo != null) {
                ImageLoadUtils.loadImageLogError(holder.getAuditImage(), logo.url);
            }

            TextView auditNameText = holder.getAuditNameText();
            if (auditNameText != null) {
                auditNameText.setText(bean.getCircleName());
            }
        }
    }

    /**
     * Static accessor the inner holder's onClick uses to log under the adapter's tag.
     */
    public static final String tagOf(CircleMyAdapter adapter) {
        return adapter.logTag;
    }

    /**
     * Read only during bind, so rows bound earlier keep their avatar style until they are bound
     * again.
     */
    public final void setSignStyle(int signStyle) {
        this.signStyle = signStyle;
    }

    /**
     * Affects later binds right away, but not the creation-time styling of existing holders.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setItemClickListener(TriFunction listener) {
        this.itemClickListener = listener;
    }

    public final void setDeleteListener3(TriFunction listener) {
        this.deleteListener = listener;
    }

    /**
     * Returns the circle id's String.hashCode widened to long, or the position when the bean or id
     * is null. RecyclerView consults this only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        CircleBean bean = (CircleBean) this.getDatas().get(position);
        if (bean != null) {
            String circleId = bean.getCircleId();
            if (circleId != null) {
                return circleId.hashCode();
            }
        }

        return position;
    }

    /**
     * Each call adds a fresh listener that removes itself after its first callback, so binds
     * before a layout pass each leave one pending callback, and the pass runs all of them.
     */
    public final void addLayoutListener(CircleViewHolder holder) {
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new CircleLayoutListener(holder, this));
    }

    /**
     * Mode 0 pass-state details: shows the new-feed count in parentheses and caps the name width
     * by that count and by whether bilateral is 1 or 4. It then hides the add button, shows the
     * manage tag only for bilateral 1 or 4, and loads the user's short level icon.
     */
    public final void bindIncrFeedCount(CircleViewHolder holder, CircleBean bean) {
        Integer incrFeedCount = bean != null ? bean.getIncrFeedCount() : null;
        View view;
        // A positive count shows the count text; zero or below takes the else branch, which gives
        // the name its widest cap, 160dp, and hides the count.
        if (incrFeedCount > 0) {
            view = holder.getCountText();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            // Labeled block so the 11 to 99 case can skip the remaining choices. When bilateral is
            // neither 1 nor 4, caps are wider and the middle band starts at 10: 10 to 99 gives
            // 138dp, 100 and up gives 130dp, and 1 to 9 gives 156dp.
            widthSet:
            {
                // Bilateral 1 or 4: counts 11 to 99 get 90dp, 100 and up get 82dp, and 1 to 10
                // fall through to 96dp. Example: 10 gives 96dp here but 138dp in the other branch,
                // 11 gives 90dp, and 250 gives 82dp.
                if (bean != null && bean.getCircleBilateral() == 1 || bean.getCircleBilateral() == 4) {
                    Integer count;
                    if (bean != null) {
                        count = bean.getIncrFeedCount();
                    } else {
                        count = null;
                    }

                    if (count > 10) {
                        Integer upperCount;
                        if (bean != null) {
                            upperCount = bean.getIncrFeedCount();
                        } else {
                            upperCount = null;
                        }

                        if (upperCount < 100) {
                            TextView nameText = holder.getNameText();
                            if (nameText != null) {
                                nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 90.0F));
                            }
                            // Leaves the labeled block so the 82dp/96dp choice below is skipped.
                            break widthSet;
                        }
                    }

                    Integer largeCount;
                    if (bean != null) {
                        largeCount = bean.getIncrFeedCount();
                    } else {
                        largeCount = null;
                    }

                    if (largeCount >= 100) {
                        TextView nameText = holder.getNameText();
                        if (nameText != null) {
                            nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 82.0F));
                        }
                    } else {
                        TextView nameText = holder.getNameText();
                        if (nameText != null) {
                            nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 96.0F));
                        }
                    }
                } else if (bean.getIncrFeedCount() >= 10 && bean.getIncrFeedCount() < 100) {
                    TextView nameText = holder.getNameText();
                    if (nameText != null) {
                        nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 138.0F));
                    }
                } else if (bean.getIncrFeedCount() >= 100) {
                    TextView nameText = holder.getNameText();
                    if (nameText != null) {
                        nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 130.0F));
                    }
                } else {
                    TextView nameText = holder.getNameText();
                    if (nameText != null) {
                        nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 156.0F));
                    }
                }
            }

            TextView countText = holder.getCountText();
            if (countText != null) {
                // The formatted count is wrapped in parentheses after the name.
                countText.setText("(" + NumberFormats.formatDynamicUpdates(bean != null ? bean.getIncrFeedCount() : 0) + ")");
            }
        } else {
            TextView nameText = holder.getNameText();
            if (nameText != null) {
                nameText.setMaxWidth(DensityUtils.dp2px(this.getMContext(), 160.0F));
            }

            view = holder.getCountText();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // Always hidden here; bindCircle's later add-button block shows it again for bilateral 3
        // or 5.
        view = holder.getAddButton();
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (bean != null && bean.getCircleBilateral() == 1 || bean != null && bean.getCircleBilateral() == 4) {
            view = holder.getManageTagText();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view = holder.getManageTagText();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        ImageView levelIcon = holder.getLevelIcon();
        String iconUrl = null;
        if (bean != null) {
            CircleUser user = bean.getUser();
            if (user != null) {
                iconUrl = user.getShortIconUrl();
            }
        }
        // A missing bean, user or icon url passes null to the loader.
        ImageLoadUtils.loadImageLogError(levelIcon, iconUrl);
    }

    /**
     * Looks up the item_my_circle subviews once, at creation, so binds reuse them; a getter
     * returns null when the layout lacks that id. The holder handles taps on the level icon, level
     * title and delete icon, while the adapter sets the add button's listener on each bind. As an
     * inner class it reaches its adapter's delete listener and log tag.
     */
    public final class CircleViewHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        public HyUIRoundImageView auditImage;
        public ImageView auditStateIcon;
        public HySignTypeImageView avatarImage;
        public LinearLayout contentLayout;
        public TextView countText;
        public ImageView deleteIcon;
        public TextView feedCountText;
        public ImageView levelIcon;
        public TextView levelTitleText;
        public TextView manageTagText;
        public TextView nameText;
        public RelativeLayout passStateLayout;
        public RelativeLayout roundPointLayout;
        public RelativeLayout rootLayout;
        public TextView contentText;
        public TextView userCountText;
        public TextView auditNameText;
        public RelativeLayout auditStateLayout;
        public HyNormalButton addButton;
        public View dividerView;

        public final HyUIRoundImageView getAuditImage() {
            return this.auditImage;
        }

        public final HySignTypeImageView getAvatarImage() {
            return this.avatarImage;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getCountText() {
            return this.countText;
        }

        public final TextView getFeedCountText() {
            return this.feedCountText;
        }

        public final TextView getManageTagText() {
            return this.manageTagText;
        }

        public final RelativeLayout getRootLayout() {
            return this.rootLayout;
        }

        public final RelativeLayout getPassStateLayout() {
            return this.passStateLayout;
        }

        public final TextView getUserCountText() {
            return this.userCountText;
        }

        public final RelativeLayout getRoundPointLayout() {
            return this.roundPointLayout;
        }

        public final ImageView getLevelIcon() {
            return this.levelIcon;
        }

        public final LinearLayout getContentLayout() {
            return this.contentLayout;
        }

        public final ImageView getAuditStateIcon() {
            return this.auditStateIcon;
        }

        public final ImageView getDeleteIcon() {
            return this.deleteIcon;
        }

        public final RelativeLayout getAuditStateLayout() {
            return this.auditStateLayout;
        }

        public final TextView getContentText() {
            return this.contentText;
        }

        public final View getDividerView() {
            return this.dividerView;
        }

        public CircleViewHolder(View view, ViewGroup parent) {
            super(view, parent);
            this.avatarImage = (HySignTypeImageView) view.findViewById(R.id.iv_circle_image);
            this.nameText = (TextView) view.findViewById(R.id.tv_circle_name);
            this.countText = (TextView) view.findViewById(R.id.tv_circle_count);
            this.userCountText = (TextView) view.findViewById(R.id.tv_circle_user_count);
            this.feedCountText = (TextView) view.findViewById(R.id.tv_circle_feed_count);
            this.manageTagText = (TextView) view.findViewById(R.id.tv_circle_manage_tag);
            this.contentText = (TextView) view.findViewById(R.id.tv_circle_content);
            this.addButton = (HyNormalButton) view.findViewById(R.id.bt_circle_add);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
            this.dividerView = view.findViewById(R.id.divider);
            this.roundPointLayout = (RelativeLayout) view.findViewById(R.id.rl_round_point);
            this.levelIcon = (ImageView) view.findViewById(R.id.iv_circle_level);
            this.levelTitleText = (TextView) view.findViewById(R.id.tv_level_title);
            this.passStateLayout = (RelativeLayout) view.findViewById(R.id.rl_state_pass);
            this.auditStateLayout = (RelativeLayout) view.findViewById(R.id.rl_state_audit);
            this.auditImage = (HyUIRoundImageView) view.findViewById(R.id.iv_audit_image);
            this.auditNameText = (TextView) view.findViewById(R.id.tv_audit_name);
            this.auditStateIcon = (ImageView) view.findViewById(R.id.iv_audit_state);
            this.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            // The delete icon's image is built from ic_close_1 at size 23 in Blk_5 instead of a
            // drawable resource.
            if (this.deleteIcon != null) {
                this.deleteIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_close_1, 23, R.color.Blk_5));
            }

            this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            // These three views share this holder as listener; onClick below tells them apart by
            // id.
            View clickable = this.levelIcon;
            if (clickable != null) {
                clickable.setOnClickListener(this);
            }

            clickable = this.levelTitleText;
            if (clickable != null) {
                clickable.setOnClickListener(this);
            }

            clickable = this.deleteIcon;
            if (clickable != null) {
                clickable.setOnClickListener(this);
            }
        }

        public final HyNormalButton getAddButton() {
            return this.addButton;
        }

        @Override
        public void updateUI() {
        }

        /**
         * Level icon or title opens the bound user's level H5 page, passing a null url when no
         * bean or user is bound. The delete icon passes circle id, this holder and the bound item
         * to the delete listener. mData is read at tap time, so it reflects the most recent bind.
         * Each tap on a non-null view logs.
         */
        @Override
        public void onClick(View it) {
            if (it != null) {
                int id = it.getId();
                if (id == R.id.iv_circle_level || id == R.id.tv_level_title) {
                    Context context = this.itemView.getContext();
                    CircleBean data = (CircleBean) this.mData;
                    CircleUser user;
                    String levelUrl;
                    if (data != null && (user = data.getUser()) != null) {
                        levelUrl = user.getCircleUserLevelH5Url();
                    } else {
                        levelUrl = null;
                    }
                    WebPageLauncher.openWithBundle(context, levelUrl, null);
                } else if (id == R.id.iv_delete) {
                    TriFunction listener = CircleMyAdapter.this.getDeleteListener2();
                    if (listener != null) {
                        // The delete path expects mData to hold a CircleBean.
                        String key = ((CircleBean) this.mData).getCircleId();
                        Object value = this.mData;
                        listener.invoke(key, this, value);
                    }
                }
                Logger2.debug(CircleMyAdapter.tagOf(CircleMyAdapter.this), "onClick: ");
            }
        }

        public final TextView getAuditNameText() {
            return this.auditNameText;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
