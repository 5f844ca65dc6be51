/*
 * Turns search results that are either users or circles into relation-face rows, with sticky
 * section headers grouped by whether each item is a circle. getHeaderId gives each item one of two
 * ids by type. bindHeaderView shows the header label only where the type changes from the previous
 * item, and hides every header when getActionType() is 1. bindItemViewHolder writes the row title
 * into the item's own highlightStyle field from highlight fragments, name and alias, then feeds
 * style, avatar, icon, title and description to the row view. The title is cleared after binding
 * unless the action type is 1, so each later bind rebuilds it.
 */
package hy.sohu.com.app.search.user_circle.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.IconBitmapFactory
import hy.sohu.com.app.R
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter
import hy.sohu.com.app.search.common.view.DefaultViewHolder
import o7.SearchItem
import z6.StickyHeaderProvider

class UserOrCircleSearchAdapter (context: Context) : ActionTypeSearchAdapter<SearchItem, DefaultViewHolder>(context),
    StickyHeaderProvider<UserOrCircleSearchAdapter.HeaderHolder> {
    /**
     * Reads back whatever label bindHeaderView last put on the holder; with a null holder the
     * safe-call chain is null and toString yields the text "null".
     */
    override fun getHeaderText(holder: HeaderHolder?): String {
        return holder?.textView?.text.toString()
    }

    override fun bindHeaderView(holder: HeaderHolder?, position: Int) {
        // Position 0 has no previous item, so it shows its label unless the action type is 1; the
        // short-circuit keeps mData[-1] from being read. Example: types [circle, circle, user]
        // show labels at positions 0 and 2 only.
        if (getActionType() == 1 || (position != 0 && mData[position].isCircle == mData[position - 1].isCircle)) {
            holder?.textView?.visibility = View.GONE
        } else {
            holder?.textView?.visibility = View.VISIBLE
        }
        if (mData[position].isCircle) {
            holder?.textView?.text = "圈子"
        } else {
            holder?.textView?.text = "用户"
        }
    }

    var listener: HyRelationFaceHolderView.OnCheckChangedListener? = null

    override fun onCreateHeaderViewHolder(group: ViewGroup?): HeaderHolder? {
        val view = LayoutInflater.from(group?.context)
            .inflate(R.layout.item_contact_letter_header, group, false)
        return HeaderHolder(view)
    }

    /**
     * 绑定用户或圈子条目：拼接高亮名称与别名，并设置头像、圈子图标和简介
     */
    override fun bindItemViewHolder(holder: DefaultViewHolder, d1: SearchItem?, position: Int, payload: Boolean) {
        d1?.let {
            // Starts from the raw name for the item's type and is replaced below by a highlighted
            // appStyle when one is present.
            var dearNameTemp = if (it.isCircle)
                d1.circleName
            else
                d1.userName

            var avatar = if (d1.isCircle)
                d1.circleLogo
            else
                d1.avatar

            var description = ""
            if (d1.isCircle) {
                // An item whose highlightStyle is already set keeps it, and its description stays
                // empty.
                if (android.text.TextUtils.isEmpty(d1.highlightStyle)) {
                    if (d1.highlight != null) {
                        d1.highlight?.let {
                            if (it.circleName != null) {
                                if (!TextUtils.isEmpty(it.circleName!!.appStyle)) {
                                    dearNameTemp = it.circleName!!.appStyle
                                }
                            }
                            d1.highlightStyle = dearNameTemp
                            // A circle's description comes only from the highlighted notice;
                            // otherwise it remains empty.
                            if (it.circleNotice != null && !TextUtils.isEmpty(it.circleNotice!!.appStyle)) {
                                description = it.circleNotice!!.appStyle
                            }
                        }
                    } else {
                        d1.highlightStyle = dearNameTemp
                    }
                }
            } else {
                var alias = d1.alias
                description = d1.description
                // Example without highlight data: userName "Tom" and alias "T" give "Tom(T)"; an
                // empty alias gives plain "Tom".
                if (TextUtils.isEmpty(d1.highlightStyle)) {
                    if (d1.highlight == null) {
                        d1.highlightStyle = dearNameTemp
                        if (!TextUtils.isEmpty(d1.alias)) {
                            d1.highlightStyle = d1.highlightStyle + "(" + d1.alias + ")"
                        }
                    } else {
                        d1.highlight?.let {
                            if (it.userName != null) {
                                if (!TextUtils.isEmpty(it.userName!!.appStyle)) {
                                    dearNameTemp = it.userName!!.appStyle
                                }
                            }
                            d1.highlightStyle = dearNameTemp
                            // A highlighted alias fragment is preferred; the raw alias is the
                            // fallback, so the title always has the form name(alias) when any
                            // alias exists.
                            if (it.alias != null) {
                                if (!TextUtils.isEmpty(it.alias!!.appStyle)) {
                                    d1.highlightStyle = d1.highlightStyle + "(" + it.alias!!.appStyle + ")"
                                } else if (!TextUtils.isEmpty(alias)) {
                                    d1.highlightStyle = d1.highlightStyle + "(" + alias + ")"
                                }
                            } else if (!TextUtils.isEmpty(alias)) {
                                d1.highlightStyle = d1.highlightStyle + "(" + alias + ")"
                            }
                            if (it.desc != null) {
                                if (!TextUtils.isEmpty(it.desc!!.appStyle)) {
                                    description = it.desc!!.appStyle
                                }
                            }
                            if (TextUtils.isEmpty(description)) {
                                description = ""
                            }
                        } ?: run {
                            description = ""
                        }
                    }
                } else {
                    // Here highlightStyle arrives already set. If it highlights the userName, the
                    // raw alias is appended ("Tom" becomes "Tom(T)"). If it highlights the alias,
                    // the raw name is wrapped around it ("T" becomes "Tom(T)"). hasAppendalias
                    // stops repeat binds from appending twice, because this text is not cleared at
                    // the end for action type 1.
                    if (getActionType() == 1) {
                        if (!TextUtils.isEmpty(d1.alias) && d1.highlightField == "userName" && !d1.hasAppendalias) {
                            d1.highlightStyle = d1.highlightStyle + "(" + alias + ")"
                            d1.hasAppendalias = true
                        } else if (!TextUtils.isEmpty(d1.alias) && d1.highlightField == "alias" && !d1.hasAppendalias) {
                            d1.highlightStyle = dearNameTemp + "(" + d1.highlightStyle + ")"
                            d1.hasAppendalias = true
                        }
                    }
                    description = ""
                }

            }
            var dearName : String = d1.highlightStyle
            // Action type 1 always gets style 3. Circles without a highlighted notice get 5. Every
            // other case gets 1.
            val circleStyle = if (getActionType() == 1) 3
            else if (d1.isCircle) {
                if (d1.highlight?.circleNotice == null) 5 else 1
            } else 1
            // Only users get the placeholder; a circle with no description shows an empty string.
            var descriptionText = if (!d1.isCircle && description.isNullOrEmpty()) "暂无简介" else description
            holder.relationFaceView.setStyle(circleStyle).
            setOperationShown(false).
            loadCircleOrSquareAvatar(avatar, d1.isCircle).
            setRightIconDrawable(
                IconBitmapFactory.getIconDrawable(
                    R.string.ic_quanzi_1,
                    15,
                    R.color.Blk_5
                ),
                d1.isCircle
            ).
            setTitleAsync(dearName).
            setDescriptionColorRes(R.color.Blk_4).
            setDescription(descriptionText)

            // Clearing makes the next bind of this item take the empty-highlightStyle path and
            // rebuild the title from scratch.
            if (getActionType() != 1) {
                d1.highlightStyle = ""
            }
        }
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tv_header)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val it = HyRelationFaceHolderView.create(getContext(), 1)
        // The row view is built in code rather than inflated against the parent, so it needs
        // explicit params to fill the list's width.
        it.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val holder = DefaultViewHolder(it)
        return holder
    }

    /**
     * All circles share one id and all users share another, so headers group consecutive items by
     * type.
     */
    override fun getHeaderId(position: Int): Long {
        return if (mData[position].isCircle)
            CIRCLE_ID
        else
            USER_ID
    }
    companion object {
        const val CIRCLE_ID = -2L
        const val USER_ID = -3L
    }
}
