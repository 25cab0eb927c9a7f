package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.RechargeBackend;

// The start: the backend stand-in runs, and each launcher entry of the manifest is started as the
// launcher would start it; each started screen is drawn to target/start-<package>.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        RechargeBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        RechargeBackend.stop();
    }

    @Test
    public void launcherStartsTheLoginScreenOfEachBrand() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(3, entries.size());
        for (ResolveInfo entry : entries) {
            String name = entry.activityInfo.name;
            Intent start = new Intent(launcher).setClassName(entry.activityInfo.packageName, name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), start).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup ads = activity.findViewById(alnorio.recharge.com.R.id.adViewContainer);
            assertEquals(name, 1, ads.getChildCount());

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target", "start-" + name.substring(0, name.indexOf('.')) + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Drew " + name + " to " + png.getPath());
        }
    }
}
