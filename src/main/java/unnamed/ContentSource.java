/*
 * Describes received content: its description, URI, link URI, payload and permission release.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentSource {
    ClipDescription getDescription();
    Uri getUri();
    Uri getLinkUri();
    Object getContent();
    void releasePermission();
}
