/*
 * Runs a background loop that, every interval, reads the list of buffered index ids, loads each
 * one's group data, uploads it through WellnessProxy and then cleans up local rows and fires
 * callbacks. The static wantRunning flag drives the loop, so it must be true when the thread
 * starts, and setCallback should be called before start because the end-of-buffer path and most
 * failures report through it. Other code can attach a WellnessBufferCallback and request tag to a
 * single index id through the two static maps, and those are notified per index.
 */
package com.lge.wellnesssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class processes data upload of buffered data at a regular interval.
 */
class WellnessThread extends Thread {

    /**
     * A single shared instance. A Thread object can be started only once, so getInstance makes a
     * new one once run() has finished.
     */
    private final static String TAG = WellnessThread.class.getSimpleName();
    private static WellnessThread instance = null;

    private WellnessIndexDao indexDao = null;
    private WellnessGroupDao groupDao = null;
    private WellnessProxy proxy = null;

    /**
     * Sleep time in milliseconds between passes; defaults to one second.
     */
    private long intervalTime = 1000;

    /**
     * Read on every pass; the thread clears it itself when the buffer is gone or an upload fails
     * with a code other than 400.
     */
    static boolean wantRunning;
    /**
     * Reset at the start of each run so an error from an earlier run does not stop the new one.
     */
    private static boolean isErrorOccured;

    /**
     * Concurrent maps because entries are added by other code while this thread and its upload
     * callbacks read and remove them.
     */
    static final Map<String, WellnessBufferCallback> mappingMapCallback = new ConcurrentHashMap<>();
    static final Map<String, String> mappingMapRequestTag = new ConcurrentHashMap<>();

    private WellnessCallback callback = null;
    /**
     * Default tag used for an index that has no entry in mappingMapRequestTag.
     */
    private String requestTag = null;

    private WellnessThread() {
        indexDao = WellnessIndexDao.getInstance();
        groupDao = WellnessGroupDao.getInstance();
        proxy = WellnessProxy.getInstance();
    }

    static synchronized WellnessThread getInstance() {

        if (instance == null || instance.getState() == State.TERMINATED) {
            instance = new WellnessThread();
        }

        return instance;
    }

