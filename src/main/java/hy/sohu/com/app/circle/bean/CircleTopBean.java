/*
 * Wraps one CircleTopFeedBean with a success flag.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

public class CircleTopBean implements Serializable {
    public CircleTopFeedBean circleTopFeed;

    public boolean isSuccess;
}
