/*
 * Holds a failure report for the MQTT connection: the network type, the signal strength and an
 * exception log.
 */
package hy.sohu.com.app.common.bean

class MqttFailedReportBean {
        var networkType = ""
        var signalStrength = 0
        var persistentConnectionExceptionLog = ""
}
