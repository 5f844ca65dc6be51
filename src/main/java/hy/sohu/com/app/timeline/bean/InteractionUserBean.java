/*
 * Serializable user entry with id, avatar, name, two info lines, recoId, score, sex and a picked
 * flag.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class InteractionUserBean implements Serializable {

    public String userId;
    public String avatar;
    public String userName;
    public String userInfo1;
    public String userInfo2;
    public String recoId;
    public double score;

    public int sex;
    public boolean picked;
}
