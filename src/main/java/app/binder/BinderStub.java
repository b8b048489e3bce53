/*
 * A Binder that is also its own IInterface. The constructor attaches it under the given
 * descriptor, and asBinder returns the same object.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local side of a binder interface: registers itself under the descriptor, so
 * queryLocalInterface with the same descriptor finds this object in-process.
 */
public class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
