/*
 * Empty type whose only role is being a FeedDataSource.
 */
package hy.sohu.com.app.upgrade.bean;

import unnamed.FeedDataSource;

public class NetworkEvent implements FeedDataSource {

}
