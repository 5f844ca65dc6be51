/*
 * Holds one circle as a Serializable bean: identity, the viewer's relation to the circle, counts,
 * join rules, notices, sections and boards, and many feature objects, each with its own getter and
 * setter. A few methods derive values from these fields. getSectionByType finds a section by type,
 * and the board and filter lookups build on it. setBoard records the chosen board together with
 * its anonymous type, and judgeAnonymous combines the circle flag with that board. isMasterOrAdmin
 * reads circleBilateral. The static nested CircleActivities carries one activity entry with its
 * own circle id, name and relation.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.user.bean.UserDataBean;

/**
 * @Description: 圈子信息：圈子详情、动态所在圈子、列表中的圈子卡片共用
 * circleBilateral: 1 管理员，2 申请中，3、5 未加入，4 圈主。
 */
public class CircleBean implements Serializable {
    /**
     * String fields start as empty strings, so an unset one reads "" rather than null; poiInfo has
     * no initializer and reads null until set. Object and list fields start null, except
     * boardList. No serialVersionUID is declared, so Java derives one from the class shape, and
     * adding or removing members stops earlier serialized instances from deserializing.
     */
    private String circleId = "";
    private String circleName = "";
    private CircleLogoBean circleLogo;
    private CircleBg circleBg;
    private String userId = "";
    /**
     * Zero until set; isMasterOrAdmin treats 0 as neither master nor admin.
     */
    private int circleBilateral;
    private int circleStatus;
    /** Whether feeds may be published into this circle (the joined-circle picker offers only those). */
    private boolean feedPublishSupported;
    private int userCount;
    private int feedCount;
    private int incrFeedCount;
    private int joinLimitType;
    private String joinLimitTips = "";
    private int joinLimitWithPic;
    private CircleJoinLimitBean joinLimit;
    private String userEpithet = "";
    private String masterEpithet = "";
    private String adminEpithet = "";
    private UserDataBean circleMasterUser;
    private List<String> circleAdminList;
    private ArrayList<UserDataBean> circleMemberList;
    private CircleUser user;
    private CircleUser visitUser;
    /**
     * Its accessors are named isCanBumpUser and setCanBumpUser.
     */
    private boolean isCanBumpUser;
    private BumpBean bump;
    private CircleBump circleBump;
    private ArrayList<CircleNotice> circleNoticeList;
    private long oldNoticeVersion;
    private String noticeDraft = "";
    private int levelUp;
    private int showWelcome;
    private String topFeedId = "";
    private long recordTimeStamp;
    private int tabType;
    private String currentSwitchBoardId = "";
    private int showMapNew;
    /** 圈子有地图页（顶部显示圈子/地图切换） */
    private boolean mapEntry;
    private ArrayList<CircleSection> sections;
    /**
     * Starts as an empty list, so getBoardListForUgc can loop over it without a null check;
     * setBoardList(null) makes that loop throw.
     */
    private ArrayList<CircleBoard> boardList = new ArrayList<>();
    /**
     * The board chosen for publishing. judgeAnonymous reads that board's own anonymousType and
     * anonymousStatus.
     */
    private CircleBoard selectedBoard;
    /**
     * A copy of the chosen board's anonymousType taken by setBoard, or 0 when no board is chosen.
     */
    private int boardAnonymousType;
    /**
     * Circle-wide flag: when it is true, judgeAnonymous is true whatever board is chosen.
     */
    private boolean anonymous;
    private boolean circleBoardRequired;
    private ArrayList<CircleActivities> activityList;
    private ArrayList<CircleEntryList> entryList;
    private AuditingCircleInfo auditingCircleInfo;
    private CircleMenuControl menuControl;
    private int adminRequestCount;
    private CircleMailIdentify mailIdent;
    private ArrayList<String> mailDomains;
    private FeatureSiwtchBean featureSwitch;
    private SecretSchoolBean secret;
    private PaidTopBean paidTop;
    private VasBean vas;
    private String circleAdminUrl = "";
    private String informContent = "";
    private String circleBgNotice = "";
    private String wechatId = "";
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    private String poiInfo;
    private String categoryId = "";
    /**
     * Boxed, so it can be null when nothing was set; unboxing the result of getMasterRealNameAuth
     * into a boolean then throws NullPointerException.
     */
    private Boolean masterRealNameAuth;
    private boolean isCircleSquare;
    private String squaresJumpUrl = "";
    private boolean isMore;

