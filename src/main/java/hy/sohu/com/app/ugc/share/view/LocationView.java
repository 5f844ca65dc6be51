/*
 * Shows the post's location chip: a placeholder text until a place is set, then the place's
 * caption or city in blue. Tapping opens the location search, seeded with the current mapData or,
 * when there is none, with coordinates read from the first media file, from the video itself or
 * from image EXIF. The search result either resets the chip or sets a fixed location that later
 * non-fixed calls cannot replace. contentChangedListener hears each change of the shown text
 * before the text is applied.
 */
package hy.sohu.com.app.ugc.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.LocationSearchActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.loading.LoadingBarSns;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import unnamed.BooleanCallback;
import unnamed.ClickGuard;
import unnamed.IconBitmapFactory;
import unnamed.Logger2;
import unnamed.MediaUtils;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ResultCallback3;
import unnamed.RxSchedulers;

public class LocationView extends LinearLayout {
    public ImageView locationIcon;
    public LoadingBarSns loadingBar;
    public TextView nameText;
    public LinearLayout locateLayout;
    public LinearLayout locationLayout;
    /**
     * 0 for the placeholder, 1 once setLocation has run.
     */
    public int state = 0;
    public MapDataBean mapData;
    /**
     * Set by setLocation. Once true, only another fixed setLocation can change the location, and
     * it also keeps the layout listener from recording a minimum width.
     */
    public boolean fixed;
    public MediaFileBean firstMediaFile;
    /**
     * Extra width added to the text's measured width in getRealWidth: 33dp for the placeholder
     * text, 58dp for any other text.
     */
    public int whereYouAreWidth = DensityUtils.dp2px(HyApp.getAppContext(),33.0f);
    public int defaultWidth = DensityUtils.dp2px(HyApp.getAppContext(),58.0f);

