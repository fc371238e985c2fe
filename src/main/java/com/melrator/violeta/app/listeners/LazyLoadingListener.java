package com.melrator.violeta.app.listeners;

/**
 * Implemented by whatever loads more content when scrolling nears the end.
 */
public interface LazyLoadingListener {
	/**
	 * Fires when the user has scrolled near to the ending to trigger the data
	 * refreshing.
	 */
	public int onRefresh();
}
