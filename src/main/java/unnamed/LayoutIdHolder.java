package unnamed;

/*Guarda el ID de una vista de la aplicación, se utiliza para identificarla. */

public abstract class LayoutIdHolder{
	/**
	 * Bound to the generated tv_next view ID.
	 */
	public static final int VIEW_ID = R.id.tv_next;
}
