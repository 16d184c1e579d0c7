/*
 * Builds the addresses the app contacts. Each of the three server URLs is the base URL followed by
 * a fixed path, and the store links and debug flag are returned as fixed values.
 */
package hk.drarenix.ckc.ckcexercise;

public class AppSettings {

    /**
     * The exercise server's base URL. The system property ckcexercise.server points the three
     * server URLs elsewhere, such as at the stand-in server on this machine.
     */
    private static final String SERVER_URL = "https://exercise-server.example";
    private static final String EXERCISE_CONN_URL = "/apps/exercise/exercise-data-2023.php";
    private static final String SEARCH_CONN_URL = "/apps/exercise/exercise-data-search.php";
    /**
     * The query string is part of the path, so the version request needs no extra parameters from
     * the caller.
     */
    private static final String APP_VERSION_CONN_URL = "/apps/app_versions/getappversions.php?app=ckcexercise&device=android";
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details";
    private static final String MARKET_URL = "market://details";
    private static final boolean DebugMode = false;

    /**
     * The property is read on every call, so a value set before a getter runs takes effect.
     * Without it, the built-in base is used.
     */
    private static String getServerUrl() { return System.getProperty("ckcexercise.server", SERVER_URL); }

    /**
     * The base and path are joined with no separator. A base ending in "/" therefore gives
     * "//apps/...".
     */
    public static String getExerciseConnUrl() { return getServerUrl() + EXERCISE_CONN_URL; }

    public static String getSearchConnUrl() { return getServerUrl() + SEARCH_CONN_URL; }

    static String getAppVersionConnUrl() { return getServerUrl() + APP_VERSION_CONN_URL; }

    static String getPlayStoreUrl() { return PLAY_STORE_URL; }

    static String getMarketUrl() { return MARKET_URL; }

    public static boolean getDebugMode() { return DebugMode; }

}
