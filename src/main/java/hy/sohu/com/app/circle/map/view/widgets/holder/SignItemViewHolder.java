/*
 * Binds one sign entry into the item_story_interaction row. init must find the views before
 * bindData fills them. bindData tints the header layer and the sign badge with the entry's colour,
 * loads the avatar and icon, builds a two-colour location line, and shows the interaction label
 * and count. Tapping the avatar opens the user's profile with the shared circle name. Tapping the
 * label on an entry not yet interacted with asks the map view model to interact, vibrates briefly
 * and sends a stat event.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoadUtils;
import unnamed.ImageLoader2;
import unnamed.MapViewModel;
import unnamed.StoryInteractionViewModel;
import com.sohu.framework.systemservice.VibratorManagerCompat;
import hy.sohu.com.app.profile.bean.SignBean;
import unnamed.StringUtil2;
import unnamed.StatEvent;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.GlobalConfig;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ActivityUtils;

/**
 * Binds one sign entry. The StoryInteractionViewModel comes from the activity's store, so every holder using
 * the same owner shares one instance and its circle name (the page cursor).
 */
public final class SignItemViewHolder extends AbsViewHolder<SignBean> {

    public View bgHead;
    public HyAvatarView avatar;
    public ImageView imgSignIcon;
    public TextView tvSignName;
    public LinearLayout llSignBg;
    public TextView tvUserName;
    public TextView tvBuildingName;
    public TextView tvInteractionName;
    public TextView tvInteractionAction;

    /**
     * Built directly rather than through a ViewModelProvider, so each holder has its own
     * MapViewModel, unlike the store-scoped viewModel below.
     */
    @NotNull
    public MapViewModel mapViewModel = new MapViewModel();

    @Nullable
    public StoryInteractionViewModel viewModel;

    public SignItemViewHolder(@NotNull LayoutInflater layoutInflater,
                              @NotNull ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_story_interaction);
        // requireNonNull throws NullPointerException when the context yields no
        // ViewModelStoreOwner, so a holder can only be built inside such a context.
        ViewModelStoreOwner viewModelStoreOwner = ActivityUtils.getViewModelStoreOwner(context);
        Objects.requireNonNull(viewModelStoreOwner);
        viewModel = new ViewModelProvider(viewModelStoreOwner).get(StoryInteractionViewModel.class);
    }

    @Override
    public void init() {
        super.init();
        bgHead = itemView.findViewById(R.id.bg_head);
        avatar = itemView.findViewById(R.id.avatar);
        imgSignIcon = itemView.findViewById(R.id.img_sign_icon);
        tvSignName = itemView.findViewById(R.id.tv_sign_name);
        llSignBg = itemView.findViewById(R.id.ll_sign_bg);
        tvUserName = itemView.findViewById(R.id.tv_user_name);
        tvBuildingName = itemView.findViewById(R.id.tv_building_name);
        tvInteractionName = itemView.findViewById(R.id.tv_interaction_name);
        tvInteractionAction = itemView.findViewById(R.id.tv_interaction_action);
    }

    @Override
    public void bindData() {

        // bgHead
        LayerDrawable layerDrawable = (LayerDrawable) bgHead.getBackground();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The
        // resulting single-colour list is reused for the header and the badge, so both always
        // match.
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(data.getBgColor()));
        // Only the layer with id shape_bg is recoloured and the other layers keep their colours.
        // The casts require bgHead's background to be a LayerDrawable holding a GradientDrawable
        // under that id.
        GradientDrawable shapeBg = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_bg);
        shapeBg.setColor(colorStateList);
        bgHead.setBackground(layerDrawable);

        // user
        ImageLoader2.loadAvatar(avatar, data.getUser().avatar);

        // sign
        GradientDrawable gradientDrawable = (GradientDrawable) llSignBg.getBackground();
        gradientDrawable.setColor(colorStateList);
        ImageLoadUtils.loadImageDefault(imgSignIcon, data.getSignIcon());
        tvSignName.setText(data.getSignName());

        tvUserName.setText(data.getUser().userName);


        // location
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The spans below expect the glyph string to be exactly one char. With a building named
        // "Library", sb has length 8: index 0 is coloured Blk_5 and indexes 1 to 8 are coloured
        // Blk_2.
        sb.append(StringUtil2.getString(R.string.ic_weizhi_1));
        sb.append(data.getBuilding().getName());
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.Blk_5)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.Blk_2)), 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBuildingName.setText(sb);

        // interaction
        boolean interacted = data.getInteracted();

        // Entries already interacted with show the after-name and the others show the action name.
        // The click listener below uses the same flag to decide whether a tap does anything.
        if (interacted) {
            this.tvInteractionName.setText(data.getInteractionAfterName());
        } else {
            this.tvInteractionName.setText(data.getInteractionName());
        }

        // The count is joined to a fixed Chinese suffix meaning "people interacted", so a count of
        // 12 shows as "12人互动".
        tvInteractionAction.setText(data.getInteractionCount() + "人互动");

        // actions

        avatar.setOnClickListener(v -> {
            // Reads viewModel without a null check, so this tap depends on the constructor having
            // set it.
            ActivityModel.toProfileActivity(context, 0, data.getUser().userId,
                    data.getUser().userName, data.getUser().avatar,
                    63, "", false,
                    viewModel.getCircleName(), GlobalConfig.getCirclePageMode(), "");
        });

        tvInteractionName.setOnClickListener(v -> {
            // The flag is read from the current data at tap time, not at bind time. An entry
            // marked interacted by a later bind ignores taps.
            if (!data.getInteracted()) {
                mapViewModel.requestInteractionAction(data.getSignId());
                // A 50 ms vibration gives tactile feedback for a tap that actually sent a request.
                VibratorManagerCompat.INSTANCE.vibrate(v.getContext(), 50L);
                reportSignInteraction(data);
            }
        });
    }

    /**
     * Sends event type 369 from source page 93 for the given sign. A null user, user id, building
     * or building name is replaced by an empty string, so those event fields are never null. The
     * page cursor is null only when viewModel is null.
     */
    public final void reportSignInteraction(SignBean s) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventType(369);//点击签到条目互动埋点
        statEvent.setUserIds(new String[]{
                s.getUser() == null || s.getUser().userId == null ? "" : s.getUser().userId});
        statEvent.setContent(s.getSignName());
        statEvent.setExtra(s.getBuilding() == null || s.getBuilding().getName() == null ? "" : s.getBuilding().getName());
        statEvent.setSourcePage(93);
        statEvent.setPageCursor(viewModel == null ? null : viewModel.getCircleName());
        ReportManager manager = ReportManager.getInstance();
        manager.report(statEvent);
    }
}
