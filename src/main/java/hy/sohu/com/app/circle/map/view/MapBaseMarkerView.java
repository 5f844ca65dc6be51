/*
 * Abstract map marker view that inflates a subclass layout and fills it from a SignData: a "my
 * sign" row, then one, two or three cover sign images. It then renders itself to a bitmap that
 * becomes the marker icon. Construction inflates the layout and binds the views. bindData calls
 * the hooks onBindStart and onBindInfo, then bindMySign, bindCoverSigns and onBindFinish. Each
 * image load adds one Observable to the shared setImageViewList. Only when all of those complete
 * is the view snapshotted on an io thread and onBindImage called on the main thread.
 */
package hy.sohu.com.app.circle.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hy.sohu.com.app.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.ImageLoader2;
import unnamed.Logger2;
import unnamed.MapMarker;
import unnamed.MapSignBean;
import unnamed.ViewMarker;

public abstract class MapBaseMarkerView extends FrameLayout {

    /**
     * Every constructor inflates at once, so getLayoutResId runs inside the superclass
     * constructor, before any subclass field initializers. Its result must not depend on subclass
     * state.
     */
    public MapBaseMarkerView(@NotNull Context context) {
        super(context);
        initView(context);
    }

    public MapBaseMarkerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapBaseMarkerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MapBaseMarkerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public ImageView mySignImage;
    public TextView mySignText;
    public ConstraintLayout mySignLayout;

    public ImageView threeSign1Image;
    public ImageView threeSign2Image;
    public ImageView threeSign3Image;
    public ImageView twoSign2Image;
    public ImageView twoSign1Image;
    public ImageView singleSignImage;
    public ConstraintLayout signBgLayout;

    /**
     * Holds the pending image loads. bindMySign and bindCoverSigns append to it, and bindData
     * merges its contents.
     */
    @NotNull
    public ArrayList<Observable<String>> setImageViewList = new ArrayList<>();

    @NotNull
    public final ArrayList<Observable<String>> getSetImageViewList() {
        return this.setImageViewList;
    }

    /**
     * Replacing the list changes what the next bindData waits on.
     */
    public final void setSetImageViewList(@NotNull ArrayList<Observable<String>> arrayList) {
        this.setImageViewList = arrayList;
    }

    /**
     * The layout is inflated into this view and must contain every id looked up in bindViews.
     */
    public abstract int getLayoutResId();

    /**
     * findViewById yields null for an id missing from the layout, and the bind methods use these
     * fields without null checks.
     */
    public void bindViews() {
        mySignImage = (ImageView) findViewById(R.id.iv_mysign);
        mySignText = (TextView) findViewById(R.id.tv_mysign);
        mySignLayout = (ConstraintLayout) findViewById(R.id.cl_mysign);

        threeSign1Image = (ImageView) findViewById(R.id.iv_3_sign_1);
        threeSign2Image = (ImageView) findViewById(R.id.iv_3_sign_2);
        threeSign3Image = (ImageView) findViewById(R.id.iv_3_sign_3);

        twoSign2Image = (ImageView) findViewById(R.id.iv_2_sign_2);
        twoSign1Image = (ImageView) findViewById(R.id.iv_2_sign_1);

        singleSignImage = (ImageView) findViewById(R.id.iv_sign_1);

        signBgLayout = (ConstraintLayout) findViewById(R.id.cl_sign_bg);
    }

    public final void initView(@NotNull Context context) {
        // Inflating with this view as root attaches the layout's views as children, so the lookups
        // in bindViews can find them.
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        bindViews();
    }

    /**
     * 绑定额外数据UI
     * 子类可重写
     */
    public void onBindInfo(@NotNull MapSignBean.SignData info) {

    }

    /**
     * 绑定数据结束
     * 子类可重写
     */
    public void onBindFinish(@NotNull MapSignBean.SignData info, @NotNull MapMarker requestBuilder) {

    }

    /**
     * 绑定数据前
     * 子类可重写
     */
    public void onBindStart(@NotNull MapSignBean.SignData info) {

    }

