package com.sohu.kan.bussinessmodels.redpacket;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.RedPacketDispatcher;

import java.util.Observable;

/**
 * The red packet campaign's tip on the private-message icon. A campaign page announces itself
 * through the protocol (RedPacketDispatcher): its tip text, icons and link are kept here, the
 * message guide counts as not shown again, and observers (the timeline) hear "2" and show the
 * tip. Whether the guides were shown is kept per user (UserSp).
 */
public class RedPacketManager extends Observable {

    public static String tipStr;
    public static String tipUrl_light;
    public static String tipUrl_night;

    private static final RedPacketManager sInstance = new RedPacketManager();

    private boolean mRedPacketEnabled;
    private String mSnsUrl;

    private RedPacketManager() {
    }

    public static RedPacketManager getInstance() {
        return sInstance;
    }

    /**
     * Only a page that can show the tip turns it on; until then results are not passed on.
     */
    public void setRedPacketEnabled(boolean enabled) {
        mRedPacketEnabled = enabled;
    }

    public void saveTipStr(RedPacketDispatcher dispatcher) {
        tipStr = dispatcher.text;
        tipUrl_light = dispatcher.icon;
        tipUrl_night = dispatcher.iconNight;
    }

    /**
     * The protocol link of the campaign that set the tip.
     */
    public void saveSnsUrl(String link) {
        mSnsUrl = link;
    }

    public void saveMessageGuideShown(boolean shown) {
        Repo.getUser(SnsApplication.getInstance()).saveMessageGuideShown(shown);
    }

    /**
     * Whether the tip on the private-message icon was shown already (true while no campaign is
     * on).
     */
    public boolean isShowMessageGuide() {
        return Repo.getUser(SnsApplication.getInstance()).getMessageGuideHasShown();
    }

    public void saveHasShownTabGuide() {
        Repo.getUser(SnsApplication.getInstance()).saveTabGuideShown(true);
    }

    public void onResult(String result) {
        if (!mRedPacketEnabled) {
            return;
        }
        setChanged();
        notifyObservers(result);
    }
}
