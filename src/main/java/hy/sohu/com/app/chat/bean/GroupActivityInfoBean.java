/*
 * Activity entry for a group: a numeric id and status, text fields, and start, end and creation
 * times stored as strings.
 */
package hy.sohu.com.app.chat.bean;

public class GroupActivityInfoBean {

    public int id;
    public String name;
    public String cover_url;
    public String introduction;
    public String start_time;
    public String end_time;
    public String create_time;
    public String activity_h5_url;
    public int activity_status;

}
