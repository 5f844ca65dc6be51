/*
 * Tracks the links inserted into a comment input box, using parallel lists in which index i of
 * linkContentForSubmit, positionArray, lengthArray and linkContentCommentLenghtArray all describe
 * the same link. The add methods append to one list each, so the lists stay aligned only if a
 * caller adds to every list for each link. removeContentLink takes index i out of every list and
 * moves the offsets of later links back by the removed span. newImput and oldImput hold the
 * current and previous text.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.SohuEmojiHandler;

import java.util.ArrayList;
import java.util.List;

public class CommentImputAction {

    /**
     * 发送链接内容
     */
    public List<FeedLine> linkContentForSubmit = new ArrayList<FeedLine>();


    public CharSequence newImput = ""; // 新文本框输入内容
    public CharSequence oldImput = ""; // 旧输入内容
    public int oldContentSize = 0;
    public int nowPosition = 0;
    public ArrayList<Integer> positionArray = new ArrayList<Integer>(); // 链接位置数组
    public ArrayList<Integer> lengthArray = new ArrayList<Integer>(); // 长度数组
    public ArrayList<Integer> linkContentCommentLenghtArray = new ArrayList<Integer>(); // 链接内容长度数组


    public void addPosition(int position) {
        positionArray.add(position);
    }

    public void addCommentLength(int lenth) {
        linkContentCommentLenghtArray.add(lenth);
    }

    public void addLenghtArray(Integer lenght) {
        lengthArray.add(lenght);
    }

    public boolean delete(int position) {
        return true;
    }
    public int getNewInputLength(){
        // Length is measured with the emoji handler's adjusted size rather than the raw char
        // count.
        return SohuEmojiHandler.getEmojiAdjustSize(newImput);
    }

    public void addLinkContent(FeedLine contentLink) {
        linkContentForSubmit.add(contentLink);
    }

    public int getCanImputNum() {
        int imputSize = 0;

        return imputSize;
    }


    public void removeContentLink(int index) {
        LogUtils.e("removeContentLink", "removeContentLink" + index);
        FeedLine theFeedLineRemove = linkContentForSubmit.remove(index);
        // The span is the lengthArray entry minus the positionArray entry, so the lengthArray
        // value is used as an end offset; for example, position 5 and end 12 give len 7. Both
        // values are read before the entries are removed.
        int len = lengthArray.get(index).intValue() - positionArray.get(index).intValue();
        lengthArray.remove(index);
        positionArray.remove(index);
        linkContentCommentLenghtArray.remove(index);
        // Assumes the removed link has non-null content.
        oldContentSize = oldContentSize - theFeedLineRemove.content.length();
        // The loop bound is the smallest of the three list sizes after removal, so every get(i)
        // below stays in range even when the lists have drifted apart in length.
        int totalSize = Math.min(linkContentForSubmit.size(), lengthArray.size());
        totalSize = Math.min(totalSize, positionArray.size());
        if (totalSize > index) {
            // 后面的链接整体前移被删除链接的长度
            for (int i = index; i < totalSize; i++) {
                // Each later link moves back by len; with len 7, a link at position 20 ending at
                // 26 becomes 13 and 19. Removing and then adding at i replaces the entry in place
                // and keeps the order.
                int lenghtForChple = lengthArray.get(i).intValue() - len;
                lengthArray.remove(i);
                lengthArray.add(i, Integer.valueOf(lenghtForChple));
                int position = positionArray.get(i).intValue() - len;
                positionArray.remove(i);
                positionArray.add(i, Integer.valueOf(position));
            }
        }
    }


    /**
     * 获取链接最后的位置
     */
    public int getLinkContentLength() {
        int llength = 0;
        try {
            // True only when lengthArray is non-null and non-empty, so an empty list yields 0.
            boolean isNeedLengthDq = lengthArray != null && (lengthArray == null || lengthArray.size() != 0);
            if (isNeedLengthDq) {
                // The last entry is the end offset of the most recently added link; any exception
                // leaves the result at 0.
                llength = lengthArray.get(lengthArray.size() - 1).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return llength;
    }


}
