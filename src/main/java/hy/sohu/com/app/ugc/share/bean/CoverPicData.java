package hy.sohu.com.app.ugc.share.bean;

/**
 * Description : 封面图信息结构
 */
public class CoverPicData {
    // 封面图路径
    public String bp;
    // 封面图宽度
    public int bw;
    // 封面图高度
    public int bh;
}
