// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A folder of the drive: a directory of the local folder. */
public final class DriveFolder {
    private static final int INTERNAL_ERROR = 8;
    private final DriveId driveId;

    DriveFolder(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        // An existing folder with this title is reused here, while Google Drive allows duplicate
        // titles and creates another folder.
        File dir = new File(driveId.file, changeSet.title);
        boolean ok = dir.isDirectory() || dir.mkdirs();
        return PendingResults.immediatePendingResult(new DriveFolderResult(new Status(ok ? 0 : INTERNAL_ERROR), new DriveFolder(new DriveId(dir))));
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        Status status = new Status(0);
        // A file with the same title is overwritten here, while Drive adds a second file.
        try (FileOutputStream out = new FileOutputStream(new File(driveId.file, changeSet.title))) {
            contents.bytes.writeTo(out);
        } catch (IOException e) {
            status = new Status(INTERNAL_ERROR, e.getMessage());
        }
        return PendingResults.immediatePendingResult(new DriveFileResult(status));
    }

    public static final class DriveFolderResult implements Result {
        private final Status status;
        private final DriveFolder folder;

        DriveFolderResult(Status status, DriveFolder folder) {
            this.status = status;
            this.folder = folder;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveFolder getDriveFolder() {
            return folder;
        }
    }

    public static final class DriveFileResult implements Result {
        private final Status status;

        DriveFileResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
