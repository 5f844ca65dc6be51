package unnamed;

/**
 * Declares no members and keeps no state of its own.
 */
public class NoOpCallback2 implements CircleItemBinder
{
    public NoOpCallback2()
    {

    }
}
