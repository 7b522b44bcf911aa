/*
 * Stand-in for the Hami store SDK's in-app store types (the Hami store app, which serves them, is
 * not on this machine; its service never binds here).
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProductRequestListener extends IInterface {
	void onResponse(int resultCode, Product[] products, String[] invalidIdentifier, boolean moreFlag) throws RemoteException;

	abstract class Stub extends Binder implements IProductRequestListener {
		public IBinder asBinder() {
			return this;
		}
	}
}