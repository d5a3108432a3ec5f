/*
 * Rebuilds one of two object kinds from a Parcel, chosen by the type fixed at construction: type 0
 * walks a header-delimited list of numbered fields into a zaa, and any other value hands the whole
 * parcel to the OneoffTask constructor. newArray uses the same switch, so arrays match the objects
 * created.
 */
package app.parcel.converters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.gcm.OneoffTask;

import safeparcel.SafeParcelReader;

public final class ConverterParcelCreator implements Parcelable.Creator {

    public final int type;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (type == 0) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int i = 0;
            com.google.android.gms.common.server.converter.StringToIntConverter stringToIntConverter = null;
            // Fields may arrive in any order. A missing field keeps its default of 0 or null, and
            // a repeated field keeps its last value. Field numbers other than 1 and 2 are skipped.
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                char c = (char) header;
                if (c == 1) {
                    i = SafeParcelReader.readInt(parcel, header);
                } else if (c != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    stringToIntConverter = (com.google.android.gms.common.server.converter.StringToIntConverter) SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.server.converter.StringToIntConverter.CREATOR);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zaa(i, stringToIntConverter);
        }
        return new OneoffTask(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        if (type == 0) {
            return new zaa[size];
        }
        return new OneoffTask[size];
    }

    public ConverterParcelCreator(int type) {
        this.type = type;
    }
}
