package com.downjoy;

/**
 * Stand-in for the Downjoy channel SDK's result callback.
 */
public interface CallbackListener<T> {

	void callback(int status, T data);
}
