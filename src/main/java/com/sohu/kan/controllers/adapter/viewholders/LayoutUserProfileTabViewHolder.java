/*
 * Drives a three-tab bar (feed, gallery, media) for a profile screen. It finds the tab labels and
 * a sliding indicator in the layout, themes them, and moves the indicator and highlight colour as
 * tabs are chosen. Callers construct it, call findViews, then setViews to pick the starting tab,
 * then attach click callbacks. Selection lives only in text colours and the indicator position, so
 * each select call is paired with unselect calls for the other two tabs.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.callbacks.CallbackViewOnClick;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.slider.IndicatorView;
import com.sohu.kan.controllers.activity.ProfileActivity;

/**
 * comment：TAB栏
 *
 */
public class LayoutUserProfileTabViewHolder extends ViewHolders.Basic {

    /**
     * Used for inflating, for dp conversion, for colour-state lookups and for the ProfileActivity
     * check in the click handlers.
     */
    private Context mContext;
    private View rootView;
    /**
     * Indicator slot 0. applyTheme does not grey it, unlike the other two tabs.
     */
    public TextView tvTabFeed;
    /**
     * Indicator slot 2. It starts GONE (see findViews) and is shown by setViews only for non-media
     * users.
     */
    public TextView tvTabMedia;
    /**
     * Indicator slot 1.
     */
    public TextView tvTabGallery;

    private View bottomDivider;
    /**
     * Slides under the selected tab; init in setViews sets how many slots it has.
     */
    private IndicatorView indicatorView;

    /**
     * Wraps a layout the caller already inflated; findViews must still be called before any other
     * method.
     */
    public LayoutUserProfileTabViewHolder(Context context, View layoutView) {
        this.mContext = context;
        this.layout = layoutView;
    }

