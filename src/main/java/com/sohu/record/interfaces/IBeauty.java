package com.sohu.record.interfaces;

/**
 * 美颜接口
 */
public interface IBeauty {
    /**
     * 是否支持商汤美颜
     *
     * @param modelDir 模型文件目录
     */
    public boolean checkSupportShangTangBeauty(String modelDir);

    /**
     * 设置人脸模型
     *
     * @param index     人脸位置索引
     * @param modelPath 人脸模型文件路径
     */
    public void setFaceModel(int index, String modelPath);

    /**
     * 设置手势动作识别模型
     *
     * @param modelDir 手势动作识别模型文件目录
     */
    public void setHandActionModel(String modelDir);

    /**
     * 单项美颜设置
     *
     * @param filterName 美颜项名称
     */
    public void setBeautyLevel(String filterName, int level);

    /**
     * 设置特效
     */
    public void setSticker(String effectPath);

    /**
     * 设置模版
     */
    public boolean setEffectTemplate(String templatePath);

    /**
     * 特效开关
     *
     * @return 是否成功
     */
    public boolean setTemplateTouchEvent(int on_off);
}
