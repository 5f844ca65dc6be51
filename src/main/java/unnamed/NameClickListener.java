package unnamed;

/**
 * Click on a user name shown in a comment (the commenter or the one replied to).
 */
public interface NameClickListener {
    void onNameClick(String userId, String userName);
}
