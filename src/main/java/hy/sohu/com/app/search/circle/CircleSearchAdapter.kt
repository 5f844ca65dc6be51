/*
 * Binds circle search hits into shared face-style rows. The row style depends on the adapter's
 * action type. The title is built from the highlight markup when it exists, and from the plain
 * circle name otherwise. The computed title is cached in the bean's highlightStyle only for the
 * duration of one bind.
 */
package hy.sohu.com.app.search.circle

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.sohu.sohuhy.R
import unnamed.EmptyActionAdapter
import unnamed.IconBitmapFactory
import unnamed.RelationFaceViewHolder

class CircleSearchAdapter(context: Context) : EmptyActionAdapter<CircleSearchBean, RelationFaceViewHolder>(context)  {
    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): RelationFaceViewHolder {
        return RelationFaceViewHolder(getDefaultView())
    }

    override fun onHyBindViewHolder(
        holder: RelationFaceViewHolder,
        data: CircleSearchBean?,
        position: Int,
        isLastItem: Boolean
    ) {
        data ?: return

        // Action type 1 selects style scheme 3; every other type, including 0, selects scheme 5.
        val scheme = if (getActionType() == 1) {

            3
        } else {
            5
        }
        var circleStyle = data.circleName
        var noticeStyle = ""
        // When highlight is null, the title is the plain circleName. Otherwise, a non-empty
        // highlight circleName appStyle replaces it, and a non-empty circleNotice appStyle becomes
        // the description.
        if (TextUtils.isEmpty(data.highlightStyle)) {

            data.highlight?.apply {
                circleName?.apply {
                    if (!TextUtils.isEmpty(appStyle)) {
                        circleStyle = appStyle
                    }
                }
                circleStyle?.apply {
                    data.highlightStyle = this
                }
                circleNotice?.apply {
                    if (!TextUtils.isEmpty(appStyle)) {
                        noticeStyle = appStyle
                    }
                }
            }?:let {
                data.highlightStyle = circleStyle
            }
        }
        // If highlightStyle was already non-empty on entry, noticeStyle stays empty and the
        // description is blank.
        holder.view.apply {
            visibility = View.VISIBLE
            setStyleIfChanged(scheme)
                .setHeaderListener(false)
                .loadAvatarOrCircle(data.circleLogo, true)
                .setRightIcon(IconBitmapFactory.createIconDrawable(R.string.ic_quanzi_1, 15, R.color.Blk_5), true)
                .setTitleHtml(data.highlightStyle)
                .setTitleStyle(R.color.Blk_4)
                .setDescription(noticeStyle)
            // highlightStyle is cleared after binding, so the next bind of the same bean
            // recomputes the title from highlight.
            data.highlightStyle = ""
        }

    }

}
