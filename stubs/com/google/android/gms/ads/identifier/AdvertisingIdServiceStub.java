package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Play services' advertising-id service (the host's part): a Binder that
 * answers the id it was made with. The caller registers it as the bound service.
 */
public class AdvertisingIdServiceStub extends Binder {
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private final String id;

	public AdvertisingIdServiceStub(String id) {
		this.id = id;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Answers only the id; the real service also reports limited ad tracking.
		if (code != 1) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		reply.writeNoException();
		reply.writeString(id);
		return true;
	}
}
