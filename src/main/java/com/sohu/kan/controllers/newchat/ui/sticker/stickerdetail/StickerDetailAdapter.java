package com.sohu.kan.controllers.newchat.ui.sticker.stickerdetail;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGifCacheManager;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.ui.sticker.stickerborad.StickerPreviewWindow;
import com.sohu.kan.controllers.newchat.ui.sticker.view.StickerImageView;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.io.File;
import java.util.ArrayList;

/**
 * One adapter instance is the click listener for the header views and the touch listener for every
 * grid cell. The position and data tags set during binding are what tell those views apart inside
 * onClick and onTouch.
 */
public class StickerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnTouchListener{

    private StickerDetailBean mStickerDetailBean;

    /**
     * Set by setData to the same list object as mStickerDetailBean.stickers, so refilling that
     * list in setItemProgress also changes what the grid rows show. While it is null, getItemCount
     * reports zero rows.
     */
    private ArrayList<StickerBean> stickers = null;

    private Context mContext;

    private StickerManager mStickerManager;

    /**
     * Receives the purchase-status code when the header button is tapped. onClick calls it without
     * a null check, so it must be set before that button can be clicked.
     */
    private OnStickerDetailClickListener mOnStickerDetailClickListener;

    private OnStickerItemClickListener mOnStickerItemClickListener;

    /**
     * A single popup, created with the adapter's context, is reused for every long-press preview.
     * dismissStickerPanel and ShowPopRunable are the only code that hides or shows it.
     */
    private StickerPreviewWindow mEmojiPreviewWindow;

    private EventHelper mEventHelper;

    private boolean mLongClickEnable = false;//是否可以进行长按预览贴纸

    /**
     * The context is kept for inflating rows, for Glide loads and for string resources, so it must
     * stay valid for as long as the list is shown.
     */
    public StickerDetailAdapter(Context context) {
        this.mContext = context;
        mStickerManager = StickerManager.getInstance();
        mEmojiPreviewWindow = new StickerPreviewWindow(context);
        mEventHelper = EventHelper.getInstance();
    }

    /**
     * The item must be non-null, because its stickers list is read immediately. The list is shared
     * rather than copied, and nothing is refreshed here.
     */
    public void setData(StickerDetailBean item){
        this.mStickerDetailBean = item;
        this.stickers = item.stickers;
    }

    public void setOnDetailClick(OnStickerDetailClickListener listener){
        this.mOnStickerDetailClickListener = listener;
    }

    public void setOnItemClick(OnStickerItemClickListener listener){
        this.mOnStickerItemClickListener = listener;
    }

    /**
     * Applies a download event to the shown pack. A null item is ignored, and any clickType other
     * than 0 to 4 changes nothing. Only the bean fields change, so the header button shows the new
     * state only after it is rebound. purchase_status uses the same codes as binding: 1 download,
     * 2 downloading, 3 downloaded, 4 update.
     */
    public void setItemProgress(StickerDetailBean item, int clickType){
        if (item != null){
            switch (clickType){
                case 0:
                    // Code 0 only moves the pack to the download state. No progress fields are
                    // touched.
                    mStickerDetailBean.purchase_status = "1";
                    break;
                case 1:
                    // The list is refilled in place rather than replaced, so the stickers field,
                    // which holds the same list object, sees the new entries.
                    if (mStickerDetailBean.stickers.size() != 0) {
                        mStickerDetailBean.stickers.clear();//先进行清空
                    }
                    mStickerDetailBean.stickers.addAll(item.stickers);
                    mStickerDetailBean.CURRENT_TYPE = 0;
                    // Two progress units are counted per sticker, matching the initial max set in
                    // onCreateViewHolder. For example, 12 stickers give a max of 24.
                    mStickerDetailBean.maxProgress = item.stickers.size() * 2;
                    mStickerDetailBean.downloadCount = 0;
                    mStickerDetailBean.purchase_status= "2";
                    break;
                case 2:
                    // Code 2 copies the running progress from the event item, so a later bind can
                    // draw the bar at downloadCount out of maxProgress.
                    mStickerDetailBean.CURRENT_TYPE = 1;
                    mStickerDetailBean.maxProgress = item.maxProgress;
                    mStickerDetailBean.downloadCount = item.downloadCount;
                    mStickerDetailBean.purchase_status = "2";
                    break;
                case 3:
                    // Codes 3 and 4 clear the progress count and leave maxProgress as it was. They
                    // differ only in the final purchase status.
                    mStickerDetailBean.CURRENT_TYPE = 0;
                    mStickerDetailBean.downloadCount = 0;
                    mStickerDetailBean.purchase_status = "3";
                    break;
                case 4:
                    mStickerDetailBean.CURRENT_TYPE = 0;
                    mStickerDetailBean.downloadCount = 0;
                    mStickerDetailBean.purchase_status = "4";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one of three row layouts by view type and caches the child views on the holder. A
     * type other than the three holder constants leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /** viewHolder */
        RecyclerView.ViewHolder holder = null;

        /** 详情部分*/
        if (viewType == StickerDetailInfoHolder.VIEW_TYPE) {
            // The header is inflated with its parent and attachToRoot false, so it gets layout
            // params from the RecyclerView.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_detail_info_item, parent, false);
            StickerDetailInfoHolder infoHolder = new StickerDetailInfoHolder(convertView);
            holder = infoHolder;

            /**详情贴图大图*/
            infoHolder.detailBigImg = (ImageView) convertView.findViewById(R.id.newchat_sticker_detail_big_img);

            /**贴图以及作者相关信息*/
            infoHolder.detailStickerName = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_sticker_name);
            infoHolder.detailStickerSize = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_sticker_size);
            infoHolder.detailStickerAuthor = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_sticker_author);
            infoHolder.detailStickerInfo = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_sticker_info);
            infoHolder.detailStickerBtn = (NormalButton) convertView.findViewById(R.id.newchat_sticker_detail_sticker_btn);


