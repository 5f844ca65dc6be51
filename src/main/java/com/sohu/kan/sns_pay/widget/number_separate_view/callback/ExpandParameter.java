package com.sohu.kan.sns_pay.widget.number_separate_view.callback;

/**
 * <p>描述：分隔符参数扩展类，通过回调接口决定在哪些位置插入分隔符</p>
 */
public interface ExpandParameter {

    /**
     * <p>描述：校验下标位置</p>
     *
     * @param position 当前位置指针
     * @return 是否命中输入格式
     */
    boolean matching(int position);
}
