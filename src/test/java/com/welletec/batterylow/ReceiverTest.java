/*
 * Checks that a battery-low Receiver installed on the activity runs its action on each
 * ACTION_BATTERY_LOW broadcast only while the activity is resumed, counting the runs in an
 * AtomicInteger.
 */
package com.welletec.batterylow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

	private static void batteryLow() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		// Idling the main looper delivers the broadcast before the caller asserts on the count.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void runsTheActionOnlyWhileTheActivityIsResumed() {
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		AtomicInteger runs = new AtomicInteger();
		new Receiver(runs::incrementAndGet).install(controller.get());
		shadowOf(Looper.getMainLooper()).idle();

		batteryLow();
		assertEquals(1, runs.get());

		// While paused, the broadcast must not run the action; after resume it runs again, taking
		// the count from 1 to 2.
		controller.pause();
		batteryLow();
		assertEquals(1, runs.get());

		controller.resume();
		batteryLow();
		assertEquals(2, runs.get());
	}
}
