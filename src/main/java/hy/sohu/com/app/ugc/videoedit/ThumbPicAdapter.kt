/*
 * Adapter for ThumbItem frames that puts a wider blank cell at each end of the strip. Both holder
 * kinds inflate item_thumb and differ only in how updateUI sizes and fills the image.
 */
package hy.sohu.com.app.ugc.videoedit

import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

class ThumbPicAdapter(context: Context): HyBaseNormalAdapter<ThumbItem,ThumbPicHolder>(context){

    private val emptyViewType=1
    private val picViewType=2

    override fun onBindItem(holder: ThumbPicHolder, item: ThumbItem?, position: Int, isPayload: Boolean) {
        holder.updateUI()
    }

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): ThumbPicHolder {
        if(viewType==emptyViewType){
            return ThumbPicEmptyHolder(getContext(),inflater.inflate(R.layout.item_thumb, parent, false),parent)
        }
        return ThumbPicHolder(getContext(),inflater.inflate(R.layout.item_thumb, parent, false),parent)
    }

    override fun getItemViewType(position: Int): Int {
        // With five items, positions 0 and 4 get the blank type and positions 1 to 3 get pictures;
        // a list of one item shows only a blank cell.
        if(position==0||position==getDatas().size-1){
            return emptyViewType
        }
        return picViewType
    }


}
