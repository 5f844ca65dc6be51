/*
 * Turns editor text that holds @user and #topic references into the text and reference lists sent
 * by the feed, comment and share requests, and also runs the confirm-exit dialogs and the
 * phone-binding and login steps of the transport screen. Editor helpers insert a highlighted
 * "@name\0" span and a trailing space at the cursor. At post time, getPositionOfReferredUser calls
 * findOne again and again, stripping known references out of the text and recording where each one
 * stood, until findOne finds no more. getAtUsersList turns those positions into IndexUser lists,
 * which are serialized to JSON for the request and mapped to AtIndexUserBean entries for local
 * storage. Instance methods that cast mContext to TransportActivity need the model to be built
 * with that activity as its context.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.SpannableString;
import android.widget.EditText;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.common.callbacks.CallbackNone;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.text.SpannableStringUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportModel extends BaseModel<TransportModel> {
    private static final String TAG = "TransportModel";
    public static final String TRIGGER_CLICK = "TRIGGER_CLICK";
    public static final String REAL_CLICK = "REAL_CLICK";
    //最大输入字数
    public static final int MaxSize = Constant.COMMENT_LENGTH;
    
    /**
     * Marks the start of a user reference in the edited text. findOne scans forward from it to
     * find where the name ends.
     */
    public static final char At = '@';
    /**
     * A NUL char ends every inserted user name. findOne needs it to tell where a nickname ends,
     * because a nickname may itself contain spaces.
     */
    public static final char AtNameEnd = '\0';
    
    private WeakReference<TransportActivity> activity;
    private UserModel userModel;
    private int extraSpaceToken = 0;
    
    /**
     * mContext is set here as well as in super, and the UserModel made here is the one
     * getBindPhoneMap uses to store a newly bound phone number.
     */
    public TransportModel(Context context) {
        super(context);
        mContext = context;
        userModel = new UserModel(mContext);
    }

    private HashMap<String, String> atMap = new HashMap<String, String>();
    /**
     * Both dialog builders share this one static field. Their positive-button listeners read it
     * when clicked, so it always points at the most recently built dialog.
     */
    private static SelectDialog selectDialog;
    /**
     * ture->转发给搜狐新闻，false->说两句
     */
    public static void showGoBackDialog(Context mContext, final CallbackNone callbackNone, boolean isForNews , String comment){
        // A non-empty comment argument is shown as the dialog message. Only when it is empty is a
        // fixed warning used, and isForNews picks which warning.
        String mTokenComment = comment;
        if (StringUtils.isEmpty(mTokenComment)) {
            if (isForNews) {
                mTokenComment = "退出分享，您已输入的内容将丢失";
            }else {
                mTokenComment = "退出说两句转发，您已输入的内容将丢失 ";
            }
        }
        SelectDialog.Builder binder = new SelectDialog.Builder(mContext);
        selectDialog = binder.setMessage(mTokenComment)
                            .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new  android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveBtn(mContext.getResources().getString(R.string.exit), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed without its animation before the
                                    // callback runs, so the callback starts once the dialog is
                                    // already gone.
                                    selectDialog.dismissNoAnima();
                                    callbackNone.call();
                                }
                            }).onCreate();
        selectDialog.show();
    }
    /**
     * Shows a fixed "input will be lost" message. Cancel only dismisses the dialog; Yes dismisses
     * it without animation and then runs the callback.
     */
    public static void showGoBackClearImputDialog(Context mContext,final CallbackNone runnable,String type, Bitmap gifImage){
        selectDialog = new SelectDialog.Builder(mContext)
                            .setMessage("此时退出，您已经输入的内容将丢失，确定退出么？")
                            .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveBtn(mContext.getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   selectDialog.dismissNoAnima();
                                   runnable.call();
                                }
                            })
                            .onCreate();
        selectDialog.show();
    }
    /**
     * Returns the raw editor text, so inserted user spans still carry their '@' and NUL
     * terminator. getPositionOfReferredUser relies on those markers.
     */
    public String getTransportEditTextText(EditText editText) {
        Editable editable = editText.getText();
        String conent  = editable.toString();
        return conent;
    }
    /**
     * Removes only leading whitespace, using StrUtils.trimStart. Trailing text, including the
     * space after a final reference, is kept.
     */
    public static String getTrimStartText(EditText editText){
        String content = editText.getText().toString();
        content = StrUtils.trimStart(content);
        return content;
    }
    public boolean addUserToEditText(String atName, EmojiEditText editText) {
        // Same insertion as addUserToComment: the span goes in at the cursor (the start when
        // there is no selection), and the space after it becomes the separator that findOne
        // removes together with the name.
        return addUserToComment(atName, editText);
    }
    /**
     * The topic name is inserted exactly as given, with no '@' or terminator added. findOne
     * matches a topic as the text from one '#' through the next '#', so the name must carry both
     * marks to be stripped later. Example: "#abc#" at cursor 3 fills 3..8, and the space goes in
     * at 8.
     */
    public boolean addTopicToEditText(String atName, EmojiEditText editText) {
        if (StringUtils.isEmpty(atName) || editText == null) {
            return false;
        }
        int selectionIndex = editText.getSelectionStart();
        Editable editable = editText.getText();
        SpannableString spanText = SpannableStringUtils.getForeColorSpanBlue1Double(mContext,atName);
        editable.insert(selectionIndex, spanText);
        int atName_Length = spanText.length();
        editable.insert(selectionIndex + atName_Length, " ");
        return true;
    }
    public boolean addUserToComment(String atName, EmojiEditText editText) {
        if (StringUtils.isEmpty(atName) || editText == null) {
            return false;
        }
        atName = getAtName(atName);
        int selectionIndex = editText.getSelectionStart();
        if (selectionIndex == -1) {
            selectionIndex = 0;
        }
        Editable editable = editText.getText();
        SpannableString spanText = SpannableStringUtils.getForeColorSpanBlue1Double(mContext,atName);
        editable.insert(selectionIndex, spanText);
        int atName_Length = spanText.length();
        editable.insert(selectionIndex + atName_Length, " ");
        return true;
    }
    public boolean addUserToComment(String atName, EmojiEditText editText, CommentImputAction imputAction) {
        if (StringUtils.isEmpty(atName) || editText == null) {
            return false;
        }
        atName = getAtName(atName);
        int selectionIndex = editText.getSelectionStart();
        Editable editable = editText.getText();
        SpannableString spanText = SpannableStringUtils.getForeColorSpanBlue1Double(mContext,atName);
        // No selection (-1) or a cursor past the end falls back to the start, because
        // Editable.insert rejects an index outside the text.
        if (selectionIndex < 0 || selectionIndex > editable.length()) {
            selectionIndex = 0;
        }
        editable.insert(selectionIndex, spanText);
        int atName_Length = spanText.length();
        editable.insert(selectionIndex + atName_Length, " ");
        return true;
    }
    
    /**
     * Builds "content=<text>" and then ",fid=<id>" for each link with a non-empty feedId. Example:
     * text "hi" with links "a", one with an empty id, and "b" gives "content=hi,fid=a,fid=b". Any
     * exception, such as a null action or a null newImput, yields "".
     */
    public static String getTransportEditTextText(CommentImputAction action) {
        String content = "";
        try {
            content = action.newImput.toString();
            content = "content=" + content;
            StringBuilder contentBuilder = new StringBuilder(content);
            //附加信息的连接
            if (action.linkContentForSubmit != null
                    && action.linkContentForSubmit.size() > 0){
                int linkCount = action.linkContentForSubmit.size();
                for (int i = 0; i < linkCount; i++) {
                    FeedLine link =  action.linkContentForSubmit.get(i);
                    if(link != null && ! StringUtils.isEmpty(link.feedId)){
                        contentBuilder.append(",");
                        contentBuilder.append("fid=");
                        contentBuilder.append(link.feedId);
                    }
                }
            }
            content = contentBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();
            content = "";
        }
        return content;
    }
    /**
     *
     * @param content 文本内容
     * @param links  飞流链接
     * @return
     */
    public static String getTransportEditTextText(String content , List<FeedLine> links) {
        // Same format as the CommentImputAction overload. A null content becomes "content=null"
        // through string concatenation. Null links, or links without a feedId, are skipped.
        try {
            content = "content=" + content;
            StringBuilder contentBuilder = new StringBuilder(content);
            //附加信息的连接
            if (links != null
                    && links.size() > 0){
                int linkCount = links.size();
                for (int i = 0; i < linkCount; i++) {
                    FeedLine link =  links.get(i);
                    if(link != null && ! StringUtils.isEmpty(link.feedId)){
                        contentBuilder.append(",");
                        contentBuilder.append("fid=");
                        contentBuilder.append(link.feedId);
                    }
                }
            }
            content = contentBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    /**
     * Returns null for an empty nickname, otherwise '@' + nickname + NUL. Since nickname is a
     * String, the char is concatenated rather than added as a number.
     */
    public String getAtName(String nickname) {
        if (StringUtils.isEmpty(nickname)) {
            return null;
        } else {
            return At + nickname + AtNameEnd;
        }
    }

    /**
     * Equals nickname.length() + 2 for a non-empty nickname, counting the '@' and the NUL
     * terminator; for example "Tom" gives 5. An empty nickname gives 0.
     */
    public static int getAtNameLength(String nickname) {
        if (StringUtils.isEmpty(nickname)) {
            return 0;
        } else {
            return (At + nickname + AtNameEnd).length();
        }
    }

    /**
     * Posts the feed with link content, always passing 3 as the at type. No reference parsing is
     * done.
     */
    public static void postFeedPure(Context context,String fid,String cid,String token,String linkContent,
            RequestCallBackListener<ApiBeans.PostComment> httpCallback){
        ApiRequest.postFeed(fid, cid, token, linkContent, 3, httpCallback);
    }
    public static void shareForSohuNews(Context context, ApiBeans.ParamShare paramShare,
            RequestCallBackListener<ApiBeans.ApiShare> httpCallback) {
        ApiRequest.shareForSohuNews(paramShare, httpCallback);
    }
    /**
     * 
     *  描述：发表动态
     * @param context
     * @param fid
     * @param cid
     * @param token
     * @param at_type
     * @param httpCallback
     * @param atUsers
     * @param nameToIdMap
     * @param richContent 回调richContent用来在本地保存
     */
    public static void dealWithAtUserContent(Context context, String fid, 
            String cid, String token, int at_type,
            RequestCallBackListener<ApiBeans.PostComment> httpCallback,
            SimpleArrayMap<String, IdAndType> atUsers,
            HashMap<String, String> nameToIdMap,
            Tuples.Two<String, ArrayList<AtIndexUserBean>> richContent,
            CommentImputAction imputAction) {
        
        // imputAction and its newImput must be non-null, because toString is called before any
        // check. The else branch can use dealedComment without a null check because both atUsers
        // and imput are non-empty there.
        String imput = imputAction.newImput.toString();
        // With no candidate references or empty text, the input is posted as it is, with its link
        // ids and the caller's at_type.
        if (atUsers == null || atUsers.size() <= 0 || StringUtils.isEmpty(imput)) {
            String content = getTransportEditTextText(imputAction);
            ApiRequest.postFeedLinkContent(fid, cid, token, content, at_type, httpCallback);
        }else {
            // mValue1 is the text with the references removed; mValue2 maps each position in that
            // text to the references that stood there.
            Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(imput, atUsers);
            String textToPost = dealedComment.mValue1;
            HashMap<Integer, ArrayList<IdAndType>> userMap = dealedComment.mValue2;
            ArrayList<IndexUser> result = getAtUsersList(userMap);
            //用于保存本地
            ArrayList<AtIndexUserBean> beansForRichContent = null;
            if (CollectionUtils.isNotEmpty(result)) {
                beansForRichContent = getAtIndexUserBeans(nameToIdMap, result);
            }
            // richContent must be non-null; it receives the stripped text and the local reference
            // beans so the caller can store the post locally.
            richContent.mValue1 = textToPost;
            richContent.mValue2 = beansForRichContent;
            // This overwrites the caller's newImput with the stripped text, so
            // getTransportEditTextText on the next line builds the payload from the text without
            // references.
            imputAction.newImput = textToPost;
            String content = getTransportEditTextText(imputAction);
            // getAtUsersList returns null when no known reference was found. In that case, the
            // post goes out as plain link content with the caller's at_type.
            if (result != null && result.size() > 0) {
                // Posts found references as JSON of IndexUser objects with i and o fields, using
                // at type 2.
                ApiRequest.postFeedWithUserReferred(fid, cid, token, content, 2, httpCallback, JsonUtils.objToStr(result));
            }else{
                ApiRequest.postFeedLinkContent(fid, cid, token, content, at_type, httpCallback);
            }
        }
    }

    /**
     * Always returns a non-null list, empty when result is null. Each IndexUser must have a
     * non-null o list, and nameToIdMap must be non-null whenever result has entries.
     */
    @NonNull
    public static ArrayList<AtIndexUserBean> getAtIndexUserBeans(HashMap<String, String> nameToIdMap, ArrayList<IndexUser> result) {
        ArrayList<AtIndexUserBean> beansForRichContent;
        beansForRichContent = new ArrayList<AtIndexUserBean>();
        if (result != null) {
           for (IndexUser user : result) {
               AtIndexUserBean temp = new AtIndexUserBean();
               temp.i = user.i;
               temp.u = new ArrayList<AtIndexUserBean.User>(CollectionUtils.size(user.o));
               for (IdAndType idAndType : user.o) {
                   // nameToIdMap is keyed by IdAndType.toString(), for example "42&1&Tom". A
                   // missing key gives a null second value for that User.
                   temp.u.add(new AtIndexUserBean.User(idAndType.id, nameToIdMap.get(idAndType.toString()), idAndType.type));
               }
               beansForRichContent.add(temp);
        }
        }
        return beansForRichContent;
    }
    /**
     * Same flow as the CommentImputAction overload, but it works on a plain string, appends link
     * ids after the references are stripped, and builds no local rich-content data.
     */
    public static void dealWithAtUserContent(String fid, 
            String cid, String content, String token,int at_type,
            RequestCallBackListener<ApiBeans.PostComment> httpCallback,
            SimpleArrayMap<String, IdAndType> atUsers,
            HashMap<String, String> nameToIdMap , List<FeedLine> links) {
        
        if (atUsers == null || atUsers.size() <= 0 || StringUtils.isEmpty(content)) {
            String textToPost = getTransportEditTextText(content , links);
            ApiRequest.postFeedLinkContent(fid, cid, token, textToPost,at_type, httpCallback);
        }else {
            Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(content, atUsers);
            String textToPost = dealedComment.mValue1;
            HashMap<Integer, ArrayList<IdAndType>> userMap = dealedComment.mValue2;
            ArrayList<IndexUser> result = getAtUsersList(userMap);
            textToPost = getTransportEditTextText(textToPost , links);
            if (result != null && result.size() > 0) {
                ApiRequest.postFeedWithUserReferred(fid, cid, token, textToPost, 2, httpCallback, JsonUtils.objToStr(result));
            }else{
                ApiRequest.postFeedLinkContent(fid, cid, token, textToPost,at_type, httpCallback);
            }
        }
    }


   @Nullable
   public static ArrayList<IndexUser> getIndexUsers(String content, SimpleArrayMap<String, IdAndType> atUsers,   HashMap<String, String> nameToIdMap ) {
        ArrayList<IndexUser> result = null;
        // dealedComment is null when atUsers is null or empty or when content is empty. The method
        // then returns null.
        Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(content, atUsers);
        if (dealedComment != null) {
            HashMap<Integer, ArrayList<IdAndType>> userMap = dealedComment.mValue2;
            // This is also null when no known reference was found in the text.
            result = getAtUsersList(userMap);
            if (CollectionUtils.isNotEmpty(result)) {
                for (IndexUser user : result) {
                    AtIndexUserBean temp = new AtIndexUserBean();
                    temp.i = user.i;
                    temp.u = new ArrayList<AtIndexUserBean.User>(CollectionUtils.size(user.o));
                    for (IdAndType idAndType : user.o) {
                        temp.u.add(new AtIndexUserBean.User(idAndType.id, nameToIdMap.get(idAndType.toString()), idAndType.type));
                     }
                     }
            }
        }
        return result;
    }


    /**
     * 
     *  描述：处理动态中的@用户和话题
     * @param dynamicRequest
     * @param content
     * @param atUsers
     * @param nameToIdMap
     */
    public static void dealWithAtUserContent( TweetPhotoTextRequest dynamicRequest, String content,
               SimpleArrayMap<String, IdAndType> atUsers,
               HashMap<String, String> nameToIdMap) {
        Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(content, atUsers);
        ArrayList<IndexUser> result_at;
        String content_result;
        // getTopicContent takes the first TYPE_TOPIC value stored in atUsers, whether or not that
        // topic appears in content.
        IdAndType atTopic = getTopicContent(atUsers);
        // A null scan result means no candidates or empty content. The content is kept as it is
        // (null becomes ""), and only the topic, if any, is listed, at index 0.
        if (dealedComment == null) {
           content_result = content == null ? "" : content;
           if (atTopic == null) {
               result_at = null;
           }else {
               result_at = new ArrayList<IndexUser>();
               IndexUser index_user = new IndexUser();
               index_user.i = 0;
               index_user.o = new ArrayList<IdAndType>();
               index_user.o.add(atTopic);
               result_at.add(index_user);
        }
        }else {
            // The stripped text replaces the content. The topic entry goes first at index 0,
            // followed by the position entries from the scan. A topic that also appears in the
            // text is listed under its own position as well.
            content_result = dealedComment.mValue1;
            result_at = new ArrayList<IndexUser>();
            if (atTopic != null) {
                result_at = new ArrayList<IndexUser>();
                IndexUser index_user = new IndexUser();
                index_user.i = 0;
                index_user.o = new ArrayList<IdAndType>();
                index_user.o.add(atTopic);
                result_at.add(index_user);
            }
            ArrayList<IndexUser> tempUsers = getAtUsersList(dealedComment.mValue2);
            if (tempUsers != null && tempUsers.size() > 0) {
                result_at.addAll(getAtUsersList(dealedComment.mValue2));
            }
        }  
        
        // Local beans mirror result_at one to one, adding the value looked up in nameToIdMap; they
        // stay null when there is no reference at all.
        ArrayList<AtIndexUserBean> result_local = null;
        if (CollectionUtils.isNotEmpty(result_at)) {
            result_local = new ArrayList<AtIndexUserBean>();
            for (IndexUser user : result_at) {
                AtIndexUserBean temp = new AtIndexUserBean();
                temp.i = user.i;
                temp.u = new ArrayList<AtIndexUserBean.User>(CollectionUtils.size(user.o));
                for (IdAndType idAndType : user.o) {
                    temp.u.add(new AtIndexUserBean.User(idAndType.id, nameToIdMap.get(idAndType.toString()), idAndType.type));
                }
                result_local.add(temp);
            }
        }
        // Writes the server list, the stripped content and the local beans onto the request in one
        // step; the caller sends it later.
        dynamicRequest.referredUsersForParam = result_at;
        dynamicRequest.content = content_result;
        dynamicRequest.referredUsersForLocal= result_local;
    }
    /**
     * 
     *  描述：解析出@用户和话题
     * @param content
     * @param atUsers
     * @param nameToIdMap
     * @return
     */
    public static ArrayList<AtIndexUserBean> parsetoAtUser(String content,
               SimpleArrayMap<String, IdAndType> atUsers,
               HashMap<String, String> nameToIdMap) {
        // Follows the same steps as the TweetPhotoTextRequest overload but returns only the local
        // beans. The result is null when no topic and no user reference is found.
        Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(content, atUsers);
        ArrayList<IndexUser> result_at;
        String content_result;
        IdAndType atTopic = getTopicContent(atUsers);
        // No scan result leaves only a topic, at index 0, as the possible result.
        if (dealedComment == null) {
            //纯话题
           if (atTopic == null) {
               result_at = null;
           }else {
               result_at = new ArrayList<IndexUser>();
               IndexUser index_user = new IndexUser();
               index_user.i = 0;
               index_user.o = new ArrayList<IdAndType>();
               index_user.o.add(atTopic);
               result_at.add(index_user);
           }
        }else {
           // The topic at index 0 comes first, followed by the position entries of the user and
           // topic references found in the text.
           content_result = dealedComment.mValue1;
           result_at = new ArrayList<IndexUser>();
           //添加话题
           if (atTopic != null) {
               result_at = new ArrayList<IndexUser>();
               IndexUser index_user = new IndexUser();
               index_user.i = 0;
               index_user.o = new ArrayList<IdAndType>();
               index_user.o.add(atTopic);
               result_at.add(index_user);
           }
           //添加@的用户
           ArrayList<IndexUser> tempUsers = getAtUsersList(dealedComment.mValue2);
           if (tempUsers != null && tempUsers.size() > 0) {
               result_at.addAll(getAtUsersList(dealedComment.mValue2));
           }
        }  
        ArrayList<AtIndexUserBean> result_local = null;
        if (CollectionUtils.isNotEmpty(result_at)) {
            result_local = new ArrayList<AtIndexUserBean>();
            for (IndexUser user : result_at) {
                AtIndexUserBean temp = new AtIndexUserBean();
                temp.i = user.i;
                temp.u = new ArrayList<AtIndexUserBean.User>(CollectionUtils.size(user.o));
                for (IdAndType idAndType : user.o) {
                    temp.u.add(new AtIndexUserBean.User(idAndType.id, nameToIdMap.get(idAndType.toString()), idAndType.type));
                }
                result_local.add(temp);
            }
        }
        return result_local;
    }
    /**
     * 
     *  描述：得到话题
     * @param atUsers
     * @return
     */
    private static IdAndType getTopicContent(SimpleArrayMap<String, IdAndType> atUsers) {
        // The search follows SimpleArrayMap's storage order and returns the first topic. It
        // assumes no value in atUsers is null, since each value's type is read.
        if (atUsers!= null && atUsers.size() > 0) {
             int size = atUsers.size();
            for (int i = 0; i < size ; i ++) {
                IdAndType temp = atUsers.valueAt(i);
                if (temp.type == IdAndType.TYPE_TOPIC) {
                    return temp;
                }
            }
        }
        return null;
    }
    /**
     * 发表带@的转发
     * @param context
     * @param paramShare
     * @param httpCallback
     * @param atUsers
     */
    public static void postFeedWithUserReferredForSohunews(Context context, ApiBeans.ParamShare paramShare,
            RequestCallBackListener<ApiBeans.ApiShare> httpCallback,
            SimpleArrayMap<String, IdAndType> atUsers) {
        //组装@信息
        parseAtUsers(paramShare,atUsers);
        // parseAtUsers has already rewritten paramShare.content and paramShare.at, so the share
        // request sends the stripped text and the reference JSON.
        shareForSohuNews(context, paramShare, httpCallback);
    }
    /**
     * 
     *  描述：组装好at用户信息
     * @param paramShare
     * @param atUsers
     */
    private static void parseAtUsers(ApiBeans.ParamShare paramShare, SimpleArrayMap<String, IdAndType> atUsers) {
        // When atUsers is null or empty, paramShare is left exactly as the caller built it.
        if ( atUsers != null && atUsers.size() > 0) {
            //组装@信息
            Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(paramShare.content, atUsers);
            ArrayList<IndexUser> result_at;
            String content_result;
            IdAndType atTopic = getTopicContent(atUsers);
            // With candidates present, a null scan result means the content was empty. The content
            // becomes "" and only the topic, if any, is sent.
            if (dealedComment == null) {
               content_result = "";
               if (atTopic == null) {
                   result_at = null;
               }else {
                   result_at = new ArrayList<IndexUser>();
                   IndexUser index_user = new IndexUser();
                   index_user.i = 0;
                   index_user.o = new ArrayList<IdAndType>();
                   index_user.o.add(atTopic);
                   result_at.add(index_user);
            }
            }else {
               // The topic goes first at index 0, followed by the position entries from the scan,
               // as in dealWithAtUserContent.
               content_result = dealedComment.mValue1;
               result_at = new ArrayList<IndexUser>();
               if (atTopic != null) {
                   result_at = new ArrayList<IndexUser>();
                   IndexUser index_user = new IndexUser();
                   index_user.i = 0;
                   index_user.o = new ArrayList<IdAndType>();
                   index_user.o.add(atTopic);
                   result_at.add(index_user);
               }
               ArrayList<IndexUser> tempUsers = getAtUsersList(dealedComment.mValue2);
               if (tempUsers != null && tempUsers.size() > 0) {
                   result_at.addAll(getAtUsersList(dealedComment.mValue2));
               }
            } 
            // Both fields are overwritten: content with the stripped text, and at with the JSON of
            // the combined list.
            paramShare.content = content_result;
            paramShare.at = JsonUtils.objToStr(result_at);
        }
    }
    
    /**
     * Same parseAtUsers rewrite of paramShare, then the link share request for url.
     */
    public static void linkShare(String url,ApiBeans.ParamShare paramShare,
            RequestCallBackListener<ApiStatus> httpCallback,
            SimpleArrayMap<String, IdAndType> atUsers){
        //组装@信息
        parseAtUsers(paramShare,atUsers);
        ApiRequest.linkShare(url, paramShare, httpCallback);
    }
    /**
     * Same parseAtUsers rewrite of paramShare, then the share request keyed by referId.
     */
    public static void linkQfLiveShare(String referId,ApiBeans.ParamShare paramShare,
            RequestCallBackListener<ApiStatus> httpCallback,
            SimpleArrayMap<String, IdAndType> atUsers){
        //组装@信息
        parseAtUsers(paramShare,atUsers);
        ApiRequest.linkQfLiveShare(referId, paramShare, httpCallback);
    }
    /**
     * Gives "" instead of JSON when there is no reference list.
     */
    private static String getAtUsers(HashMap<Integer, ArrayList<IdAndType>> userMap) {
        ArrayList<IndexUser> result = getAtUsersList(userMap);
        return result == null?"":JsonUtils.objToStr(result);
    }

    /**
     * Returns null, not an empty list, for a null or empty map. Otherwise it builds one IndexUser
     * per position. The order is HashMap iteration order, which is not guaranteed to follow text
     * position.
     */
    public static ArrayList<IndexUser> getAtUsersList(HashMap<Integer, ArrayList<IdAndType>> userMap) {
        ArrayList<IndexUser> result;
        if (userMap != null && userMap.size() != 0) {
            result = new ArrayList<TransportModel.IndexUser>();
        }else {
            result =  null;
        }
        if (userMap != null) {
            for (int i : userMap.keySet()) {
                IndexUser indexUser = new IndexUser();
                indexUser.i = i;
                indexUser.o = userMap.get(i);
                result.add(indexUser);
            }
        }
        return result;
    }

    /**
     * @param resText
     * @param users : key为用户昵称或话题
     * @return Tuples.Two<去掉@标示的字符串, Map<AT用户开始的位置\及用户的ID>>
     */
    public static Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> getPositionOfReferredUser(
            String resText, SimpleArrayMap<String, IdAndType> users) {

        // Returns null when users is null or empty or when resText is empty. Otherwise it returns
        // the stripped text and its position map, which is empty when findOne finds nothing.
        Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> result = null;
        String finalComment = resText;
        if (users != null && !users.isEmpty()
                && !StringUtils.isEmpty(resText)) {

            HashMap<Integer, ArrayList<IdAndType>> resIndexIdMap = new HashMap<Integer, ArrayList<IdAndType>>();
            // The first search starts at 0. Each later search starts at the last match position,
            // because the removed reference no longer occupies that spot.
            Tuples.Three<String, Integer, String> oneMatch = findOne(finalComment, 0, users);
            while (oneMatch != null) {
                finalComment = oneMatch.mValue1;
                // A leading space is dropped from the result. This handles a topic at the very
                // start, since topic removal keeps the following space. Example: "#abc# hi"
                // becomes " hi" and then "hi". It also drops a space the text started with.
                if (finalComment != null && finalComment.length() > 0 
                        && finalComment.charAt(0) == ' ') {
                    if (finalComment.length() == 1) {
                        finalComment = "";
                    }else {
                        finalComment = finalComment.substring(1, finalComment.length());
                    }
                }
                int matchIndex = oneMatch.mValue2;
                String matchName = oneMatch.mValue3;
                // Adjacent references end up at the same position. Example: "@A\0 @B\0 x" becomes
                // "@B\0 x" with A at 0, then "x" with B also at 0, so position 0 lists [A, B].
                if (resIndexIdMap.containsKey(matchIndex)) {
                    ArrayList<IdAndType> idList = resIndexIdMap.get(matchIndex);
                    if (idList == null) {
                        idList = new ArrayList<IdAndType>();
                        idList.add(users.get(matchName));
                        resIndexIdMap.put(matchIndex, idList);
                    }else {
                        idList.add(users.get(matchName));
                    }
                }else {
                    ArrayList<IdAndType> idList = new ArrayList<IdAndType>();
                    idList.add(users.get(matchName));
                    resIndexIdMap.put(matchIndex, idList);
                }
                
                // The loop ends at the first null from findOne. That null comes from an unknown
                // name or an unterminated reference as well as from no more marks, so any later
                // references stay in the text.
                oneMatch = findOne(finalComment, matchIndex, users);
            }
            result = new Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>>(finalComment, resIndexIdMap);
        }

        return result;
    }
    //从zero处开始查找下一个@用户或话题
    private static Tuples.Three<String, Integer, String> findOne(String text,int zero,SimpleArrayMap<String, IdAndType> users) {
                // Returns (text without the reference, start position, key), or null. For users
                // the key is the bare name; for topics it includes both '#' marks.
                int start = -1;
                int atType = 0;
                
                // Both marks are searched from zero, and the earlier one wins. They are different
                // chars, so they can never share a position.
                int startAt = text.indexOf(TransportModel.At, zero);
                int startTopic = text.indexOf(IdAndType.TOPIC, zero);
                if (startAt < 0 && startTopic >= 0) {
                    start = startTopic;
                    atType = IdAndType.TYPE_TOPIC;
                }else if (startAt >= 0 && startTopic < 0) {
                    start = startAt;
                    atType = IdAndType.TYPE_USER;
                }else if (startAt >= 0 && startTopic >= 0){
                    if (startAt >= startTopic) {
                        start = startTopic;
                        atType = IdAndType.TYPE_TOPIC;
                    }else {
                        start = startAt;
                        atType = IdAndType.TYPE_USER;
                    }
                }
                if (start < 0 ) {
                    return null;
                }else{
                    // The scan for the name's end starts just after the mark.
                    int end = start + 1;
                            if (atType == IdAndType.TYPE_USER) {
                                // A user name ends at the NUL terminator. Reaching another '@'
                                // first means the first '@' was plain text, such as in an email
                                // address.
                                while (end < text.length()
                                        && text.charAt(end) != TransportModel.At
                                        && text.charAt(end) != TransportModel.AtNameEnd) {
                                    end++;
                                }
                                // An '@' with no terminator after it ends the search with null.
                                if (end == text.length()) {
                                     return null;
                                } else if (text.charAt(end) == TransportModel.At) {
                                    return findOne(text, end, users);
                                } else if (text.charAt(end) == TransportModel.AtNameEnd) {
                                    String key = text.substring(start + 1, end);
                                    if (users.containsKey(key)) {
                                        String resText ;
                                        // When more text follows, the char right after NUL, meant
                                        // to be the inserted space, is removed as well. Example:
                                        // "hi @Tom\0 there" gives "hi there", with Tom at position
                                        // 3.
                                        if (end + 1 < text.length()) {
                                            String str2 = text.substring(end + 1);
                                            // If only a single space follows, the result is just
                                            // the text before the reference.
                                            if (" ".equalsIgnoreCase(str2)) {
                                                resText = text.substring(0, start);
                                            } else {
                                                // substring(end + 2) drops exactly one char after
                                                // the terminator, whatever that char is.
                                                resText = text.substring(0, start)
                                                        + text.substring(end + 2);
                                            }
                                        } else {
                                            resText = text.substring(0, start);
                                        }
                                        return new Tuples.Three<String, Integer, String>(
                                                resText, start, key);
                                    } else {
                                        return null;
                                    }
                                }
                            }else {
                                // A topic runs to the next '#'. If none follows, end reaches
                                // text.length(), and the checks below return null.
                                while (end < text.length() && text.charAt(end) != IdAndType.TOPIC) {
                                    end++;
                                }
                                
                                // An unclosed topic gives null here, or at the final return when
                                // the '#' is the last char.
                                if (end == text.length() && text.charAt(end - 1) != IdAndType.TOPIC) {
                                     return null;
                                }else if (end + 1 <= text.length() && (end + 1) - start >=0){
                                    // The key includes both marks. Example: in "see #abc# now",
                                    // start 4 and end 8 give "#abc#".
                                    String key = text.substring(start, end + 1);
                                    if (users.containsKey(key)) {
                                        String resText ;
                                        if (end + 1 < text.length()) {
                                                // Only the topic itself is cut, so the spaces on
                                                // both sides remain. "see #abc# now" becomes "see
                                                // now", with the topic at 4.
                                                resText = text.substring(0, start)
                                                        + text.substring(end + 1);
                                        } else {
                                            resText = text.substring(0, start);
                                        }
                                        return new Tuples.Three<String, Integer, String>(
                                                resText, start, key);
                                    } else {
                                        return null;
                                    }
                                }
                            }
                }
                return null;
    }

    /**
     * The comment's reference list is sent to the server, but no local rich content is filled in,
     * so richContent and nameToIdMap are left untouched.
     */
    public static void dealWithAtUserComment(Context context, String fid, String commentContent, String commentId,
            RequestCallBackListener<ApiBeans.ApiFeedComment> httpCallback,
            SimpleArrayMap<String, IdAndType> atUsers,
            HashMap<String, String> nameToIdMap,
            Tuples.Two<String, ArrayList<AtIndexUserBean>> richContent) {
        LogUtils.d(TAG, "---dealWithAtUserComment---");
        // With candidates and text present, the stripped text is posted with the JSON of the found
        // references, computed from the list that getAtUsersList returns.
        if (atUsers != null && atUsers.size() > 0 && !StringUtils.isEmpty(commentContent)) {
            Tuples.Two<String, HashMap<Integer, ArrayList<IdAndType>>> dealedComment = getPositionOfReferredUser(commentContent, atUsers);
            String textToPost = dealedComment.mValue1;
            ArrayList<IndexUser> result = getAtUsersList(dealedComment.mValue2);
            ApiRequest.postFeedComment(fid, textToPost, commentId, JsonUtils.objToStr(result), httpCallback);
        } else if (StringUtils.isLargerThanX(commentContent, 0)) {
            ApiRequest.postFeedComment(fid, commentContent, commentId, "", httpCallback);
        }
    }

    public static class IndexUser implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The position in the stripped text where the references stood. It is 0 for the topic
         * entry that is added on its own.
         */
        public int i;
        /**
         * All references that stood at position i, in the order findOne removed them.
         */
        public ArrayList<IdAndType> o;
    }

    /**
     * One candidate reference. Instances are the values of the atUsers maps, which for users are
     * keyed by bare nickname and for topics by "#name#".
     */
    public static class IdAndType implements Serializable {
        private static final long serialVersionUID = 1L;
        public static final int TYPE_USER = 1;
        public static final int TYPE_TOPIC = 2;
        public int type;
        public String id;
        /**
         * 备注名，也是插入评论是昵称
         * 
         */
        public String username;
        public static final char TOPIC = '#';
        @Override
        public String toString(){
            // The output "id&type&username", for example "42&1&Tom", is the key for nameToIdMap
            // lookups, so changing this format breaks those lookups.
            StringBuffer sb = new StringBuffer();
            sb.append(id)
            .append("&")
            .append(type)
            .append("&")
            .append(username);
            return sb.toString();
        }
    }
    /**
     * Holds the most recent callback from getBindPhoneMap; each call to checkMobileEnabled or
     * login replaces it.
     */
    private ICallbackMap mBindPhoneMap;

    /**
     * 检查是否已经绑定手机号
     */
    public void checkMobileEnabled(final boolean generateToken) {
        // The callback is built before the check so it is ready to pass to managePhoneNumber if
        // the user has no bound phone.
        mBindPhoneMap = getBindPhoneMap();
        UserModel.checkBandMobile(Global.getUserId(), false, new RequestCallBackListener<ApiBeans.CheckMobile>() {
            @Override
            public void onResponse(ApiBeans.CheckMobile response, String originLine) {
                try {
                    if (response.isStatusOk()) {
                        int status = response.data.bind;
                        // A bind value of 0 opens phone management with request code 104 and the
                        // callback, and submitForPhotoAndText is called right after.
                        if (status == 0) { // 未绑定，跳到绑定手机号页面操作
                            ISohuNews.managePhoneNumber((TransportActivity)mContext, 104, mBindPhoneMap);
                            ((TransportActivity) TransportModel.this.mContext).submitForPhotoAndText();
                        }else {
                            // 已绑定
                            Global.getUserDetail().bind = response.data.bind;
                            // The global mobile is changed only when the response has a non-empty
                            // number; the bind flag is always copied.
                            if (!StringUtils.isEmpty(response.data.mobile)) {
                                Global.getUserDetail().mobile = response.data.mobile;
                            }
                            ((TransportActivity)mContext).bindPhone(generateToken);
                        }
                    } else {
                        ((TransportActivity) TransportModel.this.mContext).submitForPhotoAndText();
                     // 返回相应异常
                        ToastModel.showParserResponseError(mContext);
                        // On a non-ok status, submitForPhotoAndText is called before the
                        // parse-error toast is shown.
                        return;
                        
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Network failures are reported, and then submitForPhotoAndText is called, as on
                // the non-ok path.
                RequestModel.handleNetworkError(TransportModel.this.mContext, e);
                ((TransportActivity) TransportModel.this.mContext).submitForPhotoAndText();
            }
        });
    }
    /**
     * Passes the keys and user id to the token request unchanged; the result arrives on callback.
     */
    public static void generateShareToken(Context context, String appKey, String appId, String user_id,RequestCallBackListener<ApiBeans.GenerateTokenData> callback) {
        LogUtils.d(TAG, "---generateToken---");
        ApiRequest.genrateShareToken(appKey, appId, user_id, callback);
    }
    public  void login() {
        mBindPhoneMap = getBindPhoneMap();
        //当绑定手机号的时候,外面会把更新绑定信息的通知发送过来
        ISohuNews.setCallerForMobileBinded(mBindPhoneMap);
        
        // The bind-phone callback was just registered with the external bridge, so a phone bound
        // during login also updates the user detail. onSnsCallBackError does nothing.
        LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
            @Override
            public void onSnsCallBackError() {
                
            }

            // After a news-side login, the activity's current intent is handled again so the
            // screen reloads with the logged-in state.
            @Override
            public void onNewsCallBack() {
                ((TransportActivity)mContext).handleNewIntent(((TransportActivity)mContext).getIntent());
            }
        };
        LoginDataManager.getInstance().gotoFullScreenLogin((TransportActivity)mContext, callBackListener);
    }
    
    /**
     * 
     *  描述：请求bindphone返回接口
     * @return
     */
    public ICallbackMap getBindPhoneMap() {
        // A new callback is made on each call; this local variable shadows the field of the same
        // name.
        ICallbackMap mBindPhoneMap = new ICallbackMap() {
            @Override
            public void call(boolean isSuccess, final Map<String, String> map) {
                if (isSuccess) {
                    // Only a successful call that carries a phoneNumber key updates the user
                    // detail. bind is set to 1 even if the number is empty.
                    if (map != null && map.containsKey("phoneNumber")) {
                        // 绑定了手机号码
                        String phoneNumber = map.get("phoneNumber");
                        Global.getUserDetail().mobile = phoneNumber;
                        Global.getUserDetail().bind = 1;
                        // Only a non-empty number is saved through userModel with the current user
                        // info.
                        if (StringUtils.isNotEmpty(phoneNumber)) {
                            UserAccessor userAccessor = UserModel.getUserInfo(mContext);
                            userModel.updateMobile(userAccessor, phoneNumber);
                        }
                    }
                }
                // The callback unregisters itself after any result, success or not, so it fires at
                // most once per registration.
                ISohuNews.removeMobileBindedCallback();
            }
        };
        return mBindPhoneMap;
    }
}
