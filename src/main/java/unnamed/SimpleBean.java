package unnamed;

/**
 * Holds only a name. It adds no members beyond the field.
 */
public class SimpleBean implements Copyable {
    public String name;
}
