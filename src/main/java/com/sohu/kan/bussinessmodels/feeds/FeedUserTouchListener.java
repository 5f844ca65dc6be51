/*
 * Handles touches on a TextView whose text carries ClickableSpanSns spans for user names and
 * topics. On press it finds the span under the finger, highlights it with a rounded background
 * span and claims the gesture. On release it clears the highlight and, if the finger is still on a
 * span with the same Id, opens a topic for type 2 spans or sends the name to whichever callback is
 * set, falling back to the profile screen. The field selected carries the pressed span from
 * ACTION_DOWN to ACTION_UP, and ACTION_CANCEL drops it.
 */
package com.sohu.kan.bussinessmodels.feeds;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.emotion.lib.LongClickableLinkMovementMethod;
import com.sohu.kan.common.view.span.ClickableSpanSns;
import com.sohu.kan.common.view.span.RadiusBackgroundSpan;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;

public class FeedUserTouchListener implements View.OnTouchListener {
    /**
     * Span pressed on ACTION_DOWN, kept until UP or CANCEL; null means no span press is in
     * progress.
     */
    private ClickableSpanSns selected;
    private SnsBiPages page;
    /**
     * The day/night colors are resolved once, when the listener is constructed.
     */
    private RadiusBackgroundSpan mSpan = new RadiusBackgroundSpan(ColorModel.getDisplayNameBgDouble(), ColorModel.getColor(R.color.Blu_1, R.color.Blu_1_night));
    private Context mContext;
    /**
     * Receives (span Id, span name, page) when a non-topic span is tapped and specialNameClick is
     * not set.
     */
    private Callback<Tuples.Three<String, String, SnsBiPages>> nameClick;
    public FeedUserTouchListener(Context context, SnsBiPages page){
        this.mContext = context;
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
       return handleOnTouch(v, event);
    }

