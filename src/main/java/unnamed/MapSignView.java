/*
 * Renders a map marker's sign badges in an inflated view and turns that view into the marker's
 * icon. The constructor inflates the subclass layout and binds the shared sign views. bindLayers
 * runs the subclass hooks, fills the user's own sign and up to three cover signs, and queues one
 * cold Observable per image in setImageViewList. Those Observables are merged, so image loading
 * starts only at that subscription. Once every load has finished, the whole view is snapshotted
 * into a bitmap and set as the marker icon, and then onBindMarker runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.circle.map.view.AnimationMarker;
import hy.sohu.com.app.profile.bean.SignBean;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Subclasses supply the layout through getLayoutResId; that layout must contain every id looked up
 * in bindViews, or those fields stay null and the bind methods fail on them.
 */
abstract public class MapSignView extends FrameLayout {
    public ConstraintLayout mySignLayout;

    public ImageView mySignImage;
    public TextView mySignText;
    public ConstraintLayout signBgLayout;
    public ImageView sign1Image;
    public ImageView sign2Image1;
    public ImageView sign2Image2;
    public ImageView sign3Image1;
    public ImageView sign3Image2;
    public ImageView sign3Image3;

    public final ArrayList<Observable<String>> getSetImageViewList() {
        return setImageViewList;
    }

    public final void setSetImageViewList(ArrayList<Observable<String>> setImageviewList) {
        this.setImageViewList = setImageviewList;
    }

    /**
     * Pending image loads; bindMySign and bindCoverSigns append one entry per image, and
     * bindLayers merges the whole list, including anything added earlier or by subclasses through
     * the public field or setter.
     */
    public ArrayList<Observable<String>> setImageViewList = new ArrayList<>();

    /**
     * Inflation happens inside this constructor, so getLayoutResId and any bindViews override run
     * before subclass field initializers; they must not depend on subclass state.
     */
    public MapSignView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Layout resource inflated into this view, read once during construction.
     */
    public abstract int getLayoutResId();

    /**
     * Overridable, but an override must still assign these fields, for example by calling super,
     * since the bind methods use them without null checks.
     */
    public void bindViews() {
        mySignImage = findViewById(R.id.iv_mysign);
        mySignText = findViewById(R.id.tv_mysign);
        mySignLayout = findViewById(R.id.cl_mysign);

        sign3Image1 = findViewById(R.id.iv_3_sign_1);
        sign3Image2 = findViewById(R.id.iv_3_sign_2);
        sign3Image3 = findViewById(R.id.iv_3_sign_3);

        sign2Image2 = findViewById(R.id.iv_2_sign_2);
        sign2Image1 = findViewById(R.id.iv_2_sign_1);

        sign1Image = findViewById(R.id.iv_sign_1);

        signBgLayout = findViewById(R.id.cl_sign_bg);

        //绑定view
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated hierarchy directly to this FrameLayout,
        // so findViewById in bindViews can find the views.
        inflater.inflate(getLayoutResId(), this);
        bindViews();
    }


    /**
     * Hooks with empty defaults: bindLayers calls onBindBase and then onBindLayers before the
     * signs are bound, and onBindOverlay after them; onBindMarker runs only once the snapshot is
     * the marker icon.
     */
    public void onBindBase(MapLayersBean.BuildingLayers layers) {
    }

    public void onBindMarker(MapLayersBean.BuildingLayers markerModel, MapMarker marker) {
    }

    public void onBindLayers(@NonNull MapLayersBean.BuildingLayers layers) {
    }

    public void onBindOverlay(@NonNull MapLayersBean.BuildingLayers layers, @NonNull MapMarker marker) {
    }

    /**
     * Returns a cold Observable: nothing loads until it is subscribed, which happens when
     * bindLayers merges the list, and it emits the URL at most once.
     */
    public Observable createImageObservable(String imageUrl, ImageView imageView){
        return Observable.create((ObservableOnSubscribe<String>) e -> {
            loadSignImage(imageView, imageUrl, MapSignView.this, e);
        });
    }

