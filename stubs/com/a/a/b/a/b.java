/*
 * Wraps a Universal Image Loader fail reason.
 */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Stand-in for the obfuscated loader's fail reason: wraps Universal Image Loader's.
 */
public class b {
	public final FailReason reason;

	public b(FailReason reason) {
		this.reason = reason;
	}
}
