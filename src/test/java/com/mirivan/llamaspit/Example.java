/*
 * Runs one pass through the app's Android pieces under Robolectric and prints what each one
 * produced: the activity start, a battery-low action, a scheduled notification, a Unity Ads load
 * and display, and a soft keyboard result. Broadcasts are delivered only when the main looper is
 * idled, so every send is followed by idle before its result is read. The ad steps share one Heard
 * listener, which is cleared between steps so each print shows only that step's events.
 */
package com.mirivan.llamaspit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.peltabex.mediation.ads.adapters.UnityAdsAdAdapter;
import com.peltabex.mediation.ads.adapters.UnityAdsAdAdapterTest;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayerActivity;
import com.welletec.notifications.Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * Starts the app and plays the part of its hosts: the game's script, its scheduled alarm, the
 * mediation layer and the engine. It prints what each does and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		System.out.println("Started " + activity.getComponentName().flattenToShortString());

		new com.welletec.batterylow.Receiver(() -> System.out.println("Battery low: the game's action ran")).install(activity);
		// Idling lets any work the receiver's installation queued on the main looper finish before
		// the battery-low broadcast is sent.
		shadowOf(Looper.getMainLooper()).idle();
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		shadowOf(Looper.getMainLooper()).idle();

		// An explicit broadcast to the notifications Receiver; 42 is both the id extra and the id
		// the notification is read back under.
		activity.sendBroadcast(new Intent(activity, Receiver.class)
				.putExtra(Receiver.ID_EXTRA, 42)
				.putExtra(Receiver.TITLE_EXTRA, "Your llama is rested")
				.putExtra(Receiver.TEXT_EXTRA, "Come back and spit further")
				.putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "energy"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(42);
		System.out.println("Notification 42: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
				+ ", opens " + shadowOf(notification.contentIntent).getSavedIntent());

		UnityAdsAdAdapterTest.Heard heard = new UnityAdsAdAdapterTest.Heard();
		UnityAdsAdAdapter adapter = new UnityAdsAdAdapter();
		adapter.setListener(heard);
		// Served READY before any load, so whenever the SDK is initialized, UnityAds.initialize
		// reports rewardedVideo to its listener as already ready.
		UnityAds.serve("rewardedVideo", UnityAds.PlacementState.READY, UnityAds.FinishState.COMPLETED);
		HashMap<String, String> params = new HashMap<>();
		params.put("applifier_id", "1234567");
		params.put("applifier_zone_id", "rewardedVideo");
		params.put("isRewarded", "true");
		params.put("fuse_sdk_version", "2.1");
		adapter.init();
		adapter.loadAd(activity, params);
		System.out.println("First load (initializes the SDK): " + heard);
		heard.clear();
		adapter.loadAd(activity, params);
		System.out.println("Second load: " + heard);
		heard.clear();
		adapter.displayAd();
		System.out.println("Display: " + heard);

		// clear false with state 1 sets the player's input string to "Spitty" and marks the
		// keyboard closed, as SoftInputActionTest checks.
		activity.player.softInputResult(false, "Spitty", 1);
		System.out.println("Native input: " + activity.player.inputString + ", keyboard closed: " + activity.player.softInputClosed);
	}
}
