/*
 * Stateless BusEvent implementation that adds no fields or behaviour of its own.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class NoOpCallback2 implements BusEvent
{
    public NoOpCallback2()
    {

    }
}
