/*
 * Serializable pair of a name and an int type code.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

public class CircleActivity implements Serializable {

    private static final long serialVersionUID = -1187018315421103412L;

    public String name;
    public int type;
}
