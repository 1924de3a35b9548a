/*
 * Builds and posts a local notification from the extras of an incoming broadcast: id, title and
 * text, plus a launch intent for the app. Optional tag and id extras are copied onto the launch
 * intent so the app can tell which notification opened it. Styling depends on API level: colour,
 * low priority and expandable text from 21, and build() from 16. Any exception is caught and
 * printed, so a failure just means no notification is shown.
 */
package com.welletec.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class Receiver extends BroadcastReceiver {

	public static final String ID_EXTRA = "com.welletec.notifications.Id";
	public static final String TITLE_EXTRA = "com.welletec.notifications.Title";
	public static final String TEXT_EXTRA = "com.welletec.notifications.Text";
	public static final String GAME_DEFINED_TAG_EXTRA = "com.welletec.notifications.TagFromGame";
	public static final String GAME_DEFINED_ID_EXTRA = "com.welletec.notifications.IdFromGame";
	
	public Receiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
		    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			Resources resources = context.getResources();
			ApplicationInfo ai = context.getApplicationInfo();
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			
			// The large icon is the application's own icon, decoded into a bitmap.
			Bitmap bitmap = BitmapFactory.decodeResource(resources, ai.icon);
			// A missing id defaults to 0. Notifications without an id therefore share id 0, and
			// each one replaces the previous one.
			int id = intent.getIntExtra(ID_EXTRA, 0);
			CharSequence title = intent.getCharSequenceExtra(TITLE_EXTRA);
			CharSequence text = intent.getCharSequenceExtra(TEXT_EXTRA);
			int smallIcon = SmallIcon.chooseFor( intent );
			
			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
			// Only extras that are present are copied. The app can use a missing extra to tell
			// that this notification did not set it.
			if( intent.hasExtra( GAME_DEFINED_TAG_EXTRA ) ) {
				launchIntent.putExtra( GAME_DEFINED_TAG_EXTRA, intent.getStringExtra( GAME_DEFINED_TAG_EXTRA ) );
			}
			if( intent.hasExtra( GAME_DEFINED_ID_EXTRA ) ) {
				launchIntent.putExtra( GAME_DEFINED_ID_EXTRA, intent.getIntExtra( GAME_DEFINED_ID_EXTRA, 0 ) );
			}
			// The notification id is the request code, so each notification keeps its own extras; a
			// notification posted again under its id brings its new extras.
			PendingIntent pi = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon( smallIcon )
				.setLargeIcon(bitmap)
				.setContentIntent(pi)
				.setAutoCancel(true);
		
			// API 23 and up use the getColor overload that takes a theme (null here). API 21 and
			// 22 use the older overload. Below 21, no colour is set.
			if (Build.VERSION.SDK_INT >= 23) {
				setNotificationColour_M( resources, builder );
			} else if (Build.VERSION.SDK_INT >= 21) {
				setNotificationColour_L( resources, builder );
			}
			
			// Low priority, and BigTextStyle so the full text shows when the notification is
			// expanded.
			if (Build.VERSION.SDK_INT >= 21) {
				setOptions_L (builder, text);
			}
	
			Notification notification;
			// Builder.build() exists only from API 16, so older devices go through
			// getNotification().
			if (Build.VERSION.SDK_INT >= 16) {
				notification = build_J (builder);
			} else {
				notification = build (builder);
			}
			// Posting under an id that is already showing replaces that notification.
			notificationManager.notify(id, notification);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	@TargetApi(15)
	private Notification build (Notification.Builder builder) {
		// Pre-16 way of turning the builder into a Notification.
		return builder.getNotification ();
	}
	
	@TargetApi(16)
	private Notification build_J (Notification.Builder builder) {
		return builder.build ();
	}
	
	@TargetApi(21)
	private void setOptions_L (Notification.Builder builder, CharSequence text) {
		builder.setPriority (Notification.PRIORITY_LOW);
		builder.setStyle (new Notification.BigTextStyle ().bigText (text));
	}

	@TargetApi(21)
	private void setNotificationColour_L (Resources resources, Notification.Builder builder) {
		
		builder.setColor (resources.getColor (R.color.fatapp_local_notfn_color));
	}
	@TargetApi(23)
	private void setNotificationColour_M (Resources resources, Notification.Builder builder) {
		builder.setColor (resources.getColor (R.color.fatapp_local_notfn_color, null));
	}
}
