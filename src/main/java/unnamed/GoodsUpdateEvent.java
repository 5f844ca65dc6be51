package unnamed;

import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;

/**
 * Posted on LiveDataBus when the more button of an errand order row is tapped; the errand list of
 * the order's circle answers with the order's share dialog.
 */
public class GoodsUpdateEvent {
    private OrderDetailBean order;

    public OrderDetailBean getOrder() {
        return order;
    }

    public void setOrder(OrderDetailBean order) {
        this.order = order;
    }
}
