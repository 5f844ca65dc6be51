/*
 * Listener that receives a tag's tab type, applies it as the fragment's header mode, and then
 * reloads the fragment's data with true and that type.
 */
package hy.sohu.com.app.tagline.view;

public final class TagLineFragment$TagTabSelectListener implements TagLineFragment.OnTagTypeListener {
    
    public final TagLineFragment fragment;
    
    public TagLineFragment$TagTabSelectListener(TagLineFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onTagTypeLoaded(int type) {
        // The header mode is set before the reload, so the reload already runs under the new mode.
        fragment.setHeaderMode(type);
        TagLineFragment.reloadData(fragment, true, type);
    }
}
