/*
 * An empty subclass of UserBriefing with its own serialVersionUID, giving followed users a
 * distinct type.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;

import java.io.Serializable;

/**
 *
 *我关注的人(用于HomeCareListAdapter）
 */
public class ICare extends UserBriefing implements Serializable {
    private static final long serialVersionUID = -3579609697265519153L;

}
