/*
 * Base class for Robolectric tests that need the stub server: before each test it starts a new
 * StubServer and puts its address in the app.server system property, and after the test it stops
 * the server and clears that property. The static prefs and await helpers read the app's
 * preferences and wait for background work to finish.
 */
package com.app.ktk;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.common.core.util.common.AppUtils;
import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stubs/ server that the app.server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest
{

    public StubServer server;

    @Before
    public void startServer() throws Exception
    {
        server = new StubServer();
        System.setProperty("app.server", server.url());
    }

    @After
    public void stopServer()
    {
        server.stop();
        // Clearing the property keeps a stopped server's address out of later tests.
        System.clearProperty("app.server");
    }

    public static SharedPreferences prefs()
    {
        return AppUtils.getPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException
    {
        // 250 rounds of 20 ms make up the five seconds; each round idles the main looper so that
        // results posted from other threads get handled.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the last idle and fails the test if the condition still does not
        // hold.
        assertTrue(condition.getAsBoolean());
    }
}
