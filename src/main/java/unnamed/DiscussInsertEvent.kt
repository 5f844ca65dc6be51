package unnamed

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean

/**
 * Posted after a team-up discussion was published; the discussion list shows it at once.
 */
class DiscussInsertEvent(val bean: DiscussListItemBean)
