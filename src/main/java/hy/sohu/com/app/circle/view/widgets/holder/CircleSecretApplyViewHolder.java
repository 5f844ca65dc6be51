/*
 * Binds a CircleSecretApply row: applicant fields are copied into an ApplyInfo for the top view,
 * then the picture strip is filled with one rounded thumbnail per picture url. Every thumbnail url
 * and every preview download passes through buildUrl, which appends the ApiConfig request
 * parameters as a query string. Tapping a thumbnail calls showPreview with its index, and
 * showPreview pairs each url with the child view at the same index for the opening animation, so
 * the strip's children and the url list must keep the same order and count. Both views are looked
 * up once in the constructor.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.CircleSecretApply;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewGroupKt;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleApplyTopView;
import hy.sohu.com.app.circle.view.widgets.CircleSecretApplyTopView;
import hy.sohu.com.app.common.media_prew.PrewImageView;
import hy.sohu.com.app.common.media_prew.PreviewImageLoader;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationParams;
import unnamed.ApiConfig;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.GlideUrlFactory;
import unnamed.ImageItemFactory;
import unnamed.ImageLoader;
import unnamed.ImagePreview;
import unnamed.StringUtil2;
import unnamed.DeviceRequestParams;
import unnamed.RouterUtils;

public final class CircleSecretApplyViewHolder extends HyBaseViewHolder<CircleSecretApply> {
    /**
     * Used to create the thumbnail views and to open the preview; it can be replaced through
     * setContext.
     */
    @NotNull
    public Context context;
    @Nullable
    public final CircleSecretApplyTopView applyTopView;
    @Nullable
    public final LinearLayout picLayout;
    public CircleSecretApplyViewHolder(@NotNull Context context, @NotNull LayoutInflater layoutInflater, @NotNull ViewGroup parent) {
        super(layoutInflater, parent, R.layout.item_circle_secret_apply);
        this.context = context;
        applyTopView = itemView.findViewById(R.id.item_circle_secret_apply_top);
        picLayout = itemView.findViewById(R.id.picLayout);
    }

    @Override
    public void bindData() {
        CircleApplyTopView.ApplyInfo applyInfo = new CircleApplyTopView.ApplyInfo();
        applyInfo.setAvatarUrl(data.getAvatar());
        applyInfo.setFollowCount(data.getFollowCount());
        applyInfo.setFansCount(data.getFollowerCount());
        applyInfo.setUserId(data.getUserId());
        applyInfo.setNickName(data.getUserName());
        applyInfo.setStatus(data.getStatus());
        // The ApplyInfo remark field receives the circle id.
        applyInfo.setRemark(data.getCircleId());
        // Status 2 shows 已通过 (approved) and status 3 shows 已拒绝 (rejected); any other status sets
        // an empty agree text, so a reused holder does not keep an old label.
        if (applyInfo.getStatus() == 2) {
            applyInfo.setAgreeText("已通过");
        } else if (applyInfo.getStatus() == 3) {
            applyInfo.setAgreeText("已拒绝");
        } else {
            applyInfo.setAgreeText("");
        }

        CircleApplyTopView applyTopView = this.applyTopView;
        if(applyTopView != null){
            applyTopView.setData(applyInfo);
            applyTopView.bindData();
        }
        if(picLayout != null){
            // With no picture urls the strip is only hidden, so thumbnails from an earlier binding
            // stay inside it but are not seen.
            if(CollectionUtils2.isEmpty(data.getPicUrls())){
                picLayout.setVisibility(View.GONE);
            }else {
                picLayout.setVisibility(View.VISIBLE);
                // Old thumbnails are removed first so a reused holder does not pile up images from
                // earlier bindings.
                picLayout.removeAllViews();
                for(String url : data.getPicUrls()){
                    HyRoundedImageView img = new HyRoundedImageView(context);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each thumbnail is 80dp square with a 10dp right margin and 5dp corners, all
                    // converted to pixels for the current context.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,80f),DensityUtils.dpToPx(context,80f));
                    params.rightMargin = DensityUtils.dpToPx(context,10f);
                    img.cornerRadius = DensityUtils.dpToPx(context,5f);
                    // The image is requested from the parameterised url that buildUrl returns,
                    // wrapped by GlideUrlFactory with type 1.
                    ImageLoader.display(img, GlideUrlFactory.INSTANCE.createGlideUrl(buildUrl(url), 1));
                    picLayout.addView(img,params);
                }
                // Listeners are attached after every image is added, so child index i matches url
                // index i. finalI captures the loop value for the lambda, and the click reads
                // data.getPicUrls() when it fires.
                int childCount = picLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final int finalI = i;
                    ViewGroupKt.get(picLayout, i)
                            .setOnClickListener(v -> {
                                showPreview(finalI, data.getPicUrls(),picLayout);
                            });
                }
            }
        }
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @Nullable
    public final LinearLayout getPicLayout() {
        return this.picLayout;
    }

    // Appends the signed request parameters to the picture url as a query string
    public final String buildUrl(String url){
        StringBuilder builder = new StringBuilder(url);
        DeviceRequestParams params = new DeviceRequestParams();
        // A new DeviceRequestParams is built on each call, and its map supplies every query pair.
        Map<String, Object> paramMap = ApiConfig.holder.buildParams(params);
        // The first pair gets '?' and each later pair gets '&'. For example, the url "x" with the
        // map {a=1, b=2} becomes "x?a=1&b=2". Keys and values are appended as given, with no URL
        // encoding, in the map's iteration order.
        int index = 0;
        for(Map.Entry<String, Object> en : paramMap.entrySet()){
            if(index == 0){
                builder.append("?" + en.getKey() + "=" + en.getValue());
            }else{
                builder.append("&" + en.getKey() + "=" + en.getValue());
            }
            index++;
        }
        Log.e("circle_secret","url = " + builder);
        return builder.toString();
    }
    @Nullable
    public final CircleSecretApplyTopView getApplyTopView() {
        return this.applyTopView;
    }

    public final void showPreview(int position, List<String> urls, LinearLayout picLayout) {
        ArrayList<AnimationParams> animParams = new ArrayList();
        ArrayList showItems = new ArrayList();
        int size = urls.size();

        // For each url, the child view at the same index becomes an animation start. The show
        // item's id is the index as a string, and its origin and thumb urls are both that url.
        for (int i = 0; i < size; i++) {
            View childView = picLayout.getChildAt(i);

            animParams.add(ImageItemFactory.create((ImageView) childView, false));
            ImagePreview.ImageShowItem showItem = new ImagePreview.ImageShowItem("");
            StringBuilder idBuilder = new StringBuilder();
            showItem.setId(idBuilder.append("").append(i).toString());
            showItem.setOriginUrl(urls.get(i));
            showItem.setThumbUrl(urls.get(i));

            showItems.add(showItem);
        }
        // The loader serves the preview's own fetches. downloadImage goes through buildUrl with
        // type 1. loadImage uses the url unchanged, takes the url type from target when target is
        // an Integer and 1 otherwise, and sends remote urls to the GlideUrl loader and all others
        // to the plain url loader.
        RouterUtils.showImagePreview(this.context, position, showItems, animParams, new PreviewImageLoader() {
            @Override
            public void downloadImage(@NotNull Context context, @NotNull String url, @NotNull SimpleTarget<File> cb, @Nullable PrewImageView.ImageInfo info, @Nullable Object target) {
                Log.e("load_image", "downloadOnly 1");
                ImageLoader.downloadOnly(context, GlideUrlFactory.INSTANCE.createGlideUrl(buildUrl(url), 1), cb);
            }


            @Override
            public void loadImage(@NotNull Context context, @NotNull ImageView imageView, @NotNull String url, int width, int height, int radius, boolean circle, @Nullable Object target) {
                Log.e("load_image", "loadImage 2");

                Integer urlType = target instanceof Integer ? (Integer) target : null;
                GlideUrl glideUrl = GlideUrlFactory.INSTANCE.createGlideUrl(url, urlType != null ? urlType.intValue() : 1);
                if (StringUtil2.isRemoteUrl(url)) {
                    ImageLoader.loadGlideImage(imageView, glideUrl, width, height, radius, circle);
                } else {
                    ImageLoader.loadImage(imageView, url, width, height, radius, circle);
                }
            }
        });
    }
}
