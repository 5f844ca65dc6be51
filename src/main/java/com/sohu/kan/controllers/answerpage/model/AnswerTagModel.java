package com.sohu.kan.controllers.answerpage.model;

/**
 * One row of the answer page: a tag (itemType 0), a section title (1) or a divider (2). isLocked
 * tells which of the two sections of AnswerPageData the row belongs to (true: list, false: list1).
 */
public class AnswerTagModel {

    public int itemType;
    public boolean isLocked;
    public String tag;
    public String tagName;
    public String tagIcon;
    public int score;

    public int getItemType() {
        return itemType;
    }

    /**
     * Builds a row from whichever of the two beans is given; title rows take neither.
     */
    public static AnswerTagModel getAnswerTagItem(int itemType, boolean isLocked, AnswerPageData.DataBean.ListBean listBean,
                                                  AnswerPageData.DataBean.List1Bean list1Bean) {
        AnswerTagModel model = new AnswerTagModel();
        model.itemType = itemType;
        model.isLocked = isLocked;
        if (listBean != null) {
            model.tag = listBean.tag;
            model.tagName = listBean.tagName;
            model.tagIcon = listBean.tagIcon;
            model.score = listBean.score;
        } else if (list1Bean != null) {
            model.tag = list1Bean.tag;
            model.tagName = list1Bean.tagName;
            model.tagIcon = list1Bean.tagIcon;
            model.score = list1Bean.score;
        }
        return model;
    }
}
