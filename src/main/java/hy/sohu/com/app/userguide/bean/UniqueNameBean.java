/*
 * Name-check response: an int uniqueness flag and a list of suggested alternative names.
 */
package hy.sohu.com.app.userguide.bean;

import java.util.List;

public class UniqueNameBean {
    public int nameIsUnique;
    public List<String> suggestNames;
}
