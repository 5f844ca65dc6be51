package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import java.io.Serializable;

/***
 * callbackStr={"callback":"yui_1499400727648","sender_id":"yui_1499400727648_14"}
 * &url=http%3A%2F%2Fwww.host.example%2Fcard-94-292%2Fnews99904393.html&goto_sns_root=1
 * &pushType=1
 * &display=1&showAdvice=1&commonActivity=true
 * <p>
 * leader - 任务
 * myhome - 个人主页
 * bgset - 背景设置
 * apply_dh_lottery - 兑换记录
 */
public class GotoSnsRoot implements Serializable {
    /**
     * Kept as the raw query text, e.g. "1" from pushType=1; nothing parses it here.
     */
    public String pushType;
}
