/*
 * Marker view for a team member that shows a name, a lost-status label and a circle-cropped
 * avatar. It then draws itself into a bitmap that becomes the map marker's icon. bindTeamData
 * fills in the text and starts the avatar load through a deferred Observable.
 * TeamMarkerImageTarget emits the URL both on success and on failure, so the snapshot and setIcon
 * happen either way. Every constructor inflates the layout and binds the child views.
 */
package hy.sohu.com.app.circle.map.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hy.sohu.com.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.Logger2;
import unnamed.MarkerTarget;
import unnamed.TeamMemberInfo;
import unnamed.ImageLoader2;

public final class MapTeamMarkerView extends FrameLayout {
    public TextView nameView;
    public ImageView iconBgView;
    public ImageView iconView;
    public TextView statusView;


    /**
     * Inflating with this view as the root attaches the children; initViews must come after it, or
     * every lookup returns null.
     */
    public final void inflateLayout(@NotNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_team_marker, this);
        initViews();
    }

    public final void initViews() {
        nameView = findViewById(R.id.tv_name);
        iconBgView = findViewById(R.id.iv_icon_bg);
        iconView = findViewById(R.id.iv_icon);
        statusView = findViewById(R.id.tv_status);
    }

    /**
     * Deferred through Observable.create: the avatar load starts only on subscription, and each
     * subscription starts a new load.
     */
    public final Observable<String> loadAvatarImage(String url, ImageView imageView) {
        Observable<String> stringObservable = Observable.create(emitter -> loadImage(imageView, url, this, emitter));
        return stringObservable;
    }

    public final void bindTeamData(@NotNull TeamMemberInfo markerInfo, @NotNull MarkerTarget markerTarget) {
        nameView.setText(markerInfo.getUserName());
        Logger2.e("mapdev", "onSuccess team Lost :"+markerInfo.isLost());
        // The status label is visible only for members marked lost.
        if (markerInfo.isLost()){
            statusView.setVisibility(VISIBLE);
        }else {
            statusView.setVisibility(GONE);
        }
        String url = markerInfo.getAvatar();
        // after the avatar is loaded, the whole marker view is rendered into the marker's icon
        loadAvatarImage(url, iconView)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((Function<String, BitmapDrawable>) resourceBase -> {
                    // observeOn puts this step on the main thread, and here the whole view is
                    // drawn into a bitmap. The snapshot shows the name and status set above and
                    // the avatar if it loaded.
                    Logger2.e("mapdev", "map team setImageUrl :"+ Thread.currentThread().getName());
                    return new BitmapDrawable(getContext().getResources(), BitmapUtil.fromView(MapTeamMarkerView.this));
                })
                .subscribe(
                        bitmapDrawable -> {
                            // The icon is set only on this success path; on error the handler just
                            // logs and setIcon is not called.
                            markerTarget.setIcon(bitmapDrawable);
                            Logger2.e("mapdev", "onSuccess team setImageUrl :"+Thread.currentThread().getName());
                        },
                        throwable -> {
                            Logger2.e("mapdev", "OnError team setImageUrl :"+Thread.currentThread().getName());
                        }
                );


    }


    public static void loadImage(ImageView imageView, String url, MapTeamMarkerView view, ObservableEmitter<String> emitter){

        // Circle-crops the avatar and caches only the transformed resource on disk, then hands the
        // result to TeamMarkerImageTarget.
        ImageLoader2.getInstance().with(imageView, url).circleCrop().asBitmap().load(url, DiskCacheStrategy.RESOURCE).into(new TeamMarkerImageTarget(imageView,view,emitter,url));

    }


    public MapTeamMarkerView(@NotNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public MapTeamMarkerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public MapTeamMarkerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public MapTeamMarkerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }


}
