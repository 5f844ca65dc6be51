/*
 * Binds one FriendUser to a new-friend recommendation row. The row shows a name, avatar, sex icon,
 * an activity or distance line, a follow button, colored profile tags, the user's own tags cut to
 * one line with "•••", and a description. Bottom paddings then change with which sections are
 * visible. The holder is recycled, so updateUI rebuilds every dynamic tag view on each bind, while
 * payload -3 in updatePartUI refreshes only the follow button. Row and avatar taps call
 * onCardAction(1, …), the follow button calls onUserAction, and the more icon (mode 1 only) calls
 * onDefaultAction.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.IconTextView
import java.io.Serializable
import unnamed.BaseFriendViewHolder
import unnamed.ClickListenerWrapper
import unnamed.CollectionUtils2
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.RelationUtils
import unnamed.StringUtil2
/**
 * mode 1 shows the more icon, and any other mode hides it; isFirstHolder only changes the root
 * padding, once, in init.
 */
class NewFriendUserHolder(
    context: Context,
    itemView: View,
    private var mode: Int,
    isFirstHolder: Boolean,
    group: ViewGroup
) : BaseFriendViewHolder(itemView,group) {

    val tag = "NewFriendUserHolder"
    private val rootLayout: ViewGroup = itemView.findViewById(R.id.rootLayout)
    private val userName: TextView = itemView.findViewById(R.id.usernameTv)
    private val avatarView: HyAvatarView = itemView.findViewById(R.id.avatarView)
    private val sexImage: ImageView = itemView.findViewById(R.id.sexImg)
    private val careButton: HyNormalButton = itemView.findViewById(R.id.careBtn)
    private val tagLayout:FlexboxLayout = itemView.findViewById(R.id.tagLayout)
    /**
     * Children added to this row by one bind are removed by the next, while its first two children
     * stay.
     */
    private val ownTagLayout: FlexboxLayout = itemView.findViewById(R.id.ownTagLayout)
    private val tagNumText:TextView = itemView.findViewById(R.id.tagNum)
    private val descText: TextView = itemView.findViewById(R.id.desc)
    private val descLayout: ViewGroup = itemView.findViewById(R.id.descLayout)
    private val userLayout: ViewGroup = itemView.findViewById(R.id.userLayout)
    private val userExtraText: TextView = itemView.findViewById(R.id.userExtraTv)
    private val extraLayout: ViewGroup = itemView.findViewById(R.id.extraLayout)
    private val extraLogo: IconTextView = itemView.findViewById(R.id.extraLogo)

    private val moreImage: ImageView = itemView.findViewById(R.id.moreBtn)
    private val newFriendRootLayout:RelativeLayout = itemView.findViewById(R.id.new_friend_root_layout)
    private val descIcon:ImageView = itemView.findViewById(R.id.descIcon)
    private val tagIcon:ImageView = itemView.findViewById(R.id.tagIcon)

    init {
        // These icons do not depend on the bound user, so they are drawn once here rather than on
        // every bind.
        descIcon.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_xuanzhong_3,13 , R.color.Blk_5))
        tagIcon.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_xuanzhong_3,13 , R.color.Blk_5))
        moreImage.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_gdshu_1,18 , R.color.Blk_4))
        // addTag and createTagView build their views from this context, so it must be set before
        // the first updateUI.
        this.context = context
        // 修改第一个item上下间距
        if(isFirstHolder){
            // Only the first row gets 10dp side padding, 6dp top padding and no bottom padding;
            // other rows keep the layout's padding.
            newFriendRootLayout.setPadding(DensityUtils.dp2Px(context, 10f), DensityUtils.dp2Px(context, 6f), DensityUtils.dp2Px(context, 10f), 0)
        }
    }
    /**
     * A null payload list, or any payload other than -3, leaves the row unchanged, so a
     * follow-state change can update the button without rebuilding the tags.
     */
    override fun updatePartUI(payloads: MutableList<Any?>?) {
        payloads?.forEach {
            when (it) {
                -3 -> {
                    updateCareButton()
                }
            }
        }

    }

    override fun updateUI() {
        // Throws ClassCastException if mData is not a FriendUser; a null userInfo gives a blank
        // name and a hidden sex icon.
        var friendUser = this.mData as FriendUser
        val userInfo = friendUser.userInfo
        userName.text = userInfo?.user_name
        ImageLoadUtils.loadImageDefault(avatarView, userInfo?.avatar)
        val sex = userInfo?.sex
        // 1 shows the male icon and 0 the female icon; null or any other value hides the icon.
        when (sex) {
            1 -> {
                sexImage.setImageResource(R.drawable.ic_male_norma)
                sexImage.visibility = View.VISIBLE
            }
            0 -> {
                sexImage.setImageResource(R.drawable.ic_female_norma)
                sexImage.visibility = View.VISIBLE
            }
            else -> {
                sexImage.visibility = View.GONE
            }
        }
        // activeDesc takes priority over distance, and only the distance case shows extraLogo.
        if (!TextUtils.isEmpty(userInfo?.activeDesc)) {
            userExtraText.setText(userInfo?.activeDesc)
            userExtraText.visibility = View.VISIBLE
            extraLogo.visibility = View.GONE
            extraLayout.visibility = View.VISIBLE
        } else {
            // A null nearDistance maps to -1 and hides the line, while a distance of 0 still shows
            // it; an exception from formatting is swallowed after the views were already made
            // visible.
            if ((userInfo?.nearDistance ?: -1) >= 0) {
                try {
                    userExtraText.visibility = View.VISIBLE
                    extraLogo.visibility = View.VISIBLE
                    extraLayout.visibility = View.VISIBLE
                    userInfo?.nearDistance?.let {
                        userExtraText.setText(StringUtil2.formatDistance(it.toDouble()))
                    }

                } catch (e: Exception) {
                }
            } else {
                userExtraText.visibility = View.GONE
                extraLogo.visibility = View.GONE
                extraLayout.visibility = View.GONE
            }
        }
        updateCareButton()

        if (mode == 1) {
            moreImage.visibility = View.VISIBLE
            // Reads mData at click time, so the tap reports whichever user is bound when the icon
            // is pressed.
            moreImage.setOnClickListener {
                getUserActionListener()?.onDefaultAction(
                    moreImage,
                    (mData as FriendUser).userInfo?.getUser_id() ?: "",
                    mData as FriendUser,
                    getRealPosition()
                )
            }
        }else{
            moreImage.visibility = View.GONE
        }

        // A tap on the row or the avatar opens the user (card action 1); only the care button
        // follows (onUserAction).
        rootLayout.setOnClickListener(ItemClickHolder(ItemClickListener(this)))
        avatarView.setOnClickListener(ActionClickHolder(ActionClickListener(this)))

        // The list is reused across binds, so it is cleared first; tags are then appended in a
        // fixed order: age, constellation, each school, home, industry, might-know, contact and
        // mutual.
        tagDataList.clear()

        if ((userInfo?.age?:0) > 0){
            // For example, age 23 gives "23岁"; an age of 0 or null adds no tag.
            val ageText = "${userInfo?.age?.toString()}岁"
            val tagData = TagData(TagData.AGE,ageText,"#FFA759","#FFFFFF")
            tagDataList.add(tagData)
        }

        if(!TextUtils.isEmpty(userInfo?.constellation)){
            val tagData = TagData(TagData.CONSTELLATION,userInfo?.constellation?:"","#8499ED","#FFFFFF")
            tagDataList.add(tagData)
        }

        if(!CollectionUtils2.isEmpty(userInfo?.schools)){
            userInfo?.schools?.forEach{
                val tagData = TagData(TagData.SCHOOL,it,"#FF8A66","#FFFFFF")
                tagDataList.add(tagData)
            }
        }

        if(!TextUtils.isEmpty(userInfo?.home)){
            val tagData = TagData(TagData.FROM,userInfo?.home?:"","#76C362","#FFFFFF")
            tagDataList.add(tagData)
        }

        if(!TextUtils.isEmpty(userInfo?.industry)){
            val tagData = TagData(TagData.CAREER,userInfo?.industry?:"","#4CC0A6","#FFFFFF")
            tagDataList.add(tagData)
        }

        if(!TextUtils.isEmpty(userInfo?.mightKnowContent)){
            // The three relation tags use an #AARRGGBB background that is their text color at
            // alpha 0x19, so #193BC2F9 is a faint tint behind #3BC2F9 text.
            val tagData = TagData(TagData.MIGHTKNOW,userInfo?.mightKnowContent?:"","#193BC2F9","#3BC2F9")
            tagDataList.add(tagData)
        }
        if(!TextUtils.isEmpty(userInfo?.inContactContent)){
            val tagData = TagData(TagData.CONTACT,userInfo?.inContactContent?:"","#19FF8500","#FF8500")
            tagDataList.add(tagData)
        }
        if(!TextUtils.isEmpty(userInfo?.bothFollowContent)){
            val tagData = TagData(TagData.MUTUAL,userInfo?.bothFollowContent?:"","#19A68EE6","#A68EE6")
            tagDataList.add(tagData)
        }

        // Drops the views from the previous bind before this user's tags are added.
        tagLayout.removeAllViews()
        val tagEmpty = CollectionUtils2.isEmpty(tagDataList)
        if (!tagEmpty){
            tagLayout.visibility = View.VISIBLE
            tagDataList.forEach {
                addTag(tagLayout,it)
            }

        }else{
            tagLayout.visibility = View.GONE
        }

        // Removes children from the end until two remain, so names and "•••" added by an earlier
        // bind are cleared.
        var ownTagCount = ownTagLayout.childCount
        while(ownTagCount > 2){
            ownTagLayout.removeViewAt(ownTagCount-1)
            ownTagCount =  ownTagLayout.childCount
        }
        // The row appears only when both the tag content text and the list of names are non-empty.
        if (userInfo?.tag!= null && !TextUtils.isEmpty(userInfo.tag.content)){
            if(!CollectionUtils2.isEmpty(userInfo.tag.names)) {
                ownTagLayout.visibility = View.VISIBLE
                tagNumText.text = userInfo.tag.content
                // Pixel width budget: screen width minus 84dp, minus the drawn width of the
                // content text. Each name then costs its text width, its 8dp right margin and its
                // side padding. viewWidthList[k] holds the budget left after k names, and
                // viewWidthList[0] holds the starting budget.
                var vwidth =
                    DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context, 84f)
                val tagWidth = (vwidth - tagNumText.paint.measureText(userInfo.tag.content)).toInt()
                var remainWidth = tagWidth
                var viewWidthList = ArrayList<Int>()
                viewWidthList.add(remainWidth)
                var index = 0
                // The name that makes the budget negative is added before the loop breaks, so the
                // back-off loop below has to remove it.
                for (item in userInfo.tag.names) {
                    val tagData = TagData(TagData.OTHER, item, "#F5F5F5", "#929292")
                    // createTagView sets the 12dp text size and the padding before returning, so
                    // the paint and padding measured next match the tag as drawn; measureText uses
                    // the full name, without the 144dp cap.
                    var itemView = createTagView(ownTagLayout, tagData)
                    var singleTagWidth = (remainWidth - itemView.paint.measureText(item) -
                            (DensityUtils.dp2Px(context, 8f) + itemView.paddingLeft + itemView.paddingRight)).toInt()
                    index++
                    viewWidthList.add(singleTagWidth)
                    remainWidth = singleTagWidth
                    if (remainWidth < 0) {
                        break
                    }
                }

                // Backs off one name at a time and tries "•••" in its place. Example: a budget of
                // 728px with names costing 300px each gives 728, 428, 128, -172, and index is 3.
                // The third name is removed and a "•••" costing 60px leaves 128-60=68, so two
                // names plus "•••" remain. If "•••" cost 150px, it and the second name would be
                // removed and "•••" tried against 428.
                while (remainWidth < 0 && index > 0){
                    index--
                    var viewWidth = viewWidthList[index]
                    //去掉最后一个
                    ownTagLayout.removeViewAt(ownTagLayout.childCount - 1)
                    val tagData =
                        TagData(TagData.OTHER, "•••", "#F5F5F5", "#929292")
                    var itemView = createTagView(ownTagLayout, tagData)
                    remainWidth = (viewWidth.toFloat() - itemView.paint.measureText("•••") -
                            (DensityUtils.dp2Px(context, 8f) + itemView.paddingLeft + itemView.paddingRight)).toInt()
                    // The budget must end strictly positive, so 0 also removes "•••" and the
                    // previous name; if the first name is removed this way, the loop stops at
                    // index 0 with no names and no "•••".
                    if (remainWidth > 0) {
                        break
                    } else {
                        //去掉上一个
                        ownTagLayout.removeViewAt(ownTagLayout.childCount - 1)
                    }
                }
            }else{
                ownTagLayout.visibility = View.GONE
            }
        }else{
            ownTagLayout.visibility = View.GONE
        }

        // The description section is shown only when getUser_desc() is non-empty.
        val descHasData = !TextUtils.isEmpty(userInfo?.getUser_desc())
        if(descHasData){
            descLayout.visibility = View.VISIBLE
            descText.text = userInfo?.getUser_desc()
        }else{
            descLayout.visibility = View.GONE
        }

        // With profile tags showing, the user block keeps 4dp below it and the tag row takes the
        // 14dp bottom gap; otherwise the user block carries the 14dp itself.
        if (tagLayout.visibility == View.VISIBLE){
            userLayout.setPadding(userLayout.paddingLeft, userLayout.paddingTop, userLayout.paddingRight,
                DensityUtils.dp2Px(context, 4f))
            tagLayout.setPadding(tagLayout.paddingLeft, tagLayout.paddingTop, tagLayout.paddingRight, DensityUtils.dp2Px(context, 14f))
        }else{
            userLayout.setPadding(userLayout.paddingLeft, userLayout.paddingTop, userLayout.paddingRight, DensityUtils.dp2Px(context, 14f))
        }

        if(ownTagLayout.visibility == View.VISIBLE){
            ownTagLayout.setPadding(ownTagLayout.paddingLeft, ownTagLayout.paddingTop, ownTagLayout.paddingRight, DensityUtils.dp2Px(context, 14f))
        }

        if (descLayout.visibility == View.VISIBLE){
            descLayout.setPadding(descLayout.paddingLeft, descLayout.paddingTop, descLayout.paddingRight, DensityUtils.dp2Px(context, 18f))
        }
        // 空的用户
        if(userLayout.visibility == View.GONE && ownTagLayout.visibility == View.GONE && tagLayout.visibility ==View.GONE){
            userLayout.setPadding(userLayout.paddingLeft, userLayout.paddingTop, userLayout.paddingRight, DensityUtils.dp2Px(context, 14f))
        }
    }
    /**
     * Rebuilt by each updateUI, so after a bind it holds only the tags of the last bound user.
     */
    var tagDataList: MutableList<TagData> = ArrayList()

    /**
     * Builds one rounded tag for tagLayout with a 10dp top margin and an 8dp right margin. A bad
     * bkgColor is only logged, but txtColor is parsed outside the try, so a bad text color throws
     * out of updateUI.
     */
    private fun addTag(viewGroup: ViewGroup, tagData: TagData) {
        val itemLayout = HyRoundConorLayout(context)
        val tagText = TextView(context)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DensityUtils.dp2Px(context, 10f)
        layoutParams.rightMargin = DensityUtils.dp2Px(context, 8f)
        itemLayout.layoutParams = layoutParams
        itemLayout.addView(tagText)
        itemLayout.setRadius(4f)
        try {
            itemLayout.setBackgroundColor(Color.parseColor(tagData.bkgColor))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tagText.text = tagData.text
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        // Text wider than 144dp stays on one line and ends in an ellipsis.
        tagText.setMaxWidth(DensityUtils.dp2Px(context,144f))
        tagText.setSingleLine()
        tagText.setEllipsize(TextUtils.TruncateAt.END)
        tagText.setTextColor(Color.parseColor(tagData.txtColor))
        val padding4 =  DensityUtils.dp2Px(context,4f)
        val padding1 =  DensityUtils.dp2Px(context,1f)
        tagText.setPadding(padding4,padding1,padding4,padding1)
        viewGroup.addView(itemLayout)
    }

    /**
     * Builds one tag for ownTagLayout with Flexbox params and only an 8dp right margin; if either
     * color string fails to parse, both colors fall back to white. The tag is already added to
     * viewGroup when its inner TextView is returned, so measuring it and removing it is the
     * caller's job.
     */
    private fun  createTagView(viewGroup: ViewGroup,tagData: TagData):TextView{
        val itemLayout = HyRoundConorLayout(context)
        val tagText = TextView(context)
        val layoutParams = FlexboxLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.rightMargin = DensityUtils.dp2Px(context, 8f)
        itemLayout.layoutParams = layoutParams
        itemLayout.addView(tagText)
        itemLayout.setRadius(4f)
        try {
            itemLayout.setBackgroundColor(Color.parseColor(tagData.bkgColor))
            tagText.setTextColor(Color.parseColor(tagData.txtColor))
        } catch (e: Exception) {
            e.printStackTrace()
            itemLayout.setBackgroundColor(context.resources.getColor(com.sohu.scad.R.color.white))
            tagText.setTextColor(context.resources.getColor(com.sohu.scad.R.color.white))
        }
        tagText.text = tagData.text
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tagText.setMaxWidth(DensityUtils.dp2Px(context,144f))
        tagText.setSingleLine()
        tagText.setEllipsize(TextUtils.TruncateAt.END)
        val padding4 =  DensityUtils.dp2Px(context,4f)
        val padding1 =  DensityUtils.dp2Px(context,1f)
        tagText.setPadding(padding4,padding1,padding4,padding1)
        viewGroup.addView(itemLayout)
        return tagText
    }


    /**
     * A null bilateral counts as 0. Mutual follow is tested first, so a value that passes both
     * tests shows "互关". Both followed states disable the button and clear its listener, and only
     * the unfollowed state sets up onUserAction.
     */
    private fun updateCareButton() {
        val friendUser = this.mData as FriendUser
        val user = friendUser.userInfo
        if (RelationUtils.isCaredEachOther(user?.getBilateral()?: 0)) {
            careButton.setText("互关")
            careButton.isEnabled = false
            careButton.setOnClickListener(null)
        } else if (RelationUtils.isCared(user?.getBilateral()?: 0)) {
            careButton.setText("已关注")
            careButton.isEnabled = false
            careButton.setOnClickListener(null)
        } else {
            careButton.setText("关注")
            careButton.applyDefaultStyle()
            careButton.setOnClickListener {
                // Reads mData at click time, the same way the more icon does.
                getUserActionListener()?.onUserAction(
                    careButton,
                    (mData as FriendUser).userInfo?.getUser_id() ?: "",
                    mData as FriendUser,
                    getRealPosition()
                )
            }
        }
    }

    /**
     * 标签分类
     *
     * */
    data class TagData(var type:Int,var text:String,var bkgColor:String,var txtColor:String):Serializable{
        /**
         * Each tag stores its type; both color strings must be accepted by Color.parseColor, as
         * #RRGGBB or #AARRGGBB.
         */
        companion object{
            const val AGE            = 1
            const val CONSTELLATION  = 2
            const val SCHOOL         = 3
            const val FROM           = 4
            const val CAREER         = 5
            const val MIGHTKNOW      = 6
            const val CONTACT        = 7
            const val MUTUAL         = 8
            const val OTHER          = 9
        }
    }

    class ItemClickHolder(listener: ItemClickListener) : ClickListenerWrapper(listener)
    class ItemClickListener(val holder: NewFriendUserHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // Throws ClassCastException if mData is not a FriendUser, and does nothing while
            // getUserActionListener() is null.
            holder.getUserActionListener()?.onCardAction(1, holder.mData as FriendUser, holder.getRealPosition());
        }
    }


    class ActionClickHolder(listener: ActionClickListener) : ClickListenerWrapper(listener)
    class ActionClickListener(val holder: NewFriendUserHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            holder.getUserActionListener()?.onCardAction(1, holder.mData as FriendUser, holder.getRealPosition());
        }
    }
}
