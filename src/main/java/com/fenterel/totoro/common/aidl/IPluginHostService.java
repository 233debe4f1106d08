/*
 * Defines the binder interface a host service exposes: its name, the list of played apps, and
 * registration of IAppRunningListener callbacks. Stub is the service side: onTransact checks the
 * interface token, dispatches on the transaction code, calls the matching method and writes any
 * result into the reply. Listeners arrive as binders and become IAppRunningListener objects
 * through IAppRunningListener.Stub.asInterface, so a listener from another process turns into a
 * Proxy that calls back across binder. Default returns null and ignores registrations.
 */
package com.fenterel.totoro.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenterel.totoro.event.model.PlayedApp;

import java.util.List;

public interface IPluginHostService extends IInterface {

    String getHostName() throws RemoteException;

    void registerListener(IAppRunningListener listener) throws RemoteException;

    /**
     * 获取当前玩过的App
     */
    List<PlayedApp> getPlayedApps() throws RemoteException;

    void unregisterListener(IAppRunningListener listener) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IPluginHostService {
        private static final String DESCRIPTOR = "com.fenterel.totoro.common.aidl.IPluginHostService";
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Writes the no-exception status and then the name; a null name is written as a
                // null string.
                case TRANSACTION_getHostName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getHostName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // writeTypedList writes the element count and then each element, or -1 for a null
                // list.
                case TRANSACTION_getPlayedApps: {
                    data.enforceInterface(DESCRIPTOR);
                    List<PlayedApp> _result = this.getPlayedApps();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // A null binder gives a null listener, which is still passed to registerListener.
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IAppRunningListener _arg0;
                    _arg0 = IAppRunningListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // asInterface builds a new Proxy for each incoming binder, so matching a listener
                // against registered ones needs asBinder() comparison rather than object identity.
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IAppRunningListener _arg0;
                    _arg0 = IAppRunningListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Code order differs from declaration order: getPlayedApps is +1 and registerListener +2,
         * and callers must send these same numbers.
         */
        static final int TRANSACTION_getHostName = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getPlayedApps = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * Both getters return null and both registration calls do nothing.
     */
    public static class Default implements IPluginHostService {
        @Override
        public String getHostName() throws RemoteException {
            return null;
        }

        @Override
        public List<PlayedApp> getPlayedApps() throws RemoteException {
            return null;
        }

        @Override
        public void registerListener(IAppRunningListener listener) throws RemoteException {
        }

        @Override
        public void unregisterListener(IAppRunningListener listener) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
