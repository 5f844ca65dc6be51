/*
 * Paged list with a cursor, playOrder, that tracks the current item. playOrderType sets the
 * direction: ORDER_NORMAL moves next to index+1, and any other value reverses next and previous.
 * get moves the cursor as a side effect. currentPage, pageSize and total are stored for callers
 * that page in more items, and needLoadMore compares the loaded size with total.
 */
package com.valsaro.player.playermanager.datasource;

import java.util.ArrayList;

/**
 * @brief 播放列表，通常用于存储一个专辑（部）视频列表
 */
public class PlayList<T> extends ArrayList<T> {
	/**
	 * Any playOrderType other than this value reverses the direction.
	 */
	private static final int ORDER_NORMAL = 0;

	private static final long serialVersionUID = 1L;

	private int currentPage;
	private int pageSize;
	/**
	 * -1 means no item selected. getCurrentItem treats it as 0.
	 */
	private int playOrder = -1;
	private int playOrderType;
	private int total;

	@Override
	public void clear() {
		// Resets the cursor, total and page, but keeps pageSize and playOrderType.
		currentPage = 0;
		setPlayOrder(-1);
		setTotal(0);
		super.clear();
	}

	@Override
	public T get(int playOrder) {
		// An index out of range throws from ArrayList before the cursor can move.
		T result = super.get(playOrder);
		if (result != null) {
			this.playOrder = playOrder;
		}
		return result;
	}

	public T getCurrentItem() {
		// Example: playOrder -1 with 3 items returns item 0 and sets playOrder to 0. An empty list
		// returns null.
		int playOrder = Math.max(0, this.playOrder);

		if (playOrder >= 0 && playOrder < size()) {
			this.playOrder = playOrder;
			return get(playOrder);
		} else {
			return null;
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getNextIndex() {
		int playOrderType = this.playOrderType;
		int playOrder = this.playOrder;
		// Example: playOrder 2 gives 3 in normal order and 1 in reversed order.
		return playOrderType == ORDER_NORMAL ? playOrder + 1 : playOrder - 1;
	}

	public T getNextItem() {
		int playOrder = getNextIndex();
		// An index past either end returns null and leaves the cursor unchanged.
		if (playOrder >= 0 && playOrder < size()) {
			this.playOrder = playOrder;
			return get(playOrder);
		} else {
			return null;
		}
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public int getPlayOrderType() {
		return playOrderType;
	}

	public int getPreviousIndex() {
		int playOrderType = this.playOrderType;
		int playOrder = this.playOrder;
		return playOrderType == ORDER_NORMAL ? playOrder - 1 : playOrder + 1;
	}

	public T getPreviousItem() {
		int pos = getPreviousIndex();
		if (pos >= 0 && pos < size()) {
			this.playOrder = pos;
			return get(pos);
		} else {
			return null;
		}
	}

	public int getTotal() {
		// Never less than the number of loaded items, so a total that is too small is ignored.
		return Math.max(size(), total);
	}

	public boolean hasNext() {
		int pos = getNextIndex();
		if (pos >= 0 && pos < size()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasPreviouse() {
		int pos = getPreviousIndex();
		if (pos >= 0 && pos < size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Items still ahead of the cursor in play direction. Example: size 5 and playOrder 1 give 3 in
	 * normal order and 1 reversed.
	 */
	public int leftOver() {
		if (playOrderType == ORDER_NORMAL) {
			return size() - 1 - playOrder;
		} else {
			return playOrder;
		}
	}

	public boolean needLoadMore() {
		// Example: 20 loaded with total 50 gives true. An empty list always asks for more.
		return size() == 0 || size() < getTotal();
	}

	/**
	 * Mirror of leftOver: the items already behind the cursor.
	 */
	public int rightOver() {
		if (playOrderType == ORDER_NORMAL) {
			return playOrder;
		} else {
			return size() - 1 - playOrder;
		}
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public void setPlayOrderType(int playOrderType) {
		this.playOrderType = playOrderType;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
