package unnamed;

/**
 * The request chain that view models build for one API call and bind to a LiveData or to
 * callbacks (see {@link BaseRequest}).
 */
public class LiveDataRequest<T> extends BaseRequest<T> {
}
