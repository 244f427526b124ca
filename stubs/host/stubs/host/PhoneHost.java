/*
 * Stand-in for the phone's launcher (the README's start command): starts the stand-in server,
 * points the app's mobile-server setting at it, sends the app the intent a user causes (a
 * launcher tap by default) under Robolectric, then prints what the screen shows and saves a
 * picture of it to target/screen.png. Arguments (system property host.args):
 *   --site NAME   a stored site (picked in site search before)
 *   --push URL    a notification tap carrying that "msg-url" ({base} is the stand-in's URL)
 *   --link URI    a link opened in the app
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.keystore.AndroidKeyStoreStandIn;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneHost {

    @Test
    public void launch() throws Exception {
        System.setProperty("java.vm.name", "Dalvik"); // as on the phone (see pom.xml)
        StandInServer server = StandInServer.start(0);
        AndroidKeyStoreStandIn.install(); // the phone's key store, for the fingerprint login
        Context app = RuntimeEnvironment.getApplication();
        HLSharePreference.setHLMobileServerUrl(server.baseUrl(), app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String[] args = System.getProperty("host.args", "").trim().split("\\s+(?=--)");
        for (String arg : args) {
            String value = arg.replaceFirst("^--\\S+\\s*", "").replace("{base}", server.baseUrl());
            if (arg.startsWith("--site")) {
                TestSupport.pickSite(server, value, app);
            } else if (arg.startsWith("--push")) {
                intent.putExtra("msg-url", value);
            } else if (arg.startsWith("--link")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value)).setPackage(app.getPackageName());
            }
        }
        if (intent.resolveActivity(app.getPackageManager()) == null) {
            System.out.println("No screen of the app takes " + intent.getData() + " (the phone would hand it to the browser)");
            server.stop();
            return;
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.resolveActivity(app.getPackageManager()).getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        server.stop();
    }

    /** Lets the app's network callbacks (on other threads) reach the main looper. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof WebView) {
            System.out.println("Web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
