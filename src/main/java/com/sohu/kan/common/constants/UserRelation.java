/*
 * Maps RelationEnum values to int relation codes and adds two user-action codes, Action_Care and
 * Action_UnCare. It offers predicates on a relation code, a transition that works out the new
 * relation after a follow or unfollow, and two helpers that set up a follow button from the
 * relation.
 */
package com.sohu.kan.common.constants;

import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class UserRelation {

	// 关系
	public static final int clean = RelationEnum.Clean.toInt();
	public static final int follow = RelationEnum.I_AM_FOLLOWER.toInt();
	public static final int friends = RelationEnum.FRIENDS.toInt();
	public static final int follower = RelationEnum.HE_IS_FOLLOWER.toInt();
	public static final int me = RelationEnum.ME.toInt();
	// 行为
	public static final int Action_Care = 100;
	/**
	 * These action codes are inputs to getRelation, not relation values.
	 */
	public static final int Action_UnCare =101;

	/**
	 * 是否已关注
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isICare(int relation) {
		return relation == UserRelation.follow || relation == UserRelation.friends ? true : false;
	}

	/**
	 * 是否是粉丝
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isFollower(int relation) {
		return relation == UserRelation.follower ? true : false;
	}

	/**
	 * 是否是朋友
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isFriends(int relation) {
		return relation == UserRelation.friends ? true : false;
	}

	/**
	 * 是否是我关注了他
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isFollow(int relation) {
		return relation == UserRelation.follow ? true : false;
	}

	/**
	 * 合法性
	 * 
	 * @param r
	 * @return
	 */
	public static boolean rightful(int r) {
		// Accepts any int from clean through me inclusive, whatever enum values lie in between.
		return r >= clean && r <= me;
	}

	/**
	 * 是否是自己
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isMe(int relation) {
		return relation == UserRelation.me ? true : false;
	}

	/**
	 * 根据当前关系和用户的关注/取消关注行为，计算新的关系
	 * 
	 * @param sourceId
	 * @param userAction
	 * @return
	 */
	public static int getRelation(int sourceId, int userAction) {
		// Traced cases: clean+Care gives follow, friends+UnCare gives follower, and follower+Care
		// gives friends. Any pair not listed, such as follow+Care or an unknown action, falls
		// through to me.
		if (sourceId == UserRelation.clean) {
			if (userAction == UserRelation.Action_Care) {
				return UserRelation.follow;//我关注了他
			} else if (userAction == UserRelation.Action_UnCare) {
				return UserRelation.clean;
			}
		} else if (sourceId == UserRelation.follow && userAction == UserRelation.Action_UnCare) {
			return UserRelation.clean; 
		} else if (sourceId == UserRelation.friends && userAction == UserRelation.Action_UnCare) {
			return UserRelation.follower;//他关注了我
		} else if (sourceId == UserRelation.follower) {
			if (userAction == UserRelation.Action_Care) {
				return UserRelation.friends;
			} else if (userAction == UserRelation.Action_UnCare) {
				return UserRelation.clean;
			}
		} 
		return UserRelation.me;
	}

	/**
	 * 设置关注按钮的文字与可点击状态，返回是否可点击
	 */
	public static boolean setForTextView(TextView relationTv, int relationType) {
		boolean click = false;
		if (relationType == clean || relationType == follower) {
			relationTv.setText(R.string.follow_user_sns);
			relationTv.setVisibility(View.VISIBLE);
			relationTv.setClickable(true);

			click = true;
		} else if (relationType == follow || relationType == friends) {
			relationTv.setText(R.string.cared_sns);
			relationTv.setVisibility(View.VISIBLE);
			relationTv.setClickable(false);

			click = false;

		} else {
			relationTv.setVisibility(View.GONE);
			relationTv.setClickable(false);

			click = false;

		}
		return click;
	}

  //粉丝列表中设置关注按钮的文字与颜色
	public static void setTextForFansList(TextView relationTv, int relationType) {

		// Like setForTextView, but it also sets the colour and the enabled state, and friends get
		// the mutual-follow text.
		if (relationType == clean || relationType == follower) {
			relationTv.setText(R.string.follow_user_sns);
			ColorModel.setYlw2DoubleClickable(relationTv);
			relationTv.setVisibility(View.VISIBLE);
			relationTv.setClickable(true);
			relationTv.setEnabled(true);

		} else if (relationType == follow || relationType == friends) {
		    relationTv.setText(relationType == friends ? R.string.cared_each_other_sns :  R.string.cared_sns);
			relationTv.setTextColor(ThemeUtility.getColor(relationTv.getContext(), R.attr.gray_3_double));
			relationTv.setVisibility(View.VISIBLE);
			relationTv.setClickable(false);
			relationTv.setEnabled(false);

		} else {
			// This branch only hides the view and leaves clickable and enabled as they were.
			relationTv.setVisibility(View.GONE);
		}

	}

}
