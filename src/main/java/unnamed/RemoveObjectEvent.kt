package unnamed

/**
 * Posted after a rating object was deleted; carries the object id and the id of the list item
 * (theme) that showed it, so lists can drop that row.
 */
class RemoveObjectEvent(val objectId: String, val showItemId: String)
