package hy.sohu.com.app.profilesettings.bean;

/**
 * An unset int is 0, which these flags read as shown.
 */
public class ExPrvcSettingDataBean {
    public int constellation; //星座   0显示 1隐藏
    public int industry; //行业     0显示 1隐藏
    public int location; //当前地区   0显示 1隐藏
    public int hometown; // 家乡     0显示 1隐藏
    public int birthDate; // 出生年月  0显示 1隐藏
    public int career; //工作信息   0显示 1隐藏
    public int education; //教育信息  0显示 1隐藏
}
