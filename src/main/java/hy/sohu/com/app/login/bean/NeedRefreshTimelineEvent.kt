/*
 * Marker event type with no members of its own, implementing FeedDataSource.
 */
package hy.sohu.com.app.login.bean

import unnamed.FeedDataSource

class NeedRefreshTimelineEvent : FeedDataSource
