/*
 * Stand-in for the Hami store SDK's in-app store types (the Hami store app, which serves them, is
 * not on this machine; its service never binds here).
 */
package net.renvifen.hamiapps.sdk.store;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IStoreService extends IInterface {
	String DESCRIPTOR = "net.renvifen.hamiapps.sdk.store.IStoreService";

	void sendProductRequest(Bundle bundle, IProductRequestListener listener) throws RemoteException;

	void sendRestoreRequest(Bundle bundle, IRestoreRequestListener listener) throws RemoteException;

	void sendTransactionStateRequest(Bundle bundle, ITransactionStateRequestListener listener) throws RemoteException;

	abstract class Stub extends Binder implements IStoreService {
		/** Only a service in this process can be used; a remote one gives null. */
		public static IStoreService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			return (local instanceof IStoreService) ? (IStoreService) local : null;
		}

		public IBinder asBinder() {
			return this;
		}
	}
}