/*
 * Declares NONE and compiles a lazy ${...} placeholder regex at class load.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class PlaceholderUtil {
    public static final int NONE = 0;

    public PlaceholderUtil() {
    }

    static {
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
