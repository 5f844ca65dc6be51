/*
 * Holds one blacklist page request: the current user, the cursor timeId and a fixed page size of
 * 20.
 */
package unnamed

import hy.sohu.com.app.common.net.BaseRequest

class BlackListPageParams(
    timeId:Long?
):BaseRequest() {
    private val user_id = UserManager2.getInstance().userIdOrAlternative
    private val timeId = timeId
    private val count = 20
}
