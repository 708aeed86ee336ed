/*
 * Moves an IssueResponse across Android's Parcel mechanism using the Parceler runtime. The static
 * write puts each field into the parcel in a fixed order, and the static read takes them back in
 * exactly that order, so a field added, removed or reordered in one must be changed identically in
 * the other. A single IdentityCollection is shared across one whole write or read, including the
 * mutation and the nested sub-issues, so an object met twice is stored once and afterwards
 * referenced by its key. The instance methods wrap one IssueResponse, and both writeToParcel and
 * the CREATOR begin with a fresh IdentityCollection.
 */
package at.apa.pdfwlclient.data.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class IssueResponse$$Parcelable implements Parcelable, ParcelWrapper<IssueResponse> {
    private IssueResponse issueResponse$$0;
    /**
     * Android uses CREATOR to rebuild the wrapper from a parcel: createFromParcel delegates to
     * read with an empty identity map, and newArray only allocates.
     */
    public static final Parcelable.Creator<at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable> CREATOR = new Parcelable.Creator<at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable>() {
        @Override
        public at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable createFromParcel(Parcel parcel) {
            return new at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable(at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable[] newArray(int size) {
            return new at.apa.pdfwlclient.data.model.api.IssueResponse$$Parcelable[size];
        }
    };

    public IssueResponse$$Parcelable(at.apa.pdfwlclient.data.model.api.IssueResponse issueResponse) {
        this.issueResponse$$0 = issueResponse;
    }

    public static void write(at.apa.pdfwlclient.data.model.api.IssueResponse issueResponse, Parcel parcel, int flags, IdentityCollection identityMap) {
        // If this object was already written in this pass, only its existing key goes out and the
        // fields are skipped; on the reading side, read finds that key and returns the instance it
        // built earlier.
        int identity = identityMap.getKey(issueResponse);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // A new key is written before any field, and read consumes it as the identity first.
        parcel.writeInt(identityMap.put(issueResponse));
        parcel.writeInt(issueResponse.thumbHeight);
        parcel.writeSerializable(issueResponse.visibleDate);
        parcel.writeString(issueResponse.issueId);
        // Nullable Integers use a marker int, -1 for null and otherwise 1 followed by the value;
        // for example, a pageCount of 12 writes 1 and then 12.
        if (issueResponse.pageCount == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(issueResponse.pageCount.intValue());
        }
        parcel.writeString(issueResponse.issueName);
        parcel.writeString(issueResponse.issueDirectory);
        parcel.writeInt(issueResponse.active ? 1 : 0);
        parcel.writeFloat(issueResponse.downloadProgress);
        parcel.writeInt(issueResponse.thumbWidth);
        at.apa.pdfwlclient.data.model.api.MutationResponse$$Parcelable.write(issueResponse.mutation, parcel, flags, identityMap);
        parcel.writeString(issueResponse.banderoleUrl);
        parcel.writeInt(issueResponse.downloadPaused ? 1 : 0);
        parcel.writeString(issueResponse.statsId);
        parcel.writeString(issueResponse.firstPageThumbUrl);
        parcel.writeInt(issueResponse.alreadyPurchased ? 1 : 0);
        // Lists write their size, or -1 for null, and then each element. An empty list writes 0
        // and nothing after it, so it reads back as an empty list rather than null.
        if (issueResponse.contentTypes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(issueResponse.contentTypes.size());
            for (String contentType : issueResponse.contentTypes) {
                parcel.writeString(contentType);
            }
        }
        parcel.writeSerializable(issueResponse.issueDate);
        if (issueResponse.newsItemCount == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(issueResponse.newsItemCount.intValue());
        }
        if (issueResponse.subIssues == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(issueResponse.subIssues.size());
            for (at.apa.pdfwlclient.data.model.api.IssueResponse subIssue : issueResponse.subIssues) {
                write(subIssue, parcel, flags, identityMap);
            }
        }
        parcel.writeInt(issueResponse.issueVersion);
        parcel.writeInt(issueResponse.zipBytes);
        parcel.writeInt(issueResponse.isReadable ? 1 : 0);
    }

    public static at.apa.pdfwlclient.data.model.api.IssueResponse read(Parcel parcel, IdentityCollection identityMap) {
        ArrayList<String> contentTypes;
        int identity = parcel.readInt();
        // If the key is already known and still marked reserved, reading stops with a
        // ParcelerRuntimeException. Otherwise the instance stored under that key is returned, so
        // shared references come back shared.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (at.apa.pdfwlclient.data.model.api.IssueResponse) identityMap.get(identity);
        }
        // A slot is reserved and the new instance stored in it before any field is read; once all
        // fields are set, the instance is stored again under the identity read from the parcel.
        int reservation = identityMap.reserve();
        at.apa.pdfwlclient.data.model.api.IssueResponse issueResponse = new at.apa.pdfwlclient.data.model.api.IssueResponse();
        identityMap.put(reservation, issueResponse);
        issueResponse.thumbHeight = parcel.readInt();
        issueResponse.visibleDate = (Date) parcel.readSerializable();
        issueResponse.issueId = parcel.readString();
        // The marker is read first, and a value is read only when the marker is non-negative,
        // matching the -1/1 scheme used in write.
        issueResponse.pageCount = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        issueResponse.issueName = parcel.readString();
        issueResponse.issueDirectory = parcel.readString();
        boolean readable = true;
        issueResponse.active = parcel.readInt() == 1;
        issueResponse.downloadProgress = parcel.readFloat();
        issueResponse.thumbWidth = parcel.readInt();
        issueResponse.mutation = at.apa.pdfwlclient.data.model.api.MutationResponse$$Parcelable.read(parcel, identityMap);
        issueResponse.banderoleUrl = parcel.readString();
        issueResponse.downloadPaused = parcel.readInt() == 1;
        issueResponse.statsId = parcel.readString();
        issueResponse.firstPageThumbUrl = parcel.readString();
        issueResponse.alreadyPurchased = parcel.readInt() == 1;
        // A negative size restores null; otherwise exactly that many strings follow in the parcel.
        int contentTypesSize = parcel.readInt();
        ArrayList<at.apa.pdfwlclient.data.model.api.IssueResponse> subIssues = null;
        if (contentTypesSize < 0) {
            contentTypes = null;
        } else {
            contentTypes = new ArrayList<>(contentTypesSize);
            for (int i = 0; i < contentTypesSize; i++) {
                contentTypes.add(parcel.readString());
            }
        }
        issueResponse.contentTypes = contentTypes;
        issueResponse.issueDate = (Date) parcel.readSerializable();
        issueResponse.newsItemCount = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        int subIssuesSize = parcel.readInt();
        if (subIssuesSize >= 0) {
            subIssues = new ArrayList<>(subIssuesSize);
            // Each sub-issue is read recursively with the same identity map and consumes its own
            // identity key first.
            for (int i = 0; i < subIssuesSize; i++) {
                subIssues.add(read(parcel, identityMap));
            }
        }
        issueResponse.subIssues = subIssues;
        issueResponse.issueVersion = parcel.readInt();
        issueResponse.zipBytes = parcel.readInt();
        // readable is always true at this point, so isReadable ends up true only when the stored
        // int is exactly 1.
        issueResponse.isReadable = parcel.readInt() != 1 ? false : readable;
        identityMap.put(identity, issueResponse);
        return issueResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public at.apa.pdfwlclient.data.model.api.IssueResponse getParcel() {
        return this.issueResponse$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity map, so keys carry meaning only within one
        // parcel pass.
        write(this.issueResponse$$0, parcel, flags, new IdentityCollection());
    }
}
