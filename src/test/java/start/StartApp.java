package start;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import stub.backend.BackendServer;

/**
 * The start command (README): the app under Robolectric against the backend stand-in, from its
 * launcher intent. A fresh install goes to onboarding; the second start, with onboarding finished,
 * goes to the main screen. Prints what showed (also to target/start-app.txt) and writes the last
 * screen of each start to target/start-*.png. Runs only when selected: -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static BackendServer backend;

    /** Before the application is created, so the app is built against the stand-in. */
    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws IOException {
        File target = new File("target");
        target.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(target, "start-app.txt")))) {
            print(out, "backend stand-in: " + backend.baseUrl());

            AppStart fresh = new AppStart();
            Activity onboarding = fresh.launch(OnboardingActivity.class, 120_000);
            print(out, "fresh install: " + String.join(" -> ", fresh.shown));
            print(out, "screenshot: " + fresh.screenshot(new File(target, "start-onboarding.png")));

            ((OnboardingActivity) onboarding).finishOnboarding();
            fresh.finishAll();

            AppStart second = new AppStart();
            second.launch(MainActivity.class, 120_000);
            print(out, "second start: " + String.join(" -> ", second.shown));
            print(out, "screenshot: " + second.screenshot(new File(target, "start-main.png")));
        }
    }

    private static void print(PrintWriter out, String line) {
        System.out.println(line);
        out.println(line);
        out.flush();
    }
}
