package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.lordarex.hbnews.AppUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starting a WeChat follow task: the item must name an account, WeChat must be there and
 * launchable; then WeChat opens and the callback is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Records each callback as text, so the order and failure codes can be asserted together.
     */
    static final class Result implements ShowCallback {
        final List<String> seen = new ArrayList<>();

        @Override public void onFailure(int error) { seen.add("failure:" + error); }
        @Override public void onDismiss() { seen.add("dismiss"); }
    }

    /** AdManager is a process singleton; each test has a new application. */
    @Before
    public void newManager() throws Exception {
        // Clearing the static instance makes getInstance build a manager on this test's
        // application.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startingAFollowTaskChecksTheItemAndWeChatThenOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        AdManager manager = AdManager.getInstance(app);
        AdItem item = new Gson().fromJson("{\"id\":\"7\",\"landingUrl\":\"gh_abc\",\"bundleId\":\"k1\"}", AdItem.class);
        Result result = new Result();

        // Each call adds one entry, in this order: empty item, WeChat absent, WeChat not
        // launchable, then launchable.
        manager.sendRecordWithCallback(new AdItem(), result);
        manager.sendRecordWithCallback(item, result);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        manager.sendRecordWithCallback(item, result);

        AppUser.installLaunchable("com.tencent.mm");
        manager.sendRecordWithCallback(item, result);

        assertEquals("[failure:1, failure:4, failure:8, dismiss]", result.seen.toString());
        // The last call must also start a WeChat activity, not only report dismiss.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
