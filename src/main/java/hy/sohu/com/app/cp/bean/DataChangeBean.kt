/*
 * Serializable holder for one changed flag, false unless passed to the constructor.
 */
package hy.sohu.com.app.cp.bean

class DataChangeBean(var isDataChanged : Boolean = false) : java.io.Serializable{
}
