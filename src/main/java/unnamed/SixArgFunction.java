package unnamed;

import kotlin.Function;

/**
 * Arguments and result are typed as Object, so callers cast both themselves.
 */
public interface SixArgFunction extends Function {

	/**
	 * Invoke the function with six argument values.
	 * @param arg1 first arg
	 * @param arg2 second arg
	 * @param arg3 third arg
	 * @param arg4 fourth arg
	 * @param arg5 fifth arg
	 * @param arg6 sixth arg
	 * @return Object result of the call, or null
	 */
	public Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