            /**长按查看*/
            infoHolder.detailStickerLongClickSee = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_sticker_long_click_see);

            // Starts the progress bar at two units per sticker. The downloading bind case
            // overwrites this with the bean's own maxProgress.
            infoHolder.detailStickerBtn.setMaxProgress(mStickerDetailBean.stickers.size() * 2);

            /**简介信息最多显示两行*/
            infoHolder.detailStickerInfo.setMaxLines(2);
            // When the intro does not fit in two lines, it ends in an ellipsis.
            infoHolder.detailStickerInfo.setEllipsize(TextUtils.TruncateAt.END);

            /**主题适配*/
            ThemeUtility.setTextViewColor(infoHolder.detailStickerName, R.color.Blk_1, R.color.Blk_1_night);
            // Each ThemeUtility call pairs a day resource with a night resource for the same view.
            ThemeUtility.setTextViewColor(infoHolder.detailStickerSize, R.color.Blk_6, R.color.Blk_6_night);
            ThemeUtility.setTextViewColorFromeXml(infoHolder.detailStickerAuthor, R.drawable.background_popup_window_textview_light, R.drawable.background_popup_window_textview_night);
            ThemeUtility.setTextViewColor(infoHolder.detailStickerInfo, R.color.Blk_5, R.color.Blk_5_night);
            ThemeUtility.setTextViewColor(infoHolder.detailStickerLongClickSee, R.color.Blk_6, R.color.Blk_6_night);

        } else if (viewType == StickerDetailGridHolder.VIEW_TYPE) {
            /** 详情贴纸 */
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_detail_sticker_item, null);
            StickerDetailGridHolder gridHolder = new StickerDetailGridHolder(convertView);
            holder = gridHolder;
            gridHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_detail_grid_ll);
            gridHolder.detailItemRl0 = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_detail_grid_rl0);
            // Centers a 360dp-wide row of cells. If screenWidth is 1440 and 360dp converts to
            // 1080, the offset is (1440 - 1080) / 2 = 180, which setX applies to the root layout.
            int leftMargin = (Global.screenWidth - ScreenUtils.dp2Px(mContext, 360.0F)) / 2;
            gridHolder.rootLayout.setX(leftMargin);
            ((RelativeLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
            gridHolder.detailItemImg0 = (StickerImageView) convertView.findViewById(R.id.newchat_sticker_detail_grid_img0);
            gridHolder.detailItemName0 = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_grid_name0);
            gridHolder.detailItemRl1 = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_detail_grid_rl1);
            gridHolder.detailItemImg1 = (StickerImageView) convertView.findViewById(R.id.newchat_sticker_detail_grid_img1);
            gridHolder.detailItemName1 = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_grid_name1);
            gridHolder.detailItemRl2 = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_detail_grid_rl2);
            gridHolder.detailItemImg2 = (StickerImageView) convertView.findViewById(R.id.newchat_sticker_detail_grid_img2);
            gridHolder.detailItemName2 = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_grid_name2);
            gridHolder.detailItemRl3 = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_detail_grid_rl3);
            gridHolder.detailItemImg3 = (StickerImageView) convertView.findViewById(R.id.newchat_sticker_detail_grid_img3);
            gridHolder.detailItemName3 = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_grid_name3);

        } else if (viewType == StickerDetailCopyRightHolder.VIEW_TYPE) {
            /** 版权信息 */
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_detail_copyright_item, null);
            // Unlike the header, the footer is inflated with no parent, so its root gets no layout
            // params from the RecyclerView at this point.
            StickerDetailCopyRightHolder copyRightHolder = new StickerDetailCopyRightHolder(convertView);
            holder = copyRightHolder;
            copyRightHolder.detailCopyRightRl = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_detail_copyright_rl);
            copyRightHolder.detailStickerCopyRight = (TextView) convertView.findViewById(R.id.newchat_sticker_detail_copyright_info);
        }

        // Null is returned for an unknown view type. getItemViewType only produces the three types
        // handled above.
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        /** 详情贴图信息 */
        if (getItemViewType(position) == StickerDetailInfoHolder.VIEW_TYPE) {
            // Final so the Glide callback below can reach the holder's views.
            final StickerDetailInfoHolder holderInfo = (StickerDetailInfoHolder) holder;
            // The cover URL is stored on the view, so the asynchronous callback can check that it
            // still belongs to the pack being shown before drawing.
            holderInfo.detailBigImg.setTag(R.id.newchat_tag_list_data, mStickerDetailBean.big_cover_img_url);
            Glide.with(mContext).load(mStickerDetailBean.big_cover_img_url)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            // The callback rereads the tag instead of trusting the URL it was
                            // started with. A load that finishes after setData switched to another
                            // pack is therefore dropped by the comparison below.
                            String imgUrl = (String) holderInfo.detailBigImg.getTag(R.id.newchat_tag_list_data);
                            Drawable drawable = glideDrawable;

                            if (TextUtils.isEmpty(imgUrl)) {
                                return;
                            } else if (imgUrl.equals(mStickerDetailBean.big_cover_img_url)) {
                                // The image becomes the view's background, which is why the theme
                                // filter below is applied to getBackground().
                                holderInfo.detailBigImg.setBackgroundDrawable(drawable);

                                // The default simple theme clears any filter. Every other theme
                                // multiplies the image by mMaskNightFilter.
                                if (SnsUtil.isThemeDefaultSimple()) {
                                    holderInfo.detailBigImg.getBackground().setColorFilter(null);
                                } else {
                                    holderInfo.detailBigImg.getBackground().setColorFilter(mMaskNightFilter);
                                }
                            }
                        }
                    });

            /**设置贴图的名字*/
            holderInfo.detailStickerName.setText(mStickerDetailBean.name);

            /**设置贴图的尺寸大小*/
            holderInfo.detailStickerSize.setText(mStickerDetailBean.storage);

            /**设置贴图作者*/
            if (!TextUtils.isEmpty(mStickerDetailBean.designer_name)){
                // The designer name plus a trailing space fills the resource's format argument.
                // With an empty name, the author text is left as it was.
                holderInfo.detailStickerAuthor.setText(String.format(mContext.getResources().getString(R.string.newchat_sticker_detail_author),  mStickerDetailBean.designer_name + " "));
            }
            // Tagged with position 0, so onClick handles it in its header branch.
            holderInfo.detailStickerAuthor.setOnClickListener(this);
            holderInfo.detailStickerAuthor.setTag(R.id.sticker_detail_list_position, position);

            /**贴图简介*/
            holderInfo.detailStickerInfo.setText(mStickerDetailBean.intro);

            /**获取贴图的类型以及购买的状态*/
            if (mStickerDetailBean.status == null) {
                // A missing status is written back into the bean as "1", so both the button choice
                // and later reads treat the pack as free.
                mStickerDetailBean.status = "1";
            }

            if (mStickerDetailBean.purchase_status == null) {
                // A missing purchase status defaults to "1", the download state, and is stored for
                // onClick to read. Both strings must hold integers, because Integer.parseInt
                // throws on anything else.
                mStickerDetailBean.purchase_status = "1";
            }

            // Status 0 or 1 is free, 2 is paid and 3 is off the shelf. Other values leave the
            // button as it was last bound. Inside each branch, purchase_status selects the button
            // state, and a value outside 0 to 4 changes nothing.
            if (Integer.parseInt(mStickerDetailBean.status) == 1 || Integer.parseInt(mStickerDetailBean.status) == 0) {
                /**免费贴纸*/
                switch (Integer.parseInt(mStickerDetailBean.purchase_status)){
                    case 0:
                        //获取
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_get);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.PREPARE);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                    case 1:
                        //下载
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_download);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.PREPARE);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                    case 2:
                        //下载中
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.LOADING);
                        holderInfo.detailStickerBtn.setMaxProgress(mStickerDetailBean.maxProgress);
                        // The bar shows downloadCount out of maxProgress. For example, 6 of 24
                        // draws a quarter.
                        holderInfo.detailStickerBtn.setmProgress(mStickerDetailBean.downloadCount);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                    case 3:
                        //已下载
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.SUCCESS);
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_already_download);
                        break;
                    case 4:
                        //更新
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_update);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.PREPARE);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                }

            } else if (Integer.parseInt(mStickerDetailBean.status) == 2) {
                /**付费贴纸*/
                switch (Integer.parseInt(mStickerDetailBean.purchase_status)){
                    case 0:
                        //下载
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_download);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.PREPARE);
                        // A paid pack bound with purchase status 0 is rewritten to "1", so a later
                        // tap sends code 1, not 0, to the detail listener.
                        mStickerDetailBean.purchase_status = "1";
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                    case 1:
                        //下载
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_download);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.PREPARE);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                    case 2:
                        //下载中
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_cancel);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.LOADING);
                        holderInfo.detailStickerBtn.setMaxProgress(mStickerDetailBean.maxProgress);
                        holderInfo.detailStickerBtn.setmProgress(mStickerDetailBean.downloadCount);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                    case 3:
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_already_download);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.SUCCESS);
                        break;
                    case 4:
                        holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_update);
                        holderInfo.detailStickerBtn.setStatus(NormalButton.Status.PREPARE);
                        holderInfo.detailStickerBtn.setOnClickListener(this);
                        holderInfo.detailStickerBtn.setTag(R.id.sticker_detail_list_position, position);
                        break;
                }

            } else if (Integer.parseInt(mStickerDetailBean.status) == 3) {
                /**下架贴纸*/
                holderInfo.detailStickerBtn.setText(R.string.newchat_sticker_detail_under_shop);
                // An off-shelf pack reuses the SUCCESS state with its own text. No listener is set
                // in this branch.
                holderInfo.detailStickerBtn.setStatus(NormalButton.Status.SUCCESS);
            }

            holderInfo.detailStickerLongClickSee.setText(R.string.newchat_sticker_detail_long_click);

            /** 详情贴纸表情*/
        } else if (getItemViewType(position) == StickerDetailGridHolder.VIEW_TYPE) {
            // Final so the Glide callbacks can compare tags against this holder's views.
            final StickerDetailGridHolder holderSticker = (StickerDetailGridHolder) holder;
            // Grid row p, counting from 1, shows stickers (p - 1) * 4 up to (p - 1) * 4 + 3. With
            // 10 stickers, row 3 starts at index 8, and cells 2 and 3 are null because 10 and 11
            // are past the end. The first cell always exists, because rows stop at ceil(n / 4).
            final StickerBean stickerItem0 = stickers.get((position - 1) * 4);
            final StickerBean stickerItem1 = (position - 1) * 4 + 1 < stickers.size() ? stickers.get((position - 1) * 4 + 1) : null;
            final StickerBean stickerItem2 = (position - 1) * 4 + 2 < stickers.size() ? stickers.get((position - 1) * 4 + 2) : null;
            final StickerBean stickerItem3 = (position - 1) * 4 + 3 < stickers.size() ? stickers.get((position - 1) * 4 + 3) : null;

            /**在wifi或者以太网络的情况下，提前加在gifs贴纸*/
            if (NetworkUtils.isWifiEthernetConnect(mContext)){
                Glide.with(mContext)
                        .load(stickerItem0.download_path_gif)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                            }
                        });
                Glide.with(mContext)
                        .load(stickerItem1 == null ? null : stickerItem1.download_path_gif)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                            }
                        });
                Glide.with(mContext)
                        .load(stickerItem2 == null ? null : stickerItem2.download_path_gif)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                            }
                        });
                Glide.with(mContext)
                        .load(stickerItem3 == null ? null : stickerItem3.download_path_gif)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                            }
                        });
            }

            //Image0
            holderSticker.detailItemImg0.setTag(R.id.newchat_tag_list_data, stickerItem0);
            Glide.with(mContext)
                    .load(stickerItem0.image)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            if (holderSticker.detailItemImg0.getTag(R.id.newchat_tag_list_data) != stickerItem0) {
                                return;
                            }
                            Drawable drawable = glideDrawable;
                            holderSticker.detailItemImg0.setBackgroundDrawable(drawable);

                            if (SnsUtil.isThemeDefaultSimple()) {
                                holderSticker.detailItemImg0.getBackground().setColorFilter(null);
                            } else {
                                holderSticker.detailItemImg0.getBackground().setColorFilter(mMaskNightFilter);
                            }
                        }
                    });
            holderSticker.detailItemName0.setText(stickerItem0.name);
            ThemeUtility.setTextViewColor(holderSticker.detailItemName0, R.color.Blk_1, R.color.Blk_1_night);
            // The absolute sticker index and the bean are stored on the cell, so onTouch can find
            // the sticker without the adapter position.
            holderSticker.detailItemRl0.setTag(R.id.sticker_detail_list_position, (position - 1) * 4);
            holderSticker.detailItemRl0.setTag(R.id.sticker_detail_list_data, stickerItem0);
            holderSticker.detailItemRl0.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // The touch listener drives the press-and-hold preview.
            holderSticker.detailItemRl0.setOnTouchListener(this);

            //Image1
            holderSticker.detailItemRl1.setVisibility(stickerItem1 == null ? View.INVISIBLE : View.VISIBLE);
            holderSticker.detailItemImg1.setTag(R.id.newchat_tag_list_data, stickerItem1);
            Glide.with(mContext)
                    .load(stickerItem1 == null ? null : stickerItem1.image)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            if (holderSticker.detailItemImg1.getTag(R.id.newchat_tag_list_data) != stickerItem1) {
                                return;
                            }
                            Drawable drawable = glideDrawable;
                            holderSticker.detailItemImg1.setBackgroundDrawable(drawable);

                            if (SnsUtil.isThemeDefaultSimple()) {
                                holderSticker.detailItemImg1.getBackground().setColorFilter(null);
                            } else {
                                holderSticker.detailItemImg1.getBackground().setColorFilter(mMaskNightFilter);
                            }
                        }
                    });
            // Empty cells get null text, which clears a name left from a recycled row.
            holderSticker.detailItemName1.setText(stickerItem1 == null ? null : stickerItem1.name);
            ThemeUtility.setTextViewColor(holderSticker.detailItemName1, R.color.Blk_1, R.color.Blk_1_night);
            // The index is stored even when this cell is empty, as it is for the data tag below.
            holderSticker.detailItemRl1.setTag(R.id.sticker_detail_list_position, (position - 1) * 4 + 1);
            holderSticker.detailItemRl1.setTag(R.id.sticker_detail_list_data, stickerItem1);
            holderSticker.detailItemRl1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holderSticker.detailItemRl1.setOnTouchListener(this);

            //Image2
            holderSticker.detailItemRl2.setVisibility(stickerItem2 == null ? View.INVISIBLE : View.VISIBLE);
            holderSticker.detailItemImg2.setTag(R.id.newchat_tag_list_data, stickerItem2);
            Glide.with(mContext)
                    .load(stickerItem2 == null ? null : stickerItem2.image)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            if (holderSticker.detailItemImg2.getTag(R.id.newchat_tag_list_data) != stickerItem2) {
                                return;
                            }
                            Drawable drawable = glideDrawable;
                            holderSticker.detailItemImg2.setBackgroundDrawable(drawable);

                            if (SnsUtil.isThemeDefaultSimple()) {
                                holderSticker.detailItemImg2.getBackground().setColorFilter(null);
                            } else {
                                holderSticker.detailItemImg2.getBackground().setColorFilter(mMaskNightFilter);
                            }
                        }
                    });
            holderSticker.detailItemName2.setText(stickerItem2 == null ? null : stickerItem2.name);
            ThemeUtility.setTextViewColor(holderSticker.detailItemName2, R.color.Blk_1, R.color.Blk_1_night);
            holderSticker.detailItemRl2.setTag(R.id.sticker_detail_list_position, (position - 1) * 4 + 2);
            holderSticker.detailItemRl2.setTag(R.id.sticker_detail_list_data, stickerItem2);
            holderSticker.detailItemRl2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holderSticker.detailItemRl2.setOnTouchListener(this);

            //Image3
            holderSticker.detailItemRl3.setVisibility(stickerItem3 == null ? View.INVISIBLE : View.VISIBLE);
            holderSticker.detailItemImg3.setTag(R.id.newchat_tag_list_data, stickerItem3);
            Glide.with(mContext)
                    .load(stickerItem3 == null ? null : stickerItem3.image)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            if (holderSticker.detailItemImg3.getTag(R.id.newchat_tag_list_data) != stickerItem3) {
                                return;
                            }
                            Drawable drawable = glideDrawable;
                            holderSticker.detailItemImg3.setBackgroundDrawable(drawable);

                            if (SnsUtil.isThemeDefaultSimple()) {
                                holderSticker.detailItemImg3.getBackground().setColorFilter(null);
                            } else {
                                holderSticker.detailItemImg3.getBackground().setColorFilter(mMaskNightFilter);
                            }
                        }
                    });
            holderSticker.detailItemName3.setText(stickerItem3 == null ? null : stickerItem3.name);
            ThemeUtility.setTextViewColor(holderSticker.detailItemName3, R.color.Blk_1, R.color.Blk_1_night);
            holderSticker.detailItemRl3.setTag(R.id.sticker_detail_list_position, (position - 1) * 4 + 3);
            holderSticker.detailItemRl3.setTag(R.id.sticker_detail_list_data, stickerItem3);
            holderSticker.detailItemRl3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holderSticker.detailItemRl3.setOnTouchListener(this);

            /** 相关版权信息 */
        } else if (getItemViewType(position) == StickerDetailCopyRightHolder.VIEW_TYPE) {
            StickerDetailCopyRightHolder holderCopyRight = (StickerDetailCopyRightHolder) holder;
            holderCopyRight.detailStickerCopyRight.setText(String.format(mContext.getResources().getString(R.string.newchat_sticker_detail_copyright), mStickerDetailBean.copyright));
        }
    }

    /**
     * Position 0 is the header and position ceil(n / 4) + 1 is the footer. With 10 stickers, (10 +
     * 3) / 4 = 3 grid rows, so the footer sits at 4 and rows 1 to 3 are grid.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? StickerDetailInfoHolder.VIEW_TYPE : position == (stickers.size() + 3) / 4 + 1 ? StickerDetailCopyRightHolder.VIEW_TYPE : StickerDetailGridHolder.VIEW_TYPE;
    }

    /**
     * Header plus ceil(n / 4) grid rows plus footer. An empty list gives 2 rows, with the footer
     * at position 1. Before setData it gives 0.
     */
    @Override
    public int getItemCount() {
        return stickers==null?0:((stickers.size()+3)/4+2);
    }

    /**
     * The position tag is cast to int with no null check, so every view given this listener must
     * carry it, as the header binding does. Only the header, position 0, is handled.
     */
    @Override
    public void onClick(View v) {
        /** 注意要加b入一个位置的tag*/
        int position = (int) v.getTag(R.id.sticker_detail_list_position);
        switch (position){
            case 0:
                /**详情贴纸*/
                switch (v.getId()){
                    case R.id.newchat_sticker_detail_sticker_btn:
                        /**详情贴纸按钮被点击了*/
                        if (Integer.parseInt(mStickerDetailBean.purchase_status) == 0){
                            //获取状态所执行的操作
                            mOnStickerDetailClickListener.setOnDetailClick(0);
                        } else if (Integer.parseInt(mStickerDetailBean.purchase_status) == 1) {
                            //下载状态所执行的操作
                            mOnStickerDetailClickListener.setOnDetailClick(1);
                        }else if (Integer.parseInt(mStickerDetailBean.purchase_status) == 2){
                            //取消状态所执行操作
                            mOnStickerDetailClickListener.setOnDetailClick(2);
                        } else if (Integer.parseInt(mStickerDetailBean.purchase_status) == 4) {
                            //更新按钮状态点击
                            mOnStickerDetailClickListener.setOnDetailClick(4);
                        }
                        break;
                    // The designer's profile opens only when a designer user id is present.
                    case R.id.newchat_sticker_detail_sticker_author:
                        /**贴图作者被点击了*/
                        if (!TextUtils.isEmpty(mStickerDetailBean.designer_user_id)){
                            ActivityModel.toProfileActivity(mContext, mStickerDetailBean.designer_user_id, null, null, SnsBiPages.ChatFriendsList);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
        }
    }

    /** 关闭贴纸预览窗口 */
    private void dismissStickerPanel(View v){
        // The popup is dismissed only if it is showing. Either way, the parent's intercept lock
        // taken by ShowPopRunable is released.
        if (mEmojiPreviewWindow.isShowing()) {
            mEmojiPreviewWindow.dismiss();
        }

        /** 重新允许父视图拦截Touch事件*/
        requestDisallowInterceptTouchEvent(v, false);
    }

    /**
     * Sends the request to the direct parent, which passes it up its own parent chain. While it is
     * true, the scrolling list does not take over the press, so the preview stays open under the
     * finger.
     */
    private void requestDisallowInterceptTouchEvent(View v, boolean disallowIntercept) {
        if (v != null) {
            ViewParent mViewParent = v.getParent();
            if (mViewParent != null) {
                mViewParent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }


    /**
     * The next three fields are read by setClickLongData. When any of them is null, it clears all
     * three.
     */
    private StickerBean tempSticker = null;

    private View tempView = null;

    private MotionEvent tempEvent = null;


    /** 更新长按贴纸的gif地址，预加载后展示预览 */
    public void setClickLongData(String oneDownloadUrl){
        // The preview is reposted only when all three saved values are present and the finger is
        // still down. In that case the saved sticker's GIF path is overwritten with the new URL,
        // the GIF is preloaded, and the shared runnable fires 100 ms later. If the values are
        // present but the press has ended, nothing happens and the values are kept.
        if (tempView != null && tempEvent != null && tempSticker != null) {
            if( isTouching ){
                StickerBean stickerItem0 = tempSticker;
                stickerItem0.download_path_gif = oneDownloadUrl;
                View v = tempView;
                MotionEvent tempEvent = this.tempEvent;

                StickerGifCacheManager.getInstance().preLoadSticker(stickerItem0.download_path_gif);
                showPopRunable.setData(v, stickerItem0);
                // Much shorter than the 500 ms hold in onTouch, because the press is already under
                // way.
                v.postDelayed(showPopRunable, 100);
            }
        } else{
            tempView = null;
            tempEvent = null;
            tempSticker = null;
        }
    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP. setClickLongData reads it to decide whether a
     * preview is still wanted.
     */
    private boolean isTouching = false;

    /**
     * Time of the last ACTION_DOWN in milliseconds, used to measure how long the press lasted.
     */
    private long touchTime;

    /** 我们使用OnTouch进行处理，按下、抬起以及取消等事件*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /** 注意要加b入一个位置的tag*/
        int position = (int) v.getTag(R.id.sticker_detail_list_position);
        // The bean comes from the data tag set during binding, so only grid cells can use this
        // listener.
        StickerBean stickerItem0 = (StickerBean) v.getTag(R.id.sticker_detail_list_data);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                /** down事件，点击表情相关的操作（长按展示gif贴纸） */
                isTouching = true;
                touchTime = System.currentTimeMillis();
                // Each press resets the sticker's GIF path to its preview image, so the popup
                // first shows that. setClickLongData may replace the path later.
                stickerItem0.download_path_gif = stickerItem0.preview_img;

                //预览贴纸
                showPopRunable.setData(v, stickerItem0);
                // The shared runnable is retargeted to this cell and fires if the finger stays
                // down for 500 ms. Returning true for DOWN keeps the rest of the gesture coming to
                // this view.
                v.postDelayed(showPopRunable, 500);

                return true;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                /** 首先将回调移除掉 */
                v.removeCallbacks(showPopRunable);
                long time = System.currentTimeMillis() - touchTime;
                dismissStickerPanel(v);
                /** 是不是点击贴纸表情 */
                if(time >= 10 && time < 450){
                    return true;
                }
                break;
            // A cancel, for example when the parent takes the gesture, gets the same cleanup.
            // isTouching is not changed here. Any press longer than 10 ms is consumed.
            case MotionEvent.ACTION_CANCEL:
                v.removeCallbacks(showPopRunable);
                long timeCancel = System.currentTimeMillis() - touchTime;
                dismissStickerPanel(v);
                if(timeCancel > 10){
                    return true;
                }
                break;

            default:
        }

        return false;

    }

    /** 假如表情被长按了，则应该预览贴纸 */
    private final ShowPopRunable showPopRunable = new ShowPopRunable();
    /**
     * A single instance is shared by all cells. setData retargets it before each post, and
     * removeCallbacks with the same instance withdraws a pending show.
     */
    private class ShowPopRunable implements Runnable{

        private View itemView;
        private StickerBean sticker;

        @Override
        public void run() {
            try {
                //展示GIF的Bitmap
                mEmojiPreviewWindow.setData(sticker);
                // The offsets come from the popup and cell sizes. With a 100 by 100 cell and a 300
                // by 300 popup, x is -(300 - 100) = -200 and y is -300 - 150 = -450.
                mEmojiPreviewWindow.showAsDropDown(itemView, -(mEmojiPreviewWindow.getWidth() - itemView.getWidth()), -mEmojiPreviewWindow.getHeight() - itemView.getHeight() * 3 / 2, sticker.download_path_gif);
                // The parent is locked only after the popup is shown, and dismissStickerPanel
                // releases it again.
                requestDisallowInterceptTouchEvent(itemView, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Must be called before each post, because run() reads both fields when it fires.
         */
        public void setData(View itemView, StickerBean sticker){
            this.itemView = itemView;
            this.sticker = sticker;
        }

    }

    /** 夜间模式下贴图的遮罩滤镜 */
    ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);

    /** 详情按钮点击回调 */
    public interface OnStickerDetailClickListener{
        /**
         * onClick passes the header's purchase-status code: 0 get, 1 download, 2 cancel, 4 update.
         */
        void setOnDetailClick(int clickType);
    }

    /** 接口使用，onItemClicked */
    public interface OnStickerItemClickListener{
        void onStickerItemClicked(int detailPosition, int position);
    }

    /**主要是显示表情含义内容*/
    class StickerDetailInfoHolder extends RecyclerView.ViewHolder{

        /**
         * Type for the single header row at position 0.
         */
        private static final int VIEW_TYPE = 0;

        /**贴图的大图*/
        private ImageView detailBigImg;
        /**表情包的名字*/
        private TextView detailStickerName;
        /**表情包的大小*/
        private TextView detailStickerSize;
        /**表情包的作者信息*/
        private TextView detailStickerAuthor;
        /**表情包的介绍信息*/
        private TextView detailStickerInfo;
        /**表情包的获取或者购买按钮*/
        private NormalButton detailStickerBtn;
        /**表情包的长按查看信息*/
        private TextView detailStickerLongClickSee;

        public StickerDetailInfoHolder(View itemView) {
            super(itemView);
        }
    }
    /**主要有大量的表情图片信息(4个一排)*/
    class StickerDetailGridHolder extends RecyclerView.ViewHolder{

        /**
         * Type for the rows of up to four stickers. The fields ending in 0 to 3 are the cells for
         * indexes (position - 1) * 4 + 0 up to + 3.
         */
        private static final int VIEW_TYPE = 1;

        /**
         * The row container shifted by setX in onCreateViewHolder to center the four cells.
         */
        private RelativeLayout rootLayout;

        private RelativeLayout detailItemRl0;
        private RelativeLayout detailItemRl1;
        private RelativeLayout detailItemRl2;
        private RelativeLayout detailItemRl3;

        private StickerImageView detailItemImg0;
        private StickerImageView detailItemImg1;
        private StickerImageView detailItemImg2;
        private StickerImageView detailItemImg3;

        private TextView detailItemName0;
        private TextView detailItemName1;
        private TextView detailItemName2;
        private TextView detailItemName3;

        public StickerDetailGridHolder(View itemView) {
            super(itemView);
        }
    }
    /**贴纸的版权信息*/
    class StickerDetailCopyRightHolder extends RecyclerView.ViewHolder{

        private static final int VIEW_TYPE = 2;

        /**贴图的版权信息*/
        private RelativeLayout detailCopyRightRl;

        /**贴纸的版权信息*/
        private TextView detailStickerCopyRight;

        public StickerDetailCopyRightHolder(View itemView) {
            super(itemView);
        }
    }
}
