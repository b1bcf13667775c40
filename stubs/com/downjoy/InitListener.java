package com.downjoy;

/**
 * Stand-in for the Downjoy channel SDK's init callback.
 */
public interface InitListener {

	void onInitComplete();
}
