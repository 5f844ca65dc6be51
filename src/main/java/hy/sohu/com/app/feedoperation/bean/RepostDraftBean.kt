/*
 * Keeps one user's unsent repost text for a feed, with the @-mention list stored as JSON and
 * mirrored into contentBean in the same way as CommentDraftBean. It has no media, stickers, voice
 * or comment id. The constructor argument runs the feedId setter, so the id is keyed by user and
 * feed from the start.
 */
package hy.sohu.com.app.feedoperation.bean

import android.text.SpannableStringBuilder
import android.text.TextUtils
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.timeline.bean.AtIndexUserBean
import unnamed.AtIndexUserConverter
import unnamed.TextFormatUtils
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.UserManager2
import java.util.Collections

/**
 * Description : 转发草稿相关
 *
 */
class RepostDraftBean(feedId: String) {
    companion object {
        private const val TAG = "CommentDraftBean"

        @JvmStatic
        fun create(feedId: String): RepostDraftBean {
            return RepostDraftBean(feedId = feedId)
        }
    }

    var id: String = "" // 主键，每个feed的每个用户只能生成一个草稿
    var userId = UserManager2.getInstance().getUserIdOrAlternative()
    var feedId: String = ""
        set(value) {
            field = value
            // Example: userId "u1" and feedId "f9" give "userIdu1-feedIdf9"; userId is read once
            // when the bean is created.
            id = "userId$userId-feedId$field"
        }
    var saveTime: Long = 0

    var isDeleteInDB: Boolean = false

    var content: String = ""
    var contentWithoutAt: String = ""// excludeAtList

    var atListJson: String = ""
        set(value) {
            field = value
            setAtList(value)
        }

    private var atList: List<AtIndexUserBean> = ArrayList()

    var contentBean: HyAtFaceEditText.AtEditContent = HyAtFaceEditText.AtEditContent()

    init {
        // id初始为当前用户id
        id = UserManager2.getInstance().getUserIdOrAlternative()
        // Assigning the constructor argument then runs the setter, which derives the id of this
        // user's draft for this feed.
        this.feedId = feedId
    }

    /**
     * 如果contentBean被手动更改，call此方法进行数据修正
     */
    private fun initDataByContentBean() {
        //1.text
        contentWithoutAt = contentBean.text
        //2.atList
        atList = AtIndexUserConverter.toAtIndexUsers(contentBean.atList)
        // Going through the atListJson setter rewrites contentBean.atList with converted entries
        // built from the list just serialized.
        atListJson = GsonUtils.toJson(atList)
    }


    fun getAtList(): List<AtIndexUserBean> {
        // Each call re-parses atListJson, so contentBean.atList is rebuilt as a side effect.
        setAtList(atListJson)
        return atList
    }

    private fun setAtList(value: String) {
        atList = if (TextUtils.isEmpty(value)) {
            ArrayList()
        } else {
            val list = GsonUtils.parseList(value, AtIndexUserBean()::class.java)
            list ?: ArrayList()
        }
        // A null list is replaced first, so the clear and addAll below have a list to work on.
        if (contentBean.atList == null) {
            contentBean.atList = ArrayList<Any?>()
        }
        contentBean.atList.clear()
        contentBean.atList.addAll(AtIndexUserConverter.toFakeAtIndexUsers(atList))
    }

    fun getRichText(): SpannableStringBuilder? {
        Logger2.debug(TAG, "---getRichText---")
        setAtList(atListJson)
        // With no mentions the method returns null instead of plain text.
        if (atList.size == 0) {
            Logger2.debug(TAG, "---atUsers == null || atUsers.size() == 0---")
            return null
        }
        Collections.sort(atList)
        return TextFormatUtils.buildAnchoredTextWithFlag(
            contentWithoutAt,
            atList,
            null,
            1,
            true
        )
    }

    /**
     * 手动设置ContentBean
     */
    fun setContentBeanManual(contentBean: HyAtFaceEditText.AtEditContent) {
        // The new bean has to be in place before initDataByContentBean reads from it and writes
        // converted @ entries back.
        this.contentBean = contentBean
        initDataByContentBean()
    }
}
