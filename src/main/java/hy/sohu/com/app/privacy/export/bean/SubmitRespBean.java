/*
 * Submit response returning an email and the export task id.
 */
package hy.sohu.com.app.privacy.export.bean;

public class SubmitRespBean {
    public String email;
    public String taskId;
}
