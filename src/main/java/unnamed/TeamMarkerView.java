/*
 * Renders one team member as a map marker. bindUser fills in the name and lost status, then starts
 * a circle-cropped Glide avatar load wrapped in an Observable. When that Observable emits, the
 * whole view is copied into a bitmap, which becomes the marker's icon. AvatarTarget emits on load
 * failure too, so the marker still gets an icon, drawn without the avatar.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.TeamUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@SuppressLint({"ViewConstructor", "CheckResult"})
public final class TeamMarkerView extends FrameLayout {
    public TextView tvName;
    public ImageView ivIconBg, ivIcon;
    public TextView tvStatus;
    
    public TeamMarkerView(@NonNull Context context) {
        super(context);
        // Inflation must come first, because bindViews looks up children of the inflated layout.
        inflateLayout(context);
    }
    
    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_team_marker, this);
        bindViews();
    }
    
    public void bindViews() {
        tvName = findViewById(R.id.tv_name);
        ivIconBg = findViewById(R.id.iv_icon_bg);
        ivIcon = findViewById(R.id.iv_icon);
        tvStatus = findViewById(R.id.tv_status);
    }
    
    public void bindUser(TeamUser user, MapMarker marker) {
        tvName.setText(user.getUserName());
        Logger2.log("chao", "onSuccess team Lost :" + user.isLost());
        // GONE rather than INVISIBLE, so the status takes no space when the view is copied into
        // the marker bitmap.
        if (user.isLost()) {
            tvStatus.setVisibility(VISIBLE);
        } else {
            tvStatus.setVisibility(GONE);
        }
        // After observeOn(mainThread), both createAvatarDrawable and the icon update run on the
        // main thread. The view is then copied once per emitted url.
        String imgUrl = user.getAvatar();
        
        //应该在子线程请求
        loadAvatarObservable(imgUrl, ivIcon)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(this::createAvatarDrawable)
        .subscribe(
        (Consumer<BitmapDrawable>) bitmapDrawable -> {
            // Each call to bindUser replaces the marker's icon with a fresh copy of this view.
            marker.setIcon(bitmapDrawable);
            Logger2.log("chao", "onSuccess team setImageUrl :" + Thread.currentThread().getName());
        },
        throwable -> Logger2.log("chao", "OnError team setImageUrl :" + Thread.currentThread().getName())
        );
        
        
    }
    
    @SuppressLint("CheckResult")
    public Observable<String> loadAvatarObservable(String avatar, ImageView ivIcon) {
        // The Glide load starts inside create, so every subscription starts its own load with its
        // own AvatarTarget.
        return Observable.create(
        emitter ->
        ImageLoader2.getInstance().load(ivIcon, avatar)
        .asBitmap()
        .circleCrop()
        .signature(avatar, DiskCacheStrategy.RESOURCE)
        .into(new AvatarTarget(ivIcon, this, emitter, avatar)));
    }
    
    private BitmapDrawable createAvatarDrawable(String iconUrl) {
        Logger2.log("chao", "map team setImageUrl :" + Thread.currentThread().getName());
        // The bitmap shows the view as it is at this moment: name, status and any avatar already
        // set on ivIcon.
        Bitmap bitmap = ImageUtils.viewToBitmap(this);
        // Resources from this view's context keep the marker drawable at the view's screen
        // density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
        return bitmapDrawable;
    }
}
