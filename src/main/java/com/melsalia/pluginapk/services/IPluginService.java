/*
 * Defines the remote calls a plugin service accepts, along with the Binder plumbing that carries
 * them. asInterface gives a caller the local Stub when the binder lives in the same process, and
 * otherwise a Proxy that parcels each call. Stub.onTransact unpacks the parcel and runs the
 * matching method. Both sides share the descriptor string, the numbering (init 1, login 2, pay 3,
 * showFloat 4, hideFloat 5, destory 6, logout 7, invoke 8) and the order of fields within each
 * call. Any change must be made to both sides at once.
 */
package com.melsalia.pluginapk.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melsalia.pluginapk.model.PluginData;

public interface IPluginService extends IInterface {
    void init(PluginData pluginData) throws RemoteException;

    void login(PluginData pluginData) throws RemoteException;

    void pay(PluginData pluginData) throws RemoteException;

    void showFloat() throws RemoteException;

    void hideFloat() throws RemoteException;

    void destory() throws RemoteException;

    void logout() throws RemoteException;

    void invoke(String method, PluginData pluginData) throws RemoteException;

    /**
     * Service side: a concrete subclass implements the eight methods, and onTransact calls them on
     * the Binder thread that received the transaction.
     */
    public static abstract class Stub extends Binder implements IPluginService {
        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in
            // asInterface finds it for callers in the same process.
            this.attachInterface(this, "com.melsalia.pluginapk.services.IPluginService");
        }

        public static IPluginService asInterface(IBinder binder) {
            // A null binder yields null, so callers must check the result before using it.
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder is a local object registered with this descriptor;
            // calls then go straight to it without parceling.
            IInterface iInterface = binder.queryLocalInterface("com.melsalia.pluginapk.services.IPluginService");
            if (iInterface != null && iInterface instanceof IPluginService) {
                return (IPluginService)iInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
            switch(code) {
                // Answers the framework's descriptor query, which is used when a caller asks which
                // interface the binder implements.
                case INTERFACE_TRANSACTION:
                    out.writeString("com.melsalia.pluginapk.services.IPluginService");
                    return true;
                case 1:
                    // Throws SecurityException when the caller's token differs from the
                    // descriptor, which stops a parcel meant for a different interface from being
                    // read as this one.
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    PluginData initData;
                    // An int flag comes before the object: 0 means the caller passed null, and any
                    // other value means a PluginData follows.
                    if (in.readInt() != 0) {
                        initData = (PluginData)PluginData.CREATOR.createFromParcel(in);
                    }
                    else {
                        initData = null;
                    }
                    this.init(initData);
                    // Writes the success header that the Proxy's reply.readException consumes; no
                    // return value follows it.
                    out.writeNoException();
                    return true;
                case 2:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    PluginData loginData;
                    if (in.readInt() != 0) {
                        loginData = (PluginData)PluginData.CREATOR.createFromParcel(in);
                    }
                    else {
                        loginData = null;
                    }
                    this.login(loginData);
                    out.writeNoException();
                    return true;
                case 3:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    PluginData payData;
                    if (in.readInt() != 0) {
                        payData = (PluginData)PluginData.CREATOR.createFromParcel(in);
                    }
                    else {
                        payData = null;
                    }
                    this.pay(payData);
                    out.writeNoException();
                    return true;
                case 4:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    this.showFloat();
                    out.writeNoException();
                    return true;
                case 5:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    this.hideFloat();
                    out.writeNoException();
                    return true;
                case 6:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    this.destory();
                    out.writeNoException();
                    return true;
                case 7:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    this.logout();
                    out.writeNoException();
                    return true;
                case 8:
                    in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                    // The method name comes before the null flag, matching the order that
                    // Proxy.call writes for code 8.
                    String method = in.readString();
                    PluginData invokeData;
                    if (in.readInt() != 0) {
                        invokeData = (PluginData)PluginData.CREATOR.createFromParcel(in);
                    }
                    else {
                        invokeData = null;
                    }
                    this.invoke(method, invokeData);
                    out.writeNoException();
                    return true;
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, in, out, flags);
        }

        /**
         * Client side for a plugin service in another process: each call is parceled exactly as
         * onTransact reads it.
         */
        static class Proxy implements IPluginService {
            /**
             * The remote service's binder; every call is a transaction on it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void init(PluginData pluginData) throws RemoteException {
                // pluginData may be null; it then travels as flag 0 and arrives at the service as
                // null.
                call(1, null, pluginData);
            }

            public void login(PluginData pluginData) throws RemoteException {
                call(2, null, pluginData);
            }

            public void pay(PluginData pluginData) throws RemoteException {
                call(3, null, pluginData);
            }

            public void showFloat() throws RemoteException {
                call(4, null, null);
            }

            public void hideFloat() throws RemoteException {
                call(5, null, null);
            }

            public void destory() throws RemoteException {
                call(6, null, null);
            }

            public void logout() throws RemoteException {
                call(7, null, null);
            }

            public void invoke(String method, PluginData pluginData) throws RemoteException {
                call(8, method, pluginData);
            }

            /**
             * Codes 1 to 3 and 8 carry a PluginData after its null flag; 8 writes the method name first.
             */
            private void call(int code, String method, PluginData pluginData) throws RemoteException {
                // Parcels come from a shared pool and must be recycled once done, which the
                // finally block does even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.melsalia.pluginapk.services.IPluginService");
                    if (code == 8) {
                        data.writeString(method);
                    }
                    // For example, invoke("x", null) writes the token, then "x", then 0; showFloat
                    // writes the token alone; init(data) writes the token, 1, the package name and
                    // the map.
                    if (code <= 3 || code == 8) {
                        if (pluginData != null) {
                            data.writeInt(1);
                            pluginData.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // Flags 0 make a two-way call: the thread blocks until the service's
                    // onTransact returns and fills reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply; after
                    // writeNoException it returns quietly.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
