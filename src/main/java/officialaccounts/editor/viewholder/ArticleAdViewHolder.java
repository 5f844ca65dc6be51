/*
 * Binds an ad placeholder row in the editor list. The constructor finds its views, wires the close
 * button to remove this row through the adapter, and applies day/night drawables. refreshView
 * records the row's position, which the close handler reads later.
 */
package officialaccounts.editor.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;

public class ArticleAdViewHolder extends BaseViewHolder {

    private static final String TAG = "Editor_ArticleAdViewHolder";
    private View mRoot;
    private ImageView mImgAd;

    public ImageView mImgDel;
    private SegmentBean mData;
    /**
     * Position from the last refreshView; the close click removes the item at this index, so it is
     * only correct after a bind.
     */
    private int mDataPosition;
    public ArticleAdViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);

        mRoot = itemView.findViewById(R.id.rl_root);
        mImgDel = (ImageView) itemView.findViewById(R.id.img_editor_ad_close);

        mImgAd = (ImageView) itemView.findViewById(R.id.img_editor_ad);

        mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeDataItemOnPosition(mDataPosition);
            }
        });
        applyTheme();
    }

    private void applyTheme(){
        ThemeUtility.setImageViewSrc(mImgAd, R.drawable.icon_editor_ad, R.drawable.icon_editor_ad_night);
        ThemeUtility.setDrawableBackground(mRoot, R.drawable.background_editor_ad, R.drawable.background_editor_ad_night);

        ThemeUtility.setImageViewSrc(mImgDel, R.drawable.icon_editor_close, R.drawable.icon_editor_close_night);
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        // A non-SegmentBean item leaves mData unchanged, but the position is still updated.
        if (data instanceof SegmentBean) {
            mData = (SegmentBean) data;
        }
        mDataPosition = position;
    }
}
