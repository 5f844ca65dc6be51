/*
 * Keeps one user's unsent comment for a feed, with @-mentions, media and stickers stored as JSON
 * strings whose setters rebuild the in-memory lists. The feedId and commentId setters rebuild id,
 * so there is one draft per user, feed and comment target. The @-list exists in three linked
 * forms: atListJson, the parsed atList, and the converted entries inside contentBean. Assigning
 * atListJson rewrites the other two, and setContentBeanManual derives text and JSON from an
 * edit-box content.
 */
package hy.sohu.com.app.feedoperation.bean

import android.text.SpannableStringBuilder
import android.text.TextUtils
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.sticker.bean.StickerBean
import hy.sohu.com.app.timeline.bean.AtIndexUserBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import unnamed.AtIndexUserConverter
import unnamed.TextFormatUtils
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.UserManager2
import java.util.Collections

/**
 * Description : 评论草稿相关
 *
 */
class CommentDraftBean {
    companion object {
        private const val TAG = "CommentDraftBean"

        @JvmStatic
        fun create(feedId: String): CommentDraftBean {
            val draftBean = CommentDraftBean()
            draftBean.feedId = feedId
            return draftBean
        }
    }

    var id: String = "" // 主键，每个feed的每个用户只能生成一个草稿
    var userId = UserManager2.getInstance().getUserIdOrAlternative()
    var feedId: String = ""
        set(value) {
            field = value
            // Example: userId "u1", feedId "f9" and an empty commentId give
            // "userIdu1-feedIdf9-commentId"; userId is read once at construction and is not
            // re-read here.
            id = "userId$userId-feedId$field-commentId$commentId"
        }
    var commentId: String = ""
        set(value) {
            field = value
            id = "userId$userId-feedId$feedId-commentId$field"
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

    /**
     * When construction ends, id holds only the current user id; it takes the composite form once
     * feedId or commentId is assigned, as create does.
     */
    init {
        this.feedId = feedId
        // id初始为当前用户id
        id = UserManager2.getInstance().getUserIdOrAlternative()
    }

    var mediaListJson: String = ""
        set(value) {
            field = value
            // Example: "" keeps the current list; a non-empty value replaces it, and a null parse
            // result leaves it empty.
            if (!TextUtils.isEmpty(value)) {// value为空时保留原有列表
                mediaList.clear()
                val list = GsonUtils.parseList(mediaListJson, MediaFileBean()::class.java)
                mediaList.addAll(list ?: ArrayList())
            }
        }
    private val mediaList: ArrayList<MediaFileBean> = ArrayList()

    var stickerListJson: String = ""
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value)) {// value为空时保留原有列表
                stickerList.clear()
                val list = GsonUtils.parseList(stickerListJson, StickerBean()::class.java)
                stickerList.addAll(list ?: ArrayList())
            }
        }

    private val stickerList: ArrayList<StickerBean> = ArrayList()

    var voicePath: String = ""

    var voiceDuration: Long = 0


    /**
     * 如果contentBean被手动更改，call此方法进行数据修正
     */
    private fun initDataByContentBean() {
        //1.text
        contentWithoutAt = contentBean.text
        //2.atList
        atList = AtIndexUserConverter.toAtIndexUsers(contentBean.atList)
        // Going through the setter re-parses this JSON and replaces contentBean.atList with
        // converted entries, so the bean passed in ends up holding the converted form.
        atListJson = GsonUtils.toJson(atList)
    }


    fun getAtList(): List<AtIndexUserBean> {
        // Each call re-parses atListJson, so the result is a fresh list and contentBean.atList is
        // rewritten as a side effect.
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
        // A null list on the content bean is replaced first, so the clear and addAll below have a
        // list to work on.
        if (contentBean.atList == null) {
            contentBean.atList = ArrayList<Any?>()
        }
        contentBean.atList.clear()
        contentBean.atList.addAll(AtIndexUserConverter.toFakeAtIndexUsers(atList))
    }

    fun getMediaList(): ArrayList<MediaFileBean> {
        // Returns a copy, so changing it does not touch the stored list; changes go through
        // setMediaList.
        return ArrayList(mediaList)
    }

    fun getStickerList(): ArrayList<StickerBean> {
        return ArrayList(stickerList)
    }

    fun getRichText(): SpannableStringBuilder? {
        Logger2.debug(TAG, "---getRichText---")
        setAtList(atListJson)
        if (atList.size == 0) {
            Logger2.debug(TAG, "---atUsers == null || atUsers.size() == 0---")
            // Returns null whenever nothing is mentioned, even if contentWithoutAt has text.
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
     * 是否存在语音
     */
    fun hasVoice(): Boolean {
        // Only voicePath is checked; voiceDuration plays no part.
        return !TextUtils.isEmpty(voicePath)
    }

    /**
     * 手动设置ContentBean
     */
    fun setContentBeanManual(contentBean: HyAtFaceEditText.AtEditContent) {
        // contentBean must be replaced first, because initDataByContentBean reads this bean's text
        // and @-list and writes converted entries back into it.
        this.contentBean = contentBean
        initDataByContentBean()
    }

    fun setMediaList(mediaList: List<MediaFileBean>) {
        // The list makes a JSON round trip: it is serialized here and then parsed back into
        // mediaList by the mediaListJson setter.
        mediaListJson = GsonUtils.toJson(mediaList)
    }

    fun setStickerList(stickerList: List<StickerBean>) {
        stickerListJson = GsonUtils.toJson(stickerList)
    }
}
