/*
 * Lets a MutationResponse travel inside an Android Parcel by writing its fields in a fixed order
 * and reading them back in that same order. write and read each thread one IdentityCollection
 * through the call. The first time an instance appears, its key is followed by all its field data.
 * Any later appearance writes only the key, so read hands back the object it already built.
 * CREATOR is the hook Android calls to rebuild the wrapper, and it starts with a fresh collection.
 */
package at.apa.pdfwlclient.data.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MutationResponse$$Parcelable implements Parcelable, ParcelWrapper<MutationResponse> {
	private MutationResponse mutationResponse;

	public MutationResponse$$Parcelable(MutationResponse mutationResponse) {
		this.mutationResponse = mutationResponse;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each top-level write starts a fresh IdentityCollection, so keys are only meaningful
		// within this one parcel.
		write(mutationResponse, out, flags, new IdentityCollection());
	}

	public static void write(MutationResponse mutationResponse, Parcel out, int flags, IdentityCollection identity) {
		// getKey yields -1 for an instance not yet written; any other key means the object's data
		// is already in the parcel, so only the key is written.
		int identity1 = identity.getKey(mutationResponse);
		if (identity1 != -1) {
						out.writeInt(identity1);
		} else {
			identity1 = identity.put(mutationResponse);
						out.writeInt(identity1);
						out.writeString(mutationResponse.shortcut);
			// Booleans go out as ints 1 or 0; read treats only 1 as true.
			out.writeInt(mutationResponse.mainMutation ? 1 : 0);
			// A null list is written as size -1 so it stays distinct from an empty list, written
			// as 0; read turns any negative size back into null.
			if (mutationResponse.flags == null) {
								out.writeInt(-1);
			} else {
								out.writeInt(mutationResponse.flags.size());
								for (String flags1 : mutationResponse.flags) {
					out.writeString(flags1);
				}
			}
						out.writeString(mutationResponse.name);
						out.writeString(mutationResponse.type);
			out.writeInt(mutationResponse.freeMutation ? 1 : 0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public MutationResponse getParcel() {
		return mutationResponse;
	}

	public static final Parcelable.Creator<MutationResponse$$Parcelable> CREATOR
			= new Parcelable.Creator<MutationResponse$$Parcelable>() {

		@Override
		public MutationResponse$$Parcelable createFromParcel(Parcel in) {
			return new MutationResponse$$Parcelable(read(in, new IdentityCollection()));
		}

		@Override
		public MutationResponse$$Parcelable[] newArray(int size) {
			return new MutationResponse$$Parcelable[size];
		}
	};

	public static MutationResponse read(Parcel in, IdentityCollection identity) {
		// Reads must follow exactly the order write used: key, shortcut, mainMutation, flags,
		// name, type, freeMutation; any change to one side must be mirrored in the other.
		int identity1 = in.readInt();
		if (identity.containsKey(identity1)) {
			// A key that is still reserved belongs to an object whose reading has not finished, so
			// meeting it again means the data refers back into itself.
			if (identity.isReserved(identity1)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and " + "deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (MutationResponse) identity.get(identity1);
		}
		int identity2 = identity.reserve();

		MutationResponse mutationResponse = new MutationResponse();
		identity.put(identity2, mutationResponse);
		mutationResponse.shortcut = in.readString();
		mutationResponse.mainMutation = in.readInt() == 1;
		int flagSize = in.readInt();
		List<String> flags;
		if (flagSize < 0) {
			flags = null;
		} else {
			flags = new ArrayList<String>(flagSize);
			for (int i = 0; i < flagSize; i++) {
				flags.add(in.readString());
			}
		}
		mutationResponse.flags = flags;
		mutationResponse.name = in.readString();
		mutationResponse.type = in.readString();
		mutationResponse.freeMutation = in.readInt() == 1;

		// Stores the finished object under the key taken from the parcel, so later occurrences of
		// that key resolve to this same instance.
		identity.put(identity1, mutationResponse);
		return mutationResponse;
	}
}
