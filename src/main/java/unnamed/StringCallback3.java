package unnamed;

/**
 * Single-method callback that receives one string result.
 */
public interface StringCallback3 {
    void onResult(String r);
}
