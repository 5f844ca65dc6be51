/*
 * Backs a RecyclerView form in which a user fills in a profile for recommendations: a title, a
 * picture upload strip, a characteristic-tag picker, a location row, dividers and generic
 * selection rows. getItemViewType returns each UserFeatureListData row's rowType, and
 * onHyCreateViewHolder maps that value to one holder class. Each holder's updateUI writes the
 * row's data into its views. Picker results flow back in two ways: through the adapter's setters
 * (setSex, setHeight, setCityInfo and the rest), which edit the matching row and notify it, and
 * through holders that edit their own row directly. Getters such as getSexId, getAreaInfo,
 * getLabelsJson and getUploadImagesJson read the current values back for submission. Several
 * holders post a FeatureChangedEvent on RxBus whenever tags or photos change.
 */
package hy.sohu.com.app.cp.view.upload_mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.CpFilterActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.cp.bean.UserFeatureListData;
import hy.sohu.com.app.cp.view.cp_filter.widget.CpFeatureView;
import hy.sohu.com.app.home.view.feedback.view.FeedbackPhotoAdapter;
import hy.sohu.com.app.home.view.feedback.view.UploadImageRecyclerView;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import unnamed.BaseDialogFragment;
import unnamed.BaseListAdapter;
import unnamed.BaseRecycleViewHolder;
import unnamed.ClickListenerWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogHelper2;
import unnamed.FeatureChangedEvent;
import unnamed.GsonUtils;
import unnamed.LocateCallback;
import unnamed.LocationInfo;
import unnamed.LocationSearchHelper;
import unnamed.PermissionUtils;
import unnamed.ResultCallback3;
import unnamed.RxBus;
import unnamed.StringUtil2;
import unnamed.WebPageLauncher;

/**
 * The item list is expected to hold UserFeatureListData instances, because every getter, setter
 * and holder casts each element to that type.
 */
public final class UserFeatureAdapter extends BaseListAdapter {
    /**
     * Static holder for the enabled flag and the tag-id joining helper; the null argument only
     * selects the chaining constructor.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Process-wide switch, shared by every adapter instance, that PicHolder.updateUI checks before
     * it configures the upload strip.
     */
    public static boolean enabled = true;
    /**
     * Last label list read from the filter view; getLabels returns this cached value when the
     * filter row is not currently attached.
     */
    public ArrayList<Feature> labelList;
    /**
     * Upload strip captured from the first PicHolder bound; it stays null until then.
     */
    public UploadImageRecyclerView imageRecycler;
    /**
     * Handed to LocationHolder and SelectionHolder only when they are created, so setListener must
     * run before the first holders are created.
     */
    public OnItemClickListener listener;

    /**
     * Tag-id extractor passed to the CpFeatureView builder; the getClass() call throws
     * NullPointerException on a null feature before any field is read.
     */
    public static String getFeatureTagId(Feature feature) {
        feature.getClass();
        return feature.getTagId();
    }

    /**
     * Tag-name extractor passed to the CpFeatureView builder alongside getFeatureTagId, with the
     * same null check.
     */
    public static String getFeatureTagName(Feature feature) {
        feature.getClass();
        return feature.getTagName();
    }
    /**
     * Callback used by selection and location rows to hand the tapped row's data to the screen
     * that owns the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull UserFeatureListData userFeatureData);
    }

    public UserFeatureAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Divider row (rowType -5), whose inner divider view gets the same dp margins that the base
     * class applies to the item view.
     */
    public static final class DividerHolder extends BaseHolder {
        public final View divider;

