/*
 * Holds a work name, an optional worker UI and a waiting flag.
 */
package hy.sohu.com.app.common.workmanager.bean

import unnamed.WorkerUi

class WorkBean {
    var workName = ""

    var workerUI: WorkerUi? = null

    var waitingNextUI = false
}
