/*
 * Lets a download service report progress over Android Binder to a listener that may live in
 * another process. Stub is the receiving side: onTransact checks the interface token, reads any
 * ints and calls the matching abstract method. Proxy is the sending side: each method writes the
 * token and its arguments into a Parcel and transacts with that method's code. asInterface returns
 * the local object when the binder is in this process and a Proxy otherwise, so code numbers and
 * argument order must match on both sides.
 */
package com.valsaro.player.solib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of DownloadSoService's library download, reported across the binder to the caller.
 */
public interface IServiceListener extends IInterface {

    void onDownloadStart() throws RemoteException;

    void onDownloadProgress(int total, int progress) throws RemoteException;

    void onDownloadCompleted() throws RemoteException;

    void onDownloadFailed() throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceListener {

        /**
         * Proxy.call writes this token first, and enforceInterface checks it on receipt; on a
         * mismatch the receiver throws instead of running the method.
         */
        private static final String DESCRIPTOR = "com.valsaro.player.solib.IServiceListener";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method, and Stub and Proxy
         * share these constants. A process built with other numbers would run the wrong method.
         */
        static final int TRANSACTION_onDownloadStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDownloadProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDownloadCompleted = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDownloadFailed = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface can
            // find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServiceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when obj is an object attached under DESCRIPTOR in this process; calls
            // then go straight to it with no Parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceListener) {
                return (IServiceListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDownloadStart:
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads total before progress, the same order in which Proxy writes the array
                    // {total, progress}. For example, total 100 and progress 40 arrive as 100,
                    // then 40.
                    int total = data.readInt();
                    onDownloadProgress(total, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadCompleted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadFailed:
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadFailed();
                    reply.writeNoException();
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IServiceListener {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDownloadStart() throws RemoteException {
                call(TRANSACTION_onDownloadStart, null);
            }

            @Override
            public void onDownloadProgress(int total, int progress) throws RemoteException {
                call(TRANSACTION_onDownloadProgress, new int[]{total, progress});
            }

            @Override
            public void onDownloadCompleted() throws RemoteException {
                call(TRANSACTION_onDownloadCompleted, null);
            }

            @Override
            public void onDownloadFailed() throws RemoteException {
                call(TRANSACTION_onDownloadFailed, null);
            }

            /**
             * Shared marshalling for all four methods; a null args writes no arguments after the
             * token.
             */
            private void call(int code, int[] args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (args != null) {
                        for (int arg : args) {
                            data.writeInt(arg);
                        }
                    }
                    // Flags 0 make this a blocking call that waits until the remote onTransact
                    // returns.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows on this side an exception the receiver recorded in the reply;
                    // writeNoException in Stub marks success.
                    reply.readException();
                } finally {
                    // Recycled in finally so both pooled Parcels are returned even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
