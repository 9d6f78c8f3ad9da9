/*
 * Client side of a binder interface under the descriptor
 * android.support.customtabs.ICustomTabsService. asInterface returns the local object when the
 * binder lives in this process and otherwise wraps it in a proxy. Each proxy method writes the
 * interface token and its arguments into one parcel, sends it with a fixed transaction code, and
 * reads a boolean reply from a second parcel. A static fallback implementation takes over when the
 * remote side reports a transaction as unhandled.
 */
package customtabs.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TabsService extends IInterface {

    public abstract static class TabsServiceStub extends Binder implements TabsService {

        public static TabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the service object is in this process, so calls go to it
            // directly without marshalling.
            IInterface iin = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin != null && iin instanceof TabsService) {
                return (TabsService) iin;
            }
            // Each call with a remote binder builds a new proxy around it.
            return new TabsServiceProxy(binder);
        }


        public static TabsService getDefaultImpl() {
            return TabsServiceProxy.defaultImpl;
        }


        private static class TabsServiceProxy implements TabsService {

            private IBinder remote;

            /**
             * This field is shared by every proxy and stays null unless assigned; only when it is
             * set can an unhandled transaction be answered by it.
             */
            public static TabsService defaultImpl;

            TabsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel1.writeLong(flags);
                    // transact returns false when the remote side did not handle the code, and
                    // only in that case is the fallback used.
                    boolean handled = remote.transact(2, parcel1, parcel2, 0);
                    if (!handled && TabsServiceStub.getDefaultImpl() != null) {
                        return TabsServiceStub.getDefaultImpl().warmup(flags);
                    }
                    // Rethrows any exception the remote side wrote, then reads the result int,
                    // where nonzero means true.
                    parcel2.readException();
                    return 0 != parcel2.readInt();
                } finally {
                    // Both parcels return to the pool on every path, including the fallback return
                    // and any thrown exception.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean newSession(TabsCallback tabsCallback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is written as a null binder rather than skipped, so the
                    // receiver still finds one binder slot to read.
                    parcel1.writeStrongBinder(tabsCallback != null ? tabsCallback.asBinder() : null);
                    boolean handled = remote.transact(3, parcel1, parcel2, 0);
                    if (!handled && TabsServiceStub.getDefaultImpl() != null) {
                        return TabsServiceStub.getDefaultImpl().newSession(tabsCallback);
                    }
                    parcel2.readException();
                    return 0 != parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }

            }

            @Override
            public boolean mayLaunchUrl(TabsCallback tabsCallback, Bundle bundle) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel1.writeStrongBinder(tabsCallback != null ? tabsCallback.asBinder() : null);
                    // Writes a 1 or 0 flag ahead of the Bundle so the receiver knows whether one
                    // follows.
                    if (bundle != null) {
                        parcel1.writeInt(1);
                        bundle.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Uses transaction code 10, unlike the 2 and 3 used by the other two methods;
                    // each code must match the one the receiving side expects.
                    boolean handled = remote.transact(10, parcel1, parcel2, 0);
                    if (!handled && TabsServiceStub.getDefaultImpl() != null) {
                        return TabsServiceStub.getDefaultImpl().mayLaunchUrl(tabsCallback, bundle);
                    }
                    parcel2.readException();
                    return 0 != parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }

            }

        }

    }

    public boolean warmup(long flags) throws RemoteException;

    public boolean newSession(TabsCallback callback) throws RemoteException;

    public boolean mayLaunchUrl(TabsCallback callback, Bundle extras) throws RemoteException;
}