    public LayoutUserProfileTabViewHolder(Context context) {
        this.mContext = context;
        // Inflating with a null parent ignores the root element's layout_ attributes from the XML.
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_user_profile_tab, null);
    }

    public LayoutUserProfileTabViewHolder setUserDetail(UserDetail user) {
        return this;
    }


    /**
     * Must run before setViews, the select methods or the listener setters, since they all read
     * the fields filled here.
     */
    public LayoutUserProfileTabViewHolder findViews() {
        // These two lookups use the inherited helper; the remaining views are looked up directly
        // on layout.
        rootView = findViewById(R.id.rootView);
        indicatorView = (IndicatorView) findViewById(R.id.indicator);

        tvTabFeed = (TextView) layout.findViewById(R.id.tv_tab_feed_flow);
        tvTabMedia = (TextView) layout.findViewById(R.id.tv_tab_media_flow);
        tvTabGallery = (TextView) layout.findViewById(R.id.tv_tab_gallery_flow);
        bottomDivider = layout.findViewById(R.id.tab_bottom_divider);
        // Tagging the layout with this holder lets code that only has the view get the holder
        // back.
        layout.setTag(this);

        // Theming runs before hiding the media tab, so the media label is already greyed if
        // setViews later makes it visible.
        applyTheme();
        hideMediaLayout();
        return this;
    }

    private void applyTheme() {

        ThemeUtility.setColorBackground(bottomDivider, R.color.Blk_7, R.color.Blk_7_night);

        // Gallery and media start in the unselected grey; feed keeps its layout colour until a
        // select or unselect call restyles it.
        ColorModel.setGray3DoubleClickable(tvTabGallery);

        ColorModel.setGray3DoubleClickable(tvTabMedia);

        ThemeUtility.setDrawableBackground(layout, R.color.white, R.color.Blk_11_night);
    }

    /**
     * profileContentType picks the starting tab: 1 is feed, 2 is media, 3 is gallery; any other
     * value leaves the tabs untouched. isMedia hides the media tab and shrinks the indicator to
     * two slots. For example, with type 3 and isMedia false, media becomes visible, gallery is
     * highlighted and the indicator gets 3 slots. isShowAtBar is not read.
     */
    public LayoutUserProfileTabViewHolder setViews(int profileContentType, Boolean isMedia, boolean isShowAtBar) {
        switch (profileContentType) {
            case 1:
                if (isMedia) {
                    tvTabMedia.setVisibility(View.GONE);
                } else {
                    tvTabMedia.setVisibility(View.VISIBLE);
                    unSelectMeida();
                    unSelectGallery();
                }
                // Selection is posted rather than run inline. new Handler() binds to the calling
                // thread's Looper, so this must be called on a thread that has one, normally the
                // main thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        slectNormal_NoAnima();
                    }
                });
                break;
            case 2:
                // The media tab is only made visible and selected for non-media users; for media
                // users this case changes nothing.
                if (!isMedia) {
                    if (tvTabMedia != null) {
                        tvTabMedia.setVisibility(View.VISIBLE);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // selectMeidaTabNoAnim returns early if the media tab is not
                                // VISIBLE, which is why visibility is set before posting.
                                selectMeidaTabNoAnim();
                                unSelectGallery();
                                unSelectNormal();
                            }
                        });
                    }
                }
                break;
            case 3:
                if (isMedia) {
                    tvTabMedia.setVisibility(View.GONE);
                } else {
                    tvTabMedia.setVisibility(View.VISIBLE);
                }
                // The posted block runs for both isMedia values. selectGalleryTabNoAnim only acts
                // if the gallery tab is VISIBLE.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        unSelectMeida();
                        selectGalleryTabNoAnim();
                        unSelectNormal();
                    }
                });
                break;
            default:
                break;
        }

        // The indicator is set to 50dp wide on every call, whatever the tab type.
        indicatorView.setSliderWidth(ScreenUtils.dp2Px(mContext, 50));
        // Two slots when the media tab is hidden (feed, gallery), three otherwise.
        if (isMedia) {
            indicatorView.init(2);
        } else {
            indicatorView.init(3);
        }
        return this;
    }

    /**
     * Animated selection used by the click listener: it passes 300 to smoothSlideTo and waits 50
     * ms first. It does nothing if the media tab is missing or not VISIBLE.
     */
    public void selectMeidaTab() {
        if (tvTabMedia == null) {
            return;
        }

        // A hidden media tab must not move the indicator to slot 2, which may not exist when
        // init(2) was used.
        if (tvTabMedia.getVisibility() != View.VISIBLE) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indicatorView.smoothSlideTo(2, 300);
                tvTabMedia.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
            }
        }, 50);
    }

    /**
     * Same as selectMeidaTab, but it runs at once and passes 1 instead of 300 to smoothSlideTo.
     * setViews uses it for the initial state.
     */
    public void selectMeidaTabNoAnim() {
        if (tvTabMedia == null) {
            return;
        }

        if (tvTabMedia.getVisibility() != View.VISIBLE) {
            return;
        }

        indicatorView.smoothSlideTo(2, 1);
        tvTabMedia.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));

    }

    /**
     * Restores the unselected grey colour; the indicator is moved only by the select methods.
     */
    public void unSelectMeida() {
        ColorModel.setGray3DoubleClickable(tvTabMedia);
    }

    /**
     * Has no visibility guard, unlike the media and gallery variants, because the feed tab is
     * never hidden here.
     */
    public void selectFeedTab() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indicatorView.smoothSlideTo(0, 300);
                tvTabFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
            }
        }, 50);
    }


    /**
     * Immediate counterpart of selectFeedTab, used by setViews for type 1.
     */
    public void slectNormal_NoAnima() {
        indicatorView.smoothSlideTo(0, 1);
        tvTabFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
    }

    public void unSelectNormal() {
        ColorModel.setGray3DoubleClickable(tvTabFeed);
    }

    /**
     * Animated gallery selection: moves the indicator to slot 1 after 50 ms, guarded by the tab's
     * presence and visibility.
     */
    public void selectGalleryTab() {
        if (tvTabGallery == null) {
            return;
        }

        if (tvTabGallery.getVisibility() != View.VISIBLE) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indicatorView.smoothSlideTo(1, 300);
                tvTabGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
            }
        }, 50);
    }


    /**
     * Immediate gallery selection, used by setViews for type 3.
     */
    public void selectGalleryTabNoAnim() {
        if (tvTabGallery == null) {
            return;
        }

        if (tvTabGallery.getVisibility() != View.VISIBLE) {
            return;
        }

        indicatorView.smoothSlideTo(1, 1);
        tvTabGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));

    }

    public void unSelectGallery() {
        ColorModel.setGray3DoubleClickable(tvTabGallery);
    }

    /**
     * The restyling runs only when a callback is given, and only after callback.call, so the
     * callback sees the old selection state.
     */
    public LayoutUserProfileTabViewHolder setTabFeedClickListener(final CallbackViewOnClick callbackView) {
        tvTabFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackView != null) {
                    callbackView.call(v);
                    selectFeedTab();
                    unSelectMeida();
                    unSelectGallery();
                }
                // Runs even with a null callback, so tapping any tab closes the feed popup window
                // on a ProfileActivity.
                if (mContext instanceof ProfileActivity) {
                    ((ProfileActivity) mContext).dismissFeedWindow();
                }
            }
        });
        return this;
    }

    /**
     * Same flow as the feed listener, but it selects media and greys feed and gallery. If the
     * media tab is not visible, selectMeidaTab returns early and no tab stays highlighted.
     */
    public LayoutUserProfileTabViewHolder setTabMediaClickListener(final CallbackViewOnClick callbackView) {
        tvTabMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackView != null) {
                    callbackView.call(v);
                    selectMeidaTab();
                    unSelectNormal();
                    unSelectGallery();
                }
                if (mContext instanceof ProfileActivity) {
                    ((ProfileActivity) mContext).dismissFeedWindow();
                }
            }
        });
        return this;
    }

    /**
     * Same flow as the feed listener, but it selects gallery and greys feed and media.
     */
    public LayoutUserProfileTabViewHolder setTabGalleryClickListener(final CallbackViewOnClick callbackView) {
        tvTabGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackView != null) {
                    callbackView.call(v);
                    selectGalleryTab();
                    unSelectNormal();
                    unSelectMeida();
                }
                if (mContext instanceof ProfileActivity) {
                    ((ProfileActivity) mContext).dismissFeedWindow();
                }
            }
        });
        return this;
    }

    /**
     * Called from findViews, so the media tab starts GONE until setViews shows it.
     */
    public void hideMediaLayout() {
        tvTabMedia.setVisibility(View.GONE);
    }

    /**
     * Fades only rootView, which findViews must have found first.
     */
    public void setBackgroundAlpha(float alpha) {
        rootView.setAlpha(alpha);
    }

    public View getRootView() {
        return rootView;
    }
}
