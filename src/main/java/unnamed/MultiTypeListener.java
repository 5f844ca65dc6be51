/*
 * One type that combines KeyPathNode and Notifier and adds no members of its own.
 */
package unnamed;

public interface MultiTypeListener extends KeyPathNode, Notifier {}
