/*
 * Defines a Binder interface with two calls, asking whether a download is running and starting one
 * with a listener. Stub is the receiving side: onTransact reads each transaction code and calls
 * the matching method on the implementation. Proxy is the calling side: it writes the interface
 * token and arguments into a Parcel, calls transact and reads back the reply. Both sides must
 * agree on the descriptor, the transaction codes and the order of the values in each Parcel.
 */
package com.valsaro.player.solib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends android.os.IInterface {

	public boolean isDownloading() throws RemoteException;

	public void startDownload(IServiceListener listener)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IService {

		private static final String DESCRIPTOR = "com.valsaro.player.solib.IService";

		/**
		 * The codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy must use the same
		 * values.
		 */
		static final int TRANSACTION_isDownloading = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_startDownload = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * When the binder belongs to a Stub in the same process, the local object is returned
		 * directly and calls avoid Parcel marshalling; any other binder is wrapped in a Proxy.
		 */
		public static IService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IService) {
				return (IService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's request for the interface name with the descriptor.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_isDownloading:
				// Checks that the caller wrote the same descriptor token, which Proxy does with
				// writeInterfaceToken.
				data.enforceInterface(DESCRIPTOR);
				boolean b0 = isDownloading();
				reply.writeNoException();
				// The boolean is sent as 1 or 0 after the no-exception marker, matching the
				// reading order in Proxy.isDownloading.
				reply.writeInt((b0) ? 1 : 0);
				return true;
			case TRANSACTION_startDownload:
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a binder and is turned back into an IServiceListener, a
				// local object or a proxy.
				startDownload(IServiceListener.Stub.asInterface(data
						.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		public static class Proxy implements IService {

			private IBinder mRemote;

			public Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public boolean isDownloading() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(getInterfaceDescriptor());
					mRemote.transact(Stub.TRANSACTION_isDownloading, data,
							reply, 0);

					// readException must come before readInt, because the Stub writes its
					// exception marker ahead of the result.
					reply.readException();
					return (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void startDownload(IServiceListener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(getInterfaceDescriptor());
					// A null listener is sent as a null binder.
					data.writeStrongBinder(listener != null ? listener.asBinder()
							: null);
					mRemote.transact(Stub.TRANSACTION_startDownload, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}
}
