package hometab;

/**
 * Tells the main screen that the "me" tab may have new content to badge (posted on the RxBus).
 */
public class MeTabEvent {
}
