/*
 * Empty class: an instance carries no data, only its type.
 */
package com.sohu.kan.relation.model;

public class NewFriendEvent {
}
