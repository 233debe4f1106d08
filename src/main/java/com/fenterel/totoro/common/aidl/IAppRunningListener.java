/*
 * Defines a binder interface for five app-lifecycle callbacks (started, stopped, installed,
 * removed, updated), each carrying an AdAppInfo. Stub is the receiving side, and asInterface
 * returns the local object when the binder lives in the same process, otherwise wrapping it in
 * Proxy. A Proxy call sends only the interface token and a transaction code; Stub.onTransact
 * dispatches on that code, hands the implementation a fresh AdAppInfo and writes it back, and the
 * proxy copies the reply into the caller's object. Default is a no-op implementation.
 */
package com.fenterel.totoro.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fenterel.totoro.event.model.AdAppInfo;

/**
 * Every method can throw RemoteException because a call through Proxy crosses a process boundary
 * and the remote side can die.
 */
public interface IAppRunningListener extends IInterface {

    /**
     * When called through Proxy, appInfo acts as an out parameter: the callee fills a new object
     * and its fields are copied back into the caller's instance.
     */
    void onAppStarted(AdAppInfo appInfo) throws RemoteException;

    void onAppStopped(AdAppInfo appInfo) throws RemoteException;

    void onAppInstalled(AdAppInfo appInfo) throws RemoteException;

    void onAppRemoved(AdAppInfo appInfo) throws RemoteException;

    void onAppUpdated(AdAppInfo appInfo) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IAppRunningListener {
        /**
         * Interface token written by Proxy and checked by enforceInterface; both processes must
         * use the same string, or each call fails with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.fenterel.totoro.common.aidl.IAppRunningListener";
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAppRunningListener interface,
         * generating a proxy if needed.
         */
        public static IAppRunningListener asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the object is used directly with no parcelling, so appInfo is
            // passed by reference.
            if (((iin!=null)&&(iin instanceof IAppRunningListener))) {
                return ((IAppRunningListener)iin);
            }
            // Cross-process case: a new Proxy is built on each call, so two results for one binder
            // are distinct objects.
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes not listed go to Binder.onTransact, which returns false for codes it does not
            // know.
            switch (code) {
                // Answers interface queries with DESCRIPTOR without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Nothing is read from data beyond the token; the implementation receives an empty
                // AdAppInfo, and the reply then holds the no-exception status, a flag of 1 and the
                // parcelled object, which Proxy reads back.
                case TRANSACTION_onAppStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    AdAppInfo _arg0;
                    _arg0 = new AdAppInfo();
                    this.onAppStarted(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same out-parameter exchange as the start case, for the stop callback.
                case TRANSACTION_onAppStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    AdAppInfo _arg0;
                    _arg0 = new AdAppInfo();
                    this.onAppStopped(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same exchange, for the install callback.
                case TRANSACTION_onAppInstalled: {
                    data.enforceInterface(DESCRIPTOR);
                    AdAppInfo _arg0;
                    _arg0 = new AdAppInfo();
                    this.onAppInstalled(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same exchange, for the remove callback.
                case TRANSACTION_onAppRemoved: {
                    data.enforceInterface(DESCRIPTOR);
                    AdAppInfo _arg0;
                    _arg0 = new AdAppInfo();
                    this.onAppRemoved(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same exchange, for the update callback.
                case TRANSACTION_onAppUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    AdAppInfo _arg0;
                    _arg0 = new AdAppInfo();
                    this.onAppUpdated(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each call into a blocking transact on the remote
         * binder.
         */
        private static class Proxy implements IAppRunningListener {
            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * 启动应用
             */
            @Override
            public void onAppStarted(AdAppInfo appInfo) throws RemoteException {
                // Parcels come from the system pool and are recycled in the finally block on both
                // normal return and exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes this a two-way call that waits for the remote onTransact; a
                    // false status means the remote did not handle the code.
                    boolean _status = remote.transact(Stub.TRANSACTION_onAppStarted, _data, _reply, 0);
                    // Then an installed default implementation answers locally and the reply is
                    // not read; with none, the empty reply reads as status 0 and flag 0, leaving
                    // appInfo unchanged.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAppStarted(appInfo);
                        return;
                    }
                    // Rethrows an exception that the remote wrote into the reply before any result
                    // is read.
                    _reply.readException();
                    // A nonzero flag means a parcelled AdAppInfo follows; it is read into the
                    // caller's object, so appInfo must not be null.
                    if ((0!=_reply.readInt())) {
                        appInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * 停止应用
             */
            @Override
            public void onAppStopped(AdAppInfo appInfo) throws RemoteException {
                // Same exchange as onAppStarted, using TRANSACTION_onAppStopped and falling back
                // to the default's onAppStopped.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onAppStopped, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAppStopped(appInfo);
                        return;
                    }
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        appInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * 安装应用之后
             */
            @Override
            public void onAppInstalled(AdAppInfo appInfo) throws RemoteException {
                // Same exchange, using TRANSACTION_onAppInstalled.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onAppInstalled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAppInstalled(appInfo);
                        return;
                    }
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        appInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * 删除应用之后
             */
            @Override
            public void onAppRemoved(AdAppInfo appInfo) throws RemoteException {
                // Same exchange, using TRANSACTION_onAppRemoved.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onAppRemoved, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAppRemoved(appInfo);
                        return;
                    }
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        appInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * 更新应用之后
             */
            @Override
            public void onAppUpdated(AdAppInfo appInfo) throws RemoteException {
                // Same exchange, using TRANSACTION_onAppUpdated.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onAppUpdated, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAppUpdated(appInfo);
                        return;
                    }
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        appInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback consulted by all five proxy methods when transact returns
             * false; null until assigned.
             */
            public static IAppRunningListener sDefaultImpl;
        }
        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's index; onAppRemoved, for example, is
         * FIRST_CALL_TRANSACTION + 3. Both processes must use the same numbers, or calls reach the
         * wrong method.
         */
        static final int TRANSACTION_onAppStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAppStopped = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onAppInstalled = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onAppRemoved = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onAppUpdated = (IBinder.FIRST_CALL_TRANSACTION + 4);
        /**
         * Returns the fallback stored on Proxy; onTransact never consults it.
         */
        public static IAppRunningListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Each callback ignores appInfo and leaves it unchanged, and asBinder returns null because no
     * binder backs this object.
     */
    public static class Default implements IAppRunningListener {
        @Override
        public void onAppStarted(AdAppInfo appInfo) throws RemoteException {
        }

        @Override
        public void onAppStopped(AdAppInfo appInfo) throws RemoteException {
        }

        @Override
        public void onAppInstalled(AdAppInfo appInfo) throws RemoteException {
        }

        @Override
        public void onAppRemoved(AdAppInfo appInfo) throws RemoteException {
        }

        @Override
        public void onAppUpdated(AdAppInfo appInfo) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
