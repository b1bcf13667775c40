/*
 * Runnable that asks AdIdHelper for the advertising ID using the host's context and stores it in
 * the host's advertisingId field; any exception sets that field to null.
 */
package com.netease.eplay.client;

import com.netease.eplay.util.AdIdHelper;
import com.netease.eplay.util.AdIdInfo;

class AdvertisingIdFetcher implements Runnable {
	final EplayCore host;

	AdvertisingIdFetcher(EplayCore host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			AdIdInfo idInfo = AdIdHelper
					.getAdIdInfo(host.context);
			host.advertisingId = idInfo.getId();
			EplayLog.info("AdvertisingID: " + host.advertisingId);
		} catch (Exception e) {
			host.advertisingId = null;
		}
	}
}
