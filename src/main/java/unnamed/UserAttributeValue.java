/*
 * Immutable user attribute holding a name, timestamp, origin, kind and at most one of a long,
 * double or string value. Instances are sent as a Parcel: writeToParcel passes the fields to
 * ParcelableCreatorFactory.writeFields, and CREATOR, built with kind 4, reads them back. A float
 * read from a parcel is kept only as a double, and only when kind is 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeValue extends AbstractParcelable
{
    public static final Parcelable.Creator<UserAttributeValue> CREATOR;
    public final int kind;
    public final String name;
    public final String origin;
    public final long timestamp;
    public final Double doubleValue;
    public final Long longValue;
    public final String stringValue;

    static {
        CREATOR = new ParcelableCreatorFactory(4);
    }

    /**
     * Builds a kind-2 attribute from a loosely typed value, storing it in the single matching
     * field. The name check runs before any field is assigned.
     */
    public UserAttributeValue(final long timestamp, final Object value, final String name, final String origin) {
        ArgumentChecks.checkNotEmpty(name);
        this.kind = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;

        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        }
        else if (value instanceof Long) {
            this.longValue = (Long)value;
            this.doubleValue = null;
            this.stringValue = null;
        }
        else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String)value;
        }
        else {
            if (!(value instanceof Double)) {
                // The throw ends this branch, so the constructor never completes for an
                // unsupported value type even if raise returns.
                Failures.raise("User attribute given of un-supported type");
                throw null;
            }
            this.longValue = null;
            this.doubleValue = (Double)value;
            this.stringValue = null;
        }
    }

    public UserAttributeValue(final int kind, final String name, final long timestamp, final Long longValue, final Float floatValue, final String stringValue, final String origin, Double doubleValue) {
        this.kind = kind;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // For kind 1 the float field replaces any passed double; for example, kind 1 with 1.5f
        // gives doubleValue 1.5. For other kinds the float is dropped.
        if (kind == 1) {
            if (floatValue != null)
                doubleValue = (double)floatValue;
            else
                doubleValue = null;
        }
        this.doubleValue = doubleValue;
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserAttributeValue(final UserAttributeEntry entry) {
        this(entry.timestamp, entry.value, entry.name, entry.origin);
    }

    /**
     * Checks the fields in the order long, double, string and returns the first one that is
     * non-null, or null when none is set.
     */
    public final Object getValue() {
        final Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        final Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        final String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        ParcelableCreatorFactory.writeFields(this, parcel);
    }
}
