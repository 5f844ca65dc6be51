package hy.sohu.com.app.circle.teamup.event

/**
 * Posted when the first page of a circle's team-up list (no board filter) arrives: the server's
 * description of the list and whether the list is empty.
 */
class TeamUpListEvent(val description: String, val isEmpty: Boolean)
