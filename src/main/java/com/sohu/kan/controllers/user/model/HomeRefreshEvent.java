/*
 * Carries no fields, so only its type distinguishes it.
 */
package com.sohu.kan.controllers.user.model;

public class HomeRefreshEvent {

    public HomeRefreshEvent() {

    }
}
