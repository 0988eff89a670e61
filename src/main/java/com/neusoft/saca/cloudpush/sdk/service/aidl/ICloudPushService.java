/*
 * The binder interface for CloudPushService, with a hand-written Stub for use within one process.
 * The Stub registers itself under DESCRIPTOR, and asInterface returns the local object found by
 * that descriptor. There is no onTransact marshalling, so asInterface returns null for a binder
 * whose interface is not local.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * CloudPushService 的绑定接口（服务与调用方在同一进程）
 */
public interface ICloudPushService extends IInterface {

    void register(String httpUrl, RegInfo regInfo) throws RemoteException;

    void password(String httpUrl, RegInfo regInfo) throws RemoteException;

    void unregister(String httpUrl, RegInfo regInfo) throws RemoteException;

    void setDebug(boolean debug) throws RemoteException;

    void heartbeat() throws RemoteException;

    void disconnect() throws RemoteException;

    boolean isConnected() throws RemoteException;

    abstract class Stub extends Binder implements ICloudPushService {
        private static final String DESCRIPTOR = "com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService";

        public Stub() {
            // attachInterface lets queryLocalInterface find this object by DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudPushService asInterface(IBinder obj) {
            // A null binder gives null; otherwise the local interface is cast to
            // ICloudPushService.
            return obj == null ? null : (ICloudPushService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }
    }
}
