/*
 * Asks the system connectivity service whether an active network exists and is connected right
 * now.
 */
package hk.drarenix.ckc.ckcexercise;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True while a network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, so the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
