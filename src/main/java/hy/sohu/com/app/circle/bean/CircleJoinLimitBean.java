/*
 * Parcelable carrier of a circle's join settings (join type, tips text, picture flag, tips status
 * and pending request count), so a copy can travel through a Parcel between components and be
 * rebuilt on the other side.
 */
package hy.sohu.com.app.circle.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 加圈方式：joinLimitType 比页面上的序号大 1，todoJoinCount 待处理的加圈申请数
 */
public class CircleJoinLimitBean implements Parcelable {
    /**
     * Stored in the server's numbering, one above the option's position on the page; for example,
     * the first option (position 0) is type 1.
     */
    private int joinLimitType;
    private String joinLimitTips = "";
    private int joinLimitWithPic;
    private int joinLimitTipsStatus;
    private int todoJoinCount;

    public CircleJoinLimitBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering or adding a
     * field on one side only shifts every later value and corrupts the rebuilt bean.
     */
    protected CircleJoinLimitBean(Parcel in) {
        joinLimitType = in.readInt();
        // readString yields null when null was written, so joinLimitTips can come back null after
        // a round trip even though it starts as empty text.
        joinLimitTips = in.readString();
        joinLimitWithPic = in.readInt();
        joinLimitTipsStatus = in.readInt();
        todoJoinCount = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR for unmarshalling; newArray returns a typed array
     * whose slots are all null.
     */
    public static final Creator<CircleJoinLimitBean> CREATOR = new Creator<CircleJoinLimitBean>() {
        @Override
        public CircleJoinLimitBean createFromParcel(Parcel in) {
            return new CircleJoinLimitBean(in);
        }

        @Override
        public CircleJoinLimitBean[] newArray(int size) {
            return new CircleJoinLimitBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(joinLimitType);
        dest.writeString(joinLimitTips);
        dest.writeInt(joinLimitWithPic);
        dest.writeInt(joinLimitTipsStatus);
        dest.writeInt(todoJoinCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public int getJoinLimitType() {
        return joinLimitType;
    }

    public void setJoinLimitType(int joinLimitType) {
        this.joinLimitType = joinLimitType;
    }

    public String getJoinLimitTips() {
        return joinLimitTips;
    }

    public void setJoinLimitTips(String joinLimitTips) {
        this.joinLimitTips = joinLimitTips;
    }

    public int getJoinLimitWithPic() {
        return joinLimitWithPic;
    }

    public void setJoinLimitWithPic(int joinLimitWithPic) {
        this.joinLimitWithPic = joinLimitWithPic;
    }

    public int getJoinLimitTipsStatus() {
        return joinLimitTipsStatus;
    }

    public void setJoinLimitTipsStatus(int joinLimitTipsStatus) {
        this.joinLimitTipsStatus = joinLimitTipsStatus;
    }

    public int getTodoJoinCount() {
        return todoJoinCount;
    }

    public void setTodoJoinCount(int todoJoinCount) {
        this.todoJoinCount = todoJoinCount;
    }
}
