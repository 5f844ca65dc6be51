/*
 * Polyphone selector that PinyinUtil uses while building city index keys, choosing one pinyin
 * reading for a character.
 */
package hy.sohu.com.app.search.halfscreensearch;

import unnamed.PinyinUtil;

public final class PinyinNameCallback implements PinyinUtil.PolyphoneSelector {
    public final CityChooseViewModel model;

    public PinyinNameCallback(CityChooseViewModel model) {
        this.model = model;
    }

    @Override
    public String select(String name, int index, String[] pinyinArray) {
        if (pinyinArray != null) {
            String[] candidates;
            if (pinyinArray.length > 0) {
                candidates = pinyinArray;
            } else {
                candidates = null;
            }
            if (candidates != null) {
                CityChooseViewModel model = this.model;
                // Only the first character of a multi-reading name goes to the view model's name
                // overrides; other characters take their first candidate, and a null or empty
                // array gives "a".
                if (candidates.length > 1 && index == 0) {
                    return CityChooseViewModel.resolvePinyinFor(model, name, pinyinArray);
                }
                return pinyinArray[0];
            }
        }
        return "a";
    }
}
