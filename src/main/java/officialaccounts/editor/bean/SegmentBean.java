/*
 * Models one paragraph of the article as a list of PartBean runs plus an alignment value in
 * segmentType, which setSegmentType limits to 0, 1 or 2 and the alignment constants name left,
 * centre and right. The first part decides the segment's view type and, for image and video
 * segments, which local file is uploaded and where the server's url and content are written after
 * the upload in BaseSegmentModel succeeds. Static factories build text, local image, local video
 * and pre-assembled segments; a text segment can also start from an Editable kept in tempEditable,
 * with the part's content left empty.
 */
package officialaccounts.editor.bean;

import android.text.Editable;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.model.BaseSegmentModel;

public class SegmentBean extends BaseSegmentModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "Editor_SegmentBean";
    /**
     * 段落类型
     */
    public int segmentType = 0;
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;

    /**
     * A segment created with new has parts null; getViewType and getFirstPart guard against null
     * or empty, toString does not.
     */
    public List<PartBean> parts;

    /**
     * Local video file used as the upload source for video segments; transient, so it is not
     * serialized.
     */
    public transient String mLocalPath;

    @Override
    public int getViewType() {
        // Missing or empty parts give 0, the same value as TEXT, so such a segment is treated as
        // text.
        return parts != null && parts.size() > 0 ? parts.get(0).partType : 0;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("[segmentType]: ").append(segmentType);
        str.append(" [parts]: ").append(parts.toString());
        return str.toString();
    }

    @Override
    protected String getUploadLocalPath() {
        // Any other type returns "". With no parts, getFirstPart yields PartBean.NULL, whose type
        // NONE matches neither branch.
        String path = "";
        if (getFirstPart().partType == PartBean.VIDEO) {
            path = mLocalPath;
        } else if (getFirstPart().partType == PartBean.IMAGE) {
            path = getFirstPart().localImgUrl;
        }
        return path;
    }

    @Override
    protected void updateDataWhenSuccess(FileUploadListener.IUploadResult response) {
        super.updateDataWhenSuccess(response);
        if (response != null) {
            // Both accepted result classes copy url into the first part's content and content into
            // its originContent; any other result gets only the base class handling.
            if (response instanceof ApiBeans.ArticleImageUploadBean) {
                if (((ApiBeans.ArticleImageUploadBean) response).data != null) {
                    getFirstPart().content = ((ApiBeans.ArticleImageUploadBean) response).data.url;
                    getFirstPart().originContent = ((ApiBeans.ArticleImageUploadBean) response).data.content;
                }
            } else if (response instanceof DiaryApiBeans.DiaryUploadPictureResult) {
                if (((DiaryApiBeans.DiaryUploadPictureResult) response).data != null) {
                    getFirstPart().originContent = ((DiaryApiBeans.DiaryUploadPictureResult) response).data.content;
                    getFirstPart().content = ((DiaryApiBeans.DiaryUploadPictureResult) response).data.url;
                }
            }
        }
    }

    public PartBean getFirstPart() {
        // Never returns null: with no parts it returns the shared PartBean.NULL instance.
        return parts != null && parts.size() > 0 ? parts.get(0) : PartBean.NULL;
    }

    public void setSegmentType(int segmentType) {
        // Values outside 0 to 2 are ignored and the current alignment stays; the factories assign
        // segmentType directly and skip this check.
        switch (segmentType) {
            case 0:
                this.segmentType = 0;
                break;
            case 1:
                this.segmentType = 1;
                break;
            case 2:
                this.segmentType = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 获取对齐方式，目前固定为左对齐
     *
     * @return | 0左，1居中，2右
     */
    public int getAlignType() {
        int ct = 0;
        return ct;
    }


    /**
     * A plain text part with no ContentStyle and the default alignment 0.
     */
    public static SegmentBean createTextSegmentData(String content) {
        SegmentBean segBean = new SegmentBean();
        PartBean partBean = new PartBean();
        partBean.partType = PartBean.TEXT;
        partBean.content = content;
        segBean.parts = new ArrayList<>();
        segBean.parts.add(partBean);
        return segBean;
    }

    /**
     * segmentType 1 is the centre value; the part's content stays "" until an upload fills it with
     * the server URL.
     */
    public static SegmentBean createLocalImageSegmentData(String imgUrl) {
        SegmentBean segBean = new SegmentBean();
        segBean.segmentType = 1;
        PartBean partBean = new PartBean();
        partBean.partType = PartBean.IMAGE;
        partBean.localImgUrl = imgUrl;
        segBean.parts = new ArrayList<>();
        segBean.parts.add(partBean);
        return segBean;
    }

    /**
     * The cover goes on the part, so getImgUrl shows it, while videoPath goes on the segment,
     * where getUploadLocalPath picks it for video segments.
     */
    public static SegmentBean createLocalVideoSegmentData(String videoCoverUrl, String videoPath) {
        SegmentBean segBean = new SegmentBean();
        segBean.segmentType = 1;
        segBean.mLocalPath = videoPath;

        PartBean partBean = new PartBean();
        partBean.partType = PartBean.VIDEO;
        partBean.localImgUrl = videoCoverUrl;
        segBean.parts = new ArrayList<>();
        segBean.parts.add(partBean);
        return segBean;
    }

    /**
     * One centred image segment per path, in list order; an empty list gives an empty result.
     */
    public static List<SegmentBean> createLocalImageSegmentData(List<String> imgUrlList) {
        List<SegmentBean> segments = new ArrayList<>();
        for (String imgUrl : imgUrlList) {
            SegmentBean segBean = new SegmentBean();
            segBean.segmentType = 1;
            PartBean partBean = new PartBean();
            partBean.partType = PartBean.IMAGE;
            partBean.localImgUrl = imgUrl;
            segBean.parts = new ArrayList<>();
            segBean.parts.add(partBean);
            segments.add(segBean);
        }
        return segments;
    }

    /**
     * The Editable and the isUpdate flag, both inherited fields, are kept instead of copying the
     * text into the part.
     */
    public static SegmentBean createTextSegmentData(Editable editable) {
        SegmentBean segBean = new SegmentBean();
        segBean.tempEditable = editable;
        segBean.isUpdate = true;
        PartBean partBean = new PartBean();
        partBean.partType = PartBean.TEXT;
        segBean.parts = new ArrayList<>();
        segBean.parts.add(partBean);
        return segBean;
    }

    /**
     * alignType is stored without the range check done by setSegmentType.
     */
    public static SegmentBean createSegmentByPart(PartBean partBean, int alignType) {
        SegmentBean segmentBean = new SegmentBean();
        segmentBean.parts = new ArrayList<>();
        segmentBean.parts.add(partBean);
        segmentBean.segmentType = alignType;
        return segmentBean;
    }

    /**
     * The given list itself is kept, not copied, so later changes to it appear in the segment.
     */
    public static SegmentBean createSegmentByParts(List<PartBean> parts, int alignType) {
        SegmentBean segmentBean = new SegmentBean();
        segmentBean.parts = parts;
        segmentBean.segmentType = alignType;
        return segmentBean;
    }

}
