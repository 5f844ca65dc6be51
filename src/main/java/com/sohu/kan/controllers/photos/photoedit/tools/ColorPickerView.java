/*
 * Horizontal strip of color swatches built from a fixed palette. The constructor fills the bean
 * list first, then inflates the layout and attaches the adapter to that list, so initData must run
 * before initView. Selection clicks are forwarded to whatever listener is set through this view,
 * which only works once construction has created the adapter.
 */
package com.sohu.kan.controllers.photos.photoedit.tools;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends RelativeLayout{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<ColorPickerBean> mData;
    private ColorPickerAdapter mAdapter;

    private List<String> mBitmapUrl;



    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initView();
        initListener();
    }

    /**
     * Builds six beans of type 4, the type the adapter renders from a color resource, all
     * initially unselected.
     */
    void initData() {

        int[] mColorList = {R.color.white, R.color.Blk_1, R.color.Red_1, R.color.Ylw_1, R.color.green_1_light,
                R.color.Blu_2};

        mData = new ArrayList<>();
        for (@ColorRes int color : mColorList) {
            mData.add(new ColorPickerBean(4, false, color));
        }

    }

    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_color_picker, this);

        //1、获取RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        //2、设置LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //  设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //取消动画
        mRecyclerView.setItemAnimator(null);
        // Spacing between swatches is given in dp and converted to pixels using the application
        // instance.
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(ScreenUtils.dp2Px(SnsApplication.getInstance(), 10), ScreenUtils.dp2Px(SnsApplication.getInstance(), 11), true));
        //3、设置Adapter
        mAdapter = new ColorPickerAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Delegates to the adapter, which calls the listener on every tap, so one should be set before
     * the user can click.
     */
    public void setOnItemClickListener(ColorPickerAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void initListener() {
    }

    /**
     * 网络图片地址
     */
    private void getNetBitmapPaint(){
        mBitmapUrl.add("https://static.colorcdn.example/home/color/QRCodenl.png");
        mBitmapUrl.add("https://static.colorcdn.example/home/color/purse-night.png");
        mBitmapUrl.add("https://static.colorcdn.example/home/color/xunzhang_night.png");
        mBitmapUrl.add("https://static.colorcdn.example/home/color/purse.png");
    }
}
