/*
 * Data holder for operations circles: recently visited circles, categories and subjects, with
 * more-flags defaulting to false.
 */
package hy.sohu.com.app.circle.bean;

import java.util.List;

/**
 * Description :运营圈子
 */
public class CircleSquareOpzoneResponse {
    public boolean hasMoreSubject = false;
    public boolean hasMoreCategory = false;
    public List<CircleBean> recentAccessCircleList;
    public List<CircleCategoryBean> categoryList;
    public List<CircleSubjectBean> subjectList;
}
