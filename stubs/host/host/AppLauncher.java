// The app's host here: a stand-in for the device, launching a screen in Robolectric for ./start.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import transit.server.BusServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here (a stand-in for the device): starts the bus server replacement, points the
 * app at it, launches a screen through ZngjApplication in Robolectric, prints what it shows and
 * saves a PNG of it. Run by ./start (see README): -Dscreen=<Activity> (default MainActivity2),
 * -Dextras=key=value,key=value for the intent's String extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		BusServer server = BusServer.start(0);
		System.setProperty("zngj.server", server.baseUrl());
		System.setProperty("zngj.log", server.baseUrl() + "content/saveLog.do");
		String screen = System.getProperty("screen", "MainActivity2");
		Class<? extends Activity> cls = Class.forName(screen.contains(".") ? screen
				: "com.quadarix.zngj.activitys." + screen).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		String extras = System.getProperty("extras", "");
		for (String kv : extras.split(",")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// let the screen's loads come back from the server
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();

		StringBuilder out = new StringBuilder("== " + cls.getSimpleName() + " ==\n");
		dump(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("-- dialog --\n");
			dump(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			out.append("started: ").append(next.getComponent() != null
					? next.getComponent().getClassName() : next.toString()).append('\n');
		}
		System.out.println(out);

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + cls.getSimpleName() + ".png");
		FileOutputStream fo = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
		fo.close();
		System.out.println("PNG: " + png.getAbsolutePath());
		server.stop();
	}

	private static void dump(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.length() > 0) {
				if (v instanceof Button) {
					out.append("[").append(text).append("]\n");
				} else if (v instanceof EditText) {
					out.append("<").append(text).append(">\n");
				} else {
					out.append(text).append('\n');
				}
			} else if (v instanceof EditText && ((EditText) v).getHint() != null) {
				out.append("<").append(((EditText) v).getHint()).append(">\n");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), out);
			}
		}
	}
}
