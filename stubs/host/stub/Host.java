/*
 * The host's part, for the launcher and the tests: Robolectric stands in for Android, so this
 * starts the stand-in server the app is pointed at (pom.xml: mindfulness.api, mindfulness.media),
 * gives Robolectric's MediaPlayer media info for every data source, and runs the main looper
 * while the app waits for the network.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public class Host {
    public static final int PORT = 18080;

    public static void start() throws IOException {
        ApiServer.start(PORT);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
