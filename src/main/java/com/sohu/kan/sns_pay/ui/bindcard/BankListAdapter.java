/*
 * Shows the user's bound bank cards in a list and lets them unbind one. Tapping a row's unbind
 * text opens a confirm dialog. Confirming stores a PolyMap of options and a WalletCallback in
 * WalletBuilder, then starts the pay activity; the password result comes back through
 * onCheckPasswordResult. On success, the entered password and the card's token go to
 * ApiRequest.walletUnbindBankCard, and a successful reply removes the card from this adapter's
 * list and refreshes the rows. The WalletBuilder setters must run before
 * ActivityModel.toPayActivity.
 */
package com.sohu.kan.sns_pay.ui.bindcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.common.WalletCallback;
import com.sohu.kan.sns_pay.widget.cardview.CardView;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private Context context;
    private List<ApiBeans.BindCard.DataBean.BanksBean> list;

    public BankListAdapter(Context context, List<ApiBeans.BindCard.DataBean.BanksBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    @Override
    public ApiBeans.BindCard.DataBean.BanksBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bank_list, null, false);
            viewHolder.cardView = (CardView) view.findViewById(R.id.cardView);
            viewHolder.cardViewMask = (CardView) view.findViewById(R.id.cardViewMask);
            viewHolder.iv_bank_list_logo = (ImageView) view.findViewById(R.id.iv_bank_list_logo);
            viewHolder.tv_bank_list_name = (TextView) view.findViewById(R.id.tv_bank_list_name);
            viewHolder.tv_bank_list_number = (TextView) view.findViewById(R.id.tv_bank_list_number);
            viewHolder.tv_bank_list_unbind = (TextView) view.findViewById(R.id.tv_bank_list_unbind);
            viewHolder.iv_bank_list_circle1 = (ImageView) view.findViewById(R.id.iv_bank_list_circle1);
            viewHolder.iv_bank_list_circle2 = (ImageView) view.findViewById(R.id.iv_bank_list_circle2);
            viewHolder.iv_bank_list_circle3 = (ImageView) view.findViewById(R.id.iv_bank_list_circle3);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A new listener is set on every bind, so a recycled row's button captures the position it
        // is showing now, not the one it was inflated for.
        viewHolder.tv_bank_list_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CommonDialog dialog = new CommonDialog(context);
                dialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick() {
                        // 在模块外部创建一个Map，并set值
                        PolyMap polyMap = new PolyMap();
                        // These two entries are the only options this adapter passes to the
                        // payment flow for unbinding.
                        polyMap.put("type", 2);
                        polyMap.put("order_type", 0);
                        // Map put到WalletBuilder
                        WalletBuilder.setPolyMap(polyMap);
                        // callback set到WalletBuilder
                        WalletBuilder.setWalletCallback(new WalletCallback() {
                            @Override
                            public void onCheckPasswordResult(String password, boolean isSuccess) {
                                // A failed password check ends here: no request is sent and no
                                // message is shown.
                                if (isSuccess) {
                                    // The card's token is looked up by the position captured at
                                    // bind time, at the moment the password check succeeds.
                                    ApiRequest.walletUnbindBankCard(password, list.get(position).token, new RequestCallBackListener<ApiStatus>() {
                                        @Override
                                        public void onResponse(ApiStatus response, String text) {
                                            // Success needs both a non-null response and
                                            // Verification.isSuccess; anything else, including a
                                            // null response, shows the failure toast.
                                            if (response != null && Verification.isSuccess(response)) {
                                                // Removing the item from the adapter's own list and
                                                // notifying makes getCount drop by one and shifts
                                                // later rows up. For example, with three cards,
                                                // removing position 1 leaves a count of 2, and the
                                                // old third card is now at position 1.
                                                list.remove(position);
                                                notifyDataSetChanged();
                                                ToastModel.showTextToast(context, R.string.sns_wallet_unbind_card_success);
                                            } else {
                                                ToastModel.showError(context, R.string.sns_wallet_unbind_card_fail);
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(Exception e) {
                                            ToastModel.showError(context, R.string.sns_wallet_unbind_card_fail);
                                        }
                                    });
                                }
                            }

                            // Red packet results are not used in the unbind flow.
                            @Override
                            public void onRedPacketResult(String className, boolean isSuccess) {

                            }
                        });
                        // 调用支付入口跳转到支付流程activity
                        ActivityModel.toPayActivity(context);
                    }
                });
                // The dialog is shown with the cancel, confirm and unbind-tip strings.
                // onLeftBtnClick only dismisses it, and onRightBtnClick starts the unbind.
                dialog.show(context.getString(R.string.sns_wallet_cancel), context.getString(R.string.sns_wallet_confirm), context.getString(R.string.sns_wallet_unbind_card_tip));
            }
        });

        ApiBeans.BindCard.DataBean.BanksBean data = getItem(position);

        viewHolder.tv_bank_list_name.setText(data.bankName);
        // Every asterisk is stripped from bankNumber, so "**** **** 1234" shows as "  1234",
        // keeping the two spaces.
        viewHolder.tv_bank_list_number.setText(data.bankNumber.replace("*",""));

        // An empty logo skips loading, and the ImageView is not cleared in that case.
        if (!TextUtils.isEmpty(data.logo)) {
            GlideUtils.setImageBmpSimple(data.logo, null, viewHolder.iv_bank_list_logo);
        }
        if (!TextUtils.isEmpty(data.color)) {
            // The colour string from the bean is used for both the day and the night background.
            ThemeUtility.setColorBackgroundFromNet(viewHolder.cardView, data.color, data.color);
        }
        // The mask card is visible only when the theme is not the default.
        if (SnsUtil.isThemeDefault()) {
            viewHolder.cardViewMask.setVisibility(View.GONE);
        } else {
            viewHolder.cardViewMask.setVisibility(View.VISIBLE);
        }

        ThemeUtility.setTextViewColor(viewHolder.tv_bank_list_name, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(viewHolder.tv_bank_list_number, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(viewHolder.tv_bank_list_unbind, R.color.Blk_11, R.color.Blk_11_night);

        ThemeUtility.setImageViewSrc(viewHolder.iv_bank_list_circle1, R.drawable.ic_pay_bank_card_list_circle_day, R.drawable.ic_pay_bank_card_list_circle_night);
        ThemeUtility.setImageViewSrc(viewHolder.iv_bank_list_circle2, R.drawable.ic_pay_bank_card_list_circle_day, R.drawable.ic_pay_bank_card_list_circle_night);
        ThemeUtility.setImageViewSrc(viewHolder.iv_bank_list_circle3, R.drawable.ic_pay_bank_card_list_circle_day, R.drawable.ic_pay_bank_card_list_circle_night);
        return view;
    }

    /**
     * Caches the row's child views, including the three decorative circle images themed below, so
     * lookups happen once per inflated row.
     */
    public class ViewHolder {
        CardView cardView;
        CardView cardViewMask;
        ImageView iv_bank_list_logo;
        TextView tv_bank_list_name;
        TextView tv_bank_list_number;
        TextView tv_bank_list_unbind;
        ImageView iv_bank_list_circle1;
        ImageView iv_bank_list_circle2;
        ImageView iv_bank_list_circle3;
    }
}
