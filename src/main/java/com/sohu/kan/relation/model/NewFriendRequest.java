/*
 * Holds a user name and avatar as public fields, both null until set.
 */
package com.sohu.kan.relation.model;

public class NewFriendRequest {
    public String userName;
    public String avatar;
}
