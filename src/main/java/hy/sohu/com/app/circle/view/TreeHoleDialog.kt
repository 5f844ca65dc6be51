/*
 * Shows a bottom-anchored dialog that displays the user's anonymous nickname and offers to swap it
 * for a new one, themed for day (state 2) or night (state 1) with Lottie animations. The nested
 * Builder collects state, nickname, type, id and tag. For type 54 it checks a stored JSON list of
 * recent show times, so the same id reappears at most once every 30 days. applyBuilder then copies
 * the values into the dialog before it is shown. Once running, the dialog asks its view model
 * whether the name may be replaced and re-themes on the answer. A click on the change area spins
 * an icon, requests a new name, updates the cached profile and reports the click.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import android.app.Activity

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sohu.sohuhy.R

import hy.sohu.com.app.profilesettings.bean.AnonymousNameBean
import hy.sohu.com.app.profilesettings.bean.ChangeNickNameRequest
import hy.sohu.com.app.profilesettings.bean.CheckNickNameRequest
import unnamed.BaseDialogFragment
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.DrawableBuilder
import unnamed.IconBitmapFactory
import unnamed.PageViewBean
import unnamed.ProfileEditViewModel
import hy.sohu.com.report_module.ReportManager
import unnamed.SpUtilMigrations
import unnamed.StatEvent
import unnamed.ToastUtil
import unnamed.UserManager2
import com.airbnb.lottie.LottieComposition
import androidx.lifecycle.ViewModelProvider

/**
 * 树洞提示弹框
 */
class TreeHoleDialog : BaseDialogFragment(), View.OnClickListener {
    // 1: 夜晚, 2: 白天
    private var stateDay: Int = 1
    /**
     * Copied from Builder.type and sent as sourceClick in the page-view report.
     */
    private var scene: Int = 0
    /**
     * Together with extraTag it forms the "tag_id" string used in both page-view and click
     * reports.
     */
    private var dialogId: String = ""
    private var extraTag: String = ""
    /**
     * Gates the change click. onViewCreated resets it to false through updateTheme, and only a
     * nickname response can set it to true again.
     */
    private var canChangeNickname: Boolean = true
    lateinit var ivBg: ImageView
    lateinit var rlContent: RelativeLayout
    lateinit var ivTitle: ImageView
    lateinit var ivTitleHint: TextView
    lateinit var headerLottieView: LottieAnimationView
    lateinit var centerLottieView: LottieAnimationView
    lateinit var rlChangeContainer: RelativeLayout
    lateinit var tvCurrNick: TextView
    lateinit var tvNickname: TextView
    lateinit var tvChange: TextView
    lateinit var ivChange: ImageView
    lateinit var tvChangeHint: TextView
    lateinit var tvKnow: TextView
    /**
     * Holds the latest spin started by startRotateAnimation so that cancelRotation can stop it
     * once the nickname response arrives.
     */
    private var rotateAnimation: RotateAnimation? = null

    private var viewModel: ProfileEditViewModel? = null
    /**
     * Nickname supplied by the Builder and shown until a change request returns a new anonymous
     * name.
     */
    private var nickName = ""

    /**
     * A ratio of 1.0 makes the dialog, and every Lottie height derived from it, as wide as the
     * screen.
     */
    private val widthRatio = 1.0f

