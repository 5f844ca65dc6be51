/*
 * Holds two ints and two strings set through the constructor, all mutable.
 */
package hy.sohu.com.app.profilesettings.bean

class IntroduceLocalBean(var avatarDraw: Int, var name: String, var bgDrawable: Int, var content: String)
