/*
 * Binds one CircleSecretApply item into a row: updateUI copies the applicant's fields and a status
 * label into a MemberData for the top view, then rebuilds a row of rounded thumbnails from the
 * item's picture URLs. Each thumbnail URL passes through buildPicUrl, which appends freshly signed
 * request parameters, before ChatImageUrlLoader wraps it. Tapping a thumbnail calls openPreview
 * with its index. The preview receives the unsigned URLs and a loader that signs them again when
 * it downloads the large image.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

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
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleSecretApply;
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberView;
import hy.sohu.com.app.circle.view.widgets.CircleSecretApplyTopView;
import hy.sohu.com.app.common.media_prew.PrewImageLoader;
import hy.sohu.com.app.common.media_prew.PrewImageView;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleSecretApplyViewHolder extends BaseRecycleViewHolder<CircleSecretApply> {
    public final CircleSecretApplyTopView topView;
    public Context context;
    public final LinearLayout picContainer;

   public CircleSecretApplyViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
       super(inflater, parent, R.layout.item_circle_secret_apply);
       this.context = context;
        // Either lookup returns null if the layout lacks the id, which is why updateUI checks both
        // fields before using them.
        topView = itemView.findViewById(R.id.item_circle_secret_apply_top);
        picContainer = itemView.findViewById(R.id.picLayout);
    }

    @Override
    public void updateUI() {
        // 设置 topView 里的内容
        CircleAddMemberView.MemberData memberData = new CircleAddMemberView.MemberData();
        memberData.setUserAvatarUrl(mData.getAvatar());
        memberData.setFollowCount(mData.getFollowCount());
        memberData.setFansCount(mData.getFollowerCount());
        memberData.setUserId(mData.getUserId());
        memberData.setNickname(mData.getUserName());
        memberData.setStatus(mData.getStatus());
        memberData.setCircleId(mData.getCircleId());
        // Status 2 shows the approved label and status 3 the rejected label. Any other value
        // clears the text, so a recycled holder does not keep an older label.
        if(memberData.getStatus() ==2){
            memberData.setAgreeText("已通过");
        } else if(memberData.getStatus() ==3){
            memberData.setAgreeText("已拒绝");
        } else {
            memberData.setAgreeText("");
        }
        if (topView != null) {
            topView.setData(memberData);
            topView.bindData();
        }

        if(picContainer != null){
            // A null or empty picture list hides the whole row rather than leaving thumbnails from
            // an item bound earlier.
            if(!CollectionUtils2.isEmpty(mData.getPicUrls())){
                picContainer.setVisibility(View.VISIBLE);
                // The holder is reused for other items, so old thumbnails are dropped before new
                // ones are added; without this, each rebind would append another set.
                picContainer.removeAllViews();
                for (String picUrl : mData.getPicUrls()) {
                    HyRoundedImageView hyRoundedImageView = new HyRoundedImageView(context);
                    hyRoundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each thumbnail is an 80dp square with a 10dp gap on its right and 5dp
                    // rounded corners, all converted to pixels for the device.
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,80f), DensityUtils.dpToPx(context,80f));
                    linearLayoutParams.rightMargin = DensityUtils.dpToPx(context,10f);
                    hyRoundedImageView.cornerRadius = DensityUtils.dpToPx(context, 5f);
                    ImageLoadUtils.loadGlideUrl(hyRoundedImageView, ChatImageUrlLoader.instance.buildGlideUrl(buildPicUrl(picUrl), 1));
                    picContainer.addView(hyRoundedImageView,linearLayoutParams);
                }
                // Listeners are attached in a second pass, pairing child i with picture URL i;
                // this holds because the loop above added exactly one child per URL, in order.
                for (int i = 0; i < picContainer.getChildCount(); i++) {
                    int finalI = i;
                    ViewGroupKt.get(picContainer,i).setOnClickListener(v -> {
                        openPreview(finalI,mData.getPicUrls(),picContainer);
                    });
                }

            }else{
                picContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns url followed by the entries of the second map that RequestSignUtil returns for a new
     * DeviceRequestParams. The first entry is joined with '?' and the rest with '&', so the input
     * is expected to have no query string; entries a and b give url?a=..&b=... Signing runs again
     * on every call.
     */
    private String buildPicUrl(String url){
        StringBuilder picUrl = new StringBuilder(url);
        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        Pair<Map<String, String>, Map<String, String>> headerPair = RequestSignUtil.COMPANION.sign(deviceRequestParams);
        Map<String, String> requestParams = headerPair.getSecond();
        int i = 0;
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (i == 0) {
                picUrl.append("?" + entry.getKey() + "=" + entry.getValue());
            } else {
                picUrl.append("&" + entry.getKey() + "=" + entry.getValue());
            }
            i++;
        }
        // Logs the input URL, not the signed result.
        Log.e("circle_secret","url = " + url);
        return picUrl.toString();
    }

    // for img prew
    private void openPreview(int index, List items, LinearLayout container) {
        ArrayList<ImageInfo> imageInfoList = new ArrayList();
        ArrayList entryList = new ArrayList();
        int size = items.size();

        // 预览图片参数
        for (int i = 0; i < size; ++i) {
            // Relies on the container holding at least items.size() children, each an ImageView,
            // as updateUI builds it; otherwise the cast fails.
            View childAt = container.getChildAt(i);
            imageInfoList.add(ImageInfoFactory.create((ImageView) childAt, false));
            // The ID is the index. thumbPath and path are both the unsigned URL, and signing
            // happens when the loader runs.
            PrewOptionBuilder.ImageEntry entry = new PrewOptionBuilder.ImageEntry("");
            entry.setId("" + i);
            entry.setThumbPath((String) items.get(i));
            entry.setPath((String) items.get(i));
            entryList.add(entry);
        }

        PrewImageLoader loader = new PrewImageLoader() {
            @Override
            public void loadImage(Context context, String url, SimpleTarget target, PrewImageView.LoadListener listener, Object loadListener) {
                // 加载预览大图 downloadOnly 1
                Log.e("load_image", "downloadOnly 1");
                // The large image is downloaded through a newly signed URL, because the entries
                // carry only the unsigned one.
                ImageLoadUtils.downloadUrlIntoTarget(context, ChatImageUrlLoader.instance.buildGlideUrl(buildPicUrl(url), 1), target);
            }

            @Override
            public void loadImageToView(Context context, ImageView imageView, String url, int width, int height, int radius, boolean isThumb, Object loadListener) {
                Log.e("load_image", "loadImage 2");
                ChatImageUrlLoader instance = ChatImageUrlLoader.instance;
                // An Integer last argument selects the ChatImageUrlLoader type, and type 1 is used
                // otherwise. This path does not pass the URL through buildPicUrl.
                Integer type = (loadListener instanceof Integer) ? (Integer) loadListener : null;
                GlideUrl glideUrl = instance.buildGlideUrl(url, type != null ? type.intValue() : 1);
                // HTTP URLs load through the GlideUrl; anything else goes to the gallery loader as
                // a plain path.
                if (StringUtil2.isHttpUrl(url)) {
                    ImageLoadUtils.loadGalleryUrl(imageView, glideUrl, width, height, radius, isThumb);
                } else {
                    ImageLoadUtils.loadGalleryImage(imageView, url, width, height, radius, isThumb);
                }
            }
        };
        ActivityModel.toNormalMultiPrewActivity(
            context,
            index,
            entryList,
            imageInfoList,
            loader
        );
    }
}
