/*
 * Serializable holder of a single title.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class CircleContainerBean implements Serializable {

    public String title;
}
