/*
 * List of playback candidates, each pairing a player type with a MediaResource. add expands one
 * uri into one or two Results depending on which player types can play it. sort orders them by
 * definition, then player type, then stream type descending. getResultByDefinition picks an entry
 * with fallbacks and remembers it as the current result.
 */
package com.valsaro.player.playermanager.datasource;

import android.text.TextUtils;

import com.valsaro.player.playermanager.datasource.MediaResource.Definition;
import com.valsaro.player.playermanager.datasource.MediaResource.FileType;
import com.valsaro.player.playermanager.datasource.MediaResource.StreamType;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResultList extends ArrayList<Result> {
    private final static String TAG = "ResultList";

    public ResultList() {
    }

    /**
     * Set only by getResultByDefinition. It stays null until that is called and when the list is
     * empty.
     */
    private Result mCurResult = null;

    public void add(String uri, StreamType streamType, Definition definition, FileType fileType) {
        // A null or empty uri adds nothing.
        if (TextUtils.isEmpty(uri)) {
            LogManager.w(TAG, "TextUtils.isEmpty(uri)");
            return;
        }

        MediaResource mediaResource = new MediaResource(streamType, definition, fileType, uri);
        // A resource whose supportedBy is 3 is rejected and nothing is added.
        if (mediaResource.supportedBy() == 3) {
            LogManager.w(TAG, "MediaResource.SUPPORT_BY_NONE");
            return;
        }
        LogManager.d(TAG, "add uri:" + uri);

        // 0、1 只由对应类型的播放器支持，其余由两种播放器都支持
        int playerType = -1;
        switch (mediaResource.supportedBy()) {
            case 0:
                playerType = 0;
                add(new Result(playerType, mediaResource));
                break;
            case 1:
                playerType = 1;
                add(new Result(playerType, mediaResource));
                break;
            // Any other support value adds two Results that share the same MediaResource object,
            // player 0 first, then player 1.
            default:
                playerType = 0;
                add(new Result(playerType, mediaResource));
                playerType = 1;
                add(new Result(playerType, mediaResource));
                break;
        }
    }

    public Result getCurResult() {
        return mCurResult;
    }

    public Result getResultByDefinition(Definition definition) {
        LogManager.d(TAG, "getResultByDefinition:size=" + size());

        // Three-step fallback: first the first entry with the exact definition, then the first
        // HIGH entry, then the last entry. The result depends on list order, so calling sort first
        // changes it.
        for (Result resultIter : this) {
            if (resultIter.mMediaResource.mDefinition == definition) {
                mCurResult = resultIter;
                return resultIter;
            }
        }
        for (Result resultIter : this) {
            if (resultIter.mMediaResource.mDefinition == Definition.HIGH) {
                mCurResult = resultIter;
                return resultIter;
            }
        }

        if (size() > 0) {
            // After sort, the last entry has the definition declared last in the enum.
            mCurResult = get(size() - 1);
        } else {
            mCurResult = null;
        }

        return mCurResult;
    }

    public Result getResultByDefinitionAndType(Definition definition, int playerType) {
        // Read-only lookup: it does not update mCurResult and returns null when no entry matches
        // both keys.
        for (Result resultIter : this) {
            if (resultIter.mPlayerType == playerType && resultIter.mMediaResource.mDefinition == definition) {
                return resultIter;
            }
        }
        return null;
    }

    public class DefaultComparator implements Comparator<Result> {
        private DefaultComparator() {
        }

        @Override
        public int compare(Result r1, Result r2) {
            // Enum compareTo follows declaration order, so definitions sort ascending.
            int defenitionComp = r1.mMediaResource.mDefinition.compareTo(r2.mMediaResource.mDefinition);
            if (defenitionComp != 0) {
                return defenitionComp;
            }

            // For the same definition, player type 0 comes before 1.
            int playerComp = r1.mPlayerType - r2.mPlayerType;
            if (playerComp != 0) {
                return playerComp;
            }

            // Negated, so stream types sort in reverse declaration order.
            return -r1.mMediaResource.mStreamType.compareTo(r2.mMediaResource.mStreamType);
        }
    }

    public void sort() {
        LogManager.d(TAG, "before sort:");
        for (Result resultIter : this) {
            LogManager.d(TAG, "type:" + resultIter.mPlayerType + "|" + resultIter.mMediaResource);
        }

        // Sorts in place. Collections.sort is stable, so entries with equal keys keep the order
        // they were added in.
        Collections.sort(this, new DefaultComparator());

        LogManager.d(TAG, "after sort:");
        for (Result resultIter : this) {
            LogManager.d(TAG, "type:" + resultIter.mPlayerType + "|" + resultIter.mMediaResource);
        }
    }

    public List<Definition> getSupportDefinitions() {
        // Distinct definitions in the order first seen in the list.
        List<Definition> supportDefinitionList = new ArrayList<Definition>();

        for (Result resultIter : this) {
            if (supportDefinitionList.contains(resultIter.mMediaResource.mDefinition)) {
                continue;
            }

            supportDefinitionList.add(resultIter.mMediaResource.mDefinition);
        }

        return supportDefinitionList;
    }
}