    /**
     * Takes seconds, for example 5 gives 5000 ms; the 1000L factor keeps the product in long
     * arithmetic.
     */
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime * 1000L;
    }

    public void setCallback(WellnessCallback callback) {
        this.callback = callback;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public void run() {

        // Index ids whose upload is in progress, shared with the upload callbacks; each id is
        // removed on success, failure or skip so a later pass can take it again.
        final List<String> runningIndexIds = new ArrayList<>();

        try {
            isErrorOccured = false;
            proxy = WellnessProxy.getInstance();

            while (wantRunning) {
                WellnessLog.d(TAG, (intervalTime / 1000) + "upload thread running");
                // Sleeps before the first read, so nothing is uploaded until one interval after
                // start.
                Thread.sleep(intervalTime);

                // A null list ends the thread with a success report, while an empty list just
                // leads to another sleep and pass.
                List<Map<String, String>> bufferIndexList = indexDao.findAllBufferIndex();

                if (bufferIndexList != null) {
                    WellnessLog.i(TAG, "buffer size = " + bufferIndexList.size());

                    for (Map<String, String> indexObject : bufferIndexList) {
                        final String index = indexObject.get("indexId");

                        // Skips an id still in progress from an earlier pass, so the same group is
                        // not sent twice at once.
                        if (runningIndexIds.contains(index)) {
                            WellnessLog.i(TAG, "already running " + index);
                            continue;
                        } else {
                            runningIndexIds.add(index);
                        }

                        WellnessGroupData groupData = groupDao.getWellnessGroupDataWithGroupId(index);

                        // No group for this id, so the buffer entry is dropped and freed for the
                        // list.
                        if (groupData == null) {
                            WellnessLog.i(TAG, "not found index " + index);

                            // Need to delete duplicated data.
                            indexDao.deleteBufferIndex(index);
                            runningIndexIds.remove(index);
                            continue;
                        }

                        String requestTag = this.requestTag;
                        if (mappingMapRequestTag.containsKey(index)) {
                            requestTag = mappingMapRequestTag.get(index);
                        }

                        // A stored count that differs from the loaded list, for example 10
                        // expected but 8 found, drops the group and index and reports code 5002
                        // once, since the callback is removed as it fires.
                        if (groupData.getDataList().size() != groupData.getDataCount()) {
                            WellnessLog.i(TAG, "error internal error(not match group data when upload data " + index + " ) and delete data");

                            groupDao.deleteGroupWithGroupId(index);
                            indexDao.deleteBufferIndex(index);

                            if (mappingMapCallback.containsKey(index)) {
                                mappingMapCallback.remove(index).fail(5002, "internal error(not match group data when upload data "+ index + " )", true, requestTag);
                            }
                            runningIndexIds.remove(index);
                            continue;
                        }

                        // Final copy so the anonymous callback can capture this pass's tag.
                        final String uploadRequestTag = requestTag;
                        proxy.registerRelatedDataSet(groupData.getBcaUserNo(), Wellness.DataSource.BCA.getType(), groupData, new WellnessCallback() {
                            @Override
                            public void success(Map<String, String> result, String tag) {
                                WellnessLog.i(TAG, "success uploaded index = " + index);

                                // Replaces the local index id with the groupId returned by the
                                // server, whose items are now stored under it in place of the
                                // local ones.
                                WellnessDataSetDao.getInstance().deleteDataSetWithGroupId(index);
                                // The old data sets are deleted before the group takes the
                                // server's groupId, so the local id leaves no rows behind.
                                groupDao.updateGroupId(index, result.get("groupId"));

                                indexDao.deleteBufferIndex(index);

                                // Tag and callback are removed before success is called, so each
                                // per-index callback gets at most one success.
                                if(mappingMapCallback.containsKey(index)){
                                    mappingMapRequestTag.remove(index);
                                    mappingMapCallback.remove(index).success(result, true, uploadRequestTag);
                                }

                                runningIndexIds.remove(index);
                            }

                            @Override
                            public void fail(int code, String msg, String tag) {
                                WellnessLog.i(TAG, "fail uploaded index = " + index);

                                runningIndexIds.remove(index);

                                // A 400 drops the data so it is not sent again; any other code
                                // stops the loop and leaves the data buffered for the next start.
                                if(code == 400){ // bad_request
                                    indexDao.deleteBufferIndex(index); // need delete data
                                    groupDao.deleteGroupWithGroupId(index); // need delete data
                                } else {
                                    wantRunning = false;
                                    isErrorOccured = true;

                                    callback.fail(code, msg, tag);
                                }

                                if(mappingMapCallback.containsKey(index)){
                                    // On failure the per-index callback stays in the map, so a
                                    // later attempt for the same index can still reach it.
                                    mappingMapCallback.get(index).fail(code, msg, true, tag);
                                }


                            }
                        }, requestTag);

                        // Catches only a failure reported before registerRelatedDataSet returned;
                        // the loop then stops at once.
                        if (isErrorOccured) {
                            WellnessLog.i(TAG, "thread end with error");
                            // User need to call start for upload again
                            wantRunning = false;
                            break;
                        }
                    }

                } else {
                    WellnessLog.i(TAG, "thread end");

                    // User need to call start for upload again
                    wantRunning = false;

                    // Signals that the buffer has been fully handled and the thread is ending.
                    Map<String, String> returnMap = new HashMap<>();
                    returnMap.put("result", "ok");
                    callback.success(returnMap, requestTag);
                }

            }
        } catch (InterruptedException e) {
            // An interrupt during sleep ends the run without calling any callback.
            e.printStackTrace();
        }
    }
}
