/*
 * Handles a tap on a feature tag and keeps three things in step: the shared FeatureCounter, the
 * top bar of chosen tags, and the "count/limit" text. The selector's select condition decides
 * whether the tap adds or removes the feature. Each branch reads the selector's selected count
 * before changing the counter.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget

import cpfeature.FeatureCounter

class TagSelectedListener(private val tagSelectorView: TagSelectorView) : CpTagViewGroup.OnFeatureSelectedListener {
    override fun onFeatureSelected(cpFeature: Any) {
        tagSelectorView.setSelecting(true)
        // If no select condition is set, the tap is handled as a deselect.
        val isSelected = tagSelectorView.getSelectCondition()?.let {
            it(cpFeature)
        } ?: false
        if(isSelected){
            // On the first selection the counter restarts at 1, and this feature replaces the
            // category feature in the top bar. The category feature is unchecked in the group
            // whose id the mapper returns for it.
            if(tagSelectorView.getSelectedCount() == 0){
                FeatureCounter.setCount(1)
                tagSelectorView.getCpTagTop().replaceFeature(tagSelectorView.getCategoryFeature(),cpFeature)
                tagSelectorView.getCategoryFeature()?.let {
                    for(cpTagGroup in tagSelectorView.getTagGroups()){
                        val curCategoryId = tagSelectorView.getCategoryIdMapper()?.let { mapper -> mapper(tagSelectorView.getCategoryFeature()!!) }
                        if(cpTagGroup.getCategoryId() == curCategoryId ){
                            cpTagGroup.setFeatureChecked(it,false)
                        }
                    }
                }
                tagSelectorView.setCurrentFeature(cpFeature)
            }else{
                FeatureCounter.setCount(FeatureCounter.getCount()+1)
                tagSelectorView.getCpTagTop().addFeature(cpFeature)
            }
            // The list jumps to its last adapter item, and the !! throws if no adapter is
            // attached.
            tagSelectorView.getRv().let {
                it.scrollToPosition(
                    it.adapter!!.getItemCount() - 1
                )
            }
        }else{
            // If the selected count is 0 here, the current feature is cleared before the counter
            // drops.
            if(tagSelectorView.getSelectedCount() == 0){
                tagSelectorView.setCurrentFeature(null)
            }
            FeatureCounter.setCount(FeatureCounter.getCount()-1)
            tagSelectorView.getCpTagTop().removeFeature(cpFeature)
        }
        // For example, a count of 2 and a limit of 5 show "2/5".
        tagSelectorView.getFeatureCountView().text ="${FeatureCounter.getCount()}/${FeatureCounter.getLimit()}"
    }


}
