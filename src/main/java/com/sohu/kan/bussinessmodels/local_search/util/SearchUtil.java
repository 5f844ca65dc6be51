/*
 * Filters and ranks a list of SearchData candidates against a typed keyword, marks where each
 * match sits for highlighting, and reports the outcome through a SearchListener. search chains
 * Bolts tasks: a background keyword check, a UI-thread start or error callback, background
 * matching and sorting, and a background cache-and-deliver step. Matching takes one of four
 * routes: pure Chinese keywords against the name (and, for full results, the description), or
 * other keywords against the name and description, each in a full-result or a suggestion form. The
 * matchers write highlight positions, lengths, match source, cached hashlist and sort factor back
 * onto the candidate objects. They score candidates by adding the calculate* terms.
 */
package com.sohu.kan.bussinessmodels.local_search.util;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.local_search.dao.KeyLocation;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields, so all per-search state lives in locals and in the SearchData objects each
 * matcher changes.
 */
public class SearchUtil {

    private static final int MAX_JUMP_INTERVAL = 3;
    private static final int MAX_JUMP_WORDS = 2;

    /**
     * Score weights added in the matchers: a name match can earn up to 0.3 for keyword coverage,
     * 0.28 for a followed user and 0.2 for matching at the start, on top of the candidate's own
     * relation value.
     */
    public static final float RESULT_FACTOR = 0.3f;
    public static final float RELATION_FACTOR = 0.28f;
    public static final float KEY_POSITION_FACTOR = 0.2f;

