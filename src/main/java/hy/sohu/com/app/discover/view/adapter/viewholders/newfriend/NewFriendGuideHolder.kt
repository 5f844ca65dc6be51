/*
 * Shows a guide card whose colors, picture and texts are picked by type, and it periodically
 * shakes the card's button. A tap on the root layout sends the type, the bound item and the
 * position to the listener inherited from NewFriendHolder. The shaking runs on a handler on the
 * main looper. startShake queues a message two seconds ahead, and handleMessage plays four
 * rotations in a row. When they end, the listener queues the next message two seconds later unless
 * stopShake has set the flag and cleared the queue.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout

class NewFriendGuideHolder(itemView: View, parent: ViewGroup) : NewFriendHolder(itemView, parent) {
    private val rootLayout: ViewGroup = itemView.findViewById(R.id.new_friend_root_layout)
    private val bgImage: ImageView = itemView.findViewById(R.id.bkgImg)
    private val titleText: TextView = itemView.findViewById(R.id.titleTv)
    private val descText: TextView = itemView.findViewById(R.id.descTv)
    private val btnText: TextView = itemView.findViewById(R.id.btnTv)
    private val btnLayout: HyRoundConorLayout = itemView.findViewById(R.id.btnLayout)
    /**
     * Set only by the secondary constructor; with the primary constructor it stays 0, which
     * matches no branch in bindData.
     */
    private var type = 0
    private val handler = ShakeHandler(Looper.getMainLooper())

    constructor(context: Context, itemView: View, type: Int, parent: ViewGroup) : this(itemView, parent) {
        this.mContext = context
        this.type = type
    }

    /**
     * Types 2 to 5 each set one color on the title, the description and the button background.
     * Types 2 to 4 share the goto_add button text, and type 5 uses goto_open. Any other type
     * changes only the click listener, so the views keep their layout defaults.
     */
    override fun bindData() {
        rootLayout.setOnClickListener { onGuideClick(this@NewFriendGuideHolder) }
        when (type) {
            2 -> {
                descText.setTextColor(Color.parseColor("#FF6434"))
                titleText.setTextColor(Color.parseColor("#FF6434"))
                btnLayout.setBackgroundColor(Color.parseColor("#FF6434"))
                bgImage.setImageResource(R.drawable.ic_zhaotongxue_normal)
                titleText.text = mContext.getString(R.string.find_student)
                descText.text = mContext.getString(R.string.find_student_desc)
                btnText.text = mContext.getString(R.string.goto_add)
            }
            3 -> {
                descText.setTextColor(Color.parseColor("#3B67F9"))
                titleText.setTextColor(Color.parseColor("#3B67F9"))
                btnLayout.setBackgroundColor(Color.parseColor("#3B67F9"))
                bgImage.setImageResource(R.drawable.ic_yutonghang_normal)
                titleText.text = mContext.getString(R.string.find_career)
                descText.text = mContext.getString(R.string.find_career_desc)
                btnText.text = mContext.getString(R.string.goto_add)
            }
            4 -> {
                descText.setTextColor(Color.parseColor("#119AFF"))
                titleText.setTextColor(Color.parseColor("#119AFF"))
                btnLayout.setBackgroundColor(Color.parseColor("#119AFF"))
                bgImage.setImageResource(R.drawable.ic_jiantongxiang_normal)
                titleText.text = mContext.getString(R.string.find_home)
                descText.text = mContext.getString(R.string.find_home_desc)
                btnText.text = mContext.getString(R.string.goto_add)
            }
            5 -> {
                descText.setTextColor(Color.parseColor("#FF8500"))
                titleText.setTextColor(Color.parseColor("#FF8500"))
                btnLayout.setBackgroundColor(Color.parseColor("#FF8500"))
                bgImage.setImageResource(R.drawable.ic_tongxunlu_normal)
                titleText.text = mContext.getString(R.string.open_contact)
                descText.text = mContext.getString(R.string.open_contact_desc)
                btnText.text = mContext.getString(R.string.goto_open)
            }
        }
    }

    // Shakes the view passed in the message, then schedules the next shake
    private class ShakeHandler(looper: Looper?) : Handler(looper!!) {
        // Set by stopShake, so a shake still running then schedules no next one.
        var stopped = false

        /**
         * Only what == 1 is handled, and obj must be a View. AnimatorSet.duration gives each child
         * animator 400 ms, so one shake lasts 4 × 400 = 1600 ms. Together with the 2000 ms delay,
         * one cycle takes about 3.6 s.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val view = msg.obj as View
                // The four values are spaced evenly over 400 ms: the view reaches 8 degrees at
                // about 133 ms, comes back to 0 at about 267 ms, and holds 0 for the last third.
                val objectAnimator1 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 8.0f, 0.0f, 0.0f)
                val objectAnimator2 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -8.0f, 0.0f, 0.0f)
                val objectAnimator3 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 8.0f, 0.0f, 0.0f)
                val objectAnimator4 = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -8.0f, 0.0f, 0.0f)
                val animatorSet = AnimatorSet()
                animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4)
                animatorSet.duration = 400
                animatorSet.addListener(ShakeEndListener(view, this))
                animatorSet.start()
            }
        }

        private class ShakeEndListener(private val view: View, private val handler: ShakeHandler) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            /**
             * Posts the next shake from the end of each one, so shaking repeats every cycle until
             * stopShake is called.
             */
            override fun onAnimationEnd(animation: Animator) {
                view.clearAnimation()
                if (handler.stopped) return
                val msg = Message()
                msg.what = 1
                msg.obj = view
                // 2 * 1000 gives a 2000 ms pause before the next shake, the same delay startShake
                // uses for the first one.
                handler.sendMessageDelayed(msg, 2 * 1000.toLong())
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }
    }

    /**
     * Exposes the shake handler under the plain Handler type.
     */
    val handler1: Handler
        get() = handler

    /**
     * Clearing the flag lets a holder that was stopped shake again. Each call queues one more
     * message, so two calls with no stopShake between them run two shake chains at once.
     */
    override fun startShake() {
        super.startShake()
        handler.stopped = false
        val msg = Message()
        msg.what = 1
        msg.obj = btnLayout
        handler.sendMessageDelayed(msg, 2 * 1000.toLong())
    }

    /**
     * removeCallbacksAndMessages(null) drops every message still queued on this handler, which is
     * only the next pending shake. A shake already animating is ended by the flag instead.
     */
    override fun stopShake() {
        super.stopShake()
        handler.stopped = true
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Does nothing when no listener is set. The holder's type is passed as the action, along
         * with its current data and the position computed at tap time.
         */
        private fun onGuideClick(holder: NewFriendGuideHolder) {
            holder.getListener()?.onCardAction(holder.type, holder.mData, holder.computePosition())
        }

    }
}
