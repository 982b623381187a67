/*
 * Gets the advertising ID by binding to the identifier service of Google Play services. It waits
 * up to ten seconds on a latch for the binder, then makes one raw binder call whose reply carries
 * the id as a string. The connection callback and the waiting caller share only the one-element
 * binder array and the latch. Once the bind has succeeded, the service is unbound on every way
 * out, whether the id was returned or something threw.
 */
package org.cocos2dx.javascript.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising ID from Google Play services on the device. Call it off the main
 * thread: the service connects on the main thread while this waits.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        // A one-element array, so that the anonymous callback can hand the binder back to this
        // method.
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services is not available");
        }
        try {
            // On timeout, await returns false, and both ways out throw IOException; the finally
            // below still unbinds.
            if (!connected.await(10, TimeUnit.SECONDS) || binder[0] == null) {
                throw new IOException("Google Play services gave no binder");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Calls the service's first method. The interface token written above goes first,
                // so the service can check who is calling.
                binder[0].transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // If the service wrote an exception into the reply, this throws it before the id
                // is read.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                // The parcels from obtain go back to the pool whether the read succeeded or threw.
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
