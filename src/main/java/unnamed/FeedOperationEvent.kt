package unnamed

import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * Posted on LiveDataBus after a feed was published for a rating object; the object's feed list
 * appends it.
 */
class FeedOperationEvent(val feed: NewFeedBean)