    /**
     * Emits only from onResourceReady. A failed load completes the emitter without emitting,
     * and a cleared load does neither.
     */
    public static void loadSignImage(ImageView imageView, String imageUrl, MapSignView mapSignView, ObservableEmitter<String> e) {
        ImageLoader2.getInstance().load(imageView, imageUrl)
                .asBitmap()
                .centerCrop()
                .dontTransform()
                .signature(imageUrl, DiskCacheStrategy.RESOURCE)//设置磁盘缓存
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Completing without a value still lets the merge finish, so a failed sign
                        // leaves its view unchanged and the snapshot is taken anyway.
                        e.onComplete();
                    }

                    /**
                     * 回调进这里
                     * @param resource 资源
                     * @param transition 过渡
                     */
                    @Override
                    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The custom target does not apply the bitmap itself, so it is set here;
                        // the URL is emitted only after the view holds the image, so the later
                        // snapshot includes it.
                        view.setImageDrawable(new BitmapDrawable(mapSignView.getResources(), resource));
                        e.onNext(imageUrl);
                        e.onComplete();
                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Shows the own-sign block only when the model carries a sign; otherwise the block is hidden
     * and nothing is queued.
     */
    public final void bindMySign(MapLayersBean.BuildingLayers markerModel){
        SignBean signBean = markerModel.getLocalInfo().getMySign();
        if (signBean != null) {
            mySignLayout.setVisibility(View.VISIBLE);
            // A null name and a null icon URL both become empty strings; the name fills the single
            // %s of the fixed format.
            mySignText.setText(String.format("\u6211\u5728%s", signBean.getSignName()==null?"":signBean.getSignName()));
            setImageViewList.add(createImageObservable(
                    signBean.getSignIcon()==null?"":signBean.getSignIcon(),
                    mySignImage
            ));
            // The background is recolored only if one exists; it must be a GradientDrawable or the
            // cast throws, and Color.parseColor throws IllegalArgumentException for a color string
            // it cannot parse.
            if (mySignImage.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) mySignImage.getBackground();
                gradientDrawable.setColor(Color.parseColor(signBean.getBgColor()));
            }
        } else {
            mySignLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks an image set by the number of cover signs: exactly 1 uses sign1Image, exactly 2 the
     * pair, and 3 or more the triple, so with 5 signs only indices 0, 1 and 2 are shown and
     * queued. With none, only the background layout is hidden and the images keep their previous
     * visibility.
     */
    public final void bindCoverSigns(MapLayersBean.BuildingLayers markerModel) {
        if (markerModel.getCoverSigns().size()==1) {
            signBgLayout.setVisibility(View.VISIBLE);
            sign3Image1.setVisibility(View.GONE);
            sign3Image2.setVisibility(View.GONE);
            sign3Image3.setVisibility(View.GONE);

            sign2Image2.setVisibility(View.GONE);
            sign2Image1.setVisibility(View.GONE);

            sign1Image.setVisibility(View.VISIBLE);
            setImageViewList.add(createImageObservable(
                            markerModel.getCoverSigns().get(0).getSignIcon()
                            , sign1Image
            ));

            // Same background rules as for the own sign: a background that is not a
            // GradientDrawable, or an unparseable color, throws.
            if (sign1Image.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) sign1Image.getBackground();
                gradientDrawable.setColor(Color.parseColor(markerModel.getCoverSigns().get(0).getBgColor()));
            }
        } else if (markerModel.getCoverSigns().size()==2){
            signBgLayout.setVisibility(View.VISIBLE);
            sign3Image1.setVisibility(View.GONE);
            sign3Image2.setVisibility(View.GONE);
            sign3Image3.setVisibility(View.GONE);

            sign2Image1.setVisibility(View.VISIBLE);
            sign2Image2.setVisibility(View.VISIBLE);

            sign1Image.setVisibility(View.GONE);

            setImageViewList.add(
                    createImageObservable(
                            markerModel.getCoverSigns().get(0).getSignIcon()
                            , sign2Image1
                    )
            );
            if (sign2Image1.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) sign2Image1.getBackground();
                gradientDrawable.setColor(Color.parseColor(markerModel.getCoverSigns().get(0).getBgColor()));
            }
            setImageViewList.add(
                    createImageObservable(
                            markerModel.getCoverSigns().get(1).getSignIcon()
                            , sign2Image2
                    )
            );
            if (sign2Image2.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) sign2Image2.getBackground();
                gradientDrawable.setColor(Color.parseColor(markerModel.getCoverSigns().get(1).getBgColor()));
            }
        } else if (markerModel.getCoverSigns().size()>=3) {
            signBgLayout.setVisibility(View.VISIBLE);
            sign3Image1.setVisibility(View.VISIBLE);
            sign3Image2.setVisibility(View.VISIBLE);
            sign3Image3.setVisibility(View.VISIBLE);

            sign2Image1.setVisibility(View.GONE);
            sign2Image2.setVisibility(View.GONE);

            sign1Image.setVisibility(View.GONE);

            setImageViewList.add(
                    createImageObservable(
                            markerModel.getCoverSigns().get(0).getSignIcon()
                            , sign3Image1
                    )
            );
            if (sign3Image1.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) sign3Image1.getBackground();
                gradientDrawable.setColor(Color.parseColor(markerModel.getCoverSigns().get(0).getBgColor()));
            }


            setImageViewList.add(
                    createImageObservable(
                            markerModel.getCoverSigns().get(1).getSignIcon()
                            , sign3Image2
                    )
            );
            if (sign3Image2.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) sign3Image2.getBackground();
                gradientDrawable.setColor(Color.parseColor(markerModel.getCoverSigns().get(1).getBgColor()));
            }


            setImageViewList.add(
                    createImageObservable(
                            markerModel.getCoverSigns().get(2).getSignIcon()
                            , sign3Image3
                    )
            );
            if (sign3Image3.getBackground()!=null) {
                GradientDrawable gradientDrawable = (GradientDrawable) sign3Image3.getBackground();
                gradientDrawable.setColor(Color.parseColor(markerModel.getCoverSigns().get(2).getBgColor()));
            }
        } else {
            signBgLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Order matters: the hooks and sign binders fill the views and setImageViewList before the
     * merge, so every queued load joins the one subscription made here, whose create bodies start
     * on an io thread. For example, an own sign plus two cover signs queue three observables; if
     * one fails, toList yields two URLs and the snapshot still happens.
     */
    public void bindLayers(MapLayersBean.BuildingLayers markerModel, MapMarker markerView) {
        onBindBase(markerModel);
        onBindLayers(markerModel);

        bindMySign(markerModel);
        bindCoverSigns(markerModel);
        onBindOverlay(markerModel,markerView);

        //使用Merge就是只要有一个onNext，就发射，oncomplete才算真正的onComplete
        Observable.merge(
                setImageViewList
        )
                .subscribeOn(Schedulers.io())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .map(s-> {

                    // toList emits only after every merged source completes; s holds the URLs that
                    // loaded, so its size counts successful loads, and it is 0 when nothing was
                    // queued because an empty merge completes at once.
                    Logger2.log("chao", "map setImageUrl :"+s.size()+","+Thread.currentThread().getName());


                    // This runs on the main thread. postInvalidate is used because, unlike
                    // invalidate, it may be called off the UI thread.
                    Bitmap Bitmap = ImageUtils.viewToBitmap(MapSignView.this);
                    // Waiting for toList means every load has finished before the snapshot, so the
                    // drawn view includes the sign images that succeeded.
                    Drawable drawable = new BitmapDrawable(getContext().getResources(),Bitmap);
                    markerView.setIcon(drawable);
                    ((AnimationMarker) markerView).bindViews(MapSignView.this);

                    // The marker must be an AnimationMarker; a failed cast here throws inside map,
                    // goes to the error handler, and is only logged.
                    View mapView = ((AnimationMarker) markerView).getMapView();
                    if (mapView != null){
                        mapView.postInvalidate();
                    }
                    // Passing the marker on lets the subscriber call onBindMarker after the icon
                    // is set.
                    return markerView;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (marker)-> {
                            onBindMarker(markerModel, (AnimationMarker) marker);
                            Logger2.log("chao", "onSuccess setImageUrl :" + Thread.currentThread().getName());
                        },
                        throwable -> {
                            // Errors from any stage, including the casts and the snapshot, end
                            // here and are only logged, and onBindMarker is then not called.
                            Logger2.log("chao", "OnError setImageUrl :" +Thread.currentThread().getName());
                        }
                );

    }
}
