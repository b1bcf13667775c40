/*
 * Binds to the service by action and package and waits up to ten seconds for the binder. It then
 * makes one raw binder call with code GET_ID under the interface descriptor and reads the id
 * string from the reply. It returns null when binding is refused. Once binding succeeds, the
 * parcels are recycled and the service is unbound on every path, success or exception.
 */
package com.netease.eplay.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service. It blocks until the
 * service answers, so it must not run on the main thread.
 */
public class AdIdHelper {
	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String PACKAGE = "com.google.android.gms";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final int GET_ID = 1;

	public static AdIdInfo getAdIdInfo(Context context) throws Exception {
		// A one-slot array, so the anonymous connection can hand the binder back to this method.
		final IBinder[] binder = new IBinder[1];
		final CountDownLatch connected = new CountDownLatch(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder[0] = service;
				// ServiceConnection callbacks arrive on the main thread. A caller blocked there
				// would never see this countDown.
				connected.countDown();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(ACTION).setPackage(PACKAGE);
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			return null;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The await result is ignored. After a timeout binder[0] is still null, so transact
			// throws a NullPointerException, and finally still cleans up.
			connected.await(10, TimeUnit.SECONDS);
			data.writeInterfaceToken(DESCRIPTOR);
			binder[0].transact(GET_ID, data, reply, 0);
			// Rethrows an exception the service wrote into the reply before the id string is read.
			reply.readException();
			return new AdIdInfo(reply.readString());
		} finally {
			data.recycle();
			reply.recycle();
			// Reached only after bindService succeeded, because the refused case returned earlier.
			context.unbindService(connection);
		}
	}
}
