package unnamed;

import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Display fields plus an optional loader that the item can cancel or release.
 */
public abstract class BaseItemModel extends MapOverlay {

	public String source;

	public InfoWindow loader;

	public Object payload;

	public String title;

	public String subtitle;

	public String id;

	public void cancel() {
		// Reads the field once so the null check and the call use the same loader.
		final InfoWindow loader = this.loader;
		if (loader != null)
			loader.close();
	}

	/**
	 * @return the payload
	 */
	public Object getPayload() {
		return payload;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * False when no loader is set.
	 */
	public boolean isRunning() {
		final InfoWindow loader = this.loader;
		return loader != null && loader.isOpen();
	}

	/**
	 * Only with a loader present: cancel, then release, then drop both loader and payload. Without
	 * a loader, payload is kept.
	 */
	public void reset() {
		final InfoWindow loader = this.loader;
		if (loader != null) {
			loader.close();
			loader.onDetach();
			this.loader = null;
			payload = null;
		}
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(final String source) {
		this.source = source;
	}

	/**
	 * @param loader
	 *            the loader to set
	 */
	public void setLoader(final InfoWindow loader) {
		this.loader = loader;
	}

	/**
	 * @param payload
	 *            the payload to set
	 */
	public void setPayload(final Object payload) {
		this.payload = payload;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * @param subtitle
	 *            the subtitle to set
	 */
	public void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}

}
