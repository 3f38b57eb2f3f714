/*
 * Runs as one Robolectric test. It starts the stub server, shows the launcher and then an optional
 * named screen, and prints every request the server got. show drives an activity through its
 * lifecycle, draws its decor view into a PNG and prints the view tree through print. When the
 * activity finishes in onCreate, show recurses into the one it started.
 */
package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * The start command (README): the server stand-in listens, Robolectric starts the manifest's Application and the
 * launcher, then (with -Dstart.activity=CLASS and -Dstart.extras=key=value,...; "=value" is the key "") the given
 * screen from the running app. It saves a PNG of the screen in target/ and prints the visible views (id, class,
 * text). A screen that finishes in onCreate is not resumed; the screen it started is shown instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Port 8080 is fixed, unlike the tests' free port. Answers come from the start.answers
        // directory, default "answers" relative to the working directory.
        StubServer server = StubServer.start(8080, new File(System.getProperty("start.answers", "answers")));
        try {
            Activity launcher = show(Robolectric.buildActivity(
                    cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity.class));
            String name = System.getProperty("start.activity", "");
            if (!name.isEmpty()) {
                Intent intent = new Intent(launcher, Class.forName(name));
                // Example: "a=1,=x,b" gives extras a→"1" and ""→"x"; "b" has no '=' and is
                // skipped. The default "" splits into one empty pair, which is skipped too.
                for (String pair : System.getProperty("start.extras", "").split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq >= 0) {
                        intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                show(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent));
            }
            for (StubServer.Request r : server.requests()) {
                System.out.println("server got: " + r);
            }
        } finally {
            // Stops the server even when a screen throws, so port 8080 is freed.
            server.stop();
        }
    }

    private static Activity show(ActivityController<? extends Activity> controller) throws Exception {
        // Clears earlier starts, so getNextStartedActivity below returns only what this activity's
        // onCreate started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity activity = controller.create().get();
        if (activity.isFinishing()) { // Android resumes no activity that finished in onCreate: show what it started
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("== " + activity.getClass().getName() + " finished in onCreate, started: " + next);
            if (next != null && next.getComponent() != null) {
                try {
                    show(Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
                } catch (RuntimeException e) { // where the program stops on that screen
                    System.out.println("== " + next.getComponent().getClassName() + " threw " + e + " at "
                            + e.getStackTrace()[0]);
                }
            }
            // Returns the finished activity, not the one it started.
            return activity;
        }
        // Runs the rest of the lifecycle, and idling the main looper lets posted work and layout
        // run before the drawing.
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Falls back to 480x800 when the decor view has no measured size yet, since createBitmap
        // rejects zero sizes.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")");
        print(root, "");
        return activity;
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry name print as their number instead.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
