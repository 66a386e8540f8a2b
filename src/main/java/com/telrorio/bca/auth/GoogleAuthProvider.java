/*
 * Signs in with Google through a GoogleApiClient, exchanges the returned server auth code for an
 * access token, and loads the EmpFront login page into the WebView with that token and the ID
 * token; it also signs out, revokes access, and uploads a local CSV file into a Drive folder
 * titled "RIDM". login builds a fresh client and launches the sign-in activity, whose result comes
 * back through onActivityResult. logout and revoke either run a silent sign-in at once or store a
 * requestType that the client's onConnected callback replays. The shared callback field receives
 * the outcomes, and apiClient is rebuilt on each login, logout or revoke.
 */
package com.telrorio.bca.auth;

import static com.telrorio.bca.util.async.WellnessResultCallback.ErrorCode.NOT_DEFINED;
import static com.telrorio.bca.util.async.WellnessResultCallback.ResultCode.SUCCEEDED;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Query;
import com.lge.emplibrary.EmpFront;
import com.telrorio.bca.R;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.fitbit.FitbitCallback;
import com.telrorio.bca.util.fitbit.FitbitClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GoogleAuthProvider extends AuthProvider
        implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Replaced by connectClient on each login, logout or revoke and set to null by disconnect;
     * sign-in and Drive calls all go through whichever client is current.
     */
    protected GoogleApiClient apiClient = null; // Only use in Google login
    /**
     * Pending action for onConnected to replay when logout or revoke found the client not yet
     * connected; reset to TYPE_NONE once consumed, on suspension and on connection failure.
     */
    protected RequestType requestType = RequestType.TYPE_NONE;
    private String tag = GoogleAuthProvider.class.getSimpleName();
    /**
     * The host comes from the bca.server.url system property, falling back to the default host,
     * with the token path appended; it is read once per instance.
     */
    private String tokenUrl = System.getProperty("bca.server.url", "https://www.googleapis.com") + "/oauth2/v4/token";
    /**
     * Set from the signed-in account in onActivityResult and sent along with the access token by
     * loadLoginPage.
     */
    private String idToken = null;

    public enum RequestType {
        TYPE_NONE, TYPE_LOGIN, TYPE_FOR_LOGOUT, TYPE_FOR_REVOKE
    }

    public GoogleAuthProvider() {
        this.requestType = RequestType.TYPE_NONE;
    }

    public GoogleAuthProvider(FragmentActivity activity, EmpFront empFront, WebView webView) {
        super(activity, empFront, webView);
        this.requestType = RequestType.TYPE_NONE;
    }

    /**
     * Signs out through the current client and reports SUCCEEDED or FAILED to the stored callback
     * from the status.
     */
    private void signOut() {
        com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new com.google.android.gms.common.api.ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (true == status.isSuccess()) {
                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, SUCCEEDED.getCode());
                } else {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
                }
            }        });
    }

    private void revokeAccess() {
        // The raw ResultCallback receives a plain Result, which is cast to Status before the same
        // success or failure reporting as signOut.
        com.google.android.gms.auth.api.Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(new com.google.android.gms.common.api.ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleStatus((Status)result);
            }

            public void handleStatus(Status status) {
                if (true == status.isSuccess()) {
                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, SUCCEEDED.getCode());
                } else {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
                }
            }
        });
    }

    /**
     * Options use the default sign-in plus one extra scope and request a server auth code for the
     * client id held in resources; that code is what onActivityResult later exchanges for a token.
     */
    protected void buildSignInOptions(final FragmentActivity activity) {
        final String serverClientId = this.activity.getString(R.string.google_client_id);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestServerAuthCode(serverClientId)
                .build()
        ;

        connectClient(gso);
    }

    protected void connectClient(final GoogleSignInOptions gso) {
        // The previous client is disconnected and its auto-management stopped before the new one
        // registers against the same activity.
        disconnect();
        apiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Replays a logout or revoke requested before the connection was up,
                        // passing the type along; any other value is simply cleared.
                        if (requestType == RequestType.TYPE_FOR_REVOKE || requestType == RequestType.TYPE_FOR_LOGOUT) {
                            silentSignIn(requestType);
                        }

                        requestType = RequestType.TYPE_NONE;
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        requestType = RequestType.TYPE_NONE;
                    }
                }).build();
    }

    protected void startSignInIntent() {
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // The request code must match the check in onActivityResult, where the chosen account
        // comes back.
        activity.startActivityForResult(signInIntent, 9003);
    }

    // Handle result Google login
    protected void handleSignInResult(com.google.android.gms.auth.api.signin.GoogleSignInResult result, final RequestType requestType) {
        Timber.d("[handleSignInResult] :" + result.isSuccess() + ", statusMsg: " + result.getStatus().getStatusMessage() + ", statusCode: " + result.getStatus().getStatusCode());

        // On success the request type picks the action: logout signs out, revoke revokes, login
        // reports SUCCEEDED, and anything else only clears the field. On failure a login falls
        // back to the interactive sign-in activity, a logout still attempts signOut and reports
        // FAILED, and others report FAILED.
        if (result.isSuccess()) {
            if (requestType == RequestType.TYPE_FOR_LOGOUT) {
                signOut();
            } else if (requestType == RequestType.TYPE_FOR_REVOKE) {
                revokeAccess();
            } else if (requestType == RequestType.TYPE_LOGIN) {
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, SUCCEEDED.getCode());
            } else {
                this.requestType = RequestType.TYPE_NONE;
            }
        } else { // Failed
            // Launch the sign-in intent
            if (requestType == RequestType.TYPE_LOGIN) {
                startSignInIntent();
            } else if (requestType == RequestType.TYPE_FOR_LOGOUT) {
                signOut();
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
            } else {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
            }

            // The parameter shadows the field, so the field is cleared only here and in the
            // success fallback above.
            this.requestType = RequestType.TYPE_NONE;
        }
    }

    /**
     * The Drive contents result is not read; the folder lookup and upload run on a new thread.
     */
    public void onDriveResult(com.google.android.gms.drive.DriveApi.DriveContentsResult result) {
        new Thread() {
            @Override
            public void run() {
                findOrCreateFolder();
            }
        }.start();
    }

    /**
     * Local path of the file to upload; it must be set before findOrCreateFolder runs, since
     * uploadFile opens the file by this path.
     */
    public String filePath;

    /**
     * Queries Drive for a non-trashed item titled "RIDM"; the first match receives the upload, and
     * when none matches a folder with that title is created under the root and then receives it. A
     * failed query or failed folder creation returns without calling the callback.
     */
    public void findOrCreateFolder() {
        Query query = new Query.Builder()
                .addFilter(com.google.android.gms.drive.query.Filters.and(
                        com.google.android.gms.drive.query.Filters.eq(com.google.android.gms.drive.query.SearchableField.TITLE, "RIDM"),
                        com.google.android.gms.drive.query.Filters.eq(com.google.android.gms.drive.query.SearchableField.TRASHED, Boolean.valueOf(false))))
                .build();

        com.google.android.gms.drive.Drive.DriveApi.query(apiClient, query)
                .setResultCallback(new com.google.android.gms.common.api.ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleQueryResult((com.google.android.gms.drive.DriveApi.MetadataBufferResult) result);
                    }

                    public void handleQueryResult(com.google.android.gms.drive.DriveApi.MetadataBufferResult queryResult) {
                        if (!queryResult.getStatus().isSuccess()) return;
                        boolean folderToUpload = false;
                        Iterator<com.google.android.gms.drive.Metadata> iter = queryResult.getMetadataBuffer().iterator();
                        while (iter.hasNext()) {
                            com.google.android.gms.drive.Metadata x = iter.next();
                            String title = x.getTitle();
                            // Re-checks the title on each result and stops after the first match,
                            // so at most one upload starts from the query.
                            if (title.equals("RIDM")) {
                                folderToUpload = true;
                                DriveId folderId = x.getDriveId();
                                uploadFile(folderId);
                                break;
                            }
                        }

                        // Released after the loop; the folder id was already taken from the
                        // matching entry before this point.
                        queryResult.getMetadataBuffer().release();

                        if (!folderToUpload) {
                            MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle("RIDM").build();
                            com.google.android.gms.drive.Drive.DriveApi.getRootFolder(apiClient).createFolder(apiClient, changeSet).setResultCallback(new com.google.android.gms.common.api.ResultCallback() {
                                @Override
                                public void onResult(Result result) {
                                    handleCreateResult((DriveFolder.DriveFolderResult) result);
                                }

                                public void handleCreateResult(DriveFolder.DriveFolderResult createResult) {
                                    if (createResult.getStatus().isSuccess()) {
                                        DriveId folderId = createResult.getDriveFolder().getDriveId();
                                        uploadFile(folderId);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests new Drive contents, copies the file at filePath into them, then creates a text/csv
     * file named after the local file inside the given folder. A missing file or an IOException
     * reports FAILED; a failed contents request or file creation returns without calling the
     * callback.
     */
    private void uploadFile(final DriveId driveId) {
        com.google.android.gms.drive.Drive.DriveApi.newDriveContents(apiClient).setResultCallback(new com.google.android.gms.common.api.ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleOpenResult((com.google.android.gms.drive.DriveApi.DriveContentsResult) result);
            }

            public void handleOpenResult(com.google.android.gms.drive.DriveApi.DriveContentsResult openResult) {
                if (!openResult.getStatus().isSuccess()) return;

                OutputStream outputStream = openResult.getDriveContents().getOutputStream();
                File file = new File(filePath);
                // A directory or an absent path both fail this test and report FAILED.
                if (file.isFile() && file.exists()) {
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[1024];
                        int i;
                        try {
                            // read returns -1 at end of stream, and each pass writes only the i
                            // bytes actually read, e.g. a 2500-byte file is written as 1024, 1024,
                            // then 452 bytes.
                            while ((i = fileInputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, i);
                            }
                        } finally {
                            fileInputStream.close();
                        }

                        MetadataChangeSet metadataChangeSet =
                                new MetadataChangeSet.Builder()
                                        .setTitle(file.getName())
                                        .setMimeType("text/csv")
                                        .setStarred(false)
                                        .build();

                        driveId.asDriveFolder().createFile(apiClient, metadataChangeSet, openResult.getDriveContents()).setResultCallback(new com.google.android.gms.common.api.ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                handleCreateFileResult((DriveFolder.DriveFileResult) result);
                            }

                            public void handleCreateFileResult(DriveFolder.DriveFileResult createResult) {
                                // Only a successful file creation reports SUCCEEDED.
                                if (!createResult.getStatus().isSuccess()) return;
                                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, SUCCEEDED.getCode());
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ResultCode.FAILED.getCode());
                    }
                } else {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ResultCode.FAILED.getCode());
                }
            }
        });
    }

    /**
     * A cached result is handled synchronously on this thread; otherwise the handler runs when the
     * pending result completes. The type travels as an argument rather than being read from the
     * field, because onConnected clears the field right after calling this.
     */
    public void silentSignIn(final RequestType type) {
        OptionalPendingResult<com.google.android.gms.auth.api.signin.GoogleSignInResult> pendingResult = com.google.android.gms.auth.api.Auth.GoogleSignInApi.silentSignIn(apiClient);

        if (pendingResult.isDone()) {
            Timber.d("Got cached sign-in");
            handleSignInResult(pendingResult.get(), type);
        } else {
            pendingResult.setResultCallback(result -> handleSignInResult(result, type));
        }
    }

    private void loadLoginPage(String accessToken) {
        // Headers combine the stored ID token, the Google provider code and the access token; the
        // URL comes from EmpFront for the shared baseUrl.
        Map<String,String> headers = empFront.getLoginHeaderMap(idToken, LoginProvider.GOOGLE.getCode(), accessToken);
        webView.loadUrl(empFront.getLoginUrl(AuthProvider.baseUrl), headers);
    }

    protected void exchangeAuthCode(String authCode, FitbitCallback fitbitCallback) {
        // The auth code goes to tokenUrl through FitbitClient, and the token response arrives on
        // fitbitCallback.
        FitbitClient fitbitClient = new FitbitClient(fitbitCallback, activity);
        fitbitClient.requestGoogleToken(tokenUrl, null, authCode);
    }

    @Override
    public void disconnect() {
        // Does nothing without both a client and an activity. Exceptions from either call are
        // caught, in which case apiClient keeps its old value.
        if (null != apiClient && null != activity) {
            try {
                apiClient.disconnect();
                apiClient.stopAutoManage(activity);
                apiClient = null;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void runWhenReady(final AuthProvider.Callback callback) {
        callback.run();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Drops any pending replay; callback may still be null if no login, logout or revoke has
        // set it.
        this.requestType = RequestType.TYPE_NONE;

        Timber.d("onConnectionFailed:" + result);
        if(callback != null) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
        }
    }

    @Override
    public void login(WellnessResultCallback<String> callback) {
        super.login(callback);
        // The client is built but not awaited; the sign-in intent is requested from it straight
        // away.
        buildSignInOptions(activity);
        startSignInIntent();
    }

    @Override
    public void logout(WellnessResultCallback<String> callback) {
        Timber.d("[requestLogout]");
        this.callback = callback;
        buildSignInOptions(activity);

        // When apiClient.isConnected() is true the request runs now. Otherwise it is stored for onConnected
        // to replay.
        if (true == apiClient.isConnected()) {
            // The field is cleared so a later onConnected does not replay the request a second
            // time.
            this.requestType = RequestType.TYPE_NONE;
            silentSignIn(RequestType.TYPE_FOR_LOGOUT);
        } else {
            this.requestType = RequestType.TYPE_FOR_LOGOUT;
        }
    }

    /**
     * Mirrors logout with TYPE_FOR_REVOKE: runs at once when the new client is connected,
     * otherwise waits for onConnected.
     */
    @Override
    public void revoke(WellnessResultCallback<String> callback) {
        this.callback = callback;
        buildSignInOptions(activity);

        if (true == apiClient.isConnected()) {
            this.requestType = RequestType.TYPE_NONE;
            silentSignIn(RequestType.TYPE_FOR_REVOKE);
        } else {
            this.requestType = RequestType.TYPE_FOR_REVOKE;
        }
    }

    @Override
    public void onActivityResult(int i, int result, final Intent data) {
        // Only the sign-in request code is handled; results for other request codes are ignored.
        if (i == 9003) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult signInResult = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (signInResult == null) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
                return;
            }

            Timber.d("onActivityResult:GET_AUTH_CODE:success:" + signInResult.getStatus().isSuccess() +
                    ", status: " + signInResult.getStatus().getStatusCode() +
                    ", statusMsg: " + signInResult.getStatus().getStatusMessage());

            if (signInResult.isSuccess()) {
                final GoogleSignInAccount acct = signInResult.getSignInAccount();
                String authCode = acct.getServerAuthCode();
                // Kept for the headers built in loadLoginPage.
                idToken = acct.getIdToken();
                exchangeAuthCode(authCode, new FitbitCallback() {
                    @Override
                    public void onSuccess(String callingMethod, JSONObject response) {
                        try {
                            // A response without access_token, or with a JSON null there, neither
                            // loads the page nor calls the callback; success is not reported here
                            // either, as the login continues in the WebView.
                            if(!response.isNull("access_token")) {
                                String accessToken = response.getString("access_token");
                                loadLoginPage(accessToken);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String callingMethod, VolleyError error) {
                        // Every error path reports FAILED: the error body, when present, is only
                        // parsed, and the finally block reports whether or not parsing succeeds.
                        if (null != error && null != error.networkResponse && null != error.networkResponse.data) {
                            String json = new String(error.networkResponse.data, Charset.defaultCharset());
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
                            }
                        } else {
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
                        }
                    }
                });
            } else {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, NOT_DEFINED.getCode());
            }
        }
    }

    @Override
    public LoginProvider getProviderType() {
        return LoginProvider.GOOGLE;
    }
}
