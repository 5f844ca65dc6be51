package officialaccounts.bean;

/**
 * 类描述：账号的massage未读数信息
 */
public class SohuAccMsgCountBean {

    /**
     * 审核结果未读数
     */
    public int checkMsgCount;

    /**
     * 系统通知未读数
     */
    public int sysMsgCount;

}
