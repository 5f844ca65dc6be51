/*
 * Shows one page of the chat sticker panel: a grid of stickers, or, for a package whose status is
 * "3", a cover image with a button that opens the package detail screen. Page contents travel
 * through static maps keyed by a section number, and only that number goes into the fragment
 * arguments. getChatStickerFragments splits the packages into pages and assigns page indexes. The
 * chained setters must run before the view is created, because onViewCreated reads them when it
 * builds the adapter.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.ui.sticker.stickerborad.StickerGridViewAdapter;
import com.sohu.kan.controllers.newchat.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 封装了含有gridview的fragment
 * 遗留的问题：无法数据无法按照type置sticke
 * Use the {@link StickerGridFragment#newInstance(int, StickerDetailBean, StickerBean[])} factory method to
 * create an instance of this fragment.
 */
public class StickerGridFragment extends Fragment implements View.OnClickListener {
    private static final String POSITION = "POSITION";
    private static final String STICKERS = "STICKERS";
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private static final String IS_UNDER_SHOP = "IS_UNDER_SHOP";
    /**
     * Static, so data outlives any one fragment and is found again by the section number in the
     * arguments. After process recreation these maps start empty and onViewCreated returns without
     * filling the page.
     */
    private static LinkedHashMap<Integer, StickerBean[]> stickerInfo = new LinkedHashMap<>();
    /**
     * Used for a section whose entry in stickerInfo is null.
     */
    private static LinkedHashMap<Integer, StickerDetailBean> stickerDetailInfo = new LinkedHashMap<>();
    private View layout;
    private StickerClickListener mListener;
    private boolean mLongClickEnable = false;
    private EditText fatherEditText;
    private int mPageIndex = 0;
    public StickerGridViewAdapter mEmojiGridViewAdapter;
    private List<StickerBean> stickerList;
    private StickerBean[] mData;

    public void stickerInfo() {

    }

    public StickerGridFragment setEditText(EditText mEditText) {
        this.fatherEditText = mEditText;
        return this;
    }

    public StickerGridFragment setLongClickEnable(boolean enbale) {
        mLongClickEnable = enbale;
        return this;
    }

    public StickerGridFragment setStickerClickListener(StickerClickListener listener) {
        mListener = listener;
        return this;
    }

    public EditText getEditText() {
        return fatherEditText;
    }

    public StickerGridFragment setType(int type) {
        return this;
    }

