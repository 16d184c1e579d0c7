package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableCreatorFactory implements Parcelable.Creator
{
    public final int kind;

    public ParcelableCreatorFactory(int n)
    {
        this.kind = n;
    }

    public static void writeFields(UserAttributeValue attribute, Parcel parcel)
    {
        int start = ConnectionChecker.beginObjectHeader(parcel, 20293);
        ConnectionChecker.writeHeader(parcel, 1, 4);
        parcel.writeInt(attribute.kind);
        ConnectionChecker.writeString(parcel, 2, attribute.name);
        long timestamp = attribute.timestamp;
        ConnectionChecker.writeHeader(parcel, 3, 8);
        parcel.writeLong(timestamp);
        Long longValue = attribute.longValue;
        if (longValue != null) {
            ConnectionChecker.writeHeader(parcel, 4, 8);
            parcel.writeLong(longValue);
        }
        ConnectionChecker.writeString(parcel, 6, attribute.stringValue);
        ConnectionChecker.writeString(parcel, 7, attribute.origin);
        Double doubleValue = attribute.doubleValue;
        if (doubleValue != null) {
            ConnectionChecker.writeHeader(parcel, 8, 8);
            parcel.writeDouble((double)doubleValue);
        }
        ConnectionChecker.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        switch(this.kind) {
            default: {
                int end = ParcelReader.readObjectHeader(parcel);
                boolean field1 = false;
                String field2 = null;
                int field4 = 0;
                long field5 = -1;
                int field3 = 0;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        default: {
                            ParcelReader.skipField(parcel, header);
                            break;
                        }
                        case 5: {
                            field5 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 4: {
                            field4 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 3: {
                            field3 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 2: {
                            field2 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 1: {
                            field1 = ParcelReader.readBoolean(parcel, header);
                            break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new SettingsRecord(field1, field2, field3, field4, field5);
            }
            case 5: {
                final int end = ParcelReader.readObjectHeader(parcel);
                String field25 = "";
                String field26 = "";
                String field31 = "";
                String field36 = "";
                int field30 = 100;
                long field6 = 0L;
                long field7 = 0L;
                long field14 = 0L;
                long field22 = 0L;
                long field29 = 0L;
                long field34 = 0L;
                long field37 = 0L;
                long field39 = 0L;
                boolean field9 = true;
                boolean field16 = true;
                boolean field10 = false;
                int field15 = 0;
                boolean field18 = false;
                boolean field28 = false;
                int field32 = 0;
                int field38 = 0;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                String field8 = null;
                String field12 = null;
                Boolean field21 = null;
                ArrayList<String> field23 = null;
                String field27 = null;
                String field35 = null;
                long field11 = -2147483648L;

                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        default: {
                            ParcelReader.skipField(parcel, header);
                            break;
                        }
                        case 39: {
                            field39 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 38: {
                            field38 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 37: {
                            field37 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 36: {
                            field36 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 35: {
                            field35 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 34: {
                            field34 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 32: {
                            field32 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 31: {
                            field31 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 30: {
                            field30 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 29: {
                            field29 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 28: {
                            field28 = ParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case 27: {
                            field27 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 26: {
                            field26 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 25: {
                            field25 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 23: {
                            final int size = ParcelReader.readSize(parcel, header);
                            final int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                field23 = null;
                                break;
                            }
                            field23 = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                            break;
                        }
                        case 22: {
                            field22 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 21: {
                            final int size = ParcelReader.readSize(parcel, header);
                            if (size == 0) {
                                field21 = null;
                                break;
                            }
                            ParcelReader.checkSize(parcel, size, 4);
                            field21 = parcel.readInt() != 0;
                            break;
                        }
                        case 18: {
                            field18 = ParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case 16: {
                            field16 = ParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case 15: {
                            field15 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 14: {
                            field14 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 12: {
                            field12 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 11: {
                            field11 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 10: {
                            field10 = ParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case 9: {
                            field9 = ParcelReader.readBoolean(parcel, header);
                            break;
                        }
                        case 8: {
                            field8 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 7: {
                            field7 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 6: {
                            field6 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 5: {
                            field5 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 4: {
                            field4 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 3: {
                            field3 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 2: {
                            field2 = ParcelReader.readString(parcel, header);
                            break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AppInfoParcel(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field18, field21, field22, field23, field25, field26, field27, field28, field29, field30, field31, field32, field34, field35, field36, field37, field38, field39);
            }
            case 4: {
                final int end = ParcelReader.readObjectHeader(parcel);
                int kind = 0;
                String name = null;
                long timestamp = 0L;
                Float floatValue = null;
                String stringValue = null;
                String origin = null;
                Double doubleValue = null;
                Long longValue = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        default: {
                            ParcelReader.skipField(parcel, header);
                            break;
                        }
                        case 8: {
                            final int size = ParcelReader.readSize(parcel, header);
                            if (size == 0) {
                                doubleValue = null;
                                break;
                            }
                            ParcelReader.checkSize(parcel, size, 8);
                            doubleValue = parcel.readDouble();
                            break;
                        }
                        case 7: {
                            origin = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 6: {
                            stringValue = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 5: {
                            final int size = ParcelReader.readSize(parcel, header);
                            if (size == 0) {
                                floatValue = null;
                                break;
                            }
                            ParcelReader.checkSize(parcel, size, 4);
                            floatValue = parcel.readFloat();
                            break;
                        }
                        case 4: {
                            final int size = ParcelReader.readSize(parcel, header);
                            if (size == 0) {
                                longValue = null;
                                break;
                            }
                            ParcelReader.checkSize(parcel, size, 8);
                            longValue = parcel.readLong();
                            break;
                        }
                        case 3: {
                            timestamp = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 2: {
                            name = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 1: {
                            kind = ParcelReader.readInt(parcel, header);
                            break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new UserAttributeValue(kind, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
            }
            case 3: {
                final int end = ParcelReader.readObjectHeader(parcel);
                ArrayList<PayloadRecord> records = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        ParcelReader.skipField(parcel, header);
                    }
                    else {
                        records = ParcelReader.readTypedList(parcel, header, PayloadRecord.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new PayloadRecordList(records);
            }
            case 2: {
                final int end = ParcelReader.readObjectHeader(parcel);
                ArrayList<Integer> values = null;
                ArrayList<Integer> list;
                while (true) {
                    list = values;
                    if (parcel.dataPosition() >= end) {
                        break;
                    }
                    final int header = parcel.readInt();
                    if ((char) header != '\u0001') {
                        ParcelReader.skipField(parcel, header);
                    }
                    else {
                        final int size = ParcelReader.readSize(parcel, header);
                        final int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            values = null;
                            continue;
                        }
                        final ArrayList<Integer> read = new ArrayList<>();
                        final int count = parcel.readInt();
                        for (int k = 0; k < count; ++k) {
                            read.add(parcel.readInt());
                        }
                        parcel.setDataPosition(size + dataPosition);
                        values = read;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IntListParcel(list);
            }
            case 1: {
                final int end = ParcelReader.readObjectHeader(parcel);
                long field1 = 0L;
                byte[] field2 = null;
                String field3 = null;
                Bundle field4 = null;
                int field5 = 0;
                long field6 = 0L;
                String field7 = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char) header) {
                        default: {
                            ParcelReader.skipField(parcel, header);
                            break;
                        }
                        case 7: {
                            field7 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 6: {
                            field6 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 5: {
                            field5 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 4: {
                            field4 = ParcelReader.readBundle(parcel, header);
                            break;
                        }
                        case 3: {
                            field3 = ParcelReader.readString(parcel, header);
                            break;
                        }
                        case 2: {
                            field2 = ParcelReader.readByteArray(parcel, header);
                            break;
                        }
                        case 1: {
                            field1 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new PayloadRecord(field1, field2, field3, field4, field5, field6, field7);
            }
            case 0: {
                final int end = ParcelReader.readObjectHeader(parcel);
                long field2 = 0L;
                int field3 = 0;
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    final int header = parcel.readInt();
                    switch ((char)header) {
                        default: {
                            ParcelReader.skipField(parcel, header);
                            break;
                        }
                        case 3: {
                            field3 = ParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 2: {
                            field2 = ParcelReader.readLong(parcel, header);
                            break;
                        }
                        case 1: {
                            field1 = ParcelReader.readString(parcel, header);
                            break;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ValueRecord(field3, field2, field1);
            }
        }
    }

    @Override
    public Object[] newArray(int n)
    {
        switch(this.kind) {
            default: {
                return new SettingsRecord[n];
            }
            case 5: {
                return new AppInfoParcel[n];
            }
            case 4: {
                return new UserAttributeValue[n];
            }
            case 3: {
                return new PayloadRecordList[n];
            }
            case 2: {
                return new IntListParcel[n];
            }
            case 1: {
                return new PayloadRecord[n];
            }
            case 0: {
                return new ValueRecord[n];
            }
        }
    }
}
