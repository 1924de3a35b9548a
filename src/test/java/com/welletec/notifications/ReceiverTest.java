/*
 * Checks what the notifications Receiver posts when a scheduled broadcast reaches it: the
 * notification's text, look and flags, and the launch intent it opens. deliver sends the extras as
 * an explicit broadcast and runs the main looper so the receiver finishes. It then reads back what
 * NotificationManager holds under the given id. The cases cover a full set of extras,
 * notifications posted one after another, and missing extras.
 */
package com.welletec.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Notification deliver(Intent intent, int id) {
		// setClass makes the broadcast explicit to Receiver, so it is delivered without any intent
		// filter matching it.
		app.sendBroadcast(intent.setClass(app, Receiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void postsTheScheduledNotification() {
		Notification notification = deliver(new Intent()
				.putExtra(Receiver.ID_EXTRA, 7)
				.putExtra(Receiver.TITLE_EXTRA, "Llamas")
				.putExtra(Receiver.TEXT_EXTRA, "Come back and spit")
				.putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "daily")
				.putExtra(Receiver.GAME_DEFINED_ID_EXTRA, 3), 7);

		assertEquals("Llamas", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back and spit", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The same text also fills the expanded big-text style.
		assertEquals("Come back and spit", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(0x7f020038, notification.getSmallIcon().getResId());
		assertEquals(app.getResources().getColor(R.color.fatapp_local_notfn_color, null), notification.color);
		assertNotNull(notification.getLargeIcon());
		// Masking keeps only the auto-cancel bit, so other flags set on the notification don't
		// affect the check.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.PRIORITY_LOW, notification.priority);
		// Tapping opens UnityPlayerActivity with the game's tag and id copied from the scheduling
		// extras.
		Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.unity3d.player.UnityPlayerActivity", launch.getComponent().getClassName());
		assertEquals("daily", launch.getStringExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
		assertEquals(3, launch.getIntExtra(Receiver.GAME_DEFINED_ID_EXTRA, 0));
	}

	@Test
	public void eachNotificationOpensWithItsOwnGameExtras() {
		Notification daily = deliver(new Intent().putExtra(Receiver.ID_EXTRA, 1).putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "daily"), 1);
		deliver(new Intent().putExtra(Receiver.ID_EXTRA, 2).putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "weekly"), 2);
		// Id 2 is posted twice, so monthly replaces weekly, and daily's intent must still carry
		// daily: a later post must not overwrite an earlier notification's extras.
		Notification monthly = deliver(new Intent().putExtra(Receiver.ID_EXTRA, 2).putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "monthly"), 2);

		assertEquals("daily", shadowOf(daily.contentIntent).getSavedIntent().getStringExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
		assertEquals("monthly", shadowOf(monthly.contentIntent).getSavedIntent().getStringExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
	}

	@Test
	public void withoutIdOrGameExtrasPostsUnderZeroAndCopiesNothing() {
		// With no ID_EXTRA, the notification is expected under id 0.
		Notification notification = deliver(new Intent().putExtra(Receiver.TITLE_EXTRA, "Llamas"), 0);

		Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
		assertFalse(launch.hasExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
		assertFalse(launch.hasExtra(Receiver.GAME_DEFINED_ID_EXTRA));
	}
}
