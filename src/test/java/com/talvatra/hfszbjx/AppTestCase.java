package com.talvatra.hfszbjx;

import com.core.ad.AdAppLooperUtils;
import com.core.ad.ForegroundCallbacks;
import com.core.ad.GromoreUtils;
import com.core.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the backend stand-in is running, and the singletons that hold a context or
 * subscribers from an earlier test are cleared, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshProcess() {
        // Cleared before every test so that no singleton keeps the Application, preferences or
        // EventBus subscribers of an earlier test. The server is started after the reset.
        TestSupport.resetStatics(SPUtils.class, EventBus.class, AdAppLooperUtils.class,
                ForegroundCallbacks.class, GromoreUtils.class);
        TestSupport.startServer();
    }
}
