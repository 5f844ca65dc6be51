/*
 * Abstract class that extends SequenceKt without adding any members.
 */
package unnamed;

public abstract class ConfigBase extends SequenceKt {
}
