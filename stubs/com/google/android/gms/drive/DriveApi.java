// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The drive of the signed-in account, kept under files/drive of the client's context. */
public class DriveApi {

    public DriveFolder getRootFolder(GoogleApiClient client) {
        File root = new File(client.getContext().getFilesDir(), "drive");
        root.mkdirs();
        return new DriveFolder(new DriveId(root));
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(new DriveContentsResult(new DriveContents()));
    }

    /** Searches the whole drive for the items that match the query's filter. */
    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        List<Metadata> found = new ArrayList<>();
        collect(getRootFolder(client).getDriveId().file, query, found);
        return PendingResults.immediatePendingResult(new MetadataBufferResult(new MetadataBuffer(found)));
    }

    private static void collect(File dir, Query query, List<Metadata> found) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (query.getFilter().matches(children[i])) {
                found.add(new Metadata(new DriveId(children[i])));
            }
            if (children[i].isDirectory()) {
                collect(children[i], query, found);
            }
        }
    }

    public static final class DriveContentsResult implements Result {
        private final DriveContents contents;

        DriveContentsResult(DriveContents contents) {
            this.contents = contents;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static final class MetadataBufferResult implements Result {
        private final MetadataBuffer buffer;

        MetadataBufferResult(MetadataBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }
}
