package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

/**
 * A board (sub-forum) of a circle. A local board (isLocalBoard) is built by the app, such as the
 * "all" board with an empty boardId, and never comes from the server.
 */
public class CircleBoard implements Serializable {
    public String boardId = "";
    public String boardName = "";
    /** 2 makes posting in the board anonymous while anonymousStatus is 1. */
    public int anonymousType;
    /** 1 anonymous posting open, 2 closed. */
    public int anonymousStatus;
    /** Time left until anonymousStatus flips, counted down by the board view. */
    public long anonymousSwitchTime;
    public boolean anonymous;
    public boolean isLocalBoard;
    public String jumpUrl = "";
}
