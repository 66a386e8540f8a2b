package com.telrorio.bca.util.async;

/**
 * Renews the EMP token when the wellness job is refused with 401 (WellnessManager retries the job
 * after a successful refresh).
 */
public interface EmpTokenRefresher {
    void refreshEmpToken(WellnessResultCallback<String> callback);
}
