package com.sohu.record.interfaces;

/**
 * 特效接口
 */
public interface IEffect {

    /**
     * 设置背景音乐
     */
    public void setBackGroundMusic(String musicPath);

    /**
     * 设置滤镜
     */
    public void setFilter(String filterPath, String filterName, float intensity);

    /**
     * 设置滤镜
     */
    public void setFilter(String filterName);

    /**
     * 获取当前滤镜
     */
    public String getCurrentFilter();
}
