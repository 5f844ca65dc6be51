/*
 * Provides an edit text for @ mentions and #topic input. After a paste from the context menu,
 * handlePasteText re-scans the whole text for topics. It styles at most the first six topics:
 * existing topic spans at matching positions are kept, new matches get spans, and colour spans on
 * later topics are stripped along with any topic span left unmatched. onTouchEvent keeps the
 * parent layout from intercepting vertical drags while the text can still scroll that way, using
 * isAtTop and isAtBottom. isClipboardTextMatching reports whether an inserted slice equals the
 * clipboard's first item.
 */
package hy.sohu.com.app.feedoperation.view

import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import hy.sohu.com.app.ugc.share.bean.TagSuggestBean
import hy.sohu.com.comm_lib.utils.text.HyForegroundColorSpan

import java.util.regex.Pattern

import unnamed.Logger2
import unnamed.MentionDeleteHelper

/**
 * Description: 通用编辑框选择器 @好友，#话题，表情 粘贴
 */
class HyCommonAtFaceEditText : HyAtFaceEditText {
    private val logTag = "HyCommonAtFaceEditText"
    /**
     * Y of the last down or move event; each move measures its delta from it.
     */
    private var lastTouchY: Float = 0f
    private var suppressTextChange = false
    /**
     * Set when a menu paste starts and cleared only after handlePasteText runs. It stays true if
     * the text is empty after the paste.
     */
    private var pasteInProgress = false
    private var textWatcher: TextWatcher

    /**
     * The system clipboard service is looked up only on first use.
     */
    private val clipboardManagerLazy: Lazy<ClipboardManager> = lazy { fetchClipboardManager() }

