/*
 * Launcher: starts the stand-in server and MainActivity under Robolectric, lets the first page of
 * categories load, and prints the text that the screen shows. Run: mvn -q test -Dtest=StartApp
 */
package stub;

import android.view.View;

import com.yc.mindfulness.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Host.waitFor(() -> Host.texts(screen).contains("个音频"));
        System.out.println("== screen ==\n" + Host.texts(screen));
    }
}
