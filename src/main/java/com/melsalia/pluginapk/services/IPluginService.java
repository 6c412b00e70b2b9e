package com.melsalia.pluginapk.services;

import android.os.IInterface;
import android.os.RemoteException;

import com.melsalia.pluginapk.model.PluginData;

/**
 * Binder interface of the plugin service. Every call may throw RemoteException when the remote
 * side fails or its process is gone.
 */
public interface IPluginService extends IInterface {
    void init(PluginData pluginData) throws RemoteException;

    void login(PluginData pluginData) throws RemoteException;

    void pay(PluginData pluginData) throws RemoteException;

    void showFloat() throws RemoteException;

    void hideFloat() throws RemoteException;

    void destory() throws RemoteException;

    void logout() throws RemoteException;

    /**
     * Generic call selected by the method name string.
     */
    void invoke(String method, PluginData pluginData) throws RemoteException;
}