    /**
     * Returns at once; results reach the listener on a background executor, and only onSearchStart
     * and onError run on the UI thread. The list elements are changed in place on that background
     * thread.
     */
    public void search(Context context, List<SearchData> searchDataList, String keyword, boolean suggestion, SearchListener listener) {
        // Trims and lowercases the keyword once; this value drives the matchers, but the raw
        // keyword is what gets cached and passed back to onSuccess.
        final String keywordExceptSymbol = SuggestionUtil.formatTrim(keyword.toLowerCase());
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The DB check uses the simplified form of the keyword, while the matchers get the
                // unsimplified trimmed text and simplify it again themselves.
                String formatKeyword = SuggestionUtil.getSimplifiedString(keywordExceptSymbol);
                return DBUtil.getInstance().checkKeyword(formatKeyword);
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<Boolean, Boolean>() {
                    @Override
                    public Boolean then(Task<Boolean> task) throws Exception {
                        // A false check reports onError, and that false result also flows into the
                        // next step, which then returns an empty list.
                        if (!task.getResult()) {
                            if(listener != null) listener.onError();
                        }else{
                            if (listener != null)
                                listener.onSearchStart();
                        }
                        return task.getResult();
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Boolean, List<SearchData>>() {
                    @Override
                    public List<SearchData> then(Task<Boolean> task) throws Exception {
                        List<SearchData> result = new ArrayList<>();
                        // Runs after a failed check too, so a rejected or empty keyword still
                        // reaches onSuccess with an empty list. The route is chosen by whether the
                        // trimmed keyword is pure Chinese and whether suggestions were requested.
                        if (!(task.getResult() && !TextUtils.isEmpty(keywordExceptSymbol))) {
                            return result;
                        }else if(SuggestionUtil.isPureChinese(keywordExceptSymbol)){
                            if(suggestion){
                                result = getSearchSuggestionForChinese(searchDataList, keywordExceptSymbol);
                            }else{
                                result = getSearchResultForChinese(searchDataList, keywordExceptSymbol);
                            }
                        }else{
                            if(suggestion){
                                result = getSearchSuggestion(searchDataList, keywordExceptSymbol);
                            }else{
                                result = getSearchResult(searchDataList, keywordExceptSymbol);
                            }
                        }
                        // Every route is ordered by SearchComparator, which presumably reads the
                        // sort factor each matcher set.
                        Collections.sort(result, new SearchComparator());
                        return result;
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<SearchData>, Object>() {
                    @Override
                    public Object then(Task<List<SearchData>> task) throws Exception {
                        // Only non-empty results are cached with DereplicationUtil, and only when
                        // a listener exists, keyed by the raw keyword.
                        if (listener != null && task.getResult() != null && task.getResult().size() > 0) {
                            DereplicationUtil.getInstance().cacheLocalResult(keyword, task.getResult());
                        }
                        // onSuccess gets the same suggestion flag passed to search, so the
                        // listener can tell suggestion results from full results.
                        if (listener != null) listener.onSuccess(task.getResult(),keyword,suggestion);
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Name matching comes first: either the whole keyword as one substring, or its split words
     * found close together. If neither works, the split words are tried against the description. A
     * desc match gets only the relation terms, so it usually ranks below name matches.
     */
    private List<SearchData> getSearchResultForChinese(List<SearchData> searchDataList,String keyword){
        List<SearchData> result = new ArrayList<>();
        String formatKeyword = SuggestionUtil.getSimplifiedString(keyword.toLowerCase());
        List<String> formatChineseWord = SuggestionUtil.splitChineseWord(formatKeyword,true);
        for (SearchData s : searchDataList) {
            // Builds the name split only once per candidate and stores it on the object, so
            // repeated searches over the same list reuse it.
            List<List<String>> hashlist = s.getHashlist();
            if (hashlist == null) {
                hashlist = SuggestionUtil.splitWordToAll(s.getName_simplified().toLowerCase());
                s.setHashlist(hashlist);
            }
            String formatName = s.getName_simplified().toLowerCase();
            String formatDesc = s.getDesc_simplified().toLowerCase();
            List<Integer> positions = new ArrayList<>();
            List<Integer> length = new ArrayList<>();
            List<KeyLocation> keyLocations = new ArrayList<>();
            float sortFactor;
            // Clears highlights from any earlier search first, so a candidate that fails to match
            // now carries no stale marks.
            s.setHighlightPositions(null);
            s.setHighlightLength(null);
            /* 遍历步骤:
                1.名称name包含整个关键字
                2.多字拆分匹配:按位置排序后，相邻关键字间隔超过2时截断分组
                3.描述desc包含全部拆分关键字
             */
            if (formatName.contains(formatKeyword)) {
                // A whole-keyword hit records one highlight span starting at its first occurrence.
                positions.add(formatName.indexOf(formatKeyword));
                length.add(formatKeyword.length());
                s.setHighlightLength(length);
                s.setHighlightPositions(positions);
                s.setSearchFrom(SearchData.FROM_USERNAME);

                // Example: a followed user (0.28) whose name starts with the keyword (0.2), where
                // the keyword is 2 long and the name split has 4 rows (2/4*0.3 = 0.15), scores
                // 0.63 plus getRelation().
                sortFactor = calculateRelationWeight(s);
                sortFactor += calculateRelationIntensity(s);
                sortFactor += calculateKeyPosition(formatName.indexOf(formatKeyword));
                sortFactor += calculateSearchWeight(hashlist.size(), formatKeyword.length());
                s.setSortFactor(sortFactor);
                result.add(s);
            }else{
                // Every split word must appear somewhere in the name before positions are
                // collected; order and spacing are checked later.
                boolean allcontains = true;
                for(String key : formatChineseWord){
                    if(!formatName.contains(key)){
                        allcontains = false;
                        break;
                    }
                }
                if(formatChineseWord == null || formatChineseWord.size() == 0){
                    allcontains = false;
                }
                boolean legalresult = allcontains;
                if(allcontains){
                    // Only a key equal to the one just before it is skipped; a repeated key
                    // further down the list is searched again.
                    String lastKey = "";
                    for(String key : formatChineseWord){
                        if(!lastKey.equals(key)){
                            // The pattern key+ matches a run that repeats the key's last
                            // character, but the recorded length is always key.length(). Example:
                            // key 好 in 好好学习 gives one location at 0 with length 1.
                            Pattern pattern = Pattern.compile("("+key+"+)");
                            Matcher matcher = pattern.matcher(formatName);
                            while(matcher.find()){
                                KeyLocation keyLocation = new KeyLocation(matcher.start(),key.length(),key);
                                keyLocations.add(keyLocation);
                            }
                            lastKey = key;
                        }
                    }
                    List<List<KeyLocation>> posHashlist = new ArrayList<>();
                    int lastIndex = 0;
                    // With fewer locations than split words, no group can hold every word, so the
                    // name match fails at once.
                    if(keyLocations.size() >= formatChineseWord.size()){
                        Collections.sort(keyLocations,new KeyLocationComparator());
                        for(int i = 0 ; i < keyLocations.size() - 1 ; i++){
                            KeyLocation k1 = keyLocations.get(i);
                            KeyLocation k2 = keyLocations.get(i + 1);
                            // Measures the gap from the end of k1 to the start of k2; abs() makes
                            // an overlap count as a gap too. Example: k1 at 0 with length 1 and k2
                            // at 4 gives |0 + 1 - 4| = 3 > 2, so the locations split. Every such
                            // gap starts a new group.
                            if(Math.abs(k1.position + k1.length - k2.position) > 2){
                                posHashlist.add(keyLocations.subList(lastIndex,i + 1));
                                lastIndex = i + 1;
                            }
                        }
                        // The tail after the last split, or the whole list when no gap exceeded 2, is
                        // always added as the last group.
                        posHashlist.add(keyLocations.subList(lastIndex,keyLocations.size()));
                        // Each group is cut down to one location per distinct key, and the first
                        // group left with exactly as many entries as there are split words is
                        // used.
                        int index = -1;
                        for(int i = 0 ; i < posHashlist.size() ; i++){
                            List<KeyLocation> l = posHashlist.get(i);
                            // removeDuplicate returns a new list, so replacing the subList view
                            // here leaves keyLocations unchanged.
                            l = removeDuplicate(l);
                            posHashlist.set(i,l);
                            if(l.size() == formatChineseWord.size() && index == -1){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            legalresult = true;
                            positions.clear();
                            length.clear();
                            // The highlights come from the chosen group after removeDuplicate, so
                            // they are listed in key order rather than by position.
                            for(KeyLocation k : posHashlist.get(index)){
                                positions.add(k.position);
                                length.add(k.length);
                            }
                        }else{
                            legalresult = false;
                        }
                    }else{
                        legalresult = false;
                    }
                }
                // A split-word name match is scored like a whole-keyword match, so it also gets
                // the coverage term.
                if(legalresult){
                    s.setHighlightPositions(positions);
                    s.setHighlightLength(length);
                    s.setSearchFrom(SearchData.FROM_USERNAME);

                    sortFactor = calculateRelationWeight(s);
                    sortFactor += calculateRelationIntensity(s);
                    // The whole keyword is not in the name on this path, so indexOf gives -1 and
                    // the position term is KEY_POSITION_FACTOR-0.1.
                    sortFactor += calculateKeyPosition(formatName.indexOf(formatKeyword));
                    sortFactor += calculateSearchWeight(hashlist.size(), formatKeyword.length());
                    s.setSortFactor(sortFactor);
                    result.add(s);
                }else{
                    // Desc fallback: every split word must occur in the description, with no
                    // spacing rule between them.
                    boolean match = true;
                    for(String key : formatChineseWord){
                        if(!formatDesc.contains(key)){
                            match = false;
                            break;
                        }
                    }
                    if(formatChineseWord == null || formatChineseWord.size() == 0){
                        match = false;
                    }
                    if(match){
                        String lastKey = "";
                        for(String key : formatChineseWord){
                            if(!lastKey.equals(key)){
                                Pattern pattern = Pattern.compile("("+key+"+)");
                                Matcher matcher = pattern.matcher(formatDesc);
                                while(matcher.find()){
                                    // Every occurrence of every distinct key is highlighted here,
                                    // so the span count can go above the number of split words.
                                    positions.add(matcher.start());
                                    length.add(key.length());
                                }
                                lastKey = key;
                            }
                        }
                        // At least one span per split word is needed before the candidate is
                        // marked as a description match.
                        if(positions.size() >= formatChineseWord.size()){
                            s.setSearchFrom(SearchData.FROM_DESCRIPTION);
                            s.setHighlightLength(length);
                            s.setHighlightPositions(positions);

                            // Description matches get only the follow weight and the relation
                            // value; the position and coverage terms are left out.
                            sortFactor = calculateRelationWeight(s);
                            sortFactor += calculateRelationIntensity(s);
                            s.setSortFactor(sortFactor);
                            result.add(s);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches like getSearchResultForChinese, but only against the name; a candidate whose name
     * fails to match is left out, with no description fallback.
     */
    private List<SearchData> getSearchSuggestionForChinese(List<SearchData> searchDataList,String keyword){
        List<SearchData> result = new ArrayList<>();
        String formatKeyword = SuggestionUtil.getSimplifiedString(keyword.toLowerCase());
        List<String> formatChineseWord = SuggestionUtil.splitChineseWord(formatKeyword,true);
        for (SearchData s : searchDataList) {
            List<List<String>> hashlist = s.getHashlist();
            if (hashlist == null) {
                hashlist = SuggestionUtil.splitWordToAll(s.getName_simplified().toLowerCase());
                s.setHashlist(hashlist);
            }
            String formatName = s.getName_simplified().toLowerCase();
            List<Integer> positions = new ArrayList<>();
            List<Integer> length = new ArrayList<>();
            List<KeyLocation> keyLocations = new ArrayList<>();
            float sortFactor;
            s.setHighlightPositions(null);
            s.setHighlightLength(null);
            /* 遍历步骤:
                1.名称name包含整个关键字
                2.多字拆分匹配:按位置排序后，相邻关键字间隔超过2时截断分组
             */
            if (formatName.contains(formatKeyword)) {
                positions.add(formatName.indexOf(formatKeyword));
                length.add(formatKeyword.length());
                s.setHighlightLength(length);
                s.setHighlightPositions(positions);
                s.setSearchFrom(SearchData.FROM_USERNAME);

                sortFactor = calculateRelationWeight(s);
                sortFactor += calculateRelationIntensity(s);
                sortFactor += calculateKeyPosition(formatName.indexOf(formatKeyword));
                sortFactor += calculateSearchWeight(hashlist.size(), formatKeyword.length());
                s.setSortFactor(sortFactor);
                result.add(s);
            }else{
                boolean allcontains = true;
                for(String key : formatChineseWord){
                    if(!formatName.contains(key)){
                        allcontains = false;
                        break;
                    }
                }
                if(formatChineseWord == null || formatChineseWord.size() == 0){
                    allcontains = false;
                }
                boolean legalresult = allcontains;
                if(allcontains){
                    String lastKey = "";
                    for(String key : formatChineseWord){
                        if(!lastKey.equals(key)){
                            Pattern pattern = Pattern.compile("("+key+"+)");
                            Matcher matcher = pattern.matcher(formatName);
                            while(matcher.find()){
                                KeyLocation keyLocation = new KeyLocation(matcher.start(),key.length(),key);
                                keyLocations.add(keyLocation);
                            }
                            lastKey = key;
                        }
                    }
                    List<List<KeyLocation>> posHashlist = new ArrayList<>();
                    int lastIndex = 0;
                    if(keyLocations.size() >= formatChineseWord.size()){
                        Collections.sort(keyLocations,new KeyLocationComparator());
                        for(int i = 0 ; i < keyLocations.size() - 1 ; i++){
                            KeyLocation k1 = keyLocations.get(i);
                            KeyLocation k2 = keyLocations.get(i + 1);
                            if(Math.abs(k1.position + k1.length - k2.position) > 2){
                                posHashlist.add(keyLocations.subList(lastIndex,i + 1));
                                lastIndex = i + 1;
                            }
                        }
                        posHashlist.add(keyLocations.subList(lastIndex,keyLocations.size()));
                        int index = -1;
                        for(int i = 0 ; i < posHashlist.size() ; i++){
                            List<KeyLocation> l = posHashlist.get(i);
                            l = removeDuplicate(l);
                            posHashlist.set(i,l);
                            if(l.size() == formatChineseWord.size() && index == -1){
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            legalresult = true;
                            positions.clear();
                            length.clear();
                            for(KeyLocation k : posHashlist.get(index)){
                                positions.add(k.position);
                                length.add(k.length);
                            }
                        }else{
                            legalresult = false;
                        }
                    }else{
                        legalresult = false;
                    }
                }
                // Scoring here is the same as in the full-result path, including the -1 indexOf
                // when only the split words matched.
                if(legalresult){
                        s.setHighlightPositions(positions);
                        s.setHighlightLength(length);
                        s.setSearchFrom(SearchData.FROM_USERNAME);

                        sortFactor = calculateRelationWeight(s);
                        sortFactor += calculateRelationIntensity(s);
                        sortFactor += calculateKeyPosition(formatName.indexOf(formatKeyword));
                        sortFactor += calculateSearchWeight(hashlist.size(), formatKeyword.length());
                        s.setSortFactor(sortFactor);
                        result.add(s);
                }
            }
        }
        return result;
    }

    /**
     * Plain substring search on the simplified name, then on the description, with one highlight
     * span at the first occurrence.
     */
    private List<SearchData> getSearchResult(List<SearchData> searchDataList, String keyword) {
        List<SearchData> result = new ArrayList<>();
        String formatKeyword = SuggestionUtil.getSimplifiedString(keyword.toLowerCase());
        for (SearchData s : searchDataList) {
            String formatName = s.getName_simplified().toLowerCase();
            String formatDesc = s.getDesc_simplified().toLowerCase();
            List<Integer> positions = new ArrayList<>();
            List<Integer> length = new ArrayList<>();
            float sortFactor;
            s.setHighlightPositions(null);
            s.setHighlightLength(null);
            /* 遍历步骤:
                1.名称name包含关键字(纯英文或纯数字名称只在开头匹配)
                2.描述desc包含关键字
             */
            if (formatName.contains(formatKeyword)) {
                // A pure-English or pure-number name must start with the keyword. Otherwise the
                // candidate is dropped outright and its description is not checked.
                if((SuggestionUtil.isPureEnglish(formatName) || SuggestionUtil.isPureNumber(formatName)) && formatName.indexOf(formatKeyword) != 0){
                    continue;
                }
                s.setSearchFrom(SearchData.FROM_USERNAME);

                positions.add(formatName.indexOf(formatKeyword));
                length.add(formatKeyword.length());
                s.setHighlightLength(length);
                s.setHighlightPositions(positions);

                sortFactor = calculateRelationWeight(s);
                sortFactor += calculateRelationIntensity(s);
                sortFactor += calculateKeyPosition(formatName.indexOf(formatKeyword));
                // Coverage here divides by the name's character count, not by the hashlist row
                // count used in the Chinese routes.
                sortFactor += calculateSearchWeight(formatName.length(), formatKeyword.length());
                s.setSortFactor(sortFactor);
                result.add(s);
            } else if (formatDesc.contains(formatKeyword)) {
                s.setSearchFrom(SearchData.FROM_DESCRIPTION);
                positions.add(formatDesc.indexOf(formatKeyword));
                length.add(formatKeyword.length());
                s.setHighlightLength(length);
                s.setHighlightPositions(positions);

                sortFactor = calculateRelationWeight(s);
                sortFactor += calculateRelationIntensity(s);
                s.setSortFactor(sortFactor);
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Tries a direct substring match on the name, then walks the name's hashlist rows so the
     * keyword can match per segment, such as partial text typed against a row's alternatives.
     */
    private List<SearchData> getSearchSuggestion(List<SearchData> searchDataList, String keyword) {
        List<SearchData> result = new ArrayList<>();
        String formatKeyword = SuggestionUtil.getSimplifiedString(keyword.toLowerCase());
        for (SearchData s : searchDataList) {
            String formatName = s.getName_simplified().toLowerCase();
            List<Integer> positions = new ArrayList<>();
            List<Integer> length = new ArrayList<>();
            float sortFactor;

            s.setHighlightPositions(null);
            s.setHighlightLength(null);
            /**
             * 遍历步骤
             * 1.名称包含搜索文本
             * 2.(如果名称是纯英文或者纯数字，那么要求只在开头匹配)
             * 3.搜索文本不是纯数字时，一字一字遍历hashlist
             *  (1)未从首字起连续匹配时降低可信度
             */
            if (formatName.contains(formatKeyword)) {
                // Same start-only rule as getSearchResult for pure-English and pure-number names.
                if((SuggestionUtil.isPureEnglish(formatName) || SuggestionUtil.isPureNumber(formatName)) && formatName.indexOf(formatKeyword) != 0){
                    continue;
                }
                positions.add(formatName.indexOf(formatKeyword));
                length.add(formatKeyword.length());
                s.setHighlightLength(length);
                s.setHighlightPositions(positions);
                s.setSearchFrom(SearchData.FROM_USERNAME);

                sortFactor = calculateRelationWeight(s);
                sortFactor += calculateRelationIntensity(s);
                sortFactor += calculateKeyPosition(formatName.indexOf(formatKeyword));
                sortFactor += calculateSearchWeight(formatName.length(), formatKeyword.length());
                s.setSortFactor(sortFactor);
                result.add(s);
            }else{
                // Numeric keywords are only matched as literal substrings, so they never reach the
                // hashlist walk.
                if(SuggestionUtil.isPureNumber(formatKeyword)){
                    continue;
                }
                List<List<String>> hashlist = s.getHashlist();
                if(hashlist == null){
                    hashlist = SuggestionUtil.splitWordToAll(s.getName_simplified().toLowerCase());
                    s.setHashlist(hashlist);
                }
                // keywordProxy holds the part of the keyword still unmatched; each matched row
                // trims its own length off the front.
                String keywordProxy = new String(formatKeyword);
                int totalLength = 0;
                int keywordLength = 0;
                boolean serial = true;
                int jumpPosition = -1;
                // Each row stands for one segment of the name: row.get(0) gives its display length
                // for offsets, and the other entries are text the keyword may match. A row that
                // fails to match adds no highlight, but the walk goes on to the next row.
                for(int i = 0 ; i < hashlist.size() ; i++){
                   List<String> row = hashlist.get(i);
                    if(TextUtils.isEmpty(keywordProxy) || keywordProxy.length() == 0){
                        break;
                    }
                    boolean match = false;
                    for(String rowcontent : row){
                        // Three ways to match, tried per entry: the remainder equals the entry,
                        // the entry starts with the remainder (a partly typed entry), or the
                        // remainder starts with the entry (the keyword runs past this row).
                        // Example with rows [张, zhang] and [三, san] and keyword zhangs: zhang is a
                        // prefix, giving span 0 and remainder s; then san starts with s, giving
                        // span 1. Both spans have length 1.
                        if(keywordProxy.equals(rowcontent)){
                            match = true;
                            positions.add(totalLength);
                            if(SuggestionUtil.isPureChinese(row.get(0))){
                                // Offsets come from row.get(0), so a Chinese segment counts as one
                                // character in the name whatever entry matched.
                                length.add(1); //汉字长度为1
                                keywordLength++;
                            }else{
                                length.add(keywordProxy.length());
                                keywordLength += keywordProxy.length();
                            }
                            if(keywordProxy.length() > rowcontent.length()){
                                keywordProxy = keywordProxy.substring(rowcontent.length());
                            }else{
                                keywordProxy = "";
                            }
                            break;
                        }else if (rowcontent.contains(keywordProxy) && rowcontent.indexOf(keywordProxy) == 0) {
                            match = true;
                            positions.add(totalLength);
                            if(SuggestionUtil.isPureChinese(row.get(0))){
                                length.add(1); //汉字长度为1
                                keywordLength++;
                            }else{
                                length.add(keywordProxy.length());
                                keywordLength += keywordProxy.length();
                            }
                            if(keywordProxy.length() > rowcontent.length()){
                                keywordProxy = keywordProxy.substring(rowcontent.length());
                            }else{
                                keywordProxy = "";
                            }
                            break;
                        }else if(keywordProxy.contains(rowcontent) && keywordProxy.indexOf(rowcontent) == 0){
                            match = true;
                            positions.add(totalLength);
                            if(SuggestionUtil.isPureChinese(row.get(0))){
                                length.add(1); //汉字长度为1
                                keywordLength++;
                            }else{
                                length.add(rowcontent.length());
                                keywordLength += rowcontent.length();
                            }
                            if(keywordProxy.length() > rowcontent.length()){
                                keywordProxy = keywordProxy.substring(rowcontent.length());
                            }else{
                                keywordProxy = "";
                            }
                            break;
                        }
                    }
                    // totalLength is advanced for every row, matched or not, so each span position
                    // is a character offset into the name.
                    totalLength += row.get(0).length();
                    if(serial!= serial && match){
                        jumpPosition = i;
                    }
                    // serial stays true only while every row visited so far has matched, so one
                    // unmatched row clears it for good.
                    if(serial && match){
                        serial = true;
                    }else{
                        serial = false;
                    }
                }

                // The candidate counts only if the whole keyword was used up; leftover text means
                // the walk ran out of rows first.
                if(TextUtils.isEmpty(keywordProxy)){
                    // A pure-English keyword over 5 characters is dropped here when
                    // SuggestionUtil.getTotalLength of the spans equals the keyword length.
                    if(SuggestionUtil.isPureEnglish(formatKeyword)
                            && formatKeyword.length() == SuggestionUtil.getTotalLength(length)
                            && formatKeyword.length() > 5){
                        continue;
                    }
                    s.setHighlightLength(length);
                    s.setHighlightPositions(positions);

                    sortFactor = calculateRelationWeight(s);
                    sortFactor += calculateRelationIntensity(s);
                    // The full start bonus needs the match to run unbroken from the first row; any
                    // gap gives the lower value.
                    if(serial && jumpPosition == -1){
                        sortFactor += calculateKeyPosition(0);
                    }else{
                        sortFactor += calculateKeyPosition(1);
                    }
                    // Coverage uses keywordLength, where Chinese segments count 1 each, divided by
                    // the number of hashlist rows.
                    sortFactor += calculateSearchWeight(hashlist.size(), keywordLength);
                    s.setSortFactor(sortFactor);
                    result.add(s);
                }
            }
        }
        return result;
    }

    /**
     * Drops the returned list, so the call matters only for any state SuggestionUtil builds during
     * a split.
     */
    public void splitInit() {
        SuggestionUtil.splitChineseWord("初始化",true);
    }

    /**
     * A flat 0.28 when UserRelation.isFollow accepts the candidate's follow value, else 0.
     */
    public float calculateRelationWeight(SearchData s) {
        return UserRelation.isFollow(s.getFollow()) ? RELATION_FACTOR : 0;
    }

    /**
     * Adds the candidate's stored relation value to the score as is, with no scaling or bounds
     * check.
     */
    public float calculateRelationIntensity(SearchData s){
        return s.getRelation();
    }

    /**
     * Keyword share of the target times 0.3; a zero total gives 0 instead of dividing by zero.
     * Example: 3 of 6 gives 0.15.
     */
    private float calculateSearchWeight(int totallength, int keylength) {
        return totallength != 0 ? ((float) keylength / totallength) * RESULT_FACTOR : 0;
    }

    /**
     * 0.2 for a match at index 0; any other index, including -1, gives about 0.1.
     */
    private float calculateKeyPosition(int index){
        return index == 0?KEY_POSITION_FACTOR:KEY_POSITION_FACTOR-0.1f;
    }

    /**
     * Keeps one location per key string, the first one added, and returns them ordered by key.
     * Positions decide nothing here.
     */
    private List<KeyLocation> removeDuplicate(List<KeyLocation> list){
        Set<KeyLocation> set = new TreeSet<>(new Comparator<KeyLocation>() {
            @Override
            public int compare(KeyLocation o1, KeyLocation o2) {
                return o1.key.compareTo(o2.key);
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }
}
