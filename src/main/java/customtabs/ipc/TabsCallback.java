/*
 * Receives binder transactions under the descriptor android.support.customtabs.ICustomTabsCallback
 * and turns each one into a call on one of the six callback methods, which a subclass of
 * CallbackStub implements. Each transaction code from 2 to 7 selects one method, and its arguments
 * are read in the exact order the sender wrote them. A nullable Parcelable argument arrives behind
 * an int flag: 0 means null, and any other value means the object follows. Only code 7 sends a
 * value back; the other codes write just the no-exception marker.
 */
package customtabs.ipc;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface TabsCallback extends IInterface {


    public abstract static class CallbackStub extends Binder implements TabsCallback {

        public CallbackStub() {
            // Registers this object as the local implementation for the descriptor, so a lookup by
            // that descriptor in the same process returns this object instead of a proxy.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a caller's query about which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;

                case 2:
                    // Checks the interface token the caller wrote first; a mismatch throws before
                    // any argument is read.
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int arg0 = data.readInt();
                    Bundle arg1;
                    // Example: a flag of 0 yields a null Bundle and no Bundle bytes are read,
                    // while any other value means a Bundle follows.
                    if (data.readInt() != 0) {
                        arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg1 = null;
                    }
                    this.onNavigationEvent(arg0, arg1);
                    // Marks success in the reply so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String arg0a = data.readString();
                    Bundle arg1a;
                    if (data.readInt() != 0) {
                        arg1a = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg1a = null;
                    }
                    this.onExtraCallback(arg0a, arg1a);
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    Bundle arg0b;
                    if (data.readInt() != 0) {
                        arg0b = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0b = null;
                    }
                    this.onMessageChannelReady(arg0b);
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String arg0c = data.readString();
                    Bundle arg1c;
                    if (data.readInt() != 0) {
                        arg1c = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg1c = null;
                    }
                    this.onPostMessage(arg0c, arg1c);
                    reply.writeNoException();
                    return true;

                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int arg0d = data.readInt();
                    Uri arg1d;
                    if (data.readInt() != 0) {
                        arg1d = Uri.CREATOR.createFromParcel(data);
                    } else {
                        arg1d = null;
                    }
                    boolean validated;
                    // The boolean travels as an int, where nonzero means true. It sits between the
                    // flagged Uri and the flagged Bundle, so this read order must match the
                    // writer's.
                    validated = data.readInt() != 0;
                    Bundle arg3;
                    if (data.readInt() != 0) {
                        arg3 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg3 = null;
                    }

                    this.onRelationshipValidationResult(arg0d, arg1d, validated, arg3);
                    reply.writeNoException();
                    return true;

                case 7:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String arg0f = data.readString();
                    Bundle arg1b;
                    if (data.readInt() != 0) {
                        arg1b = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg1b = null;
                    }
                    Bundle result = this.requestExtraResult(arg0f, arg1b);
                    reply.writeNoException();
                    // a leading 1 marks a non-null bundle in the reply
                    if (result != null) {
                        reply.writeInt(1);
                        // Uses the return-value write flag because this Bundle is the result of
                        // the call.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;

                default:
                    // Any code not listed above, including code 1, goes to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }


    }

    public void onNavigationEvent(int navigationEvent, Bundle extras);

    public Bundle requestExtraResult(String callbackName, Bundle args);

    public void onExtraCallback(String callbackName, Bundle args);

    public void onMessageChannelReady(Bundle extras);

    public void onPostMessage(String message, Bundle extras);

    public void onRelationshipValidationResult(int relation, Uri requestedOrigin,
                                               boolean result, Bundle extras);


}
