/*
 * A client-side ObjectWrapper that only holds the remote IBinder and hands it back from asBinder.
 * It adds no calls of its own.
 */
package app.dynamic;

import android.os.IBinder;

/**
 * Stands for an ObjectWrapper that lives behind a remote binder.
 */
public class ObjectWrapperProxy implements ObjectWrapper {
    private final IBinder remote;

    public ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
