/*
 * Response bean whose only field is an integer id.
 */
package hy.sohu.com.app.profilesettings.bean;

public class UpdateSchoolBean {
    public int id;
}
