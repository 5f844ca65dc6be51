/*
 * Manages locally stored feed drafts by passing reads and writes to the FeedDraftDBUtil singleton,
 * and prepares loaded drafts for display. handleDraftData walks a list of drafts, parses each
 * draft's photoUrl JSON into media entries and picks the first one whose file still exists on
 * disk. Drafts left with no usable media, no input text and no diaryId are deleted from the
 * database and dropped. Any change to the media list is written back before the draft's at-list
 * JSON is parsed and turned into display text by getDraftText.
 */
package com.sohu.kan.controllers.feeddraft;

import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDraftDBUtil;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.view.span.ClickableSpanSnsTag;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedDraftImpl implements IFeedDraft<FeedDraftBean> {

    private int mCurrDraftId;
    private FeedDraftDBUtil mDBUtil = FeedDraftDBUtil.getInstance();

    public int getMCurrDraftId() {
        return mCurrDraftId;
    }

    public void setMCurrDraftId(int currDraftId) {
        mCurrDraftId = currDraftId;
    }

    @Override
    public FeedDraftBean getDraftById(int id) {
        return mDBUtil.queryFeedDraftDataById(id);
    }

    @Override
    public int getDraftCount() {
        return mDBUtil.getFeedDraftCount();
    }

    @Override
    public boolean saveDraft(FeedDraftBean feedDraftBean) {
        return mDBUtil.insertFeedDraftData(feedDraftBean);
    }

    @Override
    public boolean updateDraft(FeedDraftBean feedDraftBean) {
        return mDBUtil.updateFeedDraftData(feedDraftBean);
    }

    @Override
    public boolean deleteDraftById(int id) {
        return mDBUtil.deleteFeedDraftData(id);
    }
    /**
     * This overload is not part of IFeedDraft; it forwards diaryId and link to the DB helper and
     * ignores the result.
     */
    public void updateDraft(String diaryId , String link) {
         mDBUtil.updateFeedDraftData(diaryId,link);
    }

    public List<FeedDraftBean> handleDraftData(List<FeedDraftBean> sourceList) {
        // Null or empty input is returned as given; otherwise a new filtered list replaces it.
        List<FeedDraftBean> mSourceList = sourceList;
        if (sourceList != null && sourceList.size() != 0) {
            List<FeedDraftBean> list = new ArrayList<>(sourceList.size());
            for (int i = 0; i < sourceList.size(); i++) {
                FeedDraftBean temp = sourceList.get(i);
                if (temp != null) {
                    Type listType = new TypeToken<ArrayList<MediaFileBean>>() {
                    }.getType();
                    ArrayList<MediaFileBean> photoUrlBean = GsonUtils.getFromStr(temp.photoUrl, listType);
                    if (photoUrlBean != null && photoUrlBean.size() > 0) {
                        // Holds the index of the first media entry whose file exists, and stays -1
                        // when there is none.
                        int selectedPos = -1;
                        for (int j = 0; j < photoUrlBean.size(); j++) {
                            MediaFileBean mMediaFileBean = photoUrlBean.get(j);
                            if (mMediaFileBean != null && mMediaFileBean.getUri() != null) {
                                if (new File(mMediaFileBean.getUri()).exists()){
                                    selectedPos = j;
                                    temp.mediaFileBean = photoUrlBean.get(j);
                                    break;
                                }
                            }
                        }
                        // When no file survives, the draft is deleted if it also has no text and
                        // no diaryId; otherwise its stored media list is replaced by an empty JSON
                        // array and kept.
                        if (selectedPos == -1) {
                            if (TextUtils.isEmpty(temp.inputContent) && TextUtils.isEmpty(temp.diaryId)) {
                                FeedDraftDBUtil.getInstance().deleteFeedDraftData(temp.id);
                                continue;
                            }
                            ArrayList<MediaFileBean> newList = new ArrayList<>();
                            temp.photoUrl = GsonUtils.objToStr(newList);
                            FeedDraftDBUtil.getInstance().updateFeedDraftData(temp);
                        } else if (selectedPos > 0) {
                            ArrayList<MediaFileBean> newList = new ArrayList<>();
                            for (int k = selectedPos; k < photoUrlBean.size(); k++) {
                                newList.add(photoUrlBean.get(k));
                            }
                            temp.photoUrl = GsonUtils.objToStr(newList);
                            FeedDraftDBUtil.getInstance().updateFeedDraftData(temp);
                        }

                    } else {
                        // A photoUrl that parses to null or to no entries follows the same rule:
                        // with no text and no diaryId, the draft is deleted and skipped.
                        if (TextUtils.isEmpty(temp.inputContent) && TextUtils.isEmpty(temp.diaryId)) {
                            FeedDraftDBUtil.getInstance().deleteFeedDraftData(temp.id);
                            continue;
                        }
                    }

                    ArrayList<AtIndexUserBean> atIndexUserBeanArrayList = GsonUtils.getFromStr(temp.atList, new TypeToken<ArrayList<AtIndexUserBean>>() {
                    }.getType());
                    // The display text is built only after the delete decision, so only drafts
                    // that are kept get it.
                    temp.text = getDraftText(temp.inputContent, atIndexUserBeanArrayList);
                    list.add(temp);

                }
            }
            mSourceList = list;
        }
        return mSourceList;
    }

    private SpannableString getDraftText(String content, ArrayList<AtIndexUserBean> at) {
        SpannableString text;
        try {
            StringBuilder builder = new StringBuilder();
            List<ClickableSpanSnsTag> spanTags = new ArrayList<>();

            // With a non-empty at-list, the content goes through FeedContentModel together with
            // the mention entries, even if the text is empty. With text alone it is copied as is,
            // and with neither the builder stays empty.
            if (!StringUtils.isEmpty(content) || (at != null && at.size() > 0)) {
                if (at != null && at.size() != 0) {
                    FeedContentModel.getContentForSourceTop2(builder, content, at, 1, spanTags, true);
                } else {
                    builder.append(content);
                }
            }
            text = new SpannableString(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            text = new SpannableString("");
        }
        return text;
    }

    public void delete7DaysData(long timeId) {
        mDBUtil.delete7DaysData(timeId);
    }

    public List<FeedDraftBean> queryFeedDraftData(int mCurrPage, long timeId) {
        return mDBUtil.queryFeedDraftData(mCurrPage, timeId);
    }

}
