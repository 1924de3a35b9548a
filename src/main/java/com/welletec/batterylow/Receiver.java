/*
 * Runs a caller-supplied Runnable each time the system sends the battery-low broadcast, while one
 * chosen activity is in the foreground. install posts work to the main thread that registers the
 * receiver against that activity and then hooks application-wide lifecycle callbacks. From then
 * on, resuming that activity registers the receiver and pausing it unregisters it. Destroying it
 * posts removal of the callbacks. The registered flag is the state shared by all of these paths;
 * it stops a second register or unregister call.
 */
package com.welletec.batterylow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class Receiver extends BroadcastReceiver {
	/**
	 * Run once per broadcast handed to onReceive.
	 */
	private final Runnable action;
	private boolean registered = false;

	public Receiver(Runnable onBatteryLow) {
		this.action = onBatteryLow;
	}

	/**
	 * Call with a live activity. Until the posted runnable runs on the main looper, nothing is
	 * registered.
	 */
	public void install(final Activity activity) {
		final Application application = activity.getApplication();
		Handler handler = new Handler(Looper.getMainLooper());

		// A weak reference, so the callbacks held by the application do not keep the activity
		// alive. Each callback compares by identity, so other activities in the app are ignored.
		final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);

		final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				Activity resumedActivity = activityRef.get();
				// The flag check matters because the posted runnable already registered once.
				// Without it, the first resume after install would call registerReceiver a second
				// time.
				if (resumedActivity != null && resumedActivity == activity && !registered) {
					register(activity);
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Activity pausedActivity = activityRef.get();
				// Unregistering only when registered avoids the IllegalArgumentException that
				// unregisterReceiver throws for a receiver that is not registered.
				if (pausedActivity != null && pausedActivity == activity && registered) {
					unregister(activity);
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(final Activity activity) {
				Activity destroyedActivity = activityRef.get();
				if (destroyedActivity != null && destroyedActivity == activity) {
					Handler handler = new Handler(Looper.getMainLooper());
					final Application.ActivityLifecycleCallbacks callbacks = this;
					// Removal is deferred to a later main-thread message instead of being done
					// inside the callback.
					handler.post(new Runnable() {
						public void run() {
							application.unregisterActivityLifecycleCallbacks(callbacks);
						}
					});
				}
			}
		};

		handler.post(new Runnable() {
			@Override
			public void run() {
				Activity currentActivity = activityRef.get();
				// If the activity was collected before this ran, neither the receiver nor the
				// callbacks are installed.
				if (currentActivity != null) {
					register(currentActivity);
					application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
				}
			}
		});

	}

	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_LOW);

		context.registerReceiver(this, intentFilter);
		// Set only after registerReceiver returns, so a throwing call leaves the flag false.
		registered = true;
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
		registered = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action.run();
	}
}
