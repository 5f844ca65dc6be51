/*
 * Callback with one method that receives a ResultData result.
 */
package unnamed;

public interface ResultCallback9 {
	public void onResult(final ResultData result);
}
