package unnamed;

import android.opengl.Matrix;

/**
 * 纹理矩阵工具类
 */
public abstract class TextureMatrixUtils {

    public static final float[] identityMatrix = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * 纹理矩阵 取反
     *
     * @param matrix 要取反的纹理矩阵
     * @param x      原点x坐标
     * @param y      原点y坐标
     */
    public static void translateBack(float[] matrix, float x, float y) {
        Matrix.translateM(matrix, 0, 0 - x, 0 - y, 0);
    }

    /**
     * 纹理矩阵 变换
     *
     * @param matrix 要矩阵变换的纹理矩阵
     * @param x      原点x坐标
     * @param y      原点y坐标
     */
    public static void translate(float[] matrix, float x, float y) {
        Matrix.translateM(matrix, 0, x, y, 0);
    }

    /**
     * 纹理矩阵 旋转
     * 以 给定的中心点 为坐标原点旋转
     *
     * @param matrix   要旋转的纹理矩阵
     * @param rotation 旋转角度
     * @param centerX  旋转中心x坐标
     * @param centerY  旋转中心y坐标
     */
    public static void rotateAround(float[] matrix, float rotation, float centerX, float centerY) {
        // translateM and rotateM post-multiply, so points are first moved so the center sits at
        // the origin, then rotated about z, then moved back.
        translate(matrix, centerX, centerY);
        Matrix.rotateM(matrix, 0, rotation, 0, 0, 1);
        translateBack(matrix, centerX, centerY);
    }

    /**
     * 纹理矩阵 垂直翻转
     *
     * @param matrix  要垂直翻转的纹理矩阵
     * @param originY 翻转原点y坐标
     */
    public static void flipVertical(float[] matrix, float originY) {
        // This mirrors y about originY. For example, with originY 0.5, y=0 maps to 1 and y=1 maps
        // to 0.
        translate(matrix, 0, originY);
        Matrix.scaleM(matrix, 0, 1, -1, 1);
        translateBack(matrix, 0, originY);
    }

}
