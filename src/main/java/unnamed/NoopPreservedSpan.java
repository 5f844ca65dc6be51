package unnamed;

/**
 * Implements PreservedSpan and declares no members of its own.
 */
public final class NoopPreservedSpan implements PreservedSpan {
}