    public StickerGridFragment setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
        return this;
    }

    public StickerGridFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field; onViewCreated works on the view passed to it.
        layout = inflater.inflate(R.layout.stickericon_grid, container, false);
        return layout;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return {@link Fragment}
     */
    public static StickerGridFragment newInstance(int sectionNumber, StickerDetailBean bean, StickerBean[] data) {
        StickerGridFragment emojiGridFragment = new StickerGridFragment();
        // With a detail bean the sticker entry is set to null explicitly, so a section number that
        // held stickers before now shows the package cover instead.
        if (null != bean) {
            Bundle bulder = new Bundle();
            stickerInfo.put(sectionNumber, null);
            stickerDetailInfo.put(sectionNumber, bean);
            bulder.putSerializable(POSITION, sectionNumber);
            emojiGridFragment.setArguments(bulder);
        } else {
            Bundle bulder = new Bundle();
            stickerInfo.put(sectionNumber, data);
            bulder.putSerializable(POSITION, sectionNumber);
            emojiGridFragment.setArguments(bulder);
        }
        return emojiGridFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GridView gridView = (GridView) view.findViewById(R.id.Sticker_GridView);
        RelativeLayout stickerUnderShop = (RelativeLayout) view.findViewById(R.id.sticker_under_shop_rl);
        ImageView stickerUnderShopIv = (ImageView) view.findViewById(R.id.sticker_under_shop_iv);
        TextView stickerUnderShopTv = (TextView) view.findViewById(R.id.sticker_under_shop_btn);
        // Defaults to section 0 when the fragment was created without arguments.
        int position = 0;
        Bundle bundel = getArguments();
        if (null != bundel) {
            position = (int) bundel.getSerializable(POSITION);
        }
        // A stored sticker array selects the grid; otherwise the detail cover is shown.
        if (null != stickerInfo.get(position)) {
            gridView.setVisibility(View.VISIBLE);
            stickerUnderShop.setVisibility(View.GONE);
            stickerUnderShopIv.setVisibility(View.GONE);
            stickerUnderShopTv.setVisibility(View.GONE);
            // stickerList is reset to null right after the adapter is built, so this block runs on
            // every onViewCreated and builds a fresh adapter with the current edit text and
            // listener.
            if (stickerList == null) {
                stickerList = new ArrayList<>();
                stickerList.addAll(Arrays.asList(stickerInfo.get(position)));
                mEmojiGridViewAdapter = new StickerGridViewAdapter(view.getContext(), stickerList,fatherEditText);
                mEmojiGridViewAdapter.setOnStickerClickListener(mListener);
                stickerList = null;
            }
            // Page index and long-click flag are applied on each view creation, so setter values
            // take effect when the view is next built.
            mEmojiGridViewAdapter.setPageIndex(mPageIndex);
            mEmojiGridViewAdapter.setLongClickEnable(mLongClickEnable);
            gridView.setAdapter(mEmojiGridViewAdapter);
            ThemeUtility.setTextViewColor((TextView) view.findViewById(R.id.empty_view_for_sticker_panel), R.color.Blk_6, R.color.Blk_5_night);
        } else {
            stickerDetailGo = stickerDetailInfo.get(position);
            // With neither stickers nor detail data for this section, the inflated layout is left
            // as it is.
            if (null == stickerDetailGo) {
                return;
            }
            gridView.setVisibility(View.GONE);
            stickerUnderShop.setVisibility(View.VISIBLE);
            stickerUnderShopIv.setVisibility(View.VISIBLE);
            stickerUnderShopTv.setVisibility(View.VISIBLE);
            stickerUnderShopTv.setText(com.sohu.kan.R.string.newchat_sticker_check_detail);
            ThemeUtility.setTextViewColor(stickerUnderShopTv, R.color.white, R.color.Blk_4_night);
            // The button background follows the current skin: one color for the default theme and
            // another for any other theme.
            if (Global.skin == ThemeUtility.Theme_Default) {
                stickerUnderShopTv.setBackgroundResource(R.color.bulue_sticker_light);
            } else {
                stickerUnderShopTv.setBackgroundResource(R.color.activity_chat_dialog_top_relation_night);
            }
            stickerUnderShopTv.setOnClickListener(this);
            // Uses the downloaded cover file when it exists locally; otherwise Glide loads the
            // remote URL.
            String pathGif = FileUtil.getStickerDownloadPngName(stickerDetailGo.small_cover_img_url);
            boolean fileExist = (new File(pathGif)).exists();
            String url = fileExist?pathGif:stickerDetailGo.small_cover_img_url;
            Glide.with(getActivity()).load(url).centerCrop().into(stickerUnderShopIv);
            ThemeUtility.setTextViewColor((TextView) view.findViewById(R.id.empty_view_for_sticker_panel), R.color.Blk_6, R.color.Blk_5_night);

        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(STICKERS, mData);
        getArguments().putSerializable(STICKERS, mData);
        super.onSaveInstanceState(outState);
    }

    /**
     * 提供手动刷新数据的逻辑
     */
    public void refreshData(StickerBean[] data) {
        // Does nothing before the view is created, because the adapter does not exist yet;
        // otherwise it replaces all items and redraws.
        if (mEmojiGridViewAdapter != null) {
            mEmojiGridViewAdapter.clear();
            List<StickerBean> emojiList = new ArrayList<>(Arrays.asList(data));
            mEmojiGridViewAdapter.addAll(emojiList);
            mEmojiGridViewAdapter.notifyDataSetChanged();
        }
    }

    public interface StickerClickListener {
        void onStickerClicked(StickerBean emojiBean);
    }

    public static ArrayList<StickerGridFragment> getChatStickerFragments(Context mContext, EditText mEditText, ArrayList<StickerDetailBean> mStickerDetailBeans, StickerGridFragment.StickerClickListener mListener) {
        if(null == mStickerDetailBeans){
            mStickerDetailBeans=new ArrayList<>();
        }
        ArrayList<StickerGridFragment> fragmentList = new ArrayList<>();
        // Page size: 8 stickers normally, 4 for a package of exactly four stickers.
        int itemNumberPre = 8;
        StickerBean stickerBeans[] = new StickerBean[itemNumberPre];
        for (int i = 0; i < mStickerDetailBeans.size(); i++) {
            if (!"3".equals(mStickerDetailBeans.get(i).status)) {//非微贴图ui
                // Example: a package of 10 stickers at i = 1 gives a full page with section 10 at
                // j = 7, then a page of the 2 leftovers with section 10 + 10/8 = 11.
                itemNumberPre=mStickerDetailBeans.get(i).stickers.size()==4?4:8;
                if(itemNumberPre==4) {//只有4个贴图的包单独成页
                    stickerBeans = new StickerBean[itemNumberPre];
                    for (int j = 0; j < mStickerDetailBeans.get(i).stickers.size(); j++) {
                        stickerBeans[j % itemNumberPre] = mStickerDetailBeans.get(i).stickers.get(j);
                        if (j % itemNumberPre == itemNumberPre - 1) {//向fragmentlist里面添加StickerGridFragment单元
                            fragmentList.add(StickerGridFragment.newInstance(i * 10 + j / 8, null, stickerBeans).setEditText(mEditText).setLongClickEnable(true).setStickerClickListener(mListener));
                            // After a four-sticker page the buffer is reset to the usual size of 8
                            // for the next package.
                            stickerBeans = new StickerBean[8];
                        }
                    }
                }else{
                    for (int j = 0; j < mStickerDetailBeans.get(i).stickers.size(); j++) {
                        stickerBeans[j % itemNumberPre] = mStickerDetailBeans.get(i).stickers.get(j);
                        if (j % itemNumberPre == itemNumberPre - 1) {//向fragmentlist里面添加StickerGridFragment单元
                            fragmentList.add(StickerGridFragment.newInstance(i * 10 + j / 8, null, stickerBeans).setEditText(mEditText).setLongClickEnable(true).setStickerClickListener(mListener));
                            stickerBeans = new StickerBean[itemNumberPre];
                        }
                    }
                    // The leftover partial page is trimmed with Arrays.copyOf, so the grid gets
                    // only the real stickers and no trailing nulls.
                    int rest = mStickerDetailBeans.get(i).stickers.size() % itemNumberPre;
                    if (rest != 0) {
                        fragmentList.add(StickerGridFragment.newInstance(i * 10 + mStickerDetailBeans.get(i).stickers.size() / 8, null, Arrays.copyOf(stickerBeans, rest)).setEditText(mEditText).setLongClickEnable(true).setStickerClickListener(mListener));
                        stickerBeans = new StickerBean[itemNumberPre];
                    }
                }
            } else {
                // Status "3" packages get one cover page with section i*10+9; the sticker array is
                // ignored because a bean is passed, long click is off, and no click listener is
                // set.
                fragmentList.add(StickerGridFragment.newInstance(i * 10 + 9, mStickerDetailBeans.get(i), stickerBeans).setEditText(mEditText).setLongClickEnable(false));
            }
        }

        // The page index is the fragment's position in the returned list, counted across all
        // packages.
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).setPageIndex(i);
        }
        return fragmentList;

    }
    /**
     * Filled by onViewCreated on the cover path and read by onClick to open the detail screen.
     */
    StickerDetailBean stickerDetailGo=null;

    @Override
    public void onClick(View v) {
        // Only the cover button uses this fragment as its listener, and it opens the detail screen
        // with the package id and cover URL.
        if(null!=stickerDetailGo){
            ActivityModel.toStickerDetailActivity(getContext(),stickerDetailGo.package_id,stickerDetailGo.small_cover_img_url);
        }
    }
}
