/*
 * Holds a title and a description in package-private fields with no accessors.
 */
package hy.sohu.com.app.chat.bean;

public class QuitAlertBean {
    String title;
    String desc;
    public QuitAlertBean(){}
}
