/*
 * Runs a billing Service that also acts as its own ServiceConnection. Service starts, binder
 * connection and disconnection are all passed to native methods. The constructor attaches a given
 * context directly, so the object can be used without being started by the system.
 */
package com.mirevo.engine;

/**
 * Holds only the billing Service shell.
 */
public class GoogleIAPManager {
	// Service shell that forwards billing service callbacks to native code
	public static class Service extends android.app.Service implements android.content.ServiceConnection {
		
		private static final String TAG = "GoogleIAPManager$Service";
		
		private native void connected(com.android.vending.billing.IMarketBillingService service);
		private native void disconnected();
		private native void handle(android.content.Intent intent, int startId);
		
		public Service(android.content.Context context) {
			attachBaseContext(context);
		}
		
		/**
		 * IllegalArgumentException, which Android throws for an unbound connection, is swallowed,
		 * so calling this while not bound does nothing.
		 */
		public void unbind() {
			try {
				unbindService(this);
			} catch (IllegalArgumentException e) {
			}
		}

		@Override
		public android.os.IBinder onBind(android.content.Intent arg0) {
			// Returning null means no client can bind to this service.
			return null;
		}
		
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			handle(intent, startId);
		}
		
		@Override
		public void onServiceConnected(android.content.ComponentName name, android.os.IBinder ibinder) {
			// The raw binder is wrapped with Stub.asInterface before native code receives it.
			connected(com.android.vending.billing.IMarketBillingService.Stub.asInterface(ibinder));
		}
		
		@Override
		public void onServiceDisconnected(android.content.ComponentName name) {
			disconnected();
		}
	}
}
