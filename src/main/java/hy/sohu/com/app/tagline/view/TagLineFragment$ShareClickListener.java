/*
 * Share-dialog callback that only reports which channel was tapped, together with the tag's share
 * bean. It always returns false from onClick and does nothing else.
 */
package hy.sohu.com.app.tagline.view;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;

import unnamed.ReasonToggleHolder;
import unnamed.ShareCallback;
import unnamed.ShareReporter;
import unnamed.TagShareBean;

public final class TagLineFragment$ShareClickListener implements ShareCallback {
    
    /**
     * Holder whose element is read at click time, so the bean that gets reported is whatever the
     * holder contains at that moment.
     */
    public final ReasonToggleHolder.ElementHolder<TagShareBean> tagBeanHolder;
    
    public TagLineFragment$ShareClickListener(ReasonToggleHolder.ElementHolder<TagShareBean> tagBeanHolder) {
        this.tagBeanHolder = tagBeanHolder;
    }
    
    @Override
    public boolean onClick(ShareDialog dialog, int channel, ShareData content) {
        ShareReporter.reportShare(channel, tagBeanHolder.element);
        return false;
    }
}
