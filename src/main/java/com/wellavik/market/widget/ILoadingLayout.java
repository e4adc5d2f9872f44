package com.wellavik.market.widget;

/**
 * Contract for a pull-to-refresh header or footer view. The owner pushes State changes through
 * setState and pull progress through onPull, and reads back getState and getContentSize.
 */
public interface ILoadingLayout {

	public enum State {

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		NONE,

		/**
		 * When the UI is in a state which means that the UI is in Reset state.
		 */
		RESET,

		/**
		 * When the UI is in a state which means that the UI is in Pull To
		 * Refresh state.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is in Release To
		 * Refresh state.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is in Refreshing
		 * state.
		 */
		REFRESHING,

		/**
		 * When the UI is in a state which means that the UI is in Loading state.
		 */
		@Deprecated
		LOADING,

		/**
		 * When the UI is in a state which means that there is no more data to be load.
		 */
		NO_MORE_DATA;
	}

	public abstract void setState(State state);
	
	public abstract void onPull(float scale);

	public abstract State getState();
	
	public abstract int getContentSize();

}
