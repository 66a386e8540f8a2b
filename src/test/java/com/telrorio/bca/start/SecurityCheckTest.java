/*
 * Checks that a security module manager from SecurityModuleManagerProvider's factory gives a
 * single failing result when verification starts. The factory is handed a supplier of the
 * Robolectric application. startVerify's callback gets a result and an instance, and both are
 * recorded for the asserts.
 */
package com.telrorio.bca.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lge.securitychecker.SecurityCheckerCallbackIF;
import com.telrorio.bca.util.security.SecurityModuleManager;
import com.telrorio.bca.util.security.SecurityModuleManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The security check as MainActivity starts it: without the native checker it reports a failure. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckTest {

    @Test
    public void failsWithoutHandingOutTheEmpInstance() {
        Application app = RuntimeEnvironment.getApplication();
        // createFactory takes a supplier of the context, and get() then builds the manager from
        // it.
        SecurityModuleManager manager = SecurityModuleManagerProvider.createFactory(() -> app).get();
        List<Object[]> results = new ArrayList<>();
        // Nothing is idled between this call and the asserts. The callback is therefore expected
        // to run synchronously inside startVerify, and exactly once.
        manager.startVerify((result, instance) -> results.add(new Object[]{result, instance}));

        assertEquals(1, results.size());
        assertEquals(SecurityCheckerCallbackIF.Result.INTERNAL_ERROR, results.get(0)[0]);
        // On failure no instance may reach the caller, so the second callback argument must be
        // null.
        assertNull(results.get(0)[1]);
    }
}
