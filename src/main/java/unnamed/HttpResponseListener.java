/*
 * Callback that gets one HTTP result: URL, status code, error, body and headers.
 */
package unnamed;

import java.util.Map;

public interface HttpResponseListener {
    void onResponse(String url, int code, Throwable cause, byte[] body, Map headers);
}
