/*
 * Turns incoming cloud messages into status-bar notifications or toasts. onHandleIntent runs on
 * the IntentService worker thread and checks the message type. For send-error, deleted and normal
 * messages it passes the extras to sendNotification, then hands the intent back to the receiver.
 * sendNotification fills in missing fields, chooses a tap target from the numeric "type" extra and
 * posts a notification under a new id. For type 4 it only shows the title in a toast, through a
 * Handler created in onCreate.
 */
package com.vellario.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jalvanor.co.com.R;
import jalvanor.co.com.slidingmenu.MainActivity;

public class GcmIntentService extends IntentService {
	public static final String TAG = "GCM Demo";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	/**
	 * A static counter shared across the process. It is incremented before each notify, so the
	 * first notification gets id 2 and later ones get new ids instead of replacing earlier ones.
	 */
	public static int NOTIFICATION_ID = 1;
	/**
	 * Set to true only for type 4, where a toast is shown instead of a notification.
	 */
	boolean is_noty = false;
	SharedPreferences pref;
	SharedPreferences.Editor edit;
	Handler mHandler;
	@Override
	public void onCreate() {
		super.onCreate();
		// A service's onCreate runs on the main thread, so this Handler posts to the main looper,
		// where Toasts can be shown from this worker thread.
		mHandler = new Handler();
	}

	public GcmIntentService() {
		super("GcmIntentService");
	}

	TaskStackBuilder stackBuilder;
	String mTitle;

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			// All three recognised message types get the same handling. Any other message type is
			// ignored.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				sendNotification(extras);

				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(Bundle extras) {

		Log.e("BUNDLE", extras.toString());
		// These defaults keep the later getString calls from returning null: the content text
		// concatenates title and message, and type is parsed as an int. The default "0" matches no
		// case, so the notification has no tap intent. A non-numeric type still makes parseInt
		// throw NumberFormatException.
		if (extras.getString("title") == null)
			extras.putString("title", "-");
		if (extras.getString("message") == null)
			extras.putString("message", "-");
		if (extras.getString("link") == null)
			extras.putString("link", "-");
		if (extras.getString("emotion") == null)
			extras.putString("emotion", "-");
		if (extras.getString("type") == null)
			extras.putString("type", "0");
		/**
		 * type categories
		 */
		PendingIntent mediaPendingIntent = null;
		pref = getSharedPreferences("UPDATE_INSTANCE", 0);
		edit = pref.edit();
		Intent notificationIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		is_noty = false;
		// The type picks the tap target. Type 1 opens MainActivity. Type 3 opens CustomeWebView
		// with all extras. Type 5 opens MainActivity with the emotion extra. Type 2 and unmatched
		// types leave the target null. Type 4 suppresses the notification.
		switch (Integer.parseInt(extras.getString("type"))) {
		case 1:
			Intent media = new Intent(getApplicationContext(),
					MainActivity.class);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(media);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every type-1 notification share one
			// PendingIntent, which is updated in place.
			mediaPendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 2:

			break;
		case 3:
			Intent web = new Intent(getApplicationContext(),
					CustomeWebView.class);
			web.putExtras(extras);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(web);
			// The request code is the counter's current value, which changes after every notify.
			// Each type-3 notification therefore keeps its own PendingIntent, and
			// FLAG_UPDATE_CURRENT does not overwrite an older one's extras.
			mediaPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 4:
			is_noty = true;
			String title = extras.getString("title");
			// Posted through the main-thread Handler because this method runs on the IntentService
			// worker thread.
			mHandler.post(new DisplayToast(title));
			break;
		case 5:
			Intent ytv = new Intent(getApplicationContext(),
					MainActivity.class);
			ytv.putExtra("emotion", extras.getString("emotion"));
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(ytv);
			mediaPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}

		if (!is_noty) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);
			// The collapsed text is the title followed directly by the message with no separator,
			// so "Hi" and "there" give "Hithere". The big-text style shows the whole message when
			// expanded.
			mBuilder.setSmallIcon(R.drawable.ic_launcher).
					 setContentTitle(extras.getString("title")).
					setStyle(new NotificationCompat.BigTextStyle().bigText(extras.getString("message"))).
					 setAutoCancel(true).
					 setContentText(extras.getString("title").concat(extras.getString("message")));
			
			// Every notification that reaches this point gets mediaPendingIntent as its content
			// intent. For type 2 or an unmatched type, that value is null.
			if (Integer.parseInt(extras.getString("type")) != 1) {
				mBuilder.setContentIntent(mediaPendingIntent);
			}
			if (Integer.parseInt(extras.getString("type")) == 1) {
				Log.e("hi", "call");
				mBuilder.setContentIntent(mediaPendingIntent);
			}
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			// Pre-increment, so the counter is raised before it is used as this notification's id.
			mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaves the foreground state, if there is one, and removes its notification.
		// Notifications posted through notify are not removed.
		stopForeground(true);
	}

	/**
	 * A Runnable that carries the toast text. It is posted to mHandler so the Toast is created on
	 * the main thread, with the service as its context.
	 */
	private class DisplayToast implements Runnable {
		String mText;

		public DisplayToast(String text) {
			mText = text;
		}

		public void run() {
			Toast.makeText(GcmIntentService.this, mText, Toast.LENGTH_LONG)
					.show();
		}
	}
}
