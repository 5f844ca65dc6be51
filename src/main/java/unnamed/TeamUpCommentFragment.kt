/*
 * Shows the comment view for a team-up activity as a fragment. Its view fields are found first.
 * `initData` then reads the ids and names from the arguments and wraps them in a feed bean for the
 * comment view. `initView` sets the list background and gets the view model. The comment view is
 * released when the fragment's view is destroyed.
 */
package unnamed

import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.teamup.view.TeamUpCommentView
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean

/**
 *Description: 写回复评论
 *
 */
class TeamUpCommentFragment : BaseFragment2() {
    lateinit var viewModel: TeamUpViewModel
    lateinit var commentView: TeamUpCommentView
    private var activityId: String? = ""
    private var circleName: String? = ""
    private var circleId: String? = ""
    private var teamUpBilateral: Int? = 0
    private var userId: String? = ""
    private var userName: String? = ""
    private val logTag = "TeamUpCommentFragment"
    lateinit var rootLayout: RelativeLayout

    override fun getRootViewResource() = R.layout.fragment_team_up_comment

    /**
     * Assigns the lateinit views; `initData` and `initView` use them, so this must run before
     * either, or the access throws `UninitializedPropertyAccessException`.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        commentView = rootView.findViewById(R.id.comment_view)
        rootLayout = rootView.findViewById(R.id.rl_root)
    }

    override fun initData() {
        Logger2.log(logTag, "initData: " + arguments)
        activityId = arguments?.getString("activity_id", "")
        circleId = arguments?.getString("circle_id", "")
        circleName = arguments?.getString("circle_name", "")
        // With arguments present, a missing key reads as 0; with no arguments at all, every field
        // here becomes null.
        teamUpBilateral = arguments?.getInt("team_up_bilateral")
        userId = arguments?.getString("user_id")
        userName = arguments?.getString("user_name")
        //组装必要参数
        val feedModel = NewFeedBean().apply {
            this.sourceFeed = NewSourceFeedBean().apply {
                this.userId = this@TeamUpCommentFragment.userId
                this.userName = this@TeamUpCommentFragment.userName
            }
            this.tpl = 1
            this.feedId = activityId
            this.circleId = this@TeamUpCommentFragment.circleId
            this.circleName = this@TeamUpCommentFragment.circleName
        }

        // A null activity id is passed as an empty string, since `setData` takes a non-null id.
        commentView.setData(activityId ?: "", feedModel, "", 0.0, false)
    }

    override fun initView() {
        commentView.mRv.setBackgroundColor(resources.getColor(R.color.team_up_boottom_color))
        viewModel = ViewModelProvider(this).get(TeamUpViewModel::class.java)
    }

    override fun setListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the comment view together with the fragment's view, so it does not outlive the
        // layout that holds it.
        commentView.release()
    }
}