    /**
     * Returns true only for an ACTION_DOWN that lands on a span, which makes the view deliver the
     * rest of the gesture here; every other event returns false. Any exception, such as v not
     * being a TextView, is printed and false is returned.
     */
    public boolean handleOnTouch(View v, MotionEvent event){

        try{
            Layout layout = ((TextView) v).getLayout();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Stays 0 while the view has no layout yet, so the hit test then treats the touch as
            // being on the first character.
            int offset = 0;
            if (layout != null){
                // Maps y to a text line and then x to a character index on that line, which is the
                // offset compared against span bounds.
                int line = layout.getLineForVertical(y);
                offset = layout.getOffsetForHorizontal(line, x);
            }
            TextView tw = ((TextView) v);
            // valueOf returns the same object when the text is already a SpannableString and a
            // copy otherwise; in both cases changes reach the view only through the setText calls
            // below.
            SpannableString sString = SpannableString.valueOf(tw.getText());

            // Every event goes to the shared movement method first; its pending long-click
            // callback is removed on UP and CANCEL.
            LongClickableLinkMovementMethod.getInstance().onTouchEvent((TextView) v, sString, event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    selected = null;
                        ClickableSpanSns[] urlSpans = sString.getSpans(0,
                                sString.length(), ClickableSpanSns.class);
                        boolean urlClick = false;
                        int downPositionStart = 0;
                        int downPositionEnd = 0;
                        // The hit test is half-open: for a span covering 3 to 8, offset 3 matches
                        // and offset 8 does not. When spans overlap, the last match in getSpans
                        // order wins.
                        for (ClickableSpanSns urlSpan : urlSpans) {
                            int urlStart = sString.getSpanStart(urlSpan);
                            int urlEnd = sString.getSpanEnd(urlSpan);

                            if (urlStart <= offset && offset < urlEnd) {

                                selected = urlSpan;
                                urlClick = true;
                                downPositionStart = urlStart;
                                downPositionEnd = urlEnd;
                            }
                        }
                        if (urlClick) {
                            // Removes every RadiusBackgroundSpan in the text, not only this
                            // listener's, before highlighting the pressed span.
                            removeBgColors(tw, sString);
                            sString.setSpan(mSpan, downPositionStart, downPositionEnd,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            ((TextView) v).setText(sString);
                        } else {
                            selected = null;
                        }
                        return urlClick;

                case MotionEvent.ACTION_UP:
                    LongClickableLinkMovementMethod.getInstance().removeLongClickCallback();
                    // The highlight is cleared on every release, whether or not a span was
                    // pressed.
                    removeBgColors(tw, sString);

                    if (selected != null) {
                        ClickableSpanSns[] uplist = sString.getSpans(0, sString.length(),
                                ClickableSpanSns.class);
                        for (ClickableSpanSns urlSpan : uplist) {
                            int upPositionStart = sString.getSpanStart(urlSpan);
                            int upPositionEnd = sString.getSpanEnd(urlSpan);
                            // The end bound is inclusive here, so a release at offset 8 still
                            // counts for a span covering 3 to 8. The Id must also equal the
                            // pressed span's, so sliding onto another name dispatches nothing.
                            if (upPositionStart <= offset && offset <= upPositionEnd) {
                                if (null != urlSpan.Id && urlSpan.Id == selected.Id) {
                                    // Only nameClick is set: topics open, other spans go to
                                    // nameClick. If both callbacks are set, none of these branches
                                    // runs and the tap does nothing.
                                    if (nameClick != null && specialNameClick == null) {
                                        if (urlSpan.getType() == 2){
                                            toTopicActivity(urlSpan, selected.Id);
                                        } else {
                                            nameClick.onCallback(new Tuples.Three<String, String, SnsBiPages>(selected.Id, selected.name, page));
                                        }
                                        selected = null;
                                    } else if (nameClick == null && specialNameClick == null) {
                                        if (urlSpan.getType() == 2){
                                            toTopicActivity(urlSpan, selected.Id);
                                        } else {
                                            if (Global.mCurrPage == SnsBiPages.TimeLine) {
                                                CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
                                            } else {
                                                CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
                                            }
                                            ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);
                                            ActivityModel.toProfileActivity(mContext, selected.Id, selected.name, "", page);
                                        }
                                        selected = null;
                                    }

                                    // Every earlier branch requires specialNameClick to be null,
                                    // so this branch never runs in the same event as them.
                                    if (specialNameClick != null && nameClick == null) {
                                        if (urlSpan.getType() == 2){
                                            toTopicActivity(urlSpan, selected.Id);
                                        } else {
                                            // The fourth tuple value tells the callback whether
                                            // the span lies inside a repost link.
                                            if (urlSpan.isSpanInRepostLink() == true) {
                                                specialNameClick.onCallback(new Tuples.Four<String, String, SnsBiPages, Boolean>(selected.Id, selected.name, page, true));
                                            } else {
                                                specialNameClick.onCallback(new Tuples.Four<String, String, SnsBiPages, Boolean>(selected.Id, selected.name, page, false));
                                            }
                                        }
                                        selected = null;
                                    }
                                }
                            }
                        }
                        // Cleared whether or not any span matched, so the next gesture starts
                        // fresh.
                        selected = null;
                    }
                    break;
                // Cancel removes the long-click callback and the highlight and drops the
                // selection, without dispatching anything.
                case MotionEvent.ACTION_CANCEL:
                    LongClickableLinkMovementMethod.getInstance().removeLongClickCallback();
                    removeBgColors(tw, sString);
                    selected = null;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A logged-in user sees the topic at once, with a BI click logged on TimeLine. Otherwise a
     * channel id is set for three known pages, left unchanged elsewhere, and the topic is shown
     * from the full-screen login callback.
     */
    private void toTopicActivity(final ClickableSpanSns span, final String id){
        if (Global.isLoginSns() == true){
            toShowTopicInfo(span, id);
            if (SnsBiPages.TimeLine.equals(Global.mCurrPage)){
                SnsBiTimelineAgent.topic_click(mContext);
            }
        } else {
            if (Global.mCurrPage == SnsBiPages.UnLoggedPlaza){
                SnsBiLoginAgent.setChannelId("100013");
            } else if (Global.mCurrPage == SnsBiPages.FeedDetail){
                SnsBiLoginAgent.setChannelId("100014");
            } else if (Global.mCurrPage == SnsBiPages.ProfileDynamic){
                SnsBiLoginAgent.setChannelId("100023");
            }
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    toShowTopicInfo(span, id);
                }
            });
        }
    }

    private void toShowTopicInfo(ClickableSpanSns span, String id){
        // status 0 means the topic has been closed
        if (span.getStatus() == 0) {
            ToastModel.showRed(mContext, R.string.topic_close);
        } else {
            // Opens the topic screen for the given id, tagged with this listener's page.
            ActivityModel.toTopicActivity(mContext, id, page);
        }
    }

    /**
     * Read by handleOnTouch to choose the dispatch branch.
     */
    private Callback<Tuples.Four<String, String, SnsBiPages, Boolean>> specialNameClick;
    /**
     * Both setters return this so they can be chained after the constructor; passing null brings
     * back the branch where neither callback is set.
     */
    public FeedUserTouchListener setNameClick(Callback<Tuples.Three<String, String, SnsBiPages>> callback){
        this.nameClick = callback;
        return this;
    }

    public FeedUserTouchListener setSpecialNameClick(Callback<Tuples.Four<String, String, SnsBiPages, Boolean>> callback){
        this.specialNameClick = callback;
        return this;
    }



    /**
     * Calls setText after each removal; when the text holds no RadiusBackgroundSpan, the view's
     * text is not reset at all.
     */
    private void removeBgColors(TextView tw, SpannableString sString){
        RadiusBackgroundSpan[] allColorSpans = sString.getSpans(0,
                sString.length(), RadiusBackgroundSpan.class);
        for (RadiusBackgroundSpan urlSpan : allColorSpans) {
            sString.removeSpan(urlSpan);
            tw.setText(sString);
        }
    }
}
