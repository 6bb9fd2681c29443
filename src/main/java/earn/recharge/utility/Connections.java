/*
 * Reports whether a network is active and connected, without any dialog. getActiveNetworkInfo
 * returns null when nothing is active, which counts as no connection.
 */
package earn.recharge.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connections {

    public boolean hasConnectionNoDialog(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
