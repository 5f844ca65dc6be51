/*
 * Response holding only a group id, kept as a string.
 */
package hy.sohu.com.app.chat.bean;

public class GroupAcceptResponse {

    public String group_id;
}
