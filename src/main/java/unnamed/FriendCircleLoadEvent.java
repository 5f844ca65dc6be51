package unnamed;

/** Posted on RxBus when the user's school was saved from the new-friend list; the list reloads from its first page. */
public class FriendCircleLoadEvent {
}
