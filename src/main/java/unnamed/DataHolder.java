package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;

/**
 * Wraps one Data item so it can be handed around as a BusEvent.
 */
public class DataHolder implements BusEvent {
    public Data data;

    public DataHolder(Data data) {
        // Keeps the reference as given; the Data object is shared, not copied.
        this.data = data;
    }
}