    /** 选中板块，并记下它的匿名类型 */
    public void setBoard(CircleBoard board) {
        // Both fields change together here; a null board clears the choice and sets the type to 0.
        selectedBoard = board;
        boardAnonymousType = board == null ? 0 : board.anonymousType;
    }

    /**
     * A linear scan that returns the first section whose type matches, so with a duplicate type
     * the earlier section wins. Null sections or no match give null. Items must not be null, or
     * getSectionType throws.
     */
    public CircleSection getSectionByType(int sectionType) {
        if (sections != null) {
            for (CircleSection section : sections) {
                if (section.getSectionType() == sectionType) {
                    return section;
                }
            }
        }
        return null;
    }

    public List<CircleBoard> getBoardListFromSection(int sectionType) {
        CircleSection section = getSectionByType(sectionType);
        // A missing section gives a new empty list; otherwise the result is whatever the section's
        // getBoardList returns.
        return section == null ? new ArrayList<>() : section.getBoardList();
    }

    public List<CircleFilter> getCircleFilterList(int sectionType) {
        CircleSection section = getSectionByType(sectionType);
        // Unlike getBoardListFromSection, a missing section gives null here.
        return section == null ? null : section.getFilters();
    }

    /** 分组当前选中的二级筛选，没有选中的时取第一个 */
    public CircleFilter getCurrentCircleFilter(int sectionType) {
        // With filters [A, B, C] and only B selected, the result is B. With none selected it is A,
        // and with several selected it is the first of them. A null or empty list gives null.
        List<CircleFilter> filters = getCircleFilterList(sectionType);
        if (filters == null || filters.isEmpty()) {
            return null;
        }
        for (CircleFilter filter : filters) {
            if (filter.isSelect()) {
                return filter;
            }
        }
        return filters.get(0);
    }

    /** 发布时可选的板块：本地生成的板块（如“全部”）除外 */
    public List<CircleBoard> getBoardListForUgc() {
        // Builds a new list on each call and keeps the order: boards [local board, X, Y] give [X,
        // Y]. The board objects are shared with boardList. A null item in boardList would throw
        // when isLocalBoard is read.
        List<CircleBoard> list = new ArrayList<>();
        for (CircleBoard board : boardList) {
            if (!board.isLocalBoard) {
                list.add(board);
            }
        }
        return list;
    }

    /** 在匿名圈子，或所选板块开着匿名时发布为匿名 */
    public boolean judgeAnonymous() {
        // The board test needs both values at once. anonymousType 2 with anonymousStatus 1 gives
        // true, while anonymousType 2 with anonymousStatus 0 gives false unless anonymous is set.
        // With no board chosen, only the circle flag counts.
        return anonymous || (selectedBoard != null && selectedBoard.anonymousType == 2 && selectedBoard.anonymousStatus == 1);
    }

    /** 圈主(4)或管理员(1) */
    public boolean isMasterOrAdmin() {
        // Any other value, including the initial 0, gives false.
        return circleBilateral == 4 || circleBilateral == 1;
    }

    public String getCircleId() {
        return circleId;
    }

    /**
     * String setters store their argument as given, null included, so the empty-string defaults
     * hold only until a setter writes null.
     */
    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public CircleLogoBean getCircleLogo() {
        return circleLogo;
    }

    public void setCircleLogo(CircleLogoBean circleLogo) {
        this.circleLogo = circleLogo;
    }

    public CircleBg getCircleBg() {
        return circleBg;
    }

