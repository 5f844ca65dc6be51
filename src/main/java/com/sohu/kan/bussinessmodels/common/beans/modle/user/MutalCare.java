/*
 * An empty subclass of UserBriefing with its own serialVersionUID, giving mutually followed users
 * a distinct type.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;

import java.io.Serializable;

/**
 *
 *互相关注的人
 */
public class MutalCare extends UserBriefing implements Serializable {
    private static final long serialVersionUID = -4703543739210846497L;

}