    public ResultCallback3 contentChangedListener;

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public final void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_location_chosen, this);
        bindViews();
        locationLayout.setOnClickListener(view -> onLocationClick(view));
        nameText.setTextColor(StateListModel.createColorStateList(getContext(), "Blk_4", true));
        // Only when no minimum width was given, the first laid-out width while not fixed becomes
        // the minimum, so the chip does not shrink below it. The listener then removes itself, but
        // it stays attached through any layouts that happen while fixed.
        if (getMinimumWidth() <= 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!fixed) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        setMinimumWidth(getMeasuredWidth());
                    }
                }
            });
        }
    }

    public final void bindViews() {
        locationIcon = findViewById(R.id.img_location);
        // The icon starts in the Blk_5 color; setLocation redraws it in Blu_2 and reset back in
        // Blk_5.
        locationIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_weizhi_1, 14, R.color.Blk_5));
        loadingBar = findViewById(R.id.loading_bar);
        nameText = findViewById(R.id.tv_name_location);
        locateLayout = findViewById(R.id.ll_locate);
        locationLayout = findViewById(R.id.location_layout);
    }

    public boolean isFixed() {
        return fixed;
    }

    public final void onLocationClick(View view) {
        // Rapid repeated taps are dropped before reporting or opening the search.
        if (ClickGuard.isFastClick()) return;
        ReportManager.getInstance().reportClick(135);//位置
        openLocationSearch();
    }

    public String getLocationText() {
        return nameText.getText().toString();
    }

    /**
     * Width of the current text plus padding, truncated to int. For example, text measuring 100px
     * at a density of 2 gives 100 + 66 = 166 for the placeholder and 100 + 116 = 216 otherwise.
     */
    public int getRealWidth() {
        return (int) (nameText.getPaint().measureText(nameText.getText().toString())
                + (nameText.getText().toString().equals(getContext().getResources().getString(R.string.where_you_are)) ? whereYouAreWidth : defaultWidth));
    }

    /**
     * Returns the chip to the placeholder and clears mapData, so the next tap seeds the search
     * from the first media file again.
     */
    public void reset() {
        state = 0;
        locationIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_weizhi_1, 14, R.color.Blk_5));
        locationLayout.setBackgroundResource(R.drawable.bg_innershare_operation);
        locateLayout.setBackground(null);
        locationIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        String content = nameText.getText().toString();
        // The listener is told the placeholder text only when the shown text differs, and before
        // the text is replaced.
        if (null != contentChangedListener && !content.equals(getContext().getResources().getString(R.string.where_you_are))) contentChangedListener.onResult(getContext().getResources().getString(R.string.where_you_are));
        nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.Blk_4));
        nameText.setText(getContext().getResources().getString(R.string.where_you_are));
        mapData = null;
    }

    public void setLocation(MapDataBean mapData, boolean fixed) {
        // Checked against the previous fixed value, since this.fixed is only updated at the end. A
        // fixed location ignores non-fixed calls, while a fixed call replaces either kind.
        if (this.fixed && !fixed) {  // 地图选中的位置不能被替换
            return;
        }
        state = 1;
        this.mapData = mapData;
        locationIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_weizhi_1, 14, R.color.Blu_2));
        locationIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        locationLayout.setBackgroundResource(R.drawable.bg_innershare_operation);
        String locationName = "";
        // TextUtils.isEmpty treats null and "" alike, so an empty caption falls back to city,
        // which is shown as is.
        if (!TextUtils.isEmpty(mapData.caption)) {
            locationName = mapData.caption;
        } else {
            locationName = mapData.city;
        }
        String content = nameText.getText().toString();
        // Same rule as in reset: the listener gets the new name only when it differs from the
        // shown text.
        if (null != contentChangedListener && !content.equals(locationName)) contentChangedListener.onResult(locationName);
        Logger2.log("zf", "tvNameLocation.setText = " + locationName);
        nameText.setText(locationName);
        nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.Blu_2));

        this.fixed = fixed;
    }

    public final void openLocationSearch() {
        // Three paths: with mapData, the search is seeded with it. Without it, a video first file
        // has its location parsed through an Observable, and any other first file goes to the EXIF
        // reader for its coordinates.
        if (mapData == null) {
            if (firstMediaFile != null && firstMediaFile.isVideo()) {
                Observable.create(new ObservableOnSubscribe<Float[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<Float[]> emitter) {
                        // Subscribed through ioToMain; index 0 is used as latitude and index 1 as
                        // longitude below.
                        float[] latLng = MediaUtils.parseLocation(firstMediaFile.getAbsolutePath());
                        emitter.onNext(new Float[]{latLng[0], latLng[1]});
                        emitter.onComplete();
                    }
                })
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<Float[]>() {
                            @Override
                            public void accept(Float[] latLngArray) {
                                Logger2.log("chao", "accept:" + latLngArray[0] + ":" + latLngArray[1]);
                                MapDataBean mapDataBean;
                                // The seed always has an empty mapId and city and a fixed caption.
                                // Coordinates are added only when both are above zero: (39.9,
                                // 116.4) is kept, (0, 0) is not.
                                if (latLngArray[0] > 0 && latLngArray[1] > 0) {
                                    mapDataBean = new MapDataBean();
                                    mapDataBean.mapId = "";
                                    mapDataBean.city = "";
                                    mapDataBean.caption = "不显示地理位置";
                                    mapDataBean.latitude = (double) latLngArray[0];
                                    mapDataBean.longitude = (double) latLngArray[1];
                                } else {
                                    mapDataBean = new MapDataBean();
                                    mapDataBean.mapId = "";
                                    mapDataBean.city = "";
                                    mapDataBean.caption = "不显示地理位置";
                                }

                                // Built and launched inside the success consumer, after ioToMain
                                // delivers the value.
                                new LocationSearchActivityLauncher.Builder()
                                        .setSelectData(mapDataBean)
                                        .setCallback(new LocationSearchActivityLauncher.CallBack() {
                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onSuccess(MapDataBean location) {
                                                // A result with both mapId and city empty, like the
                                                // seed itself, clears the chip; any other result
                                                // becomes a fixed location. Cancel changes nothing.
                                                if (TextUtils.isEmpty(location.mapId) && TextUtils.isEmpty(location.city)) {
                                                    reset();
                                                } else {
                                                    setLocation(location, true);
                                                }
                                            }
                                        })
                                        .lunch(getContext());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A parse failure is only logged, and the search is not opened for
                                // that tap.
                                Logger2.log("chao", "throwable:" + throwable.getMessage());
                            }
                        });
                // Stops here so the EXIF path below does not also open a search.
                return;
            }

            // The view's context must be a FragmentActivity because it is cast here.
            // firstMediaFile is passed as is, null included.
            MediaUtils.readExifLatLng((FragmentActivity) getContext(), firstMediaFile, new BooleanCallback() {
                @Override
                public void onResult(Object result) {
                    float[] latLngArray = (float[]) result;
                    MapDataBean mapDataBean;
                    // Same seed rule as the video path.
                    if (latLngArray[0] > 0 && latLngArray[1] > 0) {
                        mapDataBean = new MapDataBean();
                        mapDataBean.mapId = "";
                        mapDataBean.city = "";
                        mapDataBean.caption = "不显示地理位置";
                        mapDataBean.latitude = (double) latLngArray[0];
                        mapDataBean.longitude = (double) latLngArray[1];
                    } else {
                        mapDataBean = new MapDataBean();
                        mapDataBean.mapId = "";
                        mapDataBean.city = "";
                        mapDataBean.caption = "不显示地理位置";
                    }

                    new LocationSearchActivityLauncher.Builder()
                            .setSelectData(mapDataBean)
                            .setCallback(new LocationSearchActivityLauncher.CallBack() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onSuccess(MapDataBean location) {
                                    // Same result handling as the video path.
                                    if (TextUtils.isEmpty(location.mapId) && TextUtils.isEmpty(location.city)) {
                                        reset();
                                    } else {
                                        setLocation(location, true);
                                    }
                                }
                            })
                            .lunch(getContext());
                }
            });
        } else {
            new LocationSearchActivityLauncher.Builder()
                    .setSelectData(mapData)
                    .setCallback(new LocationSearchActivityLauncher.CallBack() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess(MapDataBean location) {
                            // Same handling: the returned place replaces mapData as a fixed
                            // location, or the chip resets when the place has neither mapId nor
                            // city.
                            if (TextUtils.isEmpty(location.mapId) && TextUtils.isEmpty(location.city)) {
                                reset();
                            } else {
                                setLocation(location, true);
                            }
                        }
                    })
                    .lunch(getContext());
        }
    }

    /**
     * Must be set before the first tap for the search to be seeded with the media's coordinates.
     */
    public void setSelectFirstMediaFile(MediaFileBean mediaFile) {
        this.firstMediaFile = mediaFile;
    }

    public void setMaxEms(int ems) {
        nameText.setMaxEms(ems);
        Logger2.log("zf", "tvNameLocation.setMaxEms " + ems);
    }

    public void setMaxWidth(int maxWidth) {
        nameText.setMaxWidth(maxWidth);
    }

    public void setOnContentChangedListener(ResultCallback3 listener) {
        contentChangedListener = listener;
    }

}
