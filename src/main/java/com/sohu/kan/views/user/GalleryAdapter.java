/*
 * Shows one background picture per gallery item and keeps the shared useIt view in step with the
 * loading. getView builds a fresh row for each position and starts a Glide load through
 * doDownload; the row's retry button goes through reload, which checks the network before loading
 * again. While a load runs for the selected item, useIt is dimmed and made unclickable, and the
 * first successful load makes it clickable again on the main thread.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.modle.BgInfo;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {


    private Context context;
    /**
     * The constructor stores the caller's list reference, so getCount reflects whatever that list
     * holds when the gallery asks.
     */
    public List<BgInfo> bgInfos = new ArrayList<>();
    private TextView useIt;


    private LayoutInflater mInflater = null;
    public GalleryAdapter(Context context, List<BgInfo> bgInfos,TextView useIt) {
        this.context = context;
        this.bgInfos = bgInfos;
        mInflater = LayoutInflater.from(context);
        this.useIt = useIt;
    }

    @Override
    public int getCount() {
        return bgInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BgInfo; callers wanting the data must index
        // bgInfos.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row and starts a new image
        // request for that position.
        View view = mInflater.inflate(R.layout.gallary_item, null);
        final BgInfo bgInfo = bgInfos.get(position);

        final ImageView imageView = (ImageView) view.findViewById(R.id.slide_image);
        final RelativeLayout loadingView = (RelativeLayout)view.findViewById(R.id.rl_image_view);
        final View failLoad = view.findViewById(R.id.layout_net_error);
        Button failLoadButton = (Button) failLoad.findViewById(R.id.layout_net_error_button);
        // The listener captures this row's own views, so a retry redraws only the row whose button
        // was pressed.
        failLoadButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                reload(bgInfo.img, imageView, loadingView, failLoad);
            }
        });
        // The cast assumes the parent is an AdapterView; shown is true only for the currently
        // selected position, e.g. selected 2, position 3 gives false.
        doDownload(bgInfo.img, imageView, loadingView, failLoad, ((AdapterView<?>) parent).getSelectedItemPosition() == position);
        return view;
    }


    private void reload(String url, ImageView imageView, RelativeLayout loadingView, View failReload) {
        // With no network the toast appears and the fail view stays visible, so the user can retry
        // later.
        if (NetworkState.NONE == SnsBiz.getNetState(context)) {
            ToastModel.showNetworkError(context);
        } else {
            failReload.setVisibility(View.GONE);
            doDownload(url, imageView, loadingView, failReload, true);
        }
    }


    /**
     * loadingView stays visible until one of the listener callbacks dismisses it.
     */
    private void doDownload(String url, ImageView imageView, final RelativeLayout loadingView, final View failReload, boolean shown) {

            // useIt is shared by all items, so the selected item's load, or a retry, dims and
            // disables it again; a neighbour the gallery builds leaves it as it is. The first
            // successful load after that re-enables it.
            ThemeUtility.setDrawableBackground(useIt,R.drawable.yellow_rounded_rectangle_light,R.drawable.yellow_rounded_rectangle_night);
            ThemeUtility.setTextViewColor(useIt, R.color.Blk_1, R.color.Blk_1_night);
            if (shown) {
                useIt.setAlpha(0.3f);
                useIt.setClickable(false);
            }
            loadingView.setVisibility(View.VISIBLE);
            // Both callbacks return false, so Glide still goes on to deliver the bitmap or the
            // failure to the target itself.
            GlideUtils.setImageBmp(url, null, -1, imageView, -1, -1, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure useIt is left as it is: after the selected item's load it stays
                // disabled, and only a later successful load re-enables it.
                ViewUtils.dismiss(loadingView);
                ViewUtils.show(failReload);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ViewUtils.dismiss(loadingView);
                // The useIt changes are posted to the main looper so they run on the UI thread
                // whatever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post
                        (new Runnable() {
                            @Override
                            public void run() {
                                useIt.setAlpha(1f);
                                useIt.setClickable(true);
                            }
                        });
                return false;
            }
        });
    }
}