    /**
     * Precondition: requestBuilder must be a ViewMarker, because the map step casts it.
     */
    public void bindData(@NotNull MapSignBean.SignData info, @NotNull MapMarker requestBuilder) {
        onBindStart(info);
        onBindInfo(info);
        bindMySign(info);
        bindCoverSigns(info);
        // onBindFinish runs once the loads are queued, not after they finish. Work that needs the
        // images belongs in onBindImage.
        onBindFinish(info,requestBuilder);
        // once every sign image has loaded, render this view as the marker icon
        Observable.merge(setImageViewList).subscribeOn(Schedulers.io()).toList().observeOn(Schedulers.io())
                .map((List<String> t) -> {
                    // A failed load completes without a url, so t.size() can be smaller than the
                    // number of queued loads. With no loads at all, merging the empty list
                    // completes at once and toList yields an empty list, so the view is still
                    // rendered.
                    Logger2.e("robin", "map setImageUrl :" + t.size() + "," + Thread.currentThread().getName());
                    // The snapshot is taken off the main thread and captures whatever the image
                    // views show at that moment.
                    Bitmap bitmap = BitmapUtil.fromView(this);
                    Drawable bitmapDrawable = new BitmapDrawable(this.getContext().getResources(), bitmap);
                    requestBuilder.setIcon(bitmapDrawable);
                    // A failed cast here, like any exception thrown inside map, goes to the error
                    // callback, and onBindImage is then skipped.
                    ViewMarker marker = (ViewMarker) requestBuilder;
                    marker.setMarkerView(this);
                    View view = marker.getMarkerView();
                    if (view != null) {
                        view.postInvalidate();
                    }
                    return marker;
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe((ViewMarker marker) -> {
            onBindImage(info,marker);
            Logger2.e("robin", "onSuccess setImageUrl :" + Thread.currentThread().getName());
        }, throwable -> {
            Logger2.e("robin", "OnError setImageUrl :" + Thread.currentThread().getName());
        });

    }

    /**
     * 绑定自己的手型数据
     */
    public final void bindMySign(MapSignBean.SignData info) {
        // With no my sign, the row is hidden and no load is queued.
        if (info.getLocalInfo().getMySign() != null) {
            mySignLayout.setVisibility(View.VISIBLE);
            String signName = info.getLocalInfo().getMySign() == null ? null : info.getLocalInfo().getMySign().getSignName();
            // Falls back to an empty name so the formatted text never contains null.
            mySignText.setText(String.format("\u6211\u5728%s", signName == null ? "" : signName));
            String signIcon = info.getLocalInfo().getMySign() == null ? null : info.getLocalInfo().getMySign().getSignIcon();
            // A missing icon is passed as an empty url rather than null, which keeps the @NotNull
            // contract of loadSignImage.
            setImageViewList.add(loadSignImage(signIcon == null ? "" : signIcon, mySignImage));
            if (mySignImage.getBackground() != null) {
                // The cast assumes the layout gives this image a GradientDrawable background. Its
                // colour is parsed from the sign's bgColor string.
                GradientDrawable gradientDrawable = (GradientDrawable) mySignImage.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getLocalInfo().getMySign() == null ? null : info.getLocalInfo().getMySign().getBgColor()));
            }
        } else {
            mySignLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定手型信息
     */
    public final void bindCoverSigns(MapSignBean.SignData info) {
        // Picks the slots by count: 1 uses the single image, 2 the pair, and 3 or more the
        // three-image set. For example, five cover signs show only the first three and queue three
        // loads. Zero hides the whole sign background.
        if (info.getCoverSigns().size() == 1) {
            signBgLayout.setVisibility(VISIBLE);
            threeSign1Image.setVisibility(GONE);
            threeSign2Image.setVisibility(GONE);
            threeSign3Image.setVisibility(GONE);
            twoSign1Image.setVisibility(GONE);
            twoSign2Image.setVisibility(GONE);
            singleSignImage.setVisibility(VISIBLE);
            setImageViewList.add(loadSignImage(info.getCoverSigns().get(0).getSignIcon(), singleSignImage));
            if (singleSignImage.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) singleSignImage.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getCoverSigns().get(0).getBgColor()));
            }
        } else if (info.getCoverSigns().size() == 2) {
            signBgLayout.setVisibility(VISIBLE);
            threeSign1Image.setVisibility(GONE);
            threeSign2Image.setVisibility(GONE);
            threeSign3Image.setVisibility(GONE);
            twoSign1Image.setVisibility(VISIBLE);
            twoSign2Image.setVisibility(VISIBLE);
            singleSignImage.setVisibility(GONE);
            // Sign i always goes to the i-th visible slot and takes its background colour from
            // that same sign.
            setImageViewList.add(loadSignImage(info.getCoverSigns().get(0).getSignIcon(), twoSign1Image));
            if (twoSign1Image.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) twoSign1Image.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getCoverSigns().get(0).getBgColor()));
            }
            setImageViewList.add(loadSignImage(info.getCoverSigns().get(1).getSignIcon(), twoSign2Image));
            if (twoSign2Image.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) twoSign2Image.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getCoverSigns().get(1).getBgColor()));
            }
        } else if (info.getCoverSigns().size() >= 3) {
            signBgLayout.setVisibility(VISIBLE);
            threeSign1Image.setVisibility(VISIBLE);
            threeSign2Image.setVisibility(VISIBLE);
            threeSign3Image.setVisibility(VISIBLE);
            twoSign1Image.setVisibility(GONE);
            twoSign2Image.setVisibility(GONE);
            singleSignImage.setVisibility(GONE);
            setImageViewList.add(loadSignImage(info.getCoverSigns().get(0).getSignIcon(), threeSign1Image));
            if (threeSign1Image.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) threeSign1Image.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getCoverSigns().get(0).getBgColor()));
            }
            setImageViewList.add(loadSignImage(info.getCoverSigns().get(1).getSignIcon(), threeSign2Image));
            if (threeSign2Image.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) threeSign2Image.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getCoverSigns().get(1).getBgColor()));
            }
            setImageViewList.add(loadSignImage(info.getCoverSigns().get(2).getSignIcon(), threeSign3Image));
            if (threeSign3Image.getBackground() != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) threeSign3Image.getBackground();
                gradientDrawable.setColor(Color.parseColor(info.getCoverSigns().get(2).getBgColor()));
            }
        } else {
            // No loads are queued in this branch.
            signBgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 所有图片加载完成后回调
     * 子类可重写
     */
    public void onBindImage(@NotNull MapSignBean.SignData info,@NotNull MapMarker requestBuilder){

    }

    /**
     * The load is deferred. Observable.create runs its block only on subscription, which happens
     * when bindData merges the list, on the io scheduler set through subscribeOn.
     */
    @NotNull
    public Observable<String> loadSignImage(@NotNull String url, @NotNull ImageView imageView) {
        Observable<String> observable = Observable.create(emitter -> {
            // The target gets this view and the emitter, so each load ends its Observable through
            // either the target's success callback or its failure callback.
            ImageLoader2.getInstance().load(imageView, url).asBitmap().dontAnimate().signature(url, DiskCacheStrategy.RESOURCE).into(new ImageLoadTarget(imageView, this, emitter, url));
        });
        return observable;
    }
}
