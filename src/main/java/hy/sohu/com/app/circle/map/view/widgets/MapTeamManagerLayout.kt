/*
 * Team panel for the map with a people count, up to three avatars plus a "more" marker, an invite
 * button and an eye checkbox whose state is kept in shared preferences. setTeamData drives it:
 * empty data hides the panel, and otherwise it stores the team id and count, restores the eye
 * state and fills in the count and avatars. The setters store the click and check callbacks, which
 * are read when the event fires, so they can be set at any time after construction. Tapping invite
 * first reports a StatEvent carrying teamId and reportCircleName, then calls the invite callback.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Layer

import com.sohu.sohuhy.R

import hy.sohu.com.ui_lib.avatar.HyAvatarView

import unnamed.ClickListenerWrapper
import unnamed.ImageLoadUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.SpUtilMigrations
import unnamed.StatEvent
import unnamed.StringUtil2

class MapTeamManagerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var numberPeopleIcon: ImageView
    private lateinit var numPeopleTv: TextView
    private lateinit var avatar1: HyAvatarView
    private lateinit var avatar2: HyAvatarView
    private lateinit var avatar3: HyAvatarView
    private lateinit var avatarMore: ImageView
    private lateinit var avatarAdd: ImageView
    private lateinit var eye: CheckBox
    private lateinit var avaterLayer: Layer

    /**
     * showAvatars reads this to decide whether the more marker shows; setTeamData and
     * setPeopleCount set it before the avatars are drawn.
     */
    private var peopleCount:Int = 0

    /**
     * Sent in the invite report and compared in setTeamData so that empty data for a different
     * team is ignored.
     */
    var teamId = ""
    var reportCircleName = ""

    private var avatarClickListener: OnClickListener? = null
    private var inviteClickListener: OnClickListener? = null

    private var eyeCheckedListener: ((Boolean) -> Unit)? = null

    /**
     * Views are bound before listeners are attached because initListeners touches the lateinit
     * views.
     */
    init {
        View.inflate(context, R.layout.map_team_layout, this)
        bindViews()
        initListeners()
    }

    fun setAvaterClickListener(avaterClick: OnClickListener) {
        avatarClickListener = avaterClick
    }

    fun setInviteClickListener(inviteClick: OnClickListener) {
        inviteClickListener = inviteClick
    }

    fun setEyeCheckedListener(eyeCheckedListener: (Boolean) -> Unit) {
        this.eyeCheckedListener = eyeCheckedListener
    }

    private fun initListeners() {
        ClickListenerWrapper { avatarClickListener?.onClick(it) }
        avaterLayer.setOnClickListener(ClickListenerWrapper { avatarClickListener?.onClick(it) })
        avatarAdd.setOnClickListener(ClickListenerWrapper {
            val event = StatEvent()
            event.setSourceId(391)
            event.setActivityType(teamId)
            event.setMessage(reportCircleName)
            val reportManager = ReportManager.getInstance()
            if (reportManager != null) {
                reportManager.report(event)
            }
            inviteClickListener?.onClick(it)
        })
        // Every change, including one made by refreshEyeState, is saved to preferences and then
        // forwarded to the callback.
        eye.setOnCheckedChangeListener { _, isChecked ->
            SpUtilMigrations.getInstance().putBoolean("sp_key_map_teamup_eye", isChecked)
            eyeCheckedListener?.invoke(isChecked)
        }
    }

    private fun bindViews() {
        numberPeopleIcon = findViewById(R.id.number_people)
        numPeopleTv = findViewById(R.id.num_people_tv)
        avatar1 = findViewById(R.id.avatar1)
        avatar2 = findViewById(R.id.avatar2)
        avatar3 = findViewById(R.id.avatar3)
        avatarMore = findViewById(R.id.avatar_more)
        avatarAdd = findViewById(R.id.avatar_add)
        eye = findViewById(R.id.eye)
        avaterLayer = findViewById(R.id.avatar_layer)

    }

    fun setTeamData(teamId: String, num: Int, avatarList: ArrayList<String>?) {
        if (num == 0 || avatarList == null || avatarList.size == 0) {
            // Example: while team A is shown, a call for team B with num 0 returns and the panel
            // stays visible; the same call for team A hides it.
            if (StringUtil2.isNotBlank(this.teamId) && this.teamId != teamId) {
                return
            }
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        this.teamId = teamId
        this.peopleCount = num
        // Setting the checkbox fires the change listener only when the stored value differs from
        // the current state, which re-saves it and calls eyeCheckedListener.
        refreshEyeState()
        setPeopleCount(num)
        showAvatars(avatarList)
    }

    /**
     * An empty list changes nothing, and setTeamData never passes one. With one or two URLs, the
     * more marker is hidden whatever the count.
     */
    fun showAvatars(avatarList: ArrayList<String>) {
        if (avatarList.size == 1) {
            avatar1.visibility = View.VISIBLE
            avatar2.visibility = View.GONE
            avatar3.visibility = View.GONE
            avatarMore.visibility = View.GONE
            ImageLoadUtils.loadImageDefault(avatar1, avatarList[0])
        } else if (avatarList.size == 2) {
            avatar1.visibility = View.VISIBLE
            avatar2.visibility = View.VISIBLE
            avatar3.visibility = View.GONE
            avatarMore.visibility = View.GONE
            ImageLoadUtils.loadImageDefault(avatar1, avatarList[0])
            ImageLoadUtils.loadImageDefault(avatar2, avatarList[1])
        } else if (avatarList.size >= 3) {
            avatar1.visibility = View.VISIBLE
            avatar2.visibility = View.VISIBLE
            avatar3.visibility = View.VISIBLE
            ImageLoadUtils.loadImageDefault(avatar1, avatarList[0])
            ImageLoadUtils.loadImageDefault(avatar2, avatarList[1])
            ImageLoadUtils.loadImageDefault(avatar3, avatarList[2])
            // Example: five people with three URLs shows three avatars and the marker; three
            // people with three URLs shows no marker.
            if (peopleCount <= 3) {
                avatarMore.visibility = View.GONE
            } else {
                avatarMore.visibility = View.VISIBLE
            }
        }
    }

    fun refreshEyeState() {
        // Defaults to checked when no value has been saved yet.
        eye.isChecked =
            SpUtilMigrations.getInstance().getBooleanOrDefault("sp_key_map_teamup_eye", true)
    }

    fun setPeopleCount(people: Int) {
        this.peopleCount = people
        // Shows the number followed by a fixed suffix.
        numPeopleTv.text = "$people"+ "人"
    }

}
