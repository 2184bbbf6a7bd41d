package com.vallanex.sst;

import android.os.Looper;

import com.vallanex.sst.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs (once per sandbox, before the application and
 * Constants load) and the app points at it; both preference stores start empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
            server.pointApp();
        }
    }

    @Before
    public void clearStores() {
        com.blankj.utilcode.util.SPUtils.getInstance().clear(true);
        com.vallanex.sst.utils.SPUtils.sp.edit().clear().commit();
        server.feedbacks.clear();
        server.settings.setProperty("isrealname", "false");
    }

    /** Runs the main looper until the condition holds (background requests finish meanwhile). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
