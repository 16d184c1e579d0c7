package hk.drarenix.ckc.ckcexercise.ChromeCustomTabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Service connection callback class
 */
public interface ServiceConnectionCallback {
    // When customTabs is connected
    void onServiceConnected(CustomTabsClient client);
    // customTabs is disconnected
    void onServiceDisconnected();
}