        public DividerHolder(@NonNull View view, @Nullable ViewGroup parent) {
            super(view, parent);
            this.divider = view.findViewById(R.id.view_divider);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // The margins are set only when the divider's layout params support them; other params
            // are left alone.
            if (this.divider.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.LayoutParams params = this.divider.getLayoutParams();
                params.getClass();
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) params;
                marginLp.topMargin = DensityUtils.dpToPx(this.divider.getContext(), ((UserFeatureListData) this.mData).getTopMarginDP());
                marginLp.bottomMargin = DensityUtils.dpToPx(this.divider.getContext(), ((UserFeatureListData) this.mData).getBottomMarginDP());
                // Changing the margin fields alone does not relayout the view, so a layout pass is
                // requested explicitly.
                this.divider.requestLayout();
            }
        }
    }

    /**
     * Characteristic-tag row (rowType -3), built in code around a CpFeatureView rather than
     * inflated from a layout.
     */
    public static final class FilterHolder extends BaseHolder {
        public CpFeatureView filterView;

        public FilterHolder(@NonNull final CpFeatureView cardView, @Nullable ViewGroup parent) {
            super(cardView, parent);
            this.filterView = cardView;
            // Converts 14dp and 40dp to pixels: 14dp pads the left and right sides, 40dp the
            // bottom, and the top padding stays unchanged.
            int smallPadding = DensityUtils.dpToPx(this.itemView.getContext(), 14.0f);
            int mediumPadding = DensityUtils.dpToPx(this.itemView.getContext(), 40.0f);
            this.itemView.setPadding(smallPadding, this.itemView.getPaddingTop(), smallPadding, mediumPadding);
            // Tapping the filter entry opens the tag picker, pre-selected with the labels the view
            // shows now.
            cardView.setOnFilterEntryListener(new CpFeatureView.FilterEntryListener() {
                @Override
                public void onClick() {
                    new CpFilterActivityLauncher.Builder().setSelectedList((ArrayList) FilterHolder.this.getFilterView().getLabelList()).setRequestType(0).setSourcePage(48).setCallback(new CpFilterActivityLauncher.CallBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSuccess(@Nullable List list) {
                            // A null result changes nothing; otherwise the view is rebound and the
                            // row's tag list is cleared and refilled in place, so the list object
                            // held by the row stays the same.
                            if (list != null) {
                                CpFeatureView.bindData$default(FilterHolder.this.getFilterView(), (ArrayList) list, null, null, 6, null);
                                ((UserFeatureListData) FilterHolder.this.mData).getTagList().clear();
                                ((UserFeatureListData) FilterHolder.this.mData).getTagList().addAll((Collection) list);
                                // Subscribers learn that the tags changed only after both the view
                                // and the row data hold the new selection.
                                RxBus.getInstance().post(new FeatureChangedEvent());
                            }
                        }
                    }).lunch(FilterHolder.this.getFilterView().getContext());
                }
            });
        }

        public final CpFeatureView getFilterView() {
            return this.filterView;
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // Rebinds from the row's tag list each time, so a recycled holder shows the current
            // selection rather than the previous row's selection.
            CpFeatureView.bindData$default(this.filterView, ((UserFeatureListData) this.mData).getTagList(), null, null, 6, null);
        }
    }

    /**
     * Location row (rowType -4). On first bind it may ask for location permission and fill in the
     * city itself from the device location.
     */
    public static final class LocationHolder extends BaseHolder {
        public final TextView locationView;
        public OnItemClickListener listener;
        /**
         * Set to false after the first automatic permission check, so later rebinds of this holder
         * never prompt again.
         */
        public boolean needsLocationCheck = true;
        public final View switchView;
        public final TextView titleView;

        /**
         * The three views are looked up by id, and each getClass() call fails immediately if the
         * layout lacks that id.
         */
        public LocationHolder(@NonNull View view, @Nullable ViewGroup parent) {
            super(view, parent);
            View findViewById = view.findViewById(com.sohu.scad.R.id.title);
            findViewById.getClass();
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_location);
            findViewById2.getClass();
            this.locationView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_switch);
            findViewById3.getClass();
            this.switchView = findViewById3;
        }

        /**
         * Asks for permission with a rationale, then locates the device; the item view's context
         * must be a FragmentActivity or the cast throws.
         */
        private final void requestLocation() {
            Context context = this.itemView.getContext();
            context.getClass();
            PermissionUtils.requestLocationPermissionWithRationale((FragmentActivity) context, true, new PermissionUtils.PermissionCallback() {
                @Override
                public void onAllow() {
                    LocationSearchHelper locationSearchHelper = LocationSearchHelper.INSTANCE;
                    Context context = LocationHolder.this.itemView.getContext();
                    context.getClass();
                    // Denials and location errors are ignored, so the row keeps whatever it showed
                    // before.
                    locationSearchHelper.locateFromActivity((FragmentActivity) context, new LocateCallback() {
                        @Override
                        public void onLocated(@NonNull LocationInfo info) {
                            info.getClass();
                            // Builds an AreaInfo from the located city. When the city name is
                            // itself recognised by isCityName, the area becomes its own parent.
                            // Otherwise the province is the parent, and its id comes from
                            // getAreaId.
                            AreaInfoListBean.AreaInfo areaInfo = new AreaInfoListBean.AreaInfo();
                            areaInfo.areaId = info.getCityCode();
                            String areaName = info.getCity();
                            areaInfo.areaName = areaName;
                            UserFeatureFragment.Companion companion = UserFeatureFragment.Companion;
                            areaName.getClass();
                            if (companion.isCityName(areaName)) {
                                areaInfo.parentAreaId = areaInfo.areaId;
                                areaInfo.parentAreaName = areaInfo.areaName;
                            } else {
                                String parentName = info.getProvince();
                                areaInfo.parentAreaName = parentName;
                                parentName.getClass();
                                String parentId = companion.getAreaId(parentName);
                                // If no id is found for the province, its name is stored as the
                                // parent id, so the parent id is never left empty when a province
                                // name exists.
                                if (TextUtils.isEmpty(parentId)) {
                                    parentId = info.getProvince();
                                }
                                areaInfo.parentAreaId = parentId;
                            }
                            ((UserFeatureListData) LocationHolder.this.mData).setCity(areaInfo);
                            // Writes city, content and contentId straight into the row and updates
                            // the label directly, without an adapter notification.
                            UserFeatureListData userFeatureListData = (UserFeatureListData) LocationHolder.this.mData;
                            String str = areaInfo.areaName;
                            str.getClass();
                            userFeatureListData.setContent(str);
                            UserFeatureListData userFeatureListData2 = (UserFeatureListData) LocationHolder.this.mData;
                            String str2 = areaInfo.areaId;
                            str2.getClass();
                            userFeatureListData2.setContentId(str2);
                            LocationHolder locationHolder = LocationHolder.this;
                            locationHolder.showLocationText(((UserFeatureListData) locationHolder.mData).getContent());
                        }

                        @Override
                        public void onError(@NonNull String msg) {
                            msg.getClass();
                        }
                    });
                }

                @Override
                public void onDeny() {
                }
            });
        }

        /**
         * Forwards the location row's data to the adapter's listener; it is kept static so the
         * lambda in updateUI captures the listener and holder explicitly.
         */
        public static final void onLocationClicked(OnItemClickListener onItemClickListener, LocationHolder locationHolder, View view) {
            onItemClickListener.onItemClick((UserFeatureListData) locationHolder.mData);
        }

        /**
         * An empty or null content shows the hard-coded default city text instead of a blank
         * label.
         */
        public final void showLocationText(String content) {
            if (TextUtils.isEmpty(content)) {
                this.locationView.setText("北京市");
            } else {
                this.locationView.setText(content);
            }
        }

        @Override
        public void updateUI() {
            super.updateUI();
            this.titleView.setText(R.string.request_recommend_location);
            // The row counts as missing a location when either the display name or its id is
            // empty; either one alone triggers the one-time check below.
            boolean missLocation = TextUtils.isEmpty(((UserFeatureListData) this.mData).getContent()) || TextUtils.isEmpty(((UserFeatureListData) this.mData).getContentId());
            showLocationText(((UserFeatureListData) this.mData).getContent());
            // The switch button gets a click handler only if a listener existed when the holder
            // was created; otherwise it stays without one.
            OnItemClickListener onItemClick = this.listener;
            if (onItemClick != null) {
                this.switchView.setOnClickListener(new ClickListenerWrapper(view -> onLocationClicked(onItemClick, this, view)));
            }
            if (this.needsLocationCheck && missLocation) {
                this.needsLocationCheck = false;
                checkLocationPermission();
            }
        }

        /**
         * If either location permission is missing, an explanation dialog appears first and the
         * permission request runs only after the user agrees; if both are granted, location is
         * requested right away.
         */
        public final void checkLocationPermission() {
            Context context = this.itemView.getContext();
            context.getClass();
            // both permissions are queried before deciding
            if (!PermissionUtils.hasPermission((FragmentActivity) context, "android.permission.ACCESS_FINE_LOCATION")
                    | !PermissionUtils.hasPermission(this.itemView.getContext(), "android.permission.ACCESS_COARSE_LOCATION")) {
                // The dialog's onAgree path and the granted path both end in requestLocation, so
                // the location logic lives in one place.
                Context context2 = this.itemView.getContext();
                context2.getClass();
                DialogHelper2.showPermissionDialog((FragmentActivity) context2, this.itemView.getContext().getResources().getString(R.string.permission_location), new PermissionUtils.AgreeListener() {
                    @Override
                    public void onAgree() {
                        LocationHolder.this.requestLocation();
                    }
                });
                return;
            }
            requestLocation();
        }

        /**
         * Called once from onHyCreateViewHolder; updateUI reads this field to decide whether to
         * wire the switch button.
         */
        public final void setListener(OnItemClickListener l) {
            this.listener = l;
        }
    }

    /**
     * Picture upload row (rowType -2). It sets up the UploadImageRecyclerView that the adapter
     * later reads for the upload list.
     */
    public static final class PicHolder extends BaseHolder {
        public TextView picStandardText;
        public UploadImageRecyclerView uploadRecycler;

        public PicHolder(@NonNull View view, @Nullable ViewGroup parent) {
            super(view, parent);
            View findViewById = view.findViewById(R.id.recyclerView);
            findViewById.getClass();
            this.uploadRecycler = (UploadImageRecyclerView) findViewById;
            View findViewById2 = view.findViewById(R.id.pic_standard);
            findViewById2.getClass();
            this.picStandardText = (TextView) findViewById2;
        }

        /**
         * Opens the picture-rules web page with the application context, whichever view was
         * tapped.
         */
        public static void openPicRules(View view) {
            WebPageLauncher.openWithBundle(HyApp.getAppContext(), "https://h5.app.example/rules/pic-rules", null);
        }

        public final UploadImageRecyclerView getUploadRecycler() {
            return this.uploadRecycler;
        }

        /**
         * The whole upload strip is configured only while the shared enabled flag is true;
         * otherwise it keeps its previous configuration.
         */
        @Override
        public void updateUI() {
            super.updateUI();
            this.picStandardText.setOnClickListener(new ClickListenerWrapper(view -> openPicRules(view)));
            if (UserFeatureAdapter.companion.isEnabled()) {
                // Sets preview, an initial position of 1, at most 4 images, a button label,
                // margins and 90x90 items, loading style 1 and reload.
                UploadImageRecyclerView configured = this.uploadRecycler.setPreviewEnabled(true).setInitialPosition(1).setMaxCount(4).setButtonText("封面（必传）").setTopMargin(20.0f).setBottomMargin(14.0f).setItemWidth(90.0f).setItemHeight(90.0f).setLoadingStyle(1).setReloadEnabled(true);
                // The row's current picture list is loaded into the strip, followed by crop and
                // fixed-size options.
                Object data = this.mData;
                data.getClass();
                configured.setImageList(((UserFeatureListData) data).getPictureList()).setCropEnabled(true).setFixedSize(true).setAddListener(new ResultCallback3() {
                    @Override
                    public void onResult(Object result) {
                        onPhotoSelected((FeedbackPhotoAdapter.PositionedPhoto) result);
                    }

                    @Override
                    public void onCancel() {
                        ResultCallback3.super.onCancel();
                    }

                    // Adding a photo only posts FeatureChangedEvent; the strip handles the photo
                    // itself.
                    public void onPhotoSelected(@NonNull FeedbackPhotoAdapter.PositionedPhoto photo) {
                        photo.getClass();
                        RxBus.getInstance().post(new FeatureChangedEvent());
                    }
                }).setClickListener(new ResultCallback3() {
                    @Override
                    public void onResult(Object result) {
                        showDeleteConfirm((FeedbackPhotoAdapter.PositionedPhoto) result);
                    }

                    @Override
                    public void onCancel() {
                        ResultCallback3.super.onCancel();
                    }

                    // Tapping a photo opens a two-button confirmation dialog; the context must be
                    // a FragmentActivity.
                    public void showDeleteConfirm(@NonNull final FeedbackPhotoAdapter.PositionedPhoto photo) {
                        photo.getClass();
                        Context context = PicHolder.this.getUploadRecycler().getContext();
                        context.getClass();
                        DialogHelper2.showTwoButtonDialog((FragmentActivity) context, "确认删除吗？删除后，被推荐机率会降低哦~", PicHolder.this.itemView.getContext().getString(R.string.cancel), PicHolder.this.itemView.getContext().getString(R.string.confirm), new BaseDialogFragment.DialogListener() {
                            @Override
                            public void onConfirm(@Nullable BaseDialogFragment dialog) {
                                // On confirm, the event is posted, the photo's MediaFileBean is
                                // handed to the strip, and the dialog is dismissed if one was
                                // passed in.
                                RxBus.getInstance().post(new FeatureChangedEvent());
                                UploadImageRecyclerView access$getUploadRecycler = PicHolder.this.getUploadRecycler();
                                MediaFileBean bean = photo.getPhoto();
                                bean.getClass();
                                access$getUploadRecycler.addMediaFile(bean);
                                // Both dialog callbacks accept a null dialog and skip the dismiss
                                // in that case.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancel(@Nullable BaseDialogFragment dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }).setupAdapter();
            }
        }
    }

    /**
     * Generic row for every rowType not handled above: a title, a value or a placeholder, a
     * red-point marker and an optional arrow.
     */
    public static final class SelectionHolder extends BaseHolder {
        public final View arrowView;
        public final TextView contentText;
        public OnItemClickListener listener;
        public final ChatRedPointView redPoint;
        public final TextView titleText;

        public SelectionHolder(@NonNull View view, @Nullable ViewGroup parent) {
            super(view, parent);
            View findViewById = view.findViewById(R.id.tv_title);
            findViewById.getClass();
            this.titleText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_content);
            findViewById2.getClass();
            this.contentText = (TextView) findViewById2;
            // The red-point view is the only lookup without a getClass() check, so a missing id
            // stays null here and fails later in updateUI.
            this.redPoint = (ChatRedPointView) view.findViewById(R.id.red_point);
            View findViewById3 = view.findViewById(R.id.iv_arrow);
            findViewById3.getClass();
            this.arrowView = findViewById3;
        }

        /**
         * Reads the listener when the tap happens, so a null listener simply makes the tap do
         * nothing.
         */
        public static void onItemClicked(SelectionHolder selectionHolder, View v) {
            OnItemClickListener onItemClick = selectionHolder.listener;
            if (onItemClick != null) {
                onItemClick.onItemClick((UserFeatureListData) selectionHolder.mData);
            }
        }

        @Override
        public void updateUI() {
            super.updateUI();
            this.titleText.setText(((UserFeatureListData) this.mData).getTitle());
            // Blank content shows the un-written placeholder text and sets the red point's empty
            // mode to 1; filled content uses mode 0. The count is reset to 0 in both cases.
            if (StringUtil2.isBlankText(((UserFeatureListData) this.mData).getContent())) {
                this.contentText.setText(StringUtil2.getStringRes(R.string.un_write));
                this.redPoint.setmEmptyMode(1);
                this.redPoint.setShowCount(0);
            } else {
                this.redPoint.setmEmptyMode(0);
                this.redPoint.setShowCount(0);
                this.contentText.setText(((UserFeatureListData) this.mData).getContent());
            }
            // Arrow visibility follows the row: 0 is View.VISIBLE and 8 is View.GONE.
            if (((UserFeatureListData) this.mData).getArrow()) {
                this.arrowView.setVisibility(0);
            } else {
                this.arrowView.setVisibility(8);
            }
            // A new wrapped click handler is installed on every bind, so the row tapped is always
            // the holder's current data.
            this.itemView.setOnClickListener(new ClickListenerWrapper(view -> onItemClicked(this, view)));
        }

        public final void setListener(OnItemClickListener listener2) {
            this.listener = listener2;
        }
    }

    /**
     * Title row (rowType -1), which shows only the row's title.
     */
    public static final class TitleHolder extends BaseHolder {
        public final TextView titleText;

        public TitleHolder(@NonNull View view, @Nullable ViewGroup parent) {
            super(view, parent);
            this.titleText = (TextView) view.findViewById(com.sohu.scad.R.id.title);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            this.titleText.setText(((UserFeatureListData) this.mData).getTitle());
        }
    }

    /**
     * Shared base for all row holders; subclasses call super.updateUI first so the per-row margins
     * are applied before their own binding.
     */
    public abstract static class BaseHolder extends BaseRecycleViewHolder {
        public BaseHolder(@NonNull View view, @Nullable ViewGroup parent) {
            super(view, parent);
        }

        @Override
        public void updateUI() {
            // Applies the row's top and bottom margins converted from dp to pixels, skipped when
            // there is no data or the layout params have no margin fields.
            if (this.mData != null && (this.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
                params.getClass();
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) params;
                marginLp.topMargin = DensityUtils.dpToPx(this.itemView.getContext(), ((UserFeatureListData) this.mData).getTopMarginDP());
                marginLp.bottomMargin = DensityUtils.dpToPx(this.itemView.getContext(), ((UserFeatureListData) this.mData).getBottomMarginDP());
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Writes the static field, so the change affects every adapter instance and every
         * PicHolder bound afterward.
         */
        public final void setEnabled(boolean z) {
            UserFeatureAdapter.enabled = z;
        }

        public final boolean isEnabled() {
            return UserFeatureAdapter.enabled;
        }

        /**
         * Collects the tag id of each feature in list order; a null list gives an empty id list,
         * which is still passed to the join call.
         */
        public final String joinTagIds(List<Feature> list) {
            List tagIds = new ArrayList();
            if (list != null) {
                for (Feature feature : list) {
                    tagIds.add(feature.getTagId());
                }
            }
            // The two empty strings and the id list go to StringUtil2.joinWithComma, and the
            // getClass() check rejects a null result.
            String joinWithComma = StringUtil2.joinWithComma("", "", tagIds);
            joinWithComma.getClass();
            return joinWithComma;
        }
    }

    /**
     * Returns the content of the first row whose contentType is the birthday string id, or an
     * empty string when no such row exists.
     */
    public final String getBirthdayContent() {
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_birthday) {
                return data.getContent();
            }
        }
        return "";
    }

    /**
     * Finds the location row by rowType -4 and returns its stored city when one is set.
     */
    public final AreaInfoListBean.AreaInfo getAreaInfo() {
        AreaInfoListBean.AreaInfo areaInfo = new AreaInfoListBean.AreaInfo();
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            // With no stored city, the name and id come from content and contentId, and the parent
            // fields repeat them; with no location row, all fields are left unset.
            if (data.getRowType() == -4) {
                if (data.getCity() != null) {
                    AreaInfoListBean.AreaInfo city = data.getCity();
                    city.getClass();
                    return city;
                }
                areaInfo.areaName = data.getContent();
                areaInfo.areaId = data.getContentId();
                areaInfo.parentAreaId = data.getContentId();
                areaInfo.parentAreaName = data.getContent();
            }
        }
        return areaInfo;
    }

    /**
     * Finds the tag view by scanning only the children of mRecyclerView that are attached right
     * now, so it returns null when there is no recycler or the filter row is not on screen.
     */
    public final CpFeatureView findFilterView() {
        ViewGroup viewGroup = this.mRecyclerView;
        if (viewGroup == null) {
            return null;
        }
        viewGroup.getClass();
        int count = viewGroup.getChildCount();
        // The first attached child that is a CpFeatureView is returned; the loop compares by type,
        // not by position.
        for (int i = 0; i < count; i++) {
            ViewGroup viewGroup2 = this.mRecyclerView;
            viewGroup2.getClass();
            if (viewGroup2.getChildAt(i) instanceof CpFeatureView) {
                ViewGroup viewGroup3 = this.mRecyclerView;
                viewGroup3.getClass();
                View childAt = viewGroup3.getChildAt(i);
                childAt.getClass();
                return (CpFeatureView) childAt;
            }
        }
        return null;
    }

    /**
     * Reads back the education id stored by setEducation. For example, setEducation(3, ...) stores
     * "3", and this returns 3; it returns 0 when no education row exists.
     */
    public final int getEducationId() {
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_education) {
                return Integer.parseInt(data.getContentId());
            }
        }
        return 0;
    }

    /**
     * Reads back the id stored by setSex in the same way, returning 0 when the list has no sex
     * row.
     */
    public final int getSexId() {
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_sex) {
                return Integer.parseInt(data.getContentId());
            }
        }
        return 0;
    }

    /**
     * Returns the height from the first height row as a positive Integer, or null otherwise. For
     * example, contentId "170" gives 170, while "0", "-5" or "abc" give null.
     */
    public final Integer getHeightValue() {
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_height) {
                // A parse failure is caught, so a non-numeric id reaches the break and the method
                // returns null.
                try {
                    int height = Integer.parseInt(data.getContentId());
                    if (height > 0) {
                        return Integer.valueOf(height);
                    }
                } catch (Exception e) {
                    // not a number: treated as no height
                }
                // Only the first height row is checked; later rows with the same content type are
                // never read.
                break;
            }
        }
        return null;
    }

    /**
     * Returns the strip's upload list. Before any PicHolder has been bound there is no strip, so
     * an empty list is returned.
     */
    public final List getUploadImages() {
        UploadImageRecyclerView uploadImageRecyclerView = getUploadImageRecycler();
        if (uploadImageRecyclerView != null) {
            return uploadImageRecyclerView.getUploadImageList();
        }
        return new ArrayList();
    }

    /**
     * Serialises the upload list with Gson; an unbound strip serialises an empty list.
     */
    public final String getUploadImagesJson() {
        String json = GsonUtils.toJson(getUploadImages());
        json.getClass();
        return json;
    }

    /**
     * Refreshes the cached labelList from the filter view when it is attached, and otherwise
     * returns the last cached value, which is null until the first successful read.
     */
    public final ArrayList<Feature> getLabels() {
        CpFeatureView findFilterView = findFilterView();
        if (findFilterView != null) {
            this.labelList = (ArrayList) findFilterView.getLabelList();
        }
        return this.labelList;
    }

    /**
     * Returns the joined tag ids of the attached filter view, or the literal "[]" when the view is
     * not attached or the join result is null.
     */
    public final String getLabelsJson() {
        String labelsStr;
        CpFeatureView findFilterView = findFilterView();
        if (findFilterView == null || (labelsStr = companion.joinTagIds((ArrayList) findFilterView.getLabelList())) == null) {
            return "[]";
        }
        return labelsStr;
    }

    /**
     * Exposes the strip cached by bindItem, which stays null until a PicHolder has been bound.
     */
    public final UploadImageRecyclerView getUploadImageRecycler() {
        return this.imageRecycler;
    }

    /**
     * Sets the data before updateUI, since every updateUI casts and reads mData.
     */
    public void bindItem(BaseHolder holder, UserFeatureListData data, int position, boolean isSelected) {
        holder.getClass();
        holder.setData(data);
        holder.updateUI();
        // Only the first PicHolder bound is cached; later picture holders never replace it, even
        // if the first is recycled.
        if (this.imageRecycler == null && (holder instanceof PicHolder)) {
            this.imageRecycler = ((PicHolder) holder).getUploadRecycler();
        }
    }

    /**
     * Chooses the holder from the view type that getItemViewType returned for the row.
     */
    @Override
    public BaseHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int type) {
        parent.getClass();
        BaseHolder defaultHolder2;
        // Maps rowType to holder: -5 divider, -1 title, -2 picture, -3 tag filter, -4 location,
        // and any other value a selection row.
        switch (type) {
            case -5:
                final View inflate = this.mInflater.inflate(R.layout.item_divider, parent, false);
                Objects.requireNonNull(inflate);
                defaultHolder2 = new DividerHolder(inflate, parent);
                break;
            case -1:
                final View inflate2 = this.mInflater.inflate(R.layout.layout_req_reco_title, parent, false);
                Objects.requireNonNull(inflate2);
                defaultHolder2 = new TitleHolder(inflate2, parent);
                break;
            case -2:
                final View inflate3 = this.mInflater.inflate(R.layout.layout_req_reco_pic, parent, false);
                Objects.requireNonNull(inflate3);
                defaultHolder2 = new PicHolder(inflate3, parent);
                break;
            case -3:
                // The filter card is built in code with the static tag id and name extractors,
                // placeholder text, a subtitle and a title.
                defaultHolder2 = new FilterHolder(new CpFeatureView.Builder(getMContext(), feature -> getFeatureTagId((Feature) feature), feature -> getFeatureTagName((Feature) feature), null, null, null, 56, null).setEmptyText(getMContext().getString(R.string.unselected)).setSubTitle(StringUtil2.getStringRes(R.string.must_fill_in3)).setTitle(getMContext().getString(R.string.request_recommend_my_characteristic)).build(), parent);
                break;
            // The location holder gets the adapter's current listener right away.
            case -4:
                final View inflate4 = this.mInflater.inflate(R.layout.layout_req_reco_location, parent, false);
                Objects.requireNonNull(inflate4);
                defaultHolder2 = new LocationHolder(inflate4, parent);
                ((LocationHolder) defaultHolder2).setListener(this.listener);
                break;
            // Selection rows are the fallback for any unlisted rowType, including the positive
            // ones, and they also get the current listener.
            default:
                final View inflate5 = this.mInflater.inflate(R.layout.layout_req_reco_selection, parent, false);
                Objects.requireNonNull(inflate5);
                defaultHolder2 = new SelectionHolder(inflate5, parent);
                ((SelectionHolder) defaultHolder2).setListener(this.listener);
                break;
        }
        return defaultHolder2;
    }

    /**
     * Updates every birthday row and refreshes each one by index; rows of other types are
     * untouched.
     */
    public final void setBirthday(@NonNull String value) {
        value.getClass();
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_birthday) {
                data.setContent(value);
                // indexOf finds the position of this exact row object, so the matching item is
                // redrawn.
                notifyItemChanged(getDatas().indexOf(data));
            }
        }
    }

    /**
     * Stores the picked area on every location row and shows its name; contentId is left
     * unchanged, and getAreaInfo prefers the stored city anyway.
     */
    public final void setCityInfo(@NonNull AreaInfoListBean.AreaInfo info) {
        info.getClass();
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getRowType() == -4) {
                data.setCity(info);
                String str = info.areaName;
                str.getClass();
                data.setContent(str);
                notifyItemChanged(getDatas().indexOf(data));
            }
        }
    }

    /**
     * Works like setBirthday, but for rows whose contentType is the zodiac string id.
     */
    public final void setZodiac(@NonNull String value) {
        value.getClass();
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_zodiac) {
                data.setContent(value);
                notifyItemChanged(getDatas().indexOf(data));
            }
        }
    }

    /**
     * Stores the display text and the picked position as a string id. For example, position 2
     * stores contentId "2", which getEducationId parses back.
     */
    public final void setEducation(int position, @NonNull String value) {
        value.getClass();
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_education) {
                data.setContent(value);
                // The id is simply the position passed in, converted to a string.
                data.setContentId(String.valueOf(position));
                notifyItemChanged(getDatas().indexOf(data));
            }
        }
    }

    /**
     * Works like setEducation, but for the sex row, whose stored id getSexId reads back.
     */
    public final void setSex(int position, @NonNull String value) {
        value.getClass();
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_sex) {
                data.setContent(value);
                data.setContentId(String.valueOf(position));
                notifyItemChanged(getDatas().indexOf(data));
            }
        }
    }

    /**
     * The value passed in is both the shown text and the id. For example, 170 gives content
     * "170cm" and contentId "170", which getHeightValue returns as 170.
     */
    public final void setHeight(int position) {
        Iterator<UserFeatureListData> it = getDatas().iterator();
        while (it.hasNext()) {
            UserFeatureListData data = it.next();
            if (data.getContentType() == R.string.request_recommend_height) {
                data.setContent(position + "cm");
                data.setContentId(String.valueOf(position));
                notifyItemChanged(getDatas().indexOf(data));
            }
        }
    }

    /**
     * Stores the listener for holders created after this call; existing location and selection
     * holders keep the listener they were given.
     */
    public final void setListener(@NonNull OnItemClickListener listener2) {
        listener2.getClass();
        this.listener = listener2;
    }

    /**
     * The view type is the row's own rowType, which onHyCreateViewHolder uses to pick the holder.
     */
    @Override
    public int getItemViewType(int position) {
        return ((UserFeatureListData) getDatas().get(position)).getRowType();
    }

    /**
     * Every holder this adapter creates extends BaseHolder and every item is a
     * UserFeatureListData, so the casts rely on onHyCreateViewHolder and the list contents.
     */
    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object data, int position, boolean isSelected) {
        bindItem((BaseHolder) holder, (UserFeatureListData) data, position, isSelected);
    }
}
