/*
 * Overrides the two Facebook broadcast callbacks to log, under one tag, whether the app call with
 * the given id succeeded or failed; action and extras are ignored.
 */
package earn.recharge.fb;

import android.os.Bundle;
import android.util.Log;

public class FacebookBroadcastReceiver extends com.facebook.FacebookBroadcastReceiver {

    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
        Log.d("HelloFacebook", String.format("Photo uploaded by call " + appCallId + " succeeded."));
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
        Log.d("HelloFacebook", String.format("Photo uploaded by call " + appCallId + " failed."));
    }
}
