/*
 * Value key made of two segment chains and a UUID. Equality and hashing use all three fields,
 * while toString shows only the first chain joined with " -> ".
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

public final class WorkSpecKey {
    public final SegmentChain first;
    public final SegmentChain second;
    public final UUID uuid;
    public WorkSpecKey(SegmentChain first, SegmentChain second, UUID uuid) {
        this.first = first;
        this.second = second;
        this.uuid = uuid;
    }
    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkSpecKey)) return false;
        WorkSpecKey WSKey2 = (WorkSpecKey) o;
        return  first.equals( WSKey2.first) && second.equals( WSKey2.second) && uuid.equals( WSKey2.uuid);
    }
    @Override
    public final int hashCode() {
        // 0xf4243 equals 1000003, the multiplier used at each mixing step; all three fields must
        // be non-null here and in equals.
        int hash = ((first.hashCode() ^ 0xf4243) * 1000003 ^ second.hashCode()) * 1000003;
        return (uuid.hashCode() ^ hash) * 1000003;
    }
    @Override
    public final String toString() {
        return TextUtils.join(" -> ", this.first);
    }
}
