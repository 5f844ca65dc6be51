/*
 * Serializable holder for one squares entry: picture, display name and jump URL.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class SquaresBean implements Serializable{
    public String squaresPicUrl;
    public String squaresShowName;
    public String squaresJumpUrl;
}
