/*
 * Base ViewModel for the relation screens, giving subclasses a protected count preset to 10.
 */
package com.sohu.kan.relation.viewModel;

import android.arch.lifecycle.ViewModel;

// ViewModel用来存储UI对应的数据
// 将数据与ui进行剥离
public class BaseViewModel extends ViewModel {
    protected int count = 10;
}
