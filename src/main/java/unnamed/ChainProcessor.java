/*
 * Abstract base whose subclasses turn a ChainInput into a ChainOutput through process.
 */
package unnamed;

public abstract class ChainProcessor
{
    public abstract ChainOutput process(ChainInput input);
}
