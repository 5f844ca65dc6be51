/*
 * Bottom share sheet whose items are built from platform ids by setShowItem. Taps on WeChat,
 * WeChat circle, Weibo and QQ items set the platform on the ShareData and call ShareUtil.share
 * directly. Taps on the huyou, timeline, copy link and complain items go to the
 * OnShareDialogClickListener through clickDialogItem. Click handlers read mData only when tapped,
 * so setShareData must run before any tap. show and dismiss slide the content panel 310dp up and
 * down over 400ms.
 */
package com.sohu.sohuhy.sns_lib_share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {



    /**
     * Row that receives the inflated platform items, in list order.
     */
    private LinearLayout mScrollItems;
    private TextView mTvCancel;
    private Activity mContext;
    private ShareData mData;
    private OnShareDialogClickListener listener;
    private View mRootView;
    /**
     * Bottom-row controls, hidden until setShowItem sees id 7 or 8. divider is shared by both.
     */
    private View copyIcon;
    private View complainIcon;
    private View divider;
    private LinearLayout llCopy;
    private LinearLayout llComplain;

    /**
     * The view is built at once, so setShowItem can run before show.
     */
    public ShareDialog(Activity context) {
        super(context, R.style.pop_dialog_full_screen_style);
        mContext = context;
        initView(context);
    }

    public ShareDialog setOnShareDialogClickListener(OnShareDialogClickListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * It may come before or after setShowItem, but it must be non-null before a platform or copy
     * item is tapped.
     */
    public ShareDialog setShareData(ShareData data) {
        this.mData = data;
        return this;
    }

    /**
     * Each call appends to the existing items and never clears them, so calling it twice lists
     * items twice.
     */
    public ShareDialog setShowItem(List<Integer> list){
        if(list!=null && list.size()>0){
            // One LayoutParams with a 24dp left margin is reused for every item after the first.
            // The check below uses the list index, so a list that opens with 7 or 8 gives its
            // first visible item the margin too.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Utils.dp2Px(mContext, 24);
            for(int i=0;i<list.size();i++){
                int id = list.get(i);
                // Inflating against mScrollItems without attaching resolves the item's layout
                // attributes as LinearLayout params. addView(v) below relies on those params for
                // the first item.
                View v = LayoutInflater.from(mContext).inflate(R.layout.layout_share_item,mScrollItems,false);
                View icon = v.findViewById(R.id.view_icon);
                TextView tv = v.findViewById(R.id.tv_name);
                switch (id){
                    case ShareData.DATA_WX:
                        icon.setBackgroundResource(R.drawable.icon_weixin);
                        tv.setText(R.string.weixin);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dismiss only starts the slide-out animation, so the share starts
                                // while the dialog is still animating away.
                                dismiss();
                                mData.setPlatformType(ShareData.DATA_WX);
                                ShareUtil.share(mContext,mData,null);
                            }
                        });
                        break;
                    case ShareData.DATA_WX_CIRCLE:
                        icon.setBackgroundResource(R.drawable.icon_wx_circle);
                        tv.setText(R.string.weixin_circle);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                mData.setPlatformType(ShareData.DATA_WX_CIRCLE);
                                ShareUtil.share(mContext,mData,null);
                            }
                        });
                        break;
                    case ShareData.DATA_WEIBO:
                        icon.setBackgroundResource(R.drawable.icon_weibo);
                        tv.setText(R.string.weibo);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                mData.setPlatformType(ShareData.DATA_WEIBO);
                                ShareUtil.share(mContext,mData,null);
                            }
                        });
                        break;
                    case ShareData.DATA_QQ:
                        icon.setBackgroundResource(R.drawable.icon_qq);
                        tv.setText(R.string.qq);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                mData.setPlatformType(ShareData.DATA_QQ);
                                ShareUtil.share(mContext,mData,null);
                            }
                        });
                        break;
                    case ShareData.DATA_HY:
                        icon.setBackgroundResource(R.drawable.icon_huyou);
                        tv.setText(R.string.huyou);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // Huyou and timeline are not shared here; the dialog listener
                                // receives their id.
                                clickDialogItem(ShareData.DATA_HY);
                            }
                        });
                        break;
                    case ShareData.DATA_TIMELINE:
                        icon.setBackgroundResource(R.drawable.icon_timeline);
                        tv.setText(R.string.timeline);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                clickDialogItem(ShareData.DATA_TIMELINE);
                            }
                        });
                        break;
                    case ShareData.DATA_DEFAULT:
                        // copy link lives in the bottom row, not in the scroll items
                        divider.setVisibility(View.VISIBLE);
                        llCopy.setVisibility(View.VISIBLE);
                        // Copies the link, then reports id 7 to the dialog listener.
                        copyIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Reads DATA_DEFAULT, so only the defaultParams link is copied,
                                // never a platform-specific one.
                                cm.setText(mData.getLink(ShareData.DATA_DEFAULT));
                                clickDialogItem(ShareData.DATA_DEFAULT);
                            }
                        });
                        // continue skips the addView below, so the item inflated for this id is
                        // discarded.
                        continue;
                    // ShareData defines no complain id, so 8 comes from ShareConstants. It shows
                    // the same divider as copy link, so the divider appears if either is listed.
                    case ShareConstants.SHARE_PLATFROM_COMPLAIN:
                        divider.setVisibility(View.VISIBLE);
                        llComplain.setVisibility(View.VISIBLE);
                        complainIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                clickDialogItem(ShareConstants.SHARE_PLATFROM_COMPLAIN);
                            }
                        });
                        continue;
                    default:break;
                }
                if(i==0){
                    mScrollItems.addView(v);
                }else{
                    mScrollItems.addView(v,lp);
                }
            }
        }
        return this;
    }

    /**
     * Boxes the ids and delegates; a null or empty array changes nothing.
     */
    public ShareDialog setShowItem(int[] ids){
        if(ids!=null && ids.length>0){
            List<Integer> list = new ArrayList<>();
            for (int i:ids) {
                list.add(i);
            }
            setShowItem(list);
        }
        return this;
    }

    @Override
    public void show() {
        // super.show runs first so the window exists, then the panel rises from 310dp below its
        // place.
        super.show();
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView,"translationY",Utils.dp2Px(mContext,310),0);
        anim.setDuration(400);
        anim.start();
    }

    @Override
    public void dismiss() {
        // The real dismiss runs only in onAnimationEnd, so the dialog stays up for 400ms while the
        // panel slides down. Every item tap, the cancel button and outer taps all pass through
        // here, and each call starts its own animation.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView,"translationY",0,Utils.dp2Px(mContext,310));
        anim.setDuration(400);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ShareDialog.super.dismiss();
            }
        });
        anim.start();
    }

    private void initView(Context context) {
        // layout_content is the sliding panel; the outer view carries the dismiss-on-tap listener,
        // so taps that no child consumes close the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_dialog,null,false);
        mRootView = view.findViewById(R.id.layout_content);
        mScrollItems = mRootView.findViewById(R.id.scroll_items);
        copyIcon = mRootView.findViewById(R.id.iv_copy);
        complainIcon = mRootView.findViewById(R.id.iv_complain);
        mTvCancel = mRootView.findViewById(R.id.tv_cancel);
        divider = mRootView.findViewById(R.id.divider);
        llCopy = mRootView.findViewById(R.id.ll_copy);
        llComplain = mRootView.findViewById(R.id.ll_complain);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }


    /**
     * With no listener set, the tap still dismisses the dialog, but nothing is notified.
     */
    private void clickDialogItem(int type){
        if(listener!=null){
            listener.onClick(type);
        }
    }
}
