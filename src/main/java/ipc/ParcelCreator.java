/*
 * Recreates objects from a Parcel, choosing the target type from the kind given at construction.
 * Kind 0 builds a support ResultReceiver directly from the parcel. Kind 1 and every other kind
 * read a safe-parcel block. They walk field headers until the block's end position, keep the
 * fields they know and skip the rest. Kind 1 builds a ResolveAccountRequest and any other kind
 * builds a zam. newArray picks the array type with the same kind switch, so both methods agree on
 * the element type.
 */
package ipc;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;
import com.google.android.gms.common.server.response.zam;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction. 0 and 1 select fixed types, and any other value falls into the
     * default branch.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these starting values: 0 for ints and null for
        // objects.
        int i = 0;
        int i2 = this.kind;
        int indexofar;
        switch (i2) {
            case 0:
                return new ResultReceiver(parcel);
            case 1:
                // readHeader returns the end position of this object's data, and the loop reads
                // field headers until dataPosition reaches it.
                indexofar = safeparcel.SafeParcelReader.readHeader(parcel);
                i2 = 0;
                Account account = null;
                int i3 = i2;
                GoogleSignInAccount googleSignInAccount = null;
                while (parcel.dataPosition() < indexofar) {
                    int readInt = parcel.readInt();
                    // The low 16 bits of each header int carry the field id. The whole header is
                    // passed on, so the reader can work out that field's length.
                    switch (65535 & readInt) {
                        case 1:
                            i = safeparcel.SafeParcelReader.readInt(parcel, readInt);
                            continue;
                        case 2:
                            account = (Account) safeparcel.SafeParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
                            continue;
                        case 3:
                            i3 = safeparcel.SafeParcelReader.readInt(parcel, readInt);
                            break;
                        case 4:
                            googleSignInAccount = (GoogleSignInAccount) safeparcel.SafeParcelReader.readParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
                            continue;
                        default:
                            // Unknown field ids are skipped rather than rejected, so extra fields
                            // written by a newer writer are stepped over.
                            safeparcel.SafeParcelReader.skipField(parcel, readInt);
                            break;
                    }
                }
                // Checks that reading finished exactly at the end position before the object is
                // built from the collected fields.
                safeparcel.SafeParcelReader.ensureAtEnd(parcel, indexofar);
                return new ResolveAccountRequest(i, account, i3, googleSignInAccount);
            default:
                String str;
                int indexofar2 = safeparcel.SafeParcelReader.readHeader(parcel);
                i2 = 0;
                str = null;
                FastJsonResponse$Field fastJsonResponse$Field = null;
                indexofar = i2;
                while (parcel.dataPosition() < indexofar2) {
                    int readInt2 = parcel.readInt();
                    switch (65535 & readInt2) {
                        case 1:
                            indexofar = safeparcel.SafeParcelReader.readInt(parcel, readInt2);
                            break;
                        case 2:
                            str = safeparcel.SafeParcelReader.readString(parcel, readInt2);
                            break;
                        case 3:
                            fastJsonResponse$Field = (FastJsonResponse$Field) safeparcel.SafeParcelReader.readParcelable(parcel, readInt2, FastJsonResponse$Field.CREATOR);
                            break;
                        default:
                            safeparcel.SafeParcelReader.skipField(parcel, readInt2);
                            break;
                    }
                }
                safeparcel.SafeParcelReader.ensureAtEnd(parcel, indexofar2);
                return new zam(indexofar, str, fastJsonResponse$Field);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Uses the same switch as createFromParcel, so an array of kind 1 holds
        // ResolveAccountRequest and an array of any unlisted kind holds zam.
        switch (this.kind) {
            case 0:
                return new ResultReceiver[i];
            case 1:
                return new ResolveAccountRequest[i];
            default:
                return new zam[i];
        }
    }
}
