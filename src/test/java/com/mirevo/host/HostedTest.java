package com.mirevo.host;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test under Robolectric and closes what it launched. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    /**
     * Runs after every test so no activity launched by one test is still open in the next.
     */
    @After
    public void closeActivities() {
        Host.closeAll();
    }
}
