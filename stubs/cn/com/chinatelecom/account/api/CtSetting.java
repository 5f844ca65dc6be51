// Stand-in for the China Telecom account SDK's CtSetting (not served by any registry): per-request settings; callers pass none.
package cn.com.chinatelecom.account.api;

public class CtSetting {
}
