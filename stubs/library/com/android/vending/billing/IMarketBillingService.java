/*
 * Stand-in for the market's billing service interface (the store app that serves it is not
 * available here): only the binder conversion that GoogleIAPManager.Service calls. It offers no
 * purchase call, so nothing here can answer paid.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMarketBillingService extends IInterface {

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local service when the binder is in this process, else a proxy around it. */
        public static IMarketBillingService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMarketBillingService)
                return (IMarketBillingService) local;
            return new Proxy(binder);
        }

        /**
         * A real AIDL proxy forwards calls through transact; this one only returns the binder.
         */
        private static class Proxy implements IMarketBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
