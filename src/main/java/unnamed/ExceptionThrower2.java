package unnamed;

import com.xiaomi.push.jj;
import com.xiaomi.push.kk;

/**
 * 用于抛出异常的工具类
 */
public final class ExceptionThrower2 {
  /**
   * 抛出异常,信息为str后接name的字符串形式
   *
   * @param str  错误信息前缀
   * @param name jj数据
   */
  public static void throwWithMessage(String str, jj name) throws kk {
    // Never returns normally. A null name throws NullPointerException instead of kk.
    throw new kk(new StringBuilder(str).append(name.toString()).toString());
  }
}
