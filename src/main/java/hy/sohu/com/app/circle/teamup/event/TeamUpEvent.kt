package hy.sohu.com.app.circle.teamup.event

/**
 * Posted when a team-up search page arrives: isSearch tells a search started from the keyboard's
 * search action, isSuccess whether the reply was OK.
 */
class TeamUpEvent(val isSearch: Boolean, val isSuccess: Boolean)
