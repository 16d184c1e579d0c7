/*
 * Parcelable sync status record. Its creator comes from a factory selected by 6, and its writer
 * lays out five numbered fields inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSyncStatus extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableSyncStatus> CREATOR = new ParcelableCreatorFactory(6);
    public final boolean enabled;
    public final String accountName;
    public final int syncState;
    public final int errorCode;
    public final long timestamp;
    public ParcelableSyncStatus(boolean enabled, String accountName, int syncState, int errorCode, long timestamp) {
        this.enabled = enabled;
        this.accountName = accountName;
        // Both codes are stored as toIndex(...) minus one, so the fields hold converted values
        // rather than the raw arguments.
        this.syncState = ConnectionChecker.toIndex(syncState) - 1;
        this.errorCode = ParcelEnum.toIndex(errorCode) - 1;
        this.timestamp = timestamp;
    }
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The start position returned here must be handed to finishObjectHeader at the end to
        // close the object.
        int start = ConnectionChecker.beginObjectHeader(parcel, 20293);
        // Each header gives a field number and its byte size: 4 for the boolean written as an int
        // and for each int, 8 for the long.
        ConnectionChecker.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ConnectionChecker.writeString(parcel, 2, this.accountName);
        ConnectionChecker.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.syncState);
        ConnectionChecker.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.errorCode);
        ConnectionChecker.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.timestamp);
        ConnectionChecker.finishObjectHeader(parcel, start);
    }
}
