package unnamed

import hy.sohu.com.app.circle.bean.CircleAdBean

/**
 * Posted on RxBus after an ad was created or edited; the ad list page reloads.
 * isEdit tells whether an existing ad was changed.
 */
class CircleAdChangedEvent(val adData: CircleAdBean.CircleAdData, val isEdit: Boolean)
