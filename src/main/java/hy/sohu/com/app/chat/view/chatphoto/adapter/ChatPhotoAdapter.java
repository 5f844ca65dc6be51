/*
 * Serves chat messages to a ViewPager as swipeable photo pages, one page per message in dataList.
 * instantiateItem builds each page through createPageView, hands it the zoom and click listeners,
 * initializes and binds it, then adds its root view to the container and returns that same view as
 * the page key. isViewFromObject and destroyItem work on that key by identity. Replacing the list
 * through setDataList rebuilds every page, and updateProgress and getVisiblePhotoView act on a
 * page's root view by looking up child views by id.
 */
package hy.sohu.com.app.chat.view.chatphoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.image_prew.PhotoImageView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import java.util.ArrayList;

import unnamed.AnimationParams;
import unnamed.Logger2;
import hy.sohu.com.app.chat.dao.ChatMsgBean;

public class ChatPhotoAdapter extends PagerAdapter{
    public static final String TAG = "ChatPhotoAdapter";

    public Context context;
    public ArrayList<ChatMsgBean> dataList;
    public AnimationParams imageInfo;
    public int position;
    public ZoomInListener zoomInListener;
    public ImageClickListener imageClickListener;

    public ChatPhotoAdapter(Context context) {
        this.context = context;
        // dataList has no initializer, so this always creates an empty list, letting getCount and
        // getData work before setDataList is called.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    /**
     * Final, so every page this adapter creates is a ChatPhotoPage.
     */
    public final BasePhotoPage createPageView(Context context, ChatPhotoAdapter adapter, ChatMsgBean model) {
        return new ChatPhotoPage(context, adapter, model);
    }

    public interface ZoomInListener {
        void onZoomInStart();

        void onZoomInEnd();
    }

    public interface ImageClickListener {
        void onImageClicked();

        void onBitmapLoaded(Bitmap bitmap);
    }

    public void setImageInfo(AnimationParams imageInfo, int position) {
        this.imageInfo = imageInfo;
        this.position = position;
    }

    public void setDataList(ArrayList<ChatMsgBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setImageClickListener(ChatPhotoAdapter.ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so a list swapped in by setDataList is fully redrawn.
        return POSITION_NONE;
    }

    public ChatMsgBean getData(int index) {
        // An out-of-range index yields null instead of throwing; with 3 items, index 3 or -1
        // returns null, and instantiateItem then passes that null model to the page.
        return index >= 0 && index <= dataList.size() - 1 ? dataList.get(index) : null;
    }

    public void setData(ChatMsgBean feedBodyInfo, int index) {
        // Replaces the element in place without notifyDataSetChanged, so pages already built keep
        // showing the old model.
        dataList.set(index, feedBodyInfo);
    }

    /**
     * 获取当前正在显示的PhotoView，大图和小图都不可见时返回null
     *
     * @return PhotoView
     */
    public PhotoImageView getVisiblePhotoView(View view) {
        if (view == null) {
            return null;
        }

        PhotoImageView smallPhotoImageView = view.findViewById(R.id.piv_small);
        PhotoImageView divePhotoImageView = view.findViewById(R.id.piv_big);

        // The big view wins when both are visible; the other one is hidden so only the returned
        // view stays on screen.
        if (divePhotoImageView != null && divePhotoImageView.getVisibility() == View.VISIBLE) {
            smallPhotoImageView.setVisibility(View.GONE);
            return divePhotoImageView;
        } else if (smallPhotoImageView != null && smallPhotoImageView.getVisibility() == View.VISIBLE) {
            divePhotoImageView.setVisibility(View.GONE);
            return smallPhotoImageView;
        }
        return null;
    }

    public void setZoomInListener(ChatPhotoAdapter.ZoomInListener zoomInListener) {
        this.zoomInListener = zoomInListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePhotoPage pageView = createPageView(context, this, getData(position));
        // Listeners are given to the page before initView and bindData run, and the position is
        // set only after binding.
        pageView.setZoomInListener(zoomInListener);
        pageView.setImageClickListener(imageClickListener);
        pageView.initView();
        pageView.bindData();
        pageView.setPosition(position);
        // The root view is both attached here and returned as the key object that isViewFromObject
        // compares and destroyItem removes.
        container.addView(pageView.rootView);
        return pageView.rootView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Logger2.e(TAG, "destroyItem");
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        Logger2.e(TAG, "isViewFromObject");
        return view == object;
    }

    public void updateProgress(View view, String filePath, ChatMsgBean feedBodyInfo, int p) {
        if (view != null) {
            LoadingViewSns loadingView = view.findViewById(R.id.loading_view);
            TextView textView = view.findViewById(R.id.tv_loading);

            // Null becomes "" so the equals check below cannot throw.
            if (TextUtils.isEmpty(filePath)) {
                filePath = "";
            }


            String tag = "";
            if (feedBodyInfo != null && feedBodyInfo.image != null) {
                tag = feedBodyInfo.image.imgOriginalUrl;
            }

            // Progress is shown only when the path matches the message's original image URL, so a
            // download for another image leaves this page alone. For example, p = 40 shows "40%"
            // with the loader visible, and p = 100 shows "100%" and hides it.
            if (loadingView != null && textView != null && filePath.equals(tag)) {
                if (p >= 100) {
                    textView.setText(String.format("%s%s", p, "%"));
                    loadingView.hideLoading();
                    Logger2.e("chao", "@showProgressView" + p + ":");
                } else {
                    textView.setText(String.format("%s%s", p, "%"));
                    loadingView.showLoading();
                    Logger2.e("chao", "#showProgressView" + p + ":");
                }
            }
        }
    }

}
