/*
 * Lays out the red packet record list in three kinds of rows. Position 0 is a summary header with
 * the user's avatar, the packet count and the total amount. Positions 1 to n show the records in
 * recordDetailList, each at list index position minus 1. While
 * RedpacketRecordDetailActivity.isLastPage is false, a loading footer comes last.
 * RedpacketRecordActivity.recordType picks the wording: "0" for packets the user sent, "1" for
 * packets the user received. A tap on a record row reaches onClick through a position tag, and the
 * row's rpid goes to the registered listener.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket.recorddetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ValuesModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.redpacket.RedpacketRecordActivity;
import com.sohu.kan.controllers.newchat.util.Arith;
import com.valsaro.player.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener set on every record row's root layout.
 */
public class RedpacketRecordDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	private Context mContext;
	/**
	 * Holds only the records; the header and footer are not stored, so list index = adapter
	 * position − 1. Rows are only ever added, through addAll.
	 */
	private ArrayList<RedpacketRecordDetailBean> recordDetailList = new ArrayList<>();
	private OnRecordDetailItemClickListener onRecordDetailItemClickListener;
	/**
	 * Header values from setTotalData, shown when position 0 is bound.
	 */
	private String redpacketAccount, redpacketNumber, topNumber;

	public RedpacketRecordDetailAdapter(Context context) {
		this.mContext = context;
		recordDetailList.clear();
	}

	public interface OnRecordDetailItemClickListener {
		void onRecordDetailItemClicked(String rpid);
	}

	public void setOnRecordDetailItemClick(OnRecordDetailItemClickListener onRecordDetailItemClick) {
		this.onRecordDetailItemClickListener = onRecordDetailItemClick;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for a view type other than the three holder constants; getItemViewType
		// returns only those three.
		RecyclerView.ViewHolder holder = null;
		View view;
		if (viewType == TotalRecordHolder.VIEW_TYPE) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_redpacket_record_top, null);
			holder = new TotalRecordHolder(view);
			((TotalRecordHolder)holder).userAvatar = (RoundedImageView) view.findViewById(R.id.user_avatar);
			((TotalRecordHolder)holder).redpacketNum = (TextView) view.findViewById(R.id.tv_redpacket_num);
			((TotalRecordHolder)holder).totalAmount = (TextView) view.findViewById(R.id.tv_redpacket_amount);
		} else if (viewType == RecordDetailHolder.VIEW_TYPE) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_redpacket_record_detail, null);
			holder = new RecordDetailHolder(view);
			((RecordDetailHolder) holder).rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_view);
			((RecordDetailHolder) holder).redPacketType = (TextView) view.findViewById(R.id.tv_redpacket_type);
			((RecordDetailHolder) holder).personToSend = (TextView) view.findViewById(R.id.tv_redpacket_receiver);
			((RecordDetailHolder) holder).redPacketDate = (TextView) view.findViewById(R.id.tv_redpacket_date);
			((RecordDetailHolder) holder).redPacketAmount = (TextView) view.findViewById(R.id.tv_redpacket_money);
			((RecordDetailHolder) holder).receivedNum = (TextView) view.findViewById(R.id.tv_redpacket_receive);
		} else if (viewType == LoadingMoreHolder.VIEW_TYPE) {
			view = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer_sns, null);
			holder = new LoadingMoreHolder(view);
			((LoadingMoreHolder) holder).loadingSns = (pullToRefreshLoadingView) view.findViewById(R.id.pull_to_refresh_progress);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TotalRecordHolder.VIEW_TYPE) {
			TotalRecordHolder totalHolder = (TotalRecordHolder) holder;
			// The avatar always comes from the current user's details in Global, not from any
			// record.
			Glide.with(mContext).asBitmap().load(Global.getUserDetail().avatar).into(totalHolder.userAvatar);
			// Sent records fill the count alone; received records fill the count and topNumber.
			// Any other recordType leaves the text as inflated.
			if ("0".equals(RedpacketRecordActivity.recordType)) {
				totalHolder.redpacketNum.setText(String.format(ValuesModel.getString(R.string.redpacket_detail_total_send), redpacketNumber));
			} else if ("1".equals(RedpacketRecordActivity.recordType)){
				totalHolder.redpacketNum.setText(String.format(ValuesModel.getString(R.string.redpacket_detail_total_receive),
						redpacketNumber, topNumber));
			}
			totalHolder.totalAmount.setText(Arith.getTwoValidDigitsString(redpacketAccount));
		} else if (getItemViewType(position) == RecordDetailHolder.VIEW_TYPE) {
			RecordDetailHolder detailHolder = (RecordDetailHolder) holder;
			// Position 0 is the header, so adapter position 1 maps to list index 0.
			RedpacketRecordDetailBean recordDetailBean = recordDetailList.get(position - 1);
			// The adapter position is stored on the root view so onClick can find the record
			// again.
			detailHolder.rootLayout.setTag(R.id.redpacket_record_detail_list_position, position);
			detailHolder.rootLayout.setOnClickListener(this);
			detailHolder.redPacketAmount.setText(Arith.getTwoValidDigitsString(recordDetailBean.amount) + "\u5143");
			// Cleared on every bind because a recycled holder may still show a name from an
			// earlier row, and only single-chat rows whose user is found set it again.
			detailHolder.personToSend.setText("");
			if ("0".equals(RedpacketRecordActivity.recordType)) {
				/**查询自己发送的红包记录*/
				/**根据type判断自己发的是什么红包*/
				if (recordDetailBean.type.equals("10")) {
					/**单聊*/
					detailHolder.redPacketType.setText(ValuesModel.getString(R.string.send_single_red_pkt));
					/**根据to_user_id查询是发给谁的*/
					ChatUserBean chatUserBean = ChatUserDataManager.getInstance(NetworkUtil.context).getUserDataFromCache(recordDetailBean.to_user_id);
					// The memory cache is tried first, then the database; if both return null, the
					// name stays empty.
					if (chatUserBean == null) {
						chatUserBean = ChatUserDataManager.getInstance(NetworkUtil.context).getUserDataFromDb(recordDetailBean.to_user_id);
					}
					if (chatUserBean != null) {
						detailHolder.personToSend.setText(String.format(ValuesModel.getString(R.string.redpacket_detail_send_person), chatUserBean.userName));
					}
				} else if (recordDetailBean.type.equals("12")) {
					/**随机数*/
					detailHolder.redPacketType.setText(ValuesModel.getString(R.string.send_random_red_pkt));
				} else if (recordDetailBean.type.equals("11")) {
					/**平均数*/
					detailHolder.redPacketType.setText(ValuesModel.getString(R.string.send_normal_red_pkt));
				}
				// Shows the five characters at index 5 to 9 of create_time; a value shorter than
				// 10 characters throws StringIndexOutOfBoundsException.
				detailHolder.redPacketDate.setText(recordDetailBean.create_time.substring(5, 10));
				// Formats the number of claims against the packet quantity; received rows never
				// set this view.
				detailHolder.receivedNum.setText(String.format(ValuesModel.getString(R.string.redpacket_detail_receive_num),
								recordDetailBean.finish_quantity, recordDetailBean.quantity));
			} else if ("1".equals(RedpacketRecordActivity.recordType)){
				/**查询别人发给自己的红包记录*/
				/**根据type判断别人发的是什么红包*/
				if (recordDetailBean.type.equals("10")) {
					/**单聊*/
					detailHolder.redPacketType.setText(ValuesModel.getString(R.string.send_single_red_pkt));
					/**根据from_user_id查询是谁发给自己的*/
					ChatUserBean chatUserBean = ChatUserDataManager.getInstance(NetworkUtil.context).getUserDataFromCache(recordDetailBean.from_user_id);
					if (chatUserBean == null) {
						chatUserBean = ChatUserDataManager.getInstance(NetworkUtil.context).getUserDataFromDb(recordDetailBean.from_user_id);
					}
					if (chatUserBean != null) {
						detailHolder.personToSend.setText(String.format(ValuesModel.getString(R.string.redpacket_detail_receive_person), chatUserBean.userName));
					}
				} else if (recordDetailBean.type.equals("12")) {
					/**随机数*/
					detailHolder.redPacketType.setText(ValuesModel.getString(R.string.send_random_red_pkt));
				} else if (recordDetailBean.type.equals("11")) {
					/**平均数*/
					detailHolder.redPacketType.setText(ValuesModel.getString(R.string.send_normal_red_pkt));
				}
				// Received rows take their date from receive_time, using the same 5-to-10
				// substring as create_time.
				detailHolder.redPacketDate.setText(recordDetailBean.receive_time.substring(5, 10));
			}
		} else if (getItemViewType(position) == LoadingMoreHolder.VIEW_TYPE) {
			LoadingMoreHolder loadingHolder = (LoadingMoreHolder) holder;
			// The footer's animation starts each time the footer is bound.
			loadingHolder.loadingSns.startForFooter();
		}
	}

	@Override
	public int getItemCount() {
		// With no records the list is just the header, even before the last page, so no footer
		// shows. Otherwise the header is added, plus the footer while more pages remain: 10
		// records give 12 rows, or 11 once isLastPage is set.
		if (recordDetailList == null || recordDetailList.size() == 0) {
			return 1;
		}
		if (RedpacketRecordDetailActivity.isLastPage) {
			return recordDetailList.size() + 1;
		} else {
			return recordDetailList.size() + 2;
		}
	}

	/**
	 * Doesn't notify the adapter; new values appear when the header is next bound.
	 */
	public void setTotalData(String redpacketNumber, String redpacketAccount, String topNumber) {
		this.redpacketNumber = redpacketNumber;
		this.redpacketAccount = redpacketAccount;
		this.topNumber = topNumber;
	}

	@Override
	public void onClick(View v) {
		// Only record root views carry this tag, and they are the only views that get this
		// listener.
		int position = (int) v.getTag(R.id.redpacket_record_detail_list_position);
		switch (v.getId()) {
			case R.id.ll_root_view:
				// Uses the tagged position minus 1, matching onBindViewHolder, and passes the rpid
				// to the listener.
				onRecordDetailItemClickListener.onRecordDetailItemClicked(recordDetailList.get(position - 1).rpid);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the footer only while more pages remain. Once isLastPage is set,
		// the last position is an ordinary record row.
		if (position == 0) {
			return TotalRecordHolder.VIEW_TYPE;
		} else if (position + 1 == getItemCount()  && !RedpacketRecordDetailActivity.isLastPage) {
			return LoadingMoreHolder.VIEW_TYPE;
		} else {
			return RecordDetailHolder.VIEW_TYPE;
		}
	}

	class TotalRecordHolder extends RecyclerView.ViewHolder {
		/**
		 * The values 0, 1 and 2 are what getItemViewType returns and what onCreateViewHolder
		 * switches on.
		 */
		private static final int VIEW_TYPE = 0;
		private RoundedImageView userAvatar;
		private TextView redpacketNum;
		private TextView totalAmount;

		public TotalRecordHolder(View view) {
			super(view);
		}
	}

	class RecordDetailHolder extends RecyclerView.ViewHolder {
		private static final int VIEW_TYPE = 1;
		public LinearLayout rootLayout;
		public TextView redPacketType;
		public TextView personToSend;
		public TextView redPacketDate;
		public TextView redPacketAmount;
		public TextView receivedNum;

		public RecordDetailHolder(View view) {
			super(view);
		}
	}

	class LoadingMoreHolder extends RecyclerView.ViewHolder {
		private static final int VIEW_TYPE = 2;
		public pullToRefreshLoadingView loadingSns;

		public LoadingMoreHolder(View view) {
			super(view);
		}
	}

	/**
	 * Appends in the given order and then redraws everything.
	 */
	public void addAll(List<RedpacketRecordDetailBean> addList) {
		for (RedpacketRecordDetailBean bean : addList) {
			recordDetailList.add(bean);
		}
		notifyDataSetChanged();
	}
}