    private fun fetchClipboardManager(): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val clipboardManager: ClipboardManager
        get() = clipboardManagerLazy.value

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        textWatcher = AtTextWatcher()
        addTextChangedListener(textWatcher)
    }

    /**
     * True only when the clipboard's first item is non-blank, exactly count characters long, and
     * equal to s from start. For example, clipboard "abc", s "xxabc", start 2, count 3 gives true.
     */
    private fun isClipboardTextMatching(s: CharSequence?, start: Int, count: Int): Boolean {
        if (!clipboardManager.hasPrimaryClip()) {
            return false
        }
        val clipData = clipboardManager.primaryClip
        if (clipData != null && clipData.itemCount == 0) {
            return false
        }
        val clipData2 = clipboardManager.primaryClip
        if (clipData2 == null || clipData2.itemCount <= 0) {
            return false
        }
        // A first item with null text becomes "", which is blank and so yields false.
        val clipboardText = clipData2.getItemAt(0)?.text ?: ""
        return if (!clipboardText.isBlank() && count == clipboardText.length) {
            (s?.subSequence(start, start + count) ?: "").toString() == clipboardText.toString()
        } else {
            false
        }
    }

    private fun handlePasteText(text: CharSequence, start: Int, whereFrom: String) {
        Logger2.debug(logTag, "handlePasteLogic: 执行了 $whereFrom")
        val ssb = SpannableStringBuilder(text)
        // Matches '#', then 1 to 68 non-whitespace characters, then one or two whitespace
        // characters, which are part of the match. For example, "#abc  x" matches "#abc  ".
        val p = Pattern.compile("#([^\\s]{1,68})\\s{1,2}")
        val m = p.matcher(ssb)

        // Records every existing TagSuggestBean.TagBean span with its start, initially unchecked.
        val spanCacheList = ssb.getSpans(0, text.length, DataBindingSpan::class.java).mapNotNull { span ->
            if (span is TagSuggestBean.TagBean) {
                val spanStart = ssb.getSpanStart(span)
                val record = TagSpanRecord()
                record.start = spanStart
                record.checked = false
                record.span = span
                record
            } else {
                null
            }
        }

        // Matches are counted in text order, so only the first six topics keep or receive topic
        // styling.
        val tagLimit = 6
        // 只保留前 tagLimit 个话题的样式
        var tagIndex = 0
        while (m.find()) {
            val spanStart = m.start()
            val spanEnd = m.end()
            if (tagIndex < tagLimit) {
                var spanExist = false
                for (item in spanCacheList) {
                    // An existing topic span is kept only if it starts exactly where the match
                    // starts. In that case the match is not given new spans.
                    if (item.start == spanStart) {
                        item.checked = true
                        spanExist = true
                        break
                    }
                }

                if (!spanExist) {
                    val tagText = m.group(0) ?: ""
                    val tagBean = TagSuggestBean.TagBean()
                    if (tagText.length > 1) {
                        // Drops the '#' and the trailing whitespace, so "#abc " gives the name
                        // "abc".
                        val tagName = tagText.substring(1, tagText.length).trim()
                        tagBean.tagName = tagName
                        // Every span of the spannable built for this tag is copied onto the match
                        // range, which includes the trailing whitespace.
                        val id = MentionDeleteHelper.INSTANCE.buildSpannable(tagBean)
                        val spans = id.getSpans<Any>(0, id.length, Any::class.java)
                        for (span in spans) {
                            ssb.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            } else {
                // Topics past the sixth lose their HyForegroundColorSpan colour. Any topic span
                // they carry stays unchecked and is removed below.
                val spans = ssb.getSpans(spanStart, spanEnd, HyForegroundColorSpan::class.java)
                for (span in spans) {
                    ssb.removeSpan(span)
                }
            }
            tagIndex++
        }

        // Topic spans matched by none of the first six topics are removed.
        for (item in spanCacheList) {
            if (!item.checked) {
                ssb.removeSpan(item.span)
            }
        }
        // Replaces the whole content with the restyled copy. The cursor is then set to start,
        // clamped to the new length.
        setText(ssb)
        setSelection(Math.min(start, ssb.length))
    }

    fun isAtBottom(): Boolean {
        val scrollY = scrollY
        Logger2.debug("zf___", "scrollY = $scrollY")
        // For example, a layout height of 500 and a view height of 200 with 10 padding on top and
        // bottom give an extent of 180. The text is then at the bottom once scrollY reaches 320.
        val scrollRange = layout.height
        Logger2.debug("zf___", "scrollRange = $scrollRange")
        val scrollExtent = height - paddingTop - paddingBottom
        Logger2.debug("zf___", "scrollExtent = $scrollExtent")
        Logger2.debug("zf___", "height = $height,paddingTop = $paddingTop,paddingBottom = $paddingBottom")
        // Reaching or passing the end of the laid-out text counts as the bottom.
        return scrollY + scrollExtent >= scrollRange
    }

    fun isAtTop(): Boolean {
        return scrollY == 0
    }


    /**
     * 文本菜单粘贴后，重新处理话题span
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        // Holds the pre-paste selection end. It becomes the post-paste cursor only if the menu
        // action completes without throwing.
        var max = selectionEnd
        if (id == android.R.id.paste) {
            pasteInProgress = true
        }

        var consumed = false
        try {
            consumed = super.onTextContextMenuItem(id)
            val start = selectionStart
            max = selectionEnd
            Logger2.debug(logTag, "onTextContextMenuItem: $start  $max")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val content = text
        // Every non-empty paste triggers a full re-scan, with the cursor restored to max.
        if (id == android.R.id.paste && content != null && content.isNotEmpty()) {
            handlePasteText(content, max, "menu")
            pasteInProgress = false
        }
        // Stays false if the menu action threw.
        return consumed
    }

    /**
     * 话题span记录
     */
    class TagSpanRecord {
        var start: Int = 0
        /**
         * Set when one of the first six topic matches starts at start. Records left unchecked have
         * their span removed.
         */
        var checked: Boolean = false
        var span: DataBindingSpan? = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // A positive delta means the finger moved down, which scrolls the text toward its
                // top.
                val delta = event.y - lastTouchY
                lastTouchY = event.y
                // 手指往下拉，文本向顶部滚动时，阻止父布局拦截事件
                if (delta > 0 && !isAtTop()) {
                    Logger2.debug("zf___", "文本向顶部滚动")
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (delta < 0 && !isAtBottom()) {
                    // 手指往上滑，文本向底部滚动时，阻止父布局拦截事件
                    Logger2.debug("zf___", "文本向底部滚动")
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 其他情况允许父布局拦截事件
                    parent.requestDisallowInterceptTouchEvent(false)
                    // Returns without calling super, so this view does not consume a drag it can
                    // no longer scroll, and the parent may intercept it.
                    return false
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
