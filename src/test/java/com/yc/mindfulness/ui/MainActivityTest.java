/*
 * Robolectric tests for MainActivity's tab switching, for its fetch of every sound file, and for
 * HttpVideo's error report. shownTab joins the simple names of all unhidden fragments, so a
 * correct screen yields exactly one name. It also checks that exactly three fragments were added.
 */
package com.yc.mindfulness.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.File10Util;
import com.yc.mindfulness.R;
import com.yc.mindfulness.http.HttpVideo;
import com.yc.mindfulness.ui.fragment.MeFragment;
import com.yc.mindfulness.ui.fragment.OneFragment;
import com.yc.mindfulness.ui.fragment.TwoFragment;
import com.yc.mindfulness.utils.VideoUtils;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ApiServer;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static String shownTab(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // If two tabs were visible, the result would read, e.g., OneFragmentTwoFragment, and the
        // caller's equality check would fail.
        for (Fragment fragment : fragments) if (!fragment.isHidden()) shown.append(fragment.getClass().getSimpleName());
        assertEquals(3, fragments.size());
        return shown.toString();
    }

    @Test
    public void startsWithThreeTabsAndFetchesEverySoundFile() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OneFragment.class.getSimpleName(), shownTab(activity));
        activity.findViewById(R.id.tv_main_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TwoFragment.class.getSimpleName(), shownTab(activity));
        activity.findViewById(R.id.tv_main_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MeFragment.class.getSimpleName(), shownTab(activity));

        // Waits until every file listed in VideoUtils is non-empty on disk, which requires each
        // missing one to be fetched by the startLoad in onCreate.
        Host.waitFor(() -> new VideoUtils().map.values().stream()
                .allMatch(file -> new File(File10Util.getFilePath("sleepVideo", file)).length() > 0));
    }

    @Test
    public void aFailedSoundFileDownloadReachesTheListener() throws Exception {
        // With ApiServer stopped the downloads are expected to fail, so the listener must hear the
        // error text rather than success.
        ApiServer.stop();
        // A one-slot array lets the anonymous listener store a result the test can read
        // afterwards.
        String[] heard = new String[1];
        HttpVideo httpVideo = new HttpVideo();
        httpVideo.setHttpListener(new BaseHttpListener() {
            @Override
            public void success(Object o) {
                heard[0] = "success";
            }

            @Override
            public void error(String msg) {
                heard[0] = msg;
            }
        });
        httpVideo.startLoad();
        // Polls until any callback has written the slot.
        Host.waitFor(() -> heard[0] != null);
        assertEquals("下载失败", heard[0]);
    }
}
