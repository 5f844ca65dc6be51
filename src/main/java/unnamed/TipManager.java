/*
 * Shows one-time guidance popups anchored to views, with at most one visible at a time. Tip
 * definitions are built lazily into a static map keyed by an integer type on the first show call.
 * Before each popup appears, its tip is marked as shown in preferences under a key joined with the
 * current user id. A tip is skipped when it was shown before, or when it is limited to new users
 * and the stored new-user flag is false. markNewUser writes that flag once per process, and
 * currentPopup holds the last popup so the dismiss methods can close it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.sohu.sohuhy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 用户使用说明提示管理工具类
 */
@SuppressWarnings("ALL")
public final class TipManager {
    /**
     * Static, so the one-popup rule spans all callers; while it is showing, every new tip request
     * is dropped.
     */
    public static TipPopup currentPopup;

    /**
     * Guards markNewUser so that only its first call in a process writes the flag.
     */
    public static boolean initialized = false;

    public static final TipManager INSTANCE = new TipManager();

    /**
     * Filled once by loadTips and never cleared; after loading, its keys are 1, 5 and 6.
     */
    public static final HashMap<Integer, List<TipConfig>> tipsByType = new HashMap<>();

    public final void dismissCurrentPopup() {
        if (currentPopup != null) {
            currentPopup.forceDismiss();
        }
        // Cleared even when no popup existed, so later show calls are not blocked by an old
        // reference.
        currentPopup = null;
    }

    public final TipPopup createPopup(Context context, TipConfig tip) {
        // Every popup gets fade animators and overshoot, while duration, animation types and
        // outside touch come from the tip.
        TipPopup popup = new TipPopup(context, tip.getDuration());
        popup
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .setShowAnimType(tip.getShowAnimType())
                .setHideAnimType(tip.getHideAnimType())
                .setOvershoot(true)
                .setOutsideTouchable(tip.isOutsideTouchable());
        return popup;
    }

    public final void loadTips(Context context) {
        // A non-empty map means tips were already loaded, so strings are read from resources only
        // once and those from the first context stay for later calls.
        if (!tipsByType.isEmpty()) {
            return;
        }

        List<TipConfig> feedTips = new ArrayList<>();

        feedTips.add(
                new TipConfig(
                        23,
                        Objects.requireNonNull(context.getString(R.string.window_recommend_care)),
                        true,
                        "recommend_care",
                        4,
                        14,
                        1000,
                        false
                )
        );

        tipsByType.put(1, feedTips);
        List<TipConfig> profileTips = new ArrayList<>();

        profileTips.add(
                new TipConfig(
                        23,
                        Objects.requireNonNull(context.getString(R.string.window_profile_mainpage_tips)),
                        false,
                        "profile_mainpage",
                        4,
                        14,
                        1000,
                        false
                )
        );

        profileTips.add(
                new TipConfig(
                        25,
                        Objects.requireNonNull(context.getString(R.string.window_profile_to_edit)),
                        false,
                        "profile_toedit",
                        4,
                        14,
                        1000,
                        false
                )
        );


        tipsByType.put(5, profileTips);

        List<TipConfig> aliasTips= new ArrayList<>();

        aliasTips.add(
                new TipConfig(
                        23,
                        Objects.requireNonNull(context.getString(R.string.window_profile_tips)),
                        false,
                        "profile_change_alias",
                        4,
                        14,
                        1000,
                        false
                )
        );

        tipsByType.put(6,aliasTips);



    }

    public final boolean isNewUser() {
        // Reads the flag that markNewUser stored for the current user id; when it was never
        // written, the preference getter's default applies.
        return SpUtilMigrations.getInstance().getBoolean(SpUtilMigrations.joinKey("is_new_user", UserManager2.getInstance().getUserIdOrAlternative()));
    }

    public final void dismissCurrent() {
        if (currentPopup != null) {
            currentPopup.forceDismiss();
        }
        currentPopup = null;
    }

    public final void showTip(Context context, int type, int offset, int index, View anchor) {
        loadTips(context);

        // A visible popup wins: the new request is dropped, not queued.
        if (currentPopup != null && currentPopup.isShowing()) {
            return;
        }

        List<TipConfig> tips = tipsByType.get(type);
        if (tips == null || tips.isEmpty()) {
            return;
        }

        // index must be within this type's list, or get throws IndexOutOfBoundsException.
        TipConfig tip = tips.get(index);
        String sharedPreferencesKey = SpUtilMigrations.joinKey(tip.getKey(), UserManager2.getInstance().getUserIdOrAlternative());

        // 检查是否只对新用户显示
        boolean shouldShow = true;
        if (tip.isNewUserOnly() && !isNewUser()) {
            shouldShow = false;
        }

        // 检查是否已经显示过
        if (SpUtilMigrations.getInstance().getBoolean(sharedPreferencesKey)) {
            shouldShow = false;
        }

        if (!shouldShow) {
            return;
        }

        // Marked as shown before the popup is built, so the tip counts as shown even if displaying
        // it fails.
        SpUtilMigrations.getInstance().putBoolean(sharedPreferencesKey, true);

        TipPopup tipPopup = createPopup(context, tip);
        tipPopup.setArrowDirection(tip.getArrowDirection())
                .setText(tip.getText())
                .showAboveOrBelow(anchor, offset);

        currentPopup = tipPopup;

    }

    public final void showFirstAvailableTip(
            Context context,
            int type,
            int offset,
            View... views
    ) {
        loadTips(context);

        if (currentPopup != null && currentPopup.isShowing()) {
            return;
        }

        if (views.length == 0) {
            return;
        }

        List<TipConfig> tips = tipsByType.get(type);
        if (tips == null || tips.isEmpty()) {
            return;
        }

        // Tips and views are paired by position and the loop stops at the shorter of the two; e.g.
        // the two profile tips with one view only try the first tip.
        for (int i = 0; i < tips.size(); i++) {
            if (i >= views.length) {
                break;
            }

            TipConfig tip = tips.get(i);
            String sharedPreferencesKey = SpUtilMigrations.joinKey(tip.getKey(), UserManager2.getInstance().getUserIdOrAlternative());

            // 检查是否只对新用户显示
            boolean shouldShow = true;
            if (tip.isNewUserOnly() && !isNewUser()) {
                shouldShow = false;
            }

            // 检查是否已经显示过
            if (SpUtilMigrations.getInstance().getBoolean(sharedPreferencesKey)) {
                shouldShow = false;
            }

            // A skipped tip moves on to the next pair, so the first eligible tip in order is the
            // one shown.
            if (!shouldShow) {
                continue;
            }

            SpUtilMigrations.getInstance().putBoolean(sharedPreferencesKey, true);

            TipPopup tipPopup = createPopup(context, tip);
            tipPopup.setArrowDirection(tip.getArrowDirection())
                    .setText(tip.getText())
                    .showAboveOrBelow(views[i], offset);

            currentPopup = tipPopup;
            // Returning after one popup keeps each call to at most one tip.
            return;
        }
    }


    public final void markNewUser(boolean isNewUser){
        // Later calls are ignored, even with a different value or for a different current user.
        if (initialized) return;
        initialized=true;
        SpUtilMigrations.getInstance().putBoolean(SpUtilMigrations.joinKey("is_new_user", UserManager2.getInstance().getUserIdOrAlternative()), isNewUser);
    }

}
