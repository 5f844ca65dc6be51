/*
 * Holds a success report for the MQTT connection: the network type, the signal strength, the start
 * and end times and the connection cost.
 */
package hy.sohu.com.app.common.bean

class MqttSuccessReportBean {
        var networkType = ""
        var signalStrength = 0
        var startConnectTime = 0L
        var endConnectTime = 0L
        var establishConnectionCost = 0L
}
