package com.melsalia.pluginapk.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melsalia.pluginapk.model.PluginData;

/**
 * Server-side base class. A subclass implements the IPluginService methods. The descriptor string
 * must be identical on both ends of the binder.
 */
public abstract class IPluginService$Stub extends Binder implements IPluginService {
    public IPluginService$Stub() {
        this.attachInterface(this, "com.melsalia.pluginapk.services.IPluginService");
    }

    /**
     * A null binder gives null. In the same process the local object is returned and nothing is
     * parceled. Otherwise calls go through a proxy.
     */
    public static IPluginService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.melsalia.pluginapk.services.IPluginService");
        if (iInterface != null && iInterface instanceof IPluginService) {
            return (IPluginService)iInterface;
        }
        return new IPluginService$Stub$Proxy(binder);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int n, Parcel in, Parcel out, int nFlag) throws RemoteException {
        switch(n) {
            case INTERFACE_TRANSACTION:
                out.writeString("com.melsalia.pluginapk.services.IPluginService");
                return true;
            case 1:
                // Rejects a parcel whose interface token differs from this descriptor by throwing
                // SecurityException.
                in.enforceInterface("com.melsalia.pluginapk.services.IPluginService");
                PluginData initData;
                // Nullable argument: a leading int of 0 means null; any other value means a
                // PluginData follows.
                if (in.readInt() != 0) {
                    initData = (PluginData)PluginData.CREATOR.createFromParcel(in);
                }
                else {
                    initData = null;
                }
                this.init(initData);
                // Marks a normal return in the reply. Calls that return nothing write nothing
                // after it.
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
                // The method name comes before the null flag, matching the order the caller writes
                // them.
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

        // Other codes go to Binder's default handling.
        return super.onTransact(n, in, out, nFlag);
    }
}
