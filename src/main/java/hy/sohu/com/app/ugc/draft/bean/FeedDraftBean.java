/*
 * Serializable holder for an unsent feed post: text content, a mention list and its string form, a
 * media list, a URL, a map data bean, a vote poll, a circle, a statement bean, a source type and
 * the selected share tab. Every field goes through plain accessors except statementBean, which is
 * public. The media list is the one field whose setter copies into the existing list instead of
 * replacing it.
 */
package hy.sohu.com.app.ugc.draft.bean;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.VotePoll;
import hy.sohu.com.app.ugc.share.bean.StatementBean;
import hy.sohu.com.app.ugc.share.view.ShareOperationView;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedDraftBean implements Serializable {
    private CircleBean circle;
    private MapDataBean bean;
    private VotePoll voteBean;
    /**
     * Defaults to 0; the accessors carry the ShareOperationTab annotation, so values are meant to
     * come from that tab set.
     */
    private int tab = 0;
    public StatementBean statementBean;
    /**
     * Created once and never reassigned, so the reference returned by getmMediaList stays the same
     * list across setmMediaList calls.
     */
    private ArrayList<MediaFileBean> mMediaList = new ArrayList<>();
    private String url = "";
    String content = "";
    /**
     * Unlike the string fields, this starts null, so getAtList returns null until setAtList is
     * called.
     */
    ArrayList<AtIndexUserBean> atList;
    String atListString = "";

    public ArrayList<MediaFileBean> getmMediaList() {
        return mMediaList;
    }

    public void setmMediaList(ArrayList<MediaFileBean> mMediaList) {
        // Clearing before copying means that passing in the list returned by getmMediaList leaves
        // it empty. A null argument throws from addAll after the old items are already gone.
        this.mMediaList.clear();
        this.mMediaList.addAll(mMediaList);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MapDataBean getBean() {
        return bean;
    }

    public void setBean(MapDataBean bean) {
        this.bean = bean;
    }


    public VotePoll getVoteBean() {
        return voteBean;
    }

    public void setVoteBean(VotePoll voteBean) {
        this.voteBean = voteBean;
    }

    @ShareOperationView.ShareOperationTab
    public int getTab() {
        return tab;
    }

    public void setTab(@ShareOperationView.ShareOperationTab int tab) {
        this.tab = tab;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    int fromType;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public CircleBean getCircle() {
        return circle;
    }

    public void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    public ArrayList<AtIndexUserBean> getAtList() {
        return atList;
    }


    public String getAtListString() {
        return atListString;
    }

    public void setAtListString(String atListString) {
        this.atListString = atListString;
    }

    public void setAtList(ArrayList<AtIndexUserBean> atList) {
        this.atList = atList;
    }
}
