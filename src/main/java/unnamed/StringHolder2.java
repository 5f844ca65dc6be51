package unnamed;

/**
 * The value field is public and mutable, and may be null.
 */
public final class StringHolder2 implements FeedDataSource {
    public String value;

    public final String getValue() {
        return this.value;
    }

    public StringHolder2(String value) {
       this.value = value;
    }
}
