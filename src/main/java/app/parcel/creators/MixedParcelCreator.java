/*
 * Turns a Parcel into one of six object kinds, chosen once by the type given to the constructor.
 * Types 0 to 2 parse numbered fields inside a header-delimited block with SafeParcelReader. They
 * fill locals that keep their defaults when a field is absent and their last value when one
 * repeats, then pass them to a constructor. Type 3 delegates to the target's Parcel constructor,
 * type 4 reads a list then an int, and any other value reads a single long. newArray mirrors the
 * same numbering, so a new case must be added to both methods.
 */
package app.parcel.creators;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.datepicker.CalendarConstraints$DateValidator;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointForward;

import safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.Objects;

public final class MixedParcelCreator implements Parcelable.Creator {

    /**
     * Fixed at construction; selects the branch in both createFromParcel and newArray.
     */
    public final int type;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0: {
                // validateObjectHeader yields the offset where this object's fields end, and the
                // loop reads field headers until the position reaches it.
                int end0 = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                IBinder iBinder = null;
                Scope[] scopes = null;
                Bundle bundle = null;
                Account account = null;
                Feature[] features = null;
                Feature[] features2 = null;
                int i = 0;
                int i2 = 0;
                int i3 = 0;
                boolean z = false;
                while (parcel.dataPosition() < end0) {
                    int header0 = parcel.readInt();
                    // The char cast keeps the low 16 bits of the header as the field number.
                    // Number 9 has no case, so it is skipped like any unknown field.
                    switch ((char) header0) {
                        case 1:
                            i = SafeParcelReader.readInt(parcel, header0);
                            break;
                        case 2:
                            i2 = SafeParcelReader.readInt(parcel, header0);
                            break;
                        case 3:
                            i3 = SafeParcelReader.readInt(parcel, header0);
                            break;
                        case 4:
                            str = SafeParcelReader.createString(parcel, header0);
                            break;
                        case 5:
                            iBinder = SafeParcelReader.readIBinder(parcel, header0);
                            break;
                        case 6:
                            scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, header0, Scope.CREATOR);
                            break;
                        case 7:
                            bundle = SafeParcelReader.createBundle(parcel, header0);
                            break;
                        case 8:
                            account = (Account) SafeParcelReader.createParcelable(parcel, header0, Account.CREATOR);
                            break;
                        case 10:
                            features = (Feature[]) SafeParcelReader.createTypedArray(parcel, header0, Feature.CREATOR);
                            break;
                        case 11:
                            features2 = (Feature[]) SafeParcelReader.createTypedArray(parcel, header0, Feature.CREATOR);
                            break;
                        case 12:
                            z = SafeParcelReader.readBoolean(parcel, header0);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header0);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end0);
                // Arguments follow field numbers 1 to 8, then 10 to 12. A parcel missing field 4
                // passes a null string, and one missing field 12 passes false.
                return new GetServiceRequest(i, i2, i3, str, iBinder, scopes, bundle, account, features, features2, z);
            }
            case 1:
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long j = 0;
                long j2 = 0;
                long j3 = 0;
                ArrayList arrayList = null;
                String str = null;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                String str5 = null;
                int i = 0;
                int i2 = 0;
                int i3 = 0;
                int i4 = 0;
                float f = 0.0f;
                boolean z = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Field numbers 3, 7 and 9 have no case and fall to the default skip.
                    switch ((char) header) {
                        case 1:
                            i = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            j = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 4:
                            str = SafeParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            i4 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 6:
                            // The string list is read inline. A zero size leaves the list null;
                            // otherwise createStringArrayList reads it and the position is reset
                            // to the field's start plus size. For a size of 24 read at position
                            // 100, the next header is read at 124, no matter how much the list
                            // read consumed.
                            int size = SafeParcelReader.readSize(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                arrayList = null;
                                break;
                            } else {
                                arrayList = parcel.createStringArrayList();
                                parcel.setDataPosition(dataPosition + size);
                                break;
                            }
                        case 8:
                            j2 = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 10:
                            str3 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 11:
                            i2 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 12:
                            str2 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 13:
                            str4 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 14:
                            i3 = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 15:
                            // Field 15 is the only float; it is read with a plain readFloat after
                            // this call on the header with the value 4.
                            SafeParcelReader.뵥(parcel, header, 4);
                            f = parcel.readFloat();
                            break;
                        case 16:
                            j3 = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 17:
                            str5 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 18:
                            z = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Constructor order is not field order. Field 11 goes third, field 4 fourth, field
                // 12 seventh, field 14 ninth and field 10 tenth, so each argument must be matched
                // by variable, not by position.
                return new WakeLockEvent(i, j, i2, str, i4, arrayList, str2, j2, i3, str3, str4, f, j3, str5, z);
            case 2:
                int end2 = SafeParcelReader.validateObjectHeader(parcel);
                // Unlike the other defaults, the long starts at -1, so a Feature parcel without
                // field 3 yields -1 rather than 0.
                long j4 = -1;
                String str6 = null;
                int i5 = 0;
                while (parcel.dataPosition() < end2) {
                    int header2 = parcel.readInt();
                    char c = (char) header2;
                    if (c == 1) {
                        str6 = SafeParcelReader.createString(parcel, header2);
                    } else if (c != 2) {
                        if (c != 3) {
                            SafeParcelReader.skipUnknownField(parcel, header2);
                        } else {
                            j4 = SafeParcelReader.readLong(parcel, header2);
                        }
                    } else {
                        i5 = SafeParcelReader.readInt(parcel, header2);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end2);
                // Arguments are the field 1 string, the field 2 int and the field 3 long.
                return new Feature(str6, i5, j4);
            case 3:
                // Reading is left entirely to the BadgeState$State constructor, which takes the
                // parcel at its current position.
                return new BadgeState$State(parcel);
            case 4:
                // The list is read before the int, so the writer must emit them in that order. The
                // DateValidator class loader resolves the list's elements.
                ArrayList arrayList2 = parcel.readArrayList(CalendarConstraints$DateValidator.class.getClassLoader());
                int readInt = parcel.readInt();
                dates.DateValidatorHolder dateValidatorHolder = CompositeDateValidator.뵃;
                // Only a value of 1 switches to 뺸; 2, 0 or any other int keeps 뵃.
                if (readInt != 2 && readInt == 1) {
                    dateValidatorHolder = CompositeDateValidator.뺸;
                }
                // requireNonNull throws NullPointerException when readArrayList returns null, so a
                // parcel holding a null list produces no validator.
                return new CompositeDateValidator(Objects.requireNonNull(arrayList2), dateValidatorHolder);
            default:
                // Any type other than 0 to 4, negative values included, lands here and reads
                // exactly one long.
                return new DateValidatorPointForward(parcel.readLong());
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Each case must return arrays of the class that createFromParcel builds for that type,
        // with the same default branch.
        switch (type) {
            case 0:
                return new GetServiceRequest[size];
            case 1:
                return new WakeLockEvent[size];
            case 2:
                return new Feature[size];
            case 3:
                return new BadgeState$State[size];
            case 4:
                return new CompositeDateValidator[size];
            default:
                return new DateValidatorPointForward[size];
        }
    }

    public MixedParcelCreator(int type) {
        this.type = type;
    }
}
