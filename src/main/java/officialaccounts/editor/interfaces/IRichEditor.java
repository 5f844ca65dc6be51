package officialaccounts.editor.interfaces;

import java.util.List;

/**
 * M is the content model: buildJsonContent returns it and loadData accepts it, so both must use
 * the same type.
 */
public interface IRichEditor<M> {
    /**
     * 转换成json
     *
     * @return 转成的json
     */
    M buildJsonContent();

    /**
     * 插入图片，一次只能插入一张
     *
     * @param path 图片的路径
     */
    void addImage(String path);

    /**
     * 批量插入图片
     * @param path 图片的路径
     */
    void addImage(List<String> path);

    /**
     * 显示软键盘
     */
    void showInputSoft();

    /**
     * 隐藏软键盘
     */
    void hideInputSoft();

    /**
     * 加粗选中的文字
     */
    void bold();

    /**
     * 左对齐
     */
    void alignLeft();

    /**
     * 居中对齐
     */
    void alignCenter();

    /**
     * 右对齐
     */
    void alignRight();

    /**
     * 添加视频
     */
    void addVideo(String imgUrl, String videoId);

    void setCoverClickListener(IRichEditorListener.OnCoverClickListener listener);

    void addCover(String coverUrl);

    /**
     * 设置是否允许编辑
     * @param isEditable true:可编辑,false:不可编辑
     */
    void setEditable(boolean isEditable);

    void loadData(M model);
}
