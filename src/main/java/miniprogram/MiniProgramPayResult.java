package miniprogram;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Payment result a WeChat mini program hands back (type, order id and status), posted on the
 * LiveDataBus by WXEntryActivity.
 */
public class MiniProgramPayResult implements BusEvent {
    public String type;
    public String orderId;
    public String status;

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