    override fun getDialogWidth(): Int {
        // Also used by loadLottieComposition to scale animation heights, so changing widthRatio
        // resizes the animations as well.
        return (DensityUtils.getScreenWidth(mActivity) * widthRatio).toInt()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Every field read here comes from applyBuilder, so the builder values must be applied
        // before the fragment is attached, or the report carries the defaults. A stateDay outside
        // 1 and 2 leaves content unset.
        PageViewBean().apply {
            pageEnum = 172
            circleName = "${extraTag}_$dialogId"
            sourceClick = scene
            when (stateDay) {
                2 -> {
                    content = "DAY"
                }
                1 -> {
                    content = "NIGHT"
                }
            }
            ReportManager.getInstance()?.reportPageView(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its LiveData live only as long as the
        // dialog.
        viewModel = ViewModelProvider(this).get(ProfileEditViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.dialog_tree_hole, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so every lateinit view used by the observers below is already
        // bound.
        requireDialog().window!!.attributes.windowAnimations = R.style.dialogSlideAnim
        // Asks whether the anonymous name (name_type 2) may be replaced; the answer arrives
        // through mLiveDataNickName.
        viewModel?.checkNickName(CheckNickNameRequest().apply { name_type = 2 })
        // On success, only the change button's enabled state is updated; the displayed name stays
        // the one from the Builder.
        viewModel?.mLiveDataNickName?.observe(viewLifecycleOwner) {
            if (it != null && it.isSuccessful) {
                val nickNameResp = it.data
                nickNameResp?.let { bean ->
                    updateTheme(stateDay, bean.canReplace, nickName)
                }
            }
        }

        // Result of requestChangeNickName. On success, the new name is shown, the change button is
        // re-enabled or disabled according to canReplace, and the cached profile gets the new name
        // and avatar.
        viewModel?.nickNameRes?.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                it.data?.let { bean ->
                    updateTheme(stateDay, (bean as AnonymousNameBean).canReplace == true,
                        (it.data as AnonymousNameBean).anonymousUserName)
                    ToastUtil.showToastText(
                        context,
                        getString(R.string.tree_hole_change_name_hint)
                    )
                    //修改用户本地缓存
                    with(UserManager2.getInstance().userProfile) {
                        this.anonymousUserNameV2 = (it.data as AnonymousNameBean).anonymousUserName
                        this.anonymousAvatarV2 = (it.data as AnonymousNameBean).anonymousAvatar
                    }
                }
            }

            // Runs whether or not the request succeeded, so the spinning icon always stops about
            // one second after the response.
            ivChange.postDelayed({
                cancelRotation()
            }, 1000L)

        }
    }

    /**
     * Fire-and-forget request. The icon spin started in onClick is stopped by the nickNameRes
     * observer, not here.
     */
    fun requestChangeNickName() {
        val request = ChangeNickNameRequest()
        request.name_type = 2
        viewModel?.updateNickName(request)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivBg = view.findViewById(R.id.iv_bg)
        ivTitle = view.findViewById(R.id.iv_title)
        ivTitleHint = view.findViewById(R.id.tv_desc)
        tvCurrNick = view.findViewById(R.id.tv_nickName_hint)
        tvNickname = view.findViewById(R.id.tv_nickname)
        tvChange = view.findViewById(R.id.tv_change)
        tvChangeHint = view.findViewById(R.id.tv_change_hint)
        tvKnow = view.findViewById(R.id.tv_know)
        headerLottieView = view.findViewById(R.id.header_lottie_view)
        centerLottieView = view.findViewById(R.id.change_lottie_view)
        rlChangeContainer = view.findViewById(R.id.rl_change_container)
        rlContent = view.findViewById(R.id.rl_content)
        ivChange = view.findViewById(R.id.iv_change)
        // Starts with the grey icon, matching the disabled state that updateTheme applies a few
        // lines below.
        ivChange.setImageBitmap(
            IconBitmapFactory.getIconBitmap(R.string.ic_shauxin_1, 20, R.color.Blk_5)
        )
        tvKnow.setOnClickListener(ClickListenerWrapper(this))
        rlChangeContainer.setOnClickListener(ClickListenerWrapper(this))
        // Passes false so the change area stays disabled until the server confirms that the name
        // can be replaced.
        updateTheme(stateDay, false, nickName)
    }

    /**
     * Needs the views bound in onViewCreated; calling it earlier fails on the first uninitialized
     * lateinit view. It returns the dialog so calls can be chained.
     */
    fun updateTheme(
        state: Int,
        canChangeNickname: Boolean,
        nickName: String?
    ): TreeHoleDialog {
        // The stroke, label and icon colours chosen below all follow this flag, so the disabled
        // state looks grey (Blk_4 and Blk_5) and the enabled state dark (Blk_1).
        this.canChangeNickname=canChangeNickname
        ivTitleHint.text = resources.getString(R.string.tree_hole_title_hint)
        tvCurrNick.text = resources.getString(R.string.tree_hole_nick_name_hint)
        tvNickname.text = nickName
        tvChange.text = resources.getString(R.string.tree_hole_change)
        tvChangeHint.text = resources.getString(R.string.tree_hole_change_hint)
        tvKnow.text = resources.getString(R.string.tree_hole_i_know)
        val strokeColor: Int
        if (canChangeNickname) {
            strokeColor = resources.getColor(R.color.Blk_1)
            tvChange.setTextColor(resources.getColor(R.color.Blk_1))
            ivChange.setImageBitmap(
                IconBitmapFactory.getIconBitmap(R.string.ic_shauxin_1, 20, R.color.Blk_1)
            )
        } else {
            strokeColor = resources.getColor(R.color.Blk_5)
            tvChange.setTextColor(resources.getColor(R.color.Blk_4))
            ivChange.setImageBitmap(
                IconBitmapFactory.getIconBitmap(R.string.ic_shauxin_1, 20, R.color.Blk_5)
            )
        }
        // Any state other than 1 or 2 falls to the empty branch, which keeps the texts and button
        // colours but sets no background, title or animation.
        when (state) {
            // 白天
            2 -> {
                ivBg.setBackgroundColor(Color.WHITE)
                (ivTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2Px(context, 0f)
                ivTitle.setImageResource(R.drawable.img_title_day)

                ivTitleHint.setTextColor(resources.getColor(R.color.Blk_1))
                tvChangeHint.setTextColor(resources.getColor(R.color.Blk_1))
                tvKnow.setTextColor(resources.getColor(com.sohu.scad.R.color.white))

                // The header plays once (repeat count 0), while the centre animation uses
                // playLottie's default of -1 and loops.
                playLottie(headerLottieView, "lottie/day_ip/day_ip.json", "lottie/day_ip/images", 0)
                playLottie(centerLottieView, "lottie/day_circle/day_circle.json", "")

                val dw = DrawableBuilder().solidColor(resources.getColor(com.sohu.scad.R.color.white)).strokeColor(strokeColor)
                    .strokeWidth(2f)
                    .cornerRadius(5f)
                    .build()
                rlChangeContainer.background = dw

                // A corner radius of half the layout height gives a fixed-height button fully
                // round ends.
                val btnDw = DrawableBuilder()
                    .solidColor(resources.getColor(R.color.Blk_1))
                    .cornerRadius(tvKnow.layoutParams.height / 2)
                    .build()
                tvKnow.background = btnDw
            }
            // 夜晚
            1 -> {
                // Night mode hides the plain background image and draws the night drawable on the
                // content container instead.
                ivBg.isVisible = false
                rlContent.setBackgroundResource(R.drawable.night_bg)
                (ivTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2Px(context, 39f)
                ivTitle.setImageResource(R.drawable.img_title_night)
                ivTitleHint.setTextColor(resources.getColor(R.color.Blk_8))
                tvChangeHint.setTextColor(resources.getColor(R.color.Blk_8))
                tvKnow.setTextColor(resources.getColor(R.color.Blk_1))

                playLottie(headerLottieView, "lottie/night_ip/night_ip.json", "lottie/night_ip/images", 0)
                playLottie(centerLottieView, "lottie/night_circle/night_circle.json", "")

                val dw = DrawableBuilder().solidColor(resources.getColor(R.color.color_F2FFDE)).strokeColor(strokeColor).strokeWidth(2f)
                    .cornerRadius(5f)
                    .build()
                rlChangeContainer.background = dw

                val btnDw = DrawableBuilder()
                    .solidColor(resources.getColor(com.sohu.scad.R.color.white))
                    .cornerRadius(tvKnow.layoutParams.height / 2)
                    .build()
                tvKnow.background = btnDw

            }
            else -> {
            }
        }
        return this
    }

    fun loadLottieComposition(lottieAnimationView: LottieAnimationView, assetName: String, imgPath: String) {
        // Loads and parses the asset synchronously on the calling thread, which here is the main
        // thread during updateTheme.
        val composition = LottieComposition.Factory.fromFileSync(context, assetName)
        composition?.let {
            it.bounds?.let { rect ->
                Log.d(TAG, "setLottieImageResouce: ${rect.height()}  ${rect.width()}")
                // Keeps the animation's aspect ratio at dialog width. For example, bounds of
                // 750×600 on a 1080-pixel dialog give 600 / 750 × 1080 = 864 pixels of height.
                lottieAnimationView.layoutParams.height = (rect.height().toFloat() / rect.width() * getDialogWidth()).toInt()
            }
        }
        composition?.let { applyLottieComposition(lottieAnimationView, it, imgPath) }
    }

    fun applyLottieComposition(
        lottieAnimationView: LottieAnimationView,
        composition: LottieComposition, imgPath: String
    ) {
        // An empty path leaves the view's current image folder untouched; the centre animations
        // pass an empty path.
        if (!TextUtils.isEmpty(imgPath)) {
            lottieAnimationView.setImageAssetsFolder(imgPath)
        }
        lottieAnimationView.setComposition(composition)
    }

    fun setLottieAnim(lottieAnimationView: LottieAnimationView, assetName: String, imgPath: String) {
        // Stops any running animation before a new composition is loaded, so listeners from the
        // previous run do not fire on the new one.
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.removeAllUpdateListeners()
            lottieAnimationView.cancelAnimation()
        }
        loadLottieComposition(lottieAnimationView, assetName, imgPath)
    }

    /**
     * A repeatCount of -1 loops without end (the ValueAnimator infinite value), and 0 plays the
     * animation once. Each call restarts the animation from its first frame.
     */
    fun playLottie(lottieAnimationView: LottieAnimationView, assetName: String, imgPath: String, repeatCount: Int = -1) {
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.removeAllUpdateListeners()
            lottieAnimationView.cancelAnimation()
        }
        setLottieAnim(lottieAnimationView, assetName, imgPath)
        lottieAnimationView.repeatMode = ValueAnimator.RESTART
        lottieAnimationView.repeatCount = repeatCount
        lottieAnimationView.playAnimation()
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = requireDialog().window!!
        val lp = dialogWindow.attributes
        // Falls back to full width when either activity reference is missing, because
        // getDialogWidth needs mActivity to measure the screen.
        if (mActivity == null || activity == null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        } else {
            lp.width = getDialogWidth()
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Bottom gravity together with the slide window animation set in onActivityCreated anchors
        // the sheet to the screen's bottom edge.
        lp.gravity = Gravity.BOTTOM
        lp.dimAmount = getDimAmount()
        // The attributes are assigned back to the window so that the changed width, height,
        // gravity and dim take effect.
        requireDialog().window!!.attributes = lp
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_know -> {
                dismiss()
            }
            R.id.rl_change_container -> {
                // While disabled, a tap does nothing and is not reported.
                if (canChangeNickname) {
                    startRotateAnimation(ivChange)
                    requestChangeNickName()
                    val event = StatEvent()
                    event.sourceId = 339
                    // Uses the same "tag_id" string as the page view in onAttach, so a click can
                    // be matched to its impression.
                    event.message = "${extraTag}_$dialogId"
                    when (stateDay) {
                        2 -> {
                            event.activityInfo = "DAY"
                        }
                        1 -> {
                            event.activityInfo = "NIGHT"
                        }
                    }
                    ReportManager.getInstance()?.reportClick(event)
                }
            }
        }
    }

    fun startRotateAnimation(imageView: ImageView) {
        // Turns 720 degrees per 1000 ms cycle, which is two full turns per second around the
        // icon's centre, and repeats until cancelRotation runs.
        rotateAnimation = RotateAnimation(
            0f,
            720f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation?.apply {
            repeatCount = Animation.INFINITE
            duration = 1000
            // fillAfter keeps the icon at the angle where the animation ends instead of snapping
            // back.
            fillAfter = true
            interpolator = LinearInterpolator()
        }
        imageView.startAnimation(rotateAnimation)
    }

    private fun cancelRotation() {
        rotateAnimation?.cancel()
    }

    /**
     * Collects the dialog settings. For type 54 it also decides, in build, whether the dialog may
     * appear at all, and records when it does.
     */
    class Builder {
        // 1: 夜晚, 2: 白天
        private var state = 1
        private var nickName = ""
        private var type = 0
        private var dialogId = ""
        private var extraTag = ""
        /**
         * Returns an empty list when nothing is stored. Otherwise it returns whatever list Gson
         * parses from the stored JSON of (id, timestamp) pairs.
         */
        fun getDialogTimeListFromSp(): MutableList<Pair<String, String>> {
            val json = SpUtilMigrations.getInstance().getString(key)
            val list: MutableList<Pair<String, String>> = mutableListOf()
            if (!TextUtils.isEmpty(json)) {
                val type = object : TypeToken<ArrayList<Pair<String, String>>>() {}.type
                return Gson().fromJson(json, type)
            }
            return list
        }

        fun saveDialogTimeList(list: MutableList<Pair<String, String>>) {
            val json = Gson().toJson(list)
            // Replaces the whole stored list on each save. Entries are ordered from least to most
            // recently shown, because recordShow appends.
            SpUtilMigrations.getInstance().putString(key, json)
        }

        /**
         * 防藕断丝连机制：
         * 1.最多保存10个弹框的最近显示时间，超出10个，移除最早的保存记录
         */
        fun setDialogId(dialogId: String?): Builder {
            this.dialogId = dialogId ?: ""
            return this
        }

        fun setExtraTag(extraTag: String?): Builder {
            this.extraTag = extraTag ?: ""
            return this
        }

        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun setNickName(nickName: String?): Builder {
            this.nickName = nickName ?: ""
            return this
        }

        fun setState(state: Int): Builder {
            this.state = state
            return this
        }

        fun getState(): Int {
            return state
        }

        fun getNickName(): String? {
            return nickName
        }

        fun getDialogId(): String? {
            return dialogId
        }

        fun getType(): Int {
            return type
        }

        fun getExtraTag(): String? {
            return extraTag
        }

        /**
         * For type 54, returns null when shouldShow refuses, and otherwise records the show time
         * at build time, before the dialog is actually displayed. Other types skip the check and
         * write no record.
         */
        fun build(): TreeHoleDialog? {
            if(type==54&&!shouldShow(dialogId)){
                return null
            }
            if(type==54&&shouldShow(dialogId)){
                recordShow(dialogId)
            }
            val dialog =
                TreeHoleDialog()
            dialog.applyBuilder(this)
            return dialog
        }

        private val key = "key_tree_hole_dialog_show_time"
        /**
         * 30 × 24 × 60 = 43,200 minutes. shouldShow multiplies this by 60 × 1000, giving a limit
         * of 2,592,000,000 ms.
         */
        private val intervalMinutes = 30 * 24 * 60L//30天

        /**
         * Looks up the first entry with this id. An unknown id is always allowed; a known id is
         * allowed only when strictly more than 30 days have passed since its stored millisecond
         * timestamp.
         */
        fun shouldShow(dialogId: String): Boolean {
            val list: MutableList<Pair<String, String>> = getDialogTimeListFromSp()
            val currentTime = TimeAdjustManager.getCurrentTimeInMillis()
            var found = false
            var index = -1
            for (i in list.indices) {
                if (list[i].first == dialogId) {
                    found = true
                    index = i
                    break
                }
            }
            if (found) {
                // 只有当前时间-上一次显示时间>间隔时间时，才弹出
                val deltaTime = currentTime - list[index].second.toLong()
                if(deltaTime>intervalMinutes*60*1000L){
                    //大于三十天，再次弹出
                    return true
                }else{
                    return false
                }
            } else {
                // 没有该对话框，则显示
                return true
            }
        }

        /**
         * Stores the current time as a decimal string of milliseconds, which is the form
         * shouldShow parses back with toLong.
         */
        public fun recordShow(dialogId: String) {
            val list: MutableList<Pair<String, String>> = getDialogTimeListFromSp()
            val currentTime = TimeAdjustManager.getCurrentTimeInMillis().toString()
            var found = false
            var index = -1
            for (i in list.indices) {
                if (list[i].first == dialogId) {
                    found = true
                    index = i
                    break
                }
            }
            if (found) {
                // 如果存在该对话框，更新时间戳
                val updatedPair = Pair(list[index].first, currentTime)
                // Removing the entry and appending it again moves a re-shown id to the end, so
                // index 0 always holds the least recently shown dialog.
                list.removeAt(index)
                list.add(updatedPair)
            } else {
                // 如果不存在该对话框，添加新的对话框
                if (list.size >= 10) {
                    // 如果数量达到10，移除最早的
                    list.removeAt(0)
                }
                // New ids are appended after any eviction of the entry at index 0, so the list
                // never grows beyond 10 entries.
                list.add(Pair(dialogId, currentTime))
            }
            // 保存更新后的列表
            saveDialogTimeList(list)
        }
    }

    /**
     * Must run before the fragment is attached, because onAttach reports these values; build calls
     * it on every dialog it returns.
     */
    fun applyBuilder(builder: Builder) {
        stateDay = builder.getState()
        nickName = builder.getNickName() ?: ""
        dialogId = builder.getDialogId() ?: ""
        scene = builder.getType()
        extraTag = builder.getExtraTag() ?: ""
    }
}