    public void setCircleBg(CircleBg circleBg) {
        this.circleBg = circleBg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCircleBilateral() {
        return circleBilateral;
    }

    public void setCircleBilateral(int circleBilateral) {
        this.circleBilateral = circleBilateral;
    }

    public int getCircleStatus() {
        return circleStatus;
    }

    /**
     * Boolean getters here use a get prefix (getFeedPublishSupported, getAnonymous, getMapEntry),
     * while isCanBumpUser, isCircleSquare and isMore use is.
     */
    public boolean getFeedPublishSupported() {
        return feedPublishSupported;
    }

    public void setFeedPublishSupported(boolean feedPublishSupported) {
        this.feedPublishSupported = feedPublishSupported;
    }

    public void setCircleStatus(int circleStatus) {
        this.circleStatus = circleStatus;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getIncrFeedCount() {
        return incrFeedCount;
    }

    public void setIncrFeedCount(int incrFeedCount) {
        this.incrFeedCount = incrFeedCount;
    }

    public int getJoinLimitType() {
        return joinLimitType;
    }

    public void setJoinLimitType(int joinLimitType) {
        this.joinLimitType = joinLimitType;
    }

    public String getJoinLimitTips() {
        return joinLimitTips;
    }

    public void setJoinLimitTips(String joinLimitTips) {
        this.joinLimitTips = joinLimitTips;
    }

    public int getJoinLimitWithPic() {
        return joinLimitWithPic;
    }

    public void setJoinLimitWithPic(int joinLimitWithPic) {
        this.joinLimitWithPic = joinLimitWithPic;
    }

    public CircleJoinLimitBean getJoinLimit() {
        return joinLimit;
    }

    public void setJoinLimit(CircleJoinLimitBean joinLimit) {
        this.joinLimit = joinLimit;
    }

    public String getUserEpithet() {
        return userEpithet;
    }

    public void setUserEpithet(String userEpithet) {
        this.userEpithet = userEpithet;
    }

    public String getMasterEpithet() {
        return masterEpithet;
    }

    public void setMasterEpithet(String masterEpithet) {
        this.masterEpithet = masterEpithet;
    }

    public String getAdminEpithet() {
        return adminEpithet;
    }

    public void setAdminEpithet(String adminEpithet) {
        this.adminEpithet = adminEpithet;
    }

    public UserDataBean getCircleMasterUser() {
        return circleMasterUser;
    }

    public void setCircleMasterUser(UserDataBean circleMasterUser) {
        this.circleMasterUser = circleMasterUser;
    }

    public List<String> getCircleAdminList() {
        return circleAdminList;
    }

    /**
     * Stores the given list itself. This field is typed List, while the other list fields are
     * ArrayList.
     */
    public void setCircleAdminList(List<String> circleAdminList) {
        this.circleAdminList = circleAdminList;
    }

    public ArrayList<UserDataBean> getCircleMemberList() {
        return circleMemberList;
    }

    public void setCircleMemberList(ArrayList<UserDataBean> circleMemberList) {
        this.circleMemberList = circleMemberList;
    }

    public CircleUser getUser() {
        return user;
    }

    public void setUser(CircleUser user) {
        this.user = user;
    }

    public CircleUser getVisitUser() {
        return visitUser;
    }

    public void setVisitUser(CircleUser visitUser) {
        this.visitUser = visitUser;
    }

    public boolean isCanBumpUser() {
        return isCanBumpUser;
    }

    public void setCanBumpUser(boolean isCanBumpUser) {
        this.isCanBumpUser = isCanBumpUser;
    }

    public BumpBean getBump() {
        return bump;
    }

    public void setBump(BumpBean bump) {
        this.bump = bump;
    }

    public CircleBump getCircleBump() {
        return circleBump;
    }

    public void setCircleBump(CircleBump circleBump) {
        this.circleBump = circleBump;
    }

    public ArrayList<CircleNotice> getCircleNoticeList() {
        return circleNoticeList;
    }

    public void setCircleNoticeList(ArrayList<CircleNotice> circleNoticeList) {
        this.circleNoticeList = circleNoticeList;
    }

    public long getOldNoticeVersion() {
        return oldNoticeVersion;
    }

    public void setOldNoticeVersion(long oldNoticeVersion) {
        this.oldNoticeVersion = oldNoticeVersion;
    }

    public String getNoticeDraft() {
        return noticeDraft;
    }

    public void setNoticeDraft(String noticeDraft) {
        this.noticeDraft = noticeDraft;
    }

    public int getLevelUp() {
        return levelUp;
    }

    public void setLevelUp(int levelUp) {
        this.levelUp = levelUp;
    }

    public int getShowWelcome() {
        return showWelcome;
    }

    public void setShowWelcome(int showWelcome) {
        this.showWelcome = showWelcome;
    }

    public String getTopFeedId() {
        return topFeedId;
    }

    public void setTopFeedId(String topFeedId) {
        this.topFeedId = topFeedId;
    }

    public long getRecordTimeStamp() {
        return recordTimeStamp;
    }

    public void setRecordTimeStamp(long recordTimeStamp) {
        this.recordTimeStamp = recordTimeStamp;
    }

    public ArrayList<CircleSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<CircleSection> sections) {
        this.sections = sections;
    }

    public ArrayList<CircleBoard> getBoardList() {
        return boardList;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show in getBoardList
     * and getBoardListForUgc. Passing null makes getBoardListForUgc throw.
     */
    public void setBoardList(ArrayList<CircleBoard> boardList) {
        this.boardList = boardList;
    }

    public CircleBoard getSelectedBoard() {
        return selectedBoard;
    }

    /**
     * Sets only selectedBoard, and boardAnonymousType keeps its old value; setBoard updates both.
     */
    public void setSelectedBoard(CircleBoard selectedBoard) {
        this.selectedBoard = selectedBoard;
    }

    public int getBoardAnonymousType() {
        return boardAnonymousType;
    }

    /**
     * Changes only the stored type. judgeAnonymous does not read this field.
     */
    public void setBoardAnonymousType(int boardAnonymousType) {
        this.boardAnonymousType = boardAnonymousType;
    }

    public boolean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean getCircleBoardRequired() {
        return circleBoardRequired;
    }

    public void setCircleBoardRequired(boolean circleBoardRequired) {
        this.circleBoardRequired = circleBoardRequired;
    }

    public ArrayList<CircleActivities> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<CircleActivities> activityList) {
        this.activityList = activityList;
    }

    public ArrayList<CircleEntryList> getEntryList() {
        return entryList;
    }

    public void setEntryList(ArrayList<CircleEntryList> entryList) {
        this.entryList = entryList;
    }

    public AuditingCircleInfo getAuditingCircleInfo() {
        return auditingCircleInfo;
    }

    public void setAuditingCircleInfo(AuditingCircleInfo auditingCircleInfo) {
        this.auditingCircleInfo = auditingCircleInfo;
    }

    public CircleMenuControl getMenuControl() {
        return menuControl;
    }

    public void setMenuControl(CircleMenuControl menuControl) {
        this.menuControl = menuControl;
    }

    public int getAdminRequestCount() {
        return adminRequestCount;
    }

    public void setAdminRequestCount(int adminRequestCount) {
        this.adminRequestCount = adminRequestCount;
    }

    public CircleMailIdentify getMailIdent() {
        return mailIdent;
    }

    public void setMailIdent(CircleMailIdentify mailIdent) {
        this.mailIdent = mailIdent;
    }

    public ArrayList<String> getMailDomains() {
        return mailDomains;
    }

    public void setMailDomains(ArrayList<String> mailDomains) {
        this.mailDomains = mailDomains;
    }

    public FeatureSiwtchBean getFeatureSwitch() {
        return featureSwitch;
    }

    public void setFeatureSwitch(FeatureSiwtchBean featureSwitch) {
        this.featureSwitch = featureSwitch;
    }

    public SecretSchoolBean getSecret() {
        return secret;
    }

    public void setSecret(SecretSchoolBean secret) {
        this.secret = secret;
    }

    public PaidTopBean getPaidTop() {
        return paidTop;
    }

    public void setPaidTop(PaidTopBean paidTop) {
        this.paidTop = paidTop;
    }

    public VasBean getVas() {
        return vas;
    }

    public void setVas(VasBean vas) {
        this.vas = vas;
    }

    /** Link of the circle card in a chat message (ChatMsgResponse.circleUrl). */
    private String currentCircleUrl = "";

    public String getCurrentCircleUrl() {
        return currentCircleUrl;
    }

    public void setCurrentCircleUrl(String currentCircleUrl) {
        this.currentCircleUrl = currentCircleUrl;
    }

    public String getCircleAdminUrl() {
        return circleAdminUrl;
    }

    public void setCircleAdminUrl(String circleAdminUrl) {
        this.circleAdminUrl = circleAdminUrl;
    }

    public String getInformContent() {
        return informContent;
    }

    public void setInformContent(String informContent) {
        this.informContent = informContent;
    }

    public String getCircleBgNotice() {
        return circleBgNotice;
    }

    public void setCircleBgNotice(String circleBgNotice) {
        this.circleBgNotice = circleBgNotice;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * Unlike the other string getters, this one can return null, because poiInfo has no
     * initializer.
     */
    public String getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Boolean getMasterRealNameAuth() {
        return masterRealNameAuth;
    }

    public void setMasterRealNameAuth(Boolean masterRealNameAuth) {
        this.masterRealNameAuth = masterRealNameAuth;
    }

    public boolean isCircleSquare() {
        return isCircleSquare;
    }

    public void setCircleSquare(boolean isCircleSquare) {
        this.isCircleSquare = isCircleSquare;
    }

    public String getSquaresJumpUrl() {
        return squaresJumpUrl;
    }

    public void setSquaresJumpUrl(String squaresJumpUrl) {
        this.squaresJumpUrl = squaresJumpUrl;
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * Writes the isMore field. The setter drops the is prefix, the same way setCanBumpUser and
     * setCircleSquare do.
     */
    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Kept apart from selectedBoard; setBoard and setSelectedBoard both leave it unchanged.
     */
    public String getCurrentSwitchBoardId() {
        return currentSwitchBoardId;
    }

    public void setCurrentSwitchBoardId(String currentSwitchBoardId) {
        this.currentSwitchBoardId = currentSwitchBoardId;
    }

    public int getShowMapNew() {
        return showMapNew;
    }

    /**
     * A separate int; getMapEntry does not depend on it.
     */
    public void setShowMapNew(int showMapNew) {
        this.showMapNew = showMapNew;
    }

    public boolean getMapEntry() {
        return mapEntry;
    }

    public void setMapEntry(boolean mapEntry) {
        this.mapEntry = mapEntry;
    }

    /**
     * @Description: 圈子活动入口
     */
    public static class CircleActivities implements Serializable {
    /**
     * Static nested class, so it holds no reference to an outer CircleBean. Its circleId,
     * circleName and circleBilateral are separate values that need not match the outer circle's.
     * Strings start empty, numbers start at 0, and circleMemberOnly starts false.
     */
    private int type;
    private String title = "";
    private String newIconUrl = "";
    private String protocolUrl = "";
    private int newInvitationCount;
    private boolean circleMemberOnly;
    private String circleId = "";
    private String circleName = "";
    /**
     * Shares its name with the outer field, but isMasterOrAdmin only reads the outer
     * circleBilateral, never this one.
     */
    private int circleBilateral;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNewIconUrl() {
            return newIconUrl;
        }

        public void setNewIconUrl(String newIconUrl) {
            this.newIconUrl = newIconUrl;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public void setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
        }

        public int getNewInvitationCount() {
            return newInvitationCount;
        }

        public void setNewInvitationCount(int newInvitationCount) {
            this.newInvitationCount = newInvitationCount;
        }

        /**
         * Uses the get prefix, like the outer class's getAnonymous and getMapEntry.
         */
        public boolean getCircleMemberOnly() {
            return circleMemberOnly;
        }

        public void setCircleMemberOnly(boolean circleMemberOnly) {
            this.circleMemberOnly = circleMemberOnly;
        }

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getCircleName() {
            return circleName;
        }

        public void setCircleName(String circleName) {
            this.circleName = circleName;
        }

        public int getCircleBilateral() {
            return circleBilateral;
        }

        public void setCircleBilateral(int circleBilateral) {
            this.circleBilateral = circleBilateral;
        }
    }
}
