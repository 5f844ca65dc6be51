package unnamed;

/*Guarda el ID de un recurso de la aplicación, se utiliza para identificarlo. */

public abstract class ResourceIdHolder2{
	/**
	 * Raw resource ID literal. It stays valid only while the generated resource table keeps this
	 * value.
	 */
	public static final int LAYOUT_ID = 2130968817;
}
