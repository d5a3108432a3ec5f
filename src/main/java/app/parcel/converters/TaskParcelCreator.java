/*
 * Rebuilds one of three object kinds from a Parcel, picked by the type passed to the constructor.
 * Type 0 reads numbered fields into a StringToIntConverter$zaa, and type 1 delegates to the
 * PeriodicTask constructor. Every other value reads one strong binder and wraps it in a
 * MessengerCompat. newArray follows the same switch, so the two methods must be changed together.
 */
package app.parcel.converters;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter$zaa;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.iid.MessengerCompat;

import safeparcel.SafeParcelReader;

public final class TaskParcelCreator implements Parcelable.Creator {

    public final int type;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0:
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int i2 = 0;
                int i3 = 0;
                String str = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only the low 16 bits of the header, kept by the char cast, pick the field: a
                    // header of 0x00040003 goes to field 3 and fills i3.
                    char c = (char) header;
                    if (c == 1) {
                        i2 = SafeParcelReader.readInt(parcel, header);
                    } else if (c == 2) {
                        str = SafeParcelReader.createString(parcel, header);
                    } else if (c != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        i3 = SafeParcelReader.readInt(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Constructor arguments are field 1, then field 3, then the string from field 2.
                return new StringToIntConverter$zaa(i2, i3, str);
            case 1:
                return new PeriodicTask(parcel);
            default:
                IBinder readStrongBinder = parcel.readStrongBinder();
                Object messenger;
                // A null binder gives a null result rather than a MessengerCompat.
                if (readStrongBinder == null) {
                    messenger = null;
                } else {
                    messenger = new MessengerCompat(readStrongBinder);
                }
                return messenger;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new StringToIntConverter$zaa[size];
            case 1:
                return new PeriodicTask[size];
            default:
                return new MessengerCompat[size];
        }
    }

    public TaskParcelCreator(int type) {
        this.type = type;
    }
}
