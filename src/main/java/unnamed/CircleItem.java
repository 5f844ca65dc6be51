/*
 * Bus event that carries a circle id and its CircleBean; both fields are public and set by the
 * constructor, and the getters only return them.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.app.circle.bean.CircleBean;

public final class CircleItem implements BusEvent {
   public String circleId;
   public CircleBean circle;

   public final String getCircleId() {
      return this.circleId;
   }

   public final CircleBean getCircle() {
      return this.circle;
   }

   public  CircleItem(String circleId, CircleBean circle) {
      super();
      this.circleId = circleId;
      this.circle = circle;
   }
}
