/*
 * Holds a rectangle with long coordinates, plus static helpers that rotate an Android Rect about a
 * pivot and return the bounding box of its rotated corners.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Rect类的long版本
 */
public class RectL {
    public long left;
    public long top;
    public long right;
    public long bottom;

    public RectL() {

    }

    public RectL(long left, long top, long right, long bottom) {
        setValues(left,top,right,bottom);
    }

    public void setValues(long left, long top, long right, long bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Writes into result when one is given, otherwise into a new Rect, and returns that object.
     */
    public static  Rect rotateRect(Rect rect, int pivotX, int pivotY, double degress, Rect result)
    {
        //顺时针
        Rect rectTemp;
        if(result!=null)
            rectTemp=result;
        else
            rectTemp=new Rect();

        if(degress==0){
            //如果不旋转
            rectTemp.top=rect.top;
            rectTemp.left=rect.left;
            rectTemp.bottom=rect.bottom;
            rectTemp.right=rect.right;
        }
        else{
            // Each corner is rotated with the shared cos and sin, and the box grows to include it;
            // starting from the first corner sets top equal to bottom and left equal to right
            // before the other three are compared.
            double angle=degress*Math.PI/180d;
            double cos=Math.cos(angle);
            double sin=Math.sin(angle);
            // For rect 0,0,10,20 rotated 90 degrees about 0,0, the corners map to (0,0), (0,10),
            // (-20,10) and (-20,0), which gives left -20, top 0, right 0 and bottom 10.
            int x1= (int) rotateX(rect.left,rect.top,pivotX,pivotY,cos,sin);
            int y1= (int) rotateY(rect.left,rect.top,pivotX,pivotY,cos,sin);
            rectTemp.top=rectTemp.bottom=y1;
            rectTemp.right=rectTemp.left=x1;
            int x2= (int) rotateX(rect.right,rect.top,pivotX,pivotY,cos,sin);
            int y2= (int) rotateY(rect.right,rect.top,pivotX,pivotY,cos,sin);
            if(rectTemp.top>y2)
                rectTemp.top=y2;
            if(rectTemp.bottom<y2)
                rectTemp.bottom=y2;
            if(rectTemp.left>x2)
                rectTemp.left=x2;
            if(rectTemp.right<x2)
                rectTemp.right=x2;

            int x3= (int) rotateX(rect.right,rect.bottom,pivotX,pivotY,cos,sin);
            int y3= (int) rotateY(rect.right,rect.bottom,pivotX,pivotY,cos,sin);


            if(rectTemp.top>y3)
                rectTemp.top=y3;
            if(rectTemp.bottom<y3)
                rectTemp.bottom=y3;
            if(rectTemp.left>x3)
                rectTemp.left=x3;
            if(rectTemp.right<x3)
                rectTemp.right=x3;

            int x4= (int) rotateX(rect.left,rect.bottom,pivotX,pivotY,cos,sin);
            int y4= (int) rotateY(rect.left,rect.bottom,pivotX,pivotY,cos,sin);

            if(rectTemp.top>y4)
                rectTemp.top=y4;
            if(rectTemp.bottom<y4)
                rectTemp.bottom=y4;
            if(rectTemp.left>x4)
                rectTemp.left=x4;
            if(rectTemp.right<x4)
                rectTemp.right=x4;
        }

        return  rectTemp;
    }
    public static long rotateX(long x,long y,long pivotX,long pivotY,double cos,double sin)
    {
        // Rotates the offset from the pivot with the usual 2D formula and rounds to the nearest
        // long; rotateY pairs with it using the same cos and sin.
        long newX=pivotX+Math.round((x-pivotX)*cos-(y-pivotY)*sin);
        return newX;
    }

    public static long rotateY(long x,long y,long pivotX,long pivotY,double cos,double sin)
    {
        long tempY=pivotY+Math.round((x-pivotX)*sin+(y-pivotY)*cos);
        return tempY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so a subclass instance never equals a plain RectL.
        if (o == null || getClass() != o.getClass()) return false;
        RectL rectL = (RectL) o;
        return left == rectL.left &&
                top == rectL.top &&
                right == rectL.right &&
                bottom == rectL.bottom;
    }

    @Override
    public int hashCode() {
        long result = 31 * left + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        // The long hash is folded into int range with %, which keeps the sign; for 1,2,3,4 the
        // value is 31810.
        return (int)(result % Integer.MAX_VALUE);
    }

    @Override
    public String toString() {
        return "RectL(" +left+", "+top+" - "+right+", "+bottom+")";
    }
}
