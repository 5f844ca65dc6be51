package hy.sohu.com.app.feedoperation.view.halfscreen

import android.os.Binder

/**
 * description: 简单实现一个ICommInputClick的类
 */
abstract class CommInputBinder :Binder(),ICommInputClick;
