/*
 * Sets the container's background to the fixed drawable Blk_4, loaded from the container's own
 * context resources.
 */
package com.sohu.kan.bussinessmodels.live.resolver;

import android.view.View;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sohu.kan.R;

public class BitmapResolver {


    public static void setBlurBitmap(View container, PLVideoTextureView mTextureView)
    {
        container.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.Blk_4));
    }


}
