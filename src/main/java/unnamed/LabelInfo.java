/*
 * Holds a link's url, title and enabled flag, fixed at construction, plus a page index and page
 * size that stay mutable and start at zero.
 */
package unnamed;

public final class LabelInfo {
	public final String url;
	public final String title;
	public final boolean enabled;
	public int pageIndex;
	public int pageSize;

	public LabelInfo(String url, String title, boolean enabled) {
		this.url = url;
		this.title = title;
		this.enabled = enabled;
	}

	public final String getUrl() {
		return this.url;
	}

	public final String getTitle() {
		return this.title;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final int getPageSize() {
		return this.pageSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
