package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

/**
 * 资源下载
 */
public interface ResourceData extends Data{
    // 本地文件地址
    String getLocalPath();

}
