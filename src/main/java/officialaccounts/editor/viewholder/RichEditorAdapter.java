/*
 * Turns an ArticleBean into the flat item list shown by the rich editor, and turns that list back
 * into an ArticleBean. setDatas always lays out a cover item, a title item, the article's
 * segments, an empty text segment and a bottom space item, in that order. onCreateViewHolder maps
 * each item's view type to a layout and holder. buildJsonContent walks the list to fill in cover,
 * title and segments, converting edited text and dropping media items whose status is not 3.
 */
package officialaccounts.editor.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.ArticleBean;
import officialaccounts.editor.bean.ArticleTitleCoverBean;
import officialaccounts.editor.bean.ArticleTitleTextBean;
import officialaccounts.editor.bean.BottomSpaceBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.util.StyleHelper;

/** 
 * ClassName: RichEditorAdapter <br/>
 * Description: 富媒体编辑适配器
 */
public class RichEditorAdapter extends AbstractEditorAdapter<ArticleBean> {
    private static final String TAG = "Editor_RichEditorAdapter";


    public RichEditorAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void setDatas(ArticleBean articleBean) {
        // The list is cleared first, so repeated calls replace the content instead of appending to
        // it.
        clearData();
        if (articleBean != null) {
            this.mArticleBean = articleBean;
            LogUtils.d(TAG, "setDatas articleBean is not null");

            // 组装文章标题封面
            mDatas.add(new ArticleTitleCoverBean(articleBean.cover));

            // 组装文章标题
            mDatas.add(new ArticleTitleTextBean(articleBean.title));

            // 组装文章段落
            if (articleBean.segments != null) {
                // Segments keep their article order from position 2 onwards. For example, an
                // article with 3 segments gives 7 items: cover 0, title 1, segments 2 to 4, empty
                // text 5, bottom space 6.
                mDatas.addAll(articleBean.segments);
            }

            // 结尾加一个换行
            mDatas.add(SegmentBean.createTextSegmentData(""));

            // 增加底部空格
            mDatas.add(BottomSpaceBean.createBottomSpaceItem());

            // 更新数据
            notifyDataSetChanged();
        } else {
            // This branch does not set mArticleBean; buildJsonContent creates one when it is still
            // null.
            LogUtils.d(TAG, "setDatas articleBean is null");
            // 添加文章标题封面和标题
            mDatas.add(new ArticleTitleCoverBean());
            mDatas.add(new ArticleTitleTextBean());

            // 添加一个空的富文本
            mDatas.add(SegmentBean.createTextSegmentData(""));

            // 增加底部空格
            mDatas.add(BottomSpaceBean.createBottomSpaceItem());

            // 更新数据
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder holder = null;
        LogUtils.d(TAG, "onCreateViewHolder viewType: " + viewType);
        switch (viewType) {
            case 0: // 文本
            // Type 3 is inflated with the same text layout and holder as type 0.
            case 3:// 这里同样加载文本header的view
                view = mInflater.inflate(R.layout.item_editor_rich_text, parent, false);
                holder = new ArticleTextViewHolder(view, this);
                break;
            case 1: // 视频
                view = mInflater.inflate(R.layout.item_editor_video, parent, false);
                holder = new ArticleVideoViewHolder(view, this);
                break;
            case 2: // 图片
                view = mInflater.inflate(R.layout.item_editor_image, parent, false);
                holder = new ArticleImageViewHolder(view, this);
                break;
            case 4: // 广告
                view = mInflater.inflate(R.layout.item_editor_ad, parent, false);
                holder = new ArticleAdViewHolder(view, this);
                break;
            case 100: // 标题封面
                view = mInflater.inflate(R.layout.item_editor_title_cover, parent, false);
                holder = new ArticleTitleCoverViewHolder(view, this);
                break;
            case 101: // 标题文本
                view = mInflater.inflate(R.layout.item_editor_title_text, parent, false);
                holder = new ArticleTitleTextViewHolder(view, this);
                break;
            case 102: // 底部空格
                view = mInflater.inflate(R.layout.item_editor_bottom_space, parent, false);
                holder = new BottomSpaceViewHolder(view, this);
                break;
        }
        return holder;
    }

    @Override
    public ArticleBean buildJsonContent() {
        // An ArticleBean is created lazily, so building works after setDatas(null).
        if (mArticleBean == null) {
            mArticleBean = new ArticleBean();
        }

        List<SegmentBean> segments = new ArrayList<>();
        for (IDataItem data : mDatas) {
            // Items are read in list order, so the rebuilt segments keep the on-screen order, and
            // the trailing empty text segment is included like any other text item.
            if (data instanceof ArticleTitleCoverBean) {
                ((ArticleBean) mArticleBean).cover = ((ArticleTitleCoverBean) data).getOriginContent();
            } else if (data instanceof ArticleTitleTextBean) {
                ((ArticleBean) mArticleBean).title = ((ArticleTitleTextBean) data).title;
            } else if (data instanceof SegmentBean) {
                if (data.getViewType() == 0) {
                    LogUtils.d(TAG, "build text type bean");
                    // Edited text is rebuilt from its tempEditable, and StyleHelper may return
                    // several segments for one item. Unedited text segments are added as they are.
                    if (((SegmentBean) data).isUpdate) {//如果数据发生变化，则进行转换
                        segments.addAll(StyleHelper.buildSegmentBean(((SegmentBean) data).tempEditable));
                    } else {
                        segments.add((SegmentBean) data);
                    }
                } else if (data.getViewType() == 2 || data.getViewType() == 1 || data.getViewType() == 4) {
                    LogUtils.d(TAG, "build other type bean");
                    // 忽略还没完成的上传的图片和视频
                    if (((SegmentBean) data).mUploadStatus == 3) {
                        // Media items are kept only when mUploadStatus is 3; any other status
                        // leaves them out of the built article entirely.
                        segments.add(StyleHelper.buildImageSegmentBean((SegmentBean) data));
                    }
                }
            }
        }
        ((ArticleBean) mArticleBean).segments = segments;
        LogUtils.d(TAG, "article bean: " + mArticleBean.toString());
        return mArticleBean;
    }

    @Override
    public int getFirstTextPosition() {
        // Matches setDatas, which always puts the cover at 0 and the title at 1, so text content
        // starts at 2.
        return 2;
    }
}
