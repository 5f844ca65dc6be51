/*
 * Submitted half-screen text is sent, together with the circle id, as an application to join the
 * activity's circle.
 */
package hy.sohu.com.app.circle.view.circletogether

import hy.sohu.com.app.feedoperation.view.halfscreen.HalfScreenInputListener

class InputSubmitHandler(private val activity: CircleTogetherActivityOld):HalfScreenInputListener(){
    override fun onSubmit(input: String, successState: (Boolean) -> Unit) {
        activity.mBlankPage.setStatus(0xc)
        activity.mViewModel.applyJoinCircle(activity.circleId, input)
        // Hands successState to the activity after the request has been made.
        activity.onJoinResult(successState)
    }
}
