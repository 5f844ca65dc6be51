/*
 * Parses a chat user from a JSON object: id, decoded name, role flags, level, vehicle, medals and
 * gold noble id and rank. Flags are first read from separate keys, then a compound level string
 * such as "12_1_0_1_7" may override level, vip, admin, guard and the noble rank. A one- or
 * two-digit noble rank is left-padded to three digits. A null object leaves every field at its
 * default, with level 1.
 */
package com.valsaro.qfsdkpomelo.model;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONObject;

public class User {
    public String uid;
    public String userName;
    public int level = 1;
    public boolean admin;
    public boolean vip;
    public boolean guard; //守护
    public boolean starFan;//是否为明星家族

    public boolean anchor;//是否主播

    public int pcarId;//座驾
    public String pcarName;// 座驾名称
    public int monumentId;//金贵族id，0表示不是金贵族
    public String monumentRank;//金贵族等级，补足为三位

    public String medals;

    public boolean initialVip;

    public User(JSONObject obj) {
        if (obj != null) {
            this.uid = obj.optString("userId");
            this.userName = obj.optString("userName");
            if (!TextUtils.isEmpty(userName)) {
                // Html.fromHtml turns entities and tags in the name into plain text.
                userName = Html.fromHtml(userName).toString();
            }
            // Each flag is true only for "1"; a missing key defaults to "2" and so to false.
            this.admin = TextUtils.equals("1", obj.optString("ifAdmin", "2"));
            this.vip = TextUtils.equals("1", obj.optString("ifVip", "2"));
            this.guard = TextUtils.equals("1", obj.optString("ifGuard", "2"));
            this.starFan = TextUtils.equals("1", obj.optString("starFan", "2"));
            // anchor is true when ifAnchor is absent or empty, and false for any non-empty value.
            this.anchor = TextUtils.isEmpty(obj.optString("ifAnchor"));
            String pcarIdTmp = obj.optString("pcarId");
            if (!TextUtils.isEmpty(pcarIdTmp)) {
                this.pcarId = Integer.parseInt(pcarIdTmp);
            }
            this.pcarName = obj.optString("pcarName");
            String meid = obj.optString("meid");
            if (!TextUtils.isEmpty(meid)) {
                this.monumentId = Integer.parseInt(meid);
            }
            this.monumentRank = obj.optString("ml");
            this.medals = obj.optString("medals");
            // A positive meid marks the user as a noble; for example rank "5" becomes "005" and
            // "12" becomes "012", while an empty rank stays empty.
            this.initialVip = monumentId > 0;
            if (initialVip && monumentRank.length() < 3) {
                if (monumentRank.length() == 1) {
                    monumentRank = "00" + monumentRank;
                } else if (monumentRank.length() == 2) {
                    monumentRank = "0" + monumentRank;
                }
            }

            // level 形如 "等级_vip_管理员_守护_金贵族等级"
            String levelStr = obj.optString("level", "1");
            if (!TextUtils.isEmpty(levelStr)) {
                // Strings ending in ".0" or of at most two characters, such as "9" or "15.0", go
                // to optInt, which gives 9 and 15; longer strings are split on underscores.
                if (!levelStr.endsWith(".0") && levelStr.length() > 2) {
                    String[] arrs = levelStr.split("_");
                    if (arrs.length > 0) {
                        // Example "12_1_0_1_7" gives level 12, vip true, admin false, guard true,
                        // and the fifth part marks a noble with rank "007"; a fifth part of "0"
                        // keeps the noble state taken from meid. A non-integer first part throws
                        // NumberFormatException.
                        this.level = Integer.parseInt(arrs[0]);
                        if (arrs.length > 1) {
                            this.vip = TextUtils.equals("1", arrs[1]);
                            if (arrs.length > 2) {
                                this.admin = TextUtils.equals("1", arrs[2]);
                                if (arrs.length > 3) {
                                    this.guard = TextUtils.equals("1", arrs[3]);
                                    if (arrs.length > 4 && !TextUtils.equals("0", arrs[4])) {
                                        this.initialVip = true;
                                        if (arrs[4].length() == 1) {
                                            monumentRank = "00" + arrs[4];
                                        } else if (arrs[4].length() == 2) {
                                            monumentRank = "0" + arrs[4];
                                        } else {
                                            monumentRank = arrs[4];
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    this.level = obj.optInt("level", 1);
                }
            }
        }
    }
}
