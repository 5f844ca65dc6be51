/*
 * Serializable top-level decoration payload with activity name, start and end times, status and
 * its pools.
 */
package hy.sohu.com.app.material.bean;

import java.io.Serializable;
import java.util.List;

public class DecorationResponse implements Serializable {

    public String name = "";
    public long startTime;
    public int status;
    public long endTime;
    public int topicMatch;
    public int id;

    public List<DecorationPoolBean> poolList;
}
