/*
 * Shows the user's avatar, name and today's date in a home-screen widget, with a tap that opens
 * SnsBrowser on a fixed deep link. Platform updates and a custom broadcast both lead to
 * buildWidgetViews, which fills one RemoteViews and pushes it to every instance of this provider.
 * The avatar arrives later from Glide, is cut into a circle and pushed again from the load
 * callback. A stored boolean, set in onEnabled and cleared in onDisabled, lets
 * notifyUserInfoChanged skip its broadcast when no widget is placed.
 */
package hy.sohu.com.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Binder;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.SnsBrowser;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Date;

import unnamed.DateUtils2;
import unnamed.ImageUtils;
import unnamed.Logger2;
import unnamed.StartUpSpMigrationProvider;
import unnamed.UserManager2;

/**
 * Implementation of App Widget functionality.
 */
public class HyWidget extends AppWidgetProvider {

    /**
     * The default head image shows while loading and on failure. The target must take a Bitmap
     * because it is cast to SimpleTarget<Bitmap>. An exception while building the request is
     * printed and swallowed.
     */
    public static void loadAvatar(final Context context, String avatarUrl, final SimpleTarget target) {
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(avatarUrl)
                    .placeholder(R.drawable.default_head_image).error(R.drawable.default_head_image)
                    .into((SimpleTarget<Bitmap>) target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All ids of this provider get the same views, so every instance shows identical content.
     */
    public static void pushWidgetViews(Context context, RemoteViews views) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, HyWidget.class);
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(provider), views);
    }

    /**
     * The manager and id are ignored and every call rebuilds all instances, so onUpdate with three
     * ids runs the full build three times.
     */
    public static void refreshWidget(Context context, AppWidgetManager appWidgetManager,
                              int appWidgetId) {
        Logger2.debug("HyWidget", "updateAppWidget: ");
        buildWidgetViews(context);
    }

    /**
     * The explicit broadcast reaches only this provider, where onReceive turns it into
     * buildWidgetViews. Any exception, including one from reading the flag, is swallowed.
     */
    public static void notifyUserInfoChanged(Context context) {
        try {
            if (StartUpSpMigrationProvider.INSTANCE.getBoolean("key_has_exist_hy_widget")) {
                Logger2.debug("HyWidget", "updateAppWidgetInfo:  关联更新 ");
                Intent mIntent = new Intent();
                mIntent.setAction("com.souhuhy.update.user.info.action");
                mIntent.setComponent(new ComponentName(context, HyWidget.class));
                context.sendBroadcast(mIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When logged in, the name is set at once and the avatar is filled later by the image
     * callback. When logged out, a login hint and the default image are used. In both cases the
     * date and click intent are set before the immediate push.
     */
    public static void buildWidgetViews(Context context) {

        Intent skipIntent = new Intent(context, SnsBrowser.class);
        skipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        skipIntent.setData(Uri.parse("sohuhy://w.sohu.com/ugc?sourcePage=68"));
        // Construct an RemoteViews object
        final RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.hy_app_widget);

        if (UserManager2.getInstance().isLoggedIn()) {
            final String headUrl = UserManager2.getInstance().getAvatar();
            final String nickName = UserManager2.getInstance().getUserName();

            // The callback captures this same views object, so its later push also carries the
            // name, date and click intent set on it by then.
            loadAvatar(context, headUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        Logger2.debug("HyWidget", "onResourceReady: " + resource.getAllocationByteCount());
                        Bitmap bitmap = resource;
                        // Only allocations above 6,291,456 bytes (6 MiB) are resampled toward 34dp
                        // square. For example, a 1000x1000 ARGB_8888 avatar uses 4,000,000 bytes
                        // and is masked at full size.
                        if (resource.getAllocationByteCount() > 6 * 1024 * 1024) {
                            bitmap = ImageUtils.sampleBitmapByJpeg(resource, DensityUtils.dp2Px(context, 34), DensityUtils.dp2Px(context, 34));
                        }
                        Logger2.debug("HyWidget", "onResourceReady: " + bitmap.getAllocationByteCount());
                        // A circle of radius height/2 is drawn at the centre of a transparent
                        // canvas, then SRC_IN keeps bitmap pixels only inside it. For 120x100 the
                        // centre is (60,50) and the radius 50, so the side strips are cut off.
                        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(output);

                        final Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);

                        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                                bitmap.getHeight() / 2, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        paint.setXfermode(null);
                        views.setImageViewBitmap(R.id.img_widget_avatar, output);
                        pushWidgetViews(context, views);
                    } catch (Exception e) {
                    }
                }

            });
            // Set the text
            views.setTextViewText(R.id.tv_widget_name, nickName);
        } else {
            views.setTextViewText(R.id.tv_widget_name, context.getResources().getString(R.string.widget_login_hint));
            views.setImageViewResource(R.id.img_widget_avatar, R.drawable.default_head_image);
        }
        views.setTextViewText(R.id.tv_time, DateUtils2.formatChineseDateOf(new Date()));

        // The PendingIntent is created under this app's own identity rather than the IPC caller's,
        // and the finally block restores the caller's identity even if creation throws.
        // FLAG_UPDATE_CURRENT reuses one intent across rebuilds.
        final long oldIdentity = Binder.clearCallingIdentity();
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, skipIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.rl_widget_container, pendingIntent);
        } finally {
            Binder.restoreCallingIdentity(oldIdentity);
        }
        pushWidgetViews(context, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            refreshWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Runs when the last instance is removed, so later user-info changes send no broadcast.
     */
    @Override
    public void onDisabled(Context context) {
        Logger2.debug("HyWidget", "onDisabled: ");
        StartUpSpMigrationProvider.INSTANCE.putBoolean("key_has_exist_hy_widget", false);
    }

    /**
     * Runs when the first instance is placed, which turns on notifyUserInfoChanged's broadcast.
     */
    @Override
    public void onEnabled(Context context) {
        Logger2.debug("HyWidget", "onEnabled: ");
        StartUpSpMigrationProvider.INSTANCE.putBoolean("key_has_exist_hy_widget", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first keeps the standard widget broadcasts routed to onUpdate, onEnabled
        // and onDisabled.
        super.onReceive(context, intent);
        if (intent != null && intent.getAction().equals("com.souhuhy.update.user.info.action")) {
            buildWidgetViews(context);
        }
    }
}
