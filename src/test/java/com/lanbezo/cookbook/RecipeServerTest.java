/*
 * Runs the app against a local Python HTTP server on port 80 of the loopback address, serving
 * stubs/server. It checks the list refresh, the fallback to the saved list, and the buttons that
 * download or open companion apps. Tests that need the server start it themselves. stopServer ends
 * it and clears MainActivity's static download flags after each test.
 */
package com.lanbezo.cookbook;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

// The list refresh and the companion-app downloads against the recipe server's stand-in,
// stubs/server, which static.shipu.example reaches through stubs/hosts.
@RunWith(RobolectricTestRunner.class)
public class RecipeServerTest {
	Process server;

	void startServer() throws Exception {
		// Output goes to DISCARD, with errors merged into it, so an unread pipe can never fill and
		// stall the server.
		server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
				"--directory", "stubs/server").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Connects every 100 ms until the server accepts; attempt 101, after about 10 s, rethrows
		// its IOException. The probe socket closes at once.
		for (int tries = 0; ; tries++) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return;
			} catch (IOException e) {
				if (tries == 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for the exit frees port 80 before the next test binds it.
			server.waitFor();
		}
		// These flags are static, so they are reset here rather than left for the next test.
		MainActivity.mZdyThreadRun = false;
		MainActivity.mYjThreadRun = false;
	}

	// Starts the app and waits for its list refresh, which runs first on AsyncTask's serial executor.
	static MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CountDownLatch synced = new CountDownLatch(1);
		// Queued behind the refresh, this task counts down only once the refresh is done; if that
		// takes more than 60 s, the assert fails.
		AsyncTask.execute(synced::countDown);
		assertTrue(synced.await(60, TimeUnit.SECONDS));
		return activity;
	}

	static String savedList() throws IOException {
		return JsonHandle.convertStreamToString(RuntimeEnvironment.getApplication().openFileInput("list.json"));
	}

	static String firstName(MainActivity activity) {
		return MainActivityTest.page(activity).text1.getText().toString();
	}

	@Test
	public void startSavesServerListForNextStart() throws Exception {
		startServer();
		start();
		// The saved file matches the served list exactly, and a second start shows that list's
		// first name.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/shipu/list.json")), UTF_8), savedList());
		assertEquals("红烧肉", firstName(start()));
	}

	@Test
	public void failedFetchKeepsSavedList() throws Exception {
		// A one-entry list is saved before start, so the name shown can only come from the file.
		String saved = "[{\"name\":\"已存\",\"pic\":\"\",\"url\":\"\"}]";
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("list.json", Context.MODE_PRIVATE);
		out.write(saved.getBytes(UTF_8));
		out.close();
		MainActivity activity = start();  // the server is down
		assertEquals("已存", firstName(activity));
		assertEquals(saved, savedList());

		startServer();
		// The server answers a missing file with 404, not 200, so requestAndSave writes nothing.
		JsonHandle.requestAndSave("http://static.shipu.example/shipu/none.json", "list.json", activity);
		assertEquals(saved, savedList());
	}

	@Test
	public void tryButtonDownloadsThenOpensInstaller() throws Exception {
		startServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.downyj).performClick();
		assertEquals(activity.getString(R.string.downloadstart), ShadowToast.getTextOfLatestToast());
		activity.mYjThread.join(60000);
		activity.findViewById(R.id.downyj).performClick();
		// Unlike a click after the failed download in failedDownloadCanBeTriedAgain, a click after
		// this finished download does not start over.
		assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());

		File apk = new File(activity.getExternalFilesDir(null), MainActivity.NAME_DOWN_YJ);  // not shared storage
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/shipu/yjdr_sp.apk")), Files.readAllBytes(apk.toPath()));
		// The installer is started from work queued on the main looper, so the looper is idled
		// before the started activities are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent installer = shadowOf(activity).getNextStartedActivity();
		// A VIEW intent with the file URI and the APK MIME type hands the file to the package
		// installer.
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void failedDownloadCanBeTriedAgain() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.downyj).performClick();  // the server is down
		activity.mYjThread.join(60000);
		// After the failed thread ends, a second click starts a new download.
		activity.findViewById(R.id.downyj).performClick();
		assertEquals(activity.getString(R.string.downloadstart), ShadowToast.getTextOfLatestToast());
		// Joining keeps the second thread from outliving the test.
		activity.mYjThread.join(60000);
	}

	@Test
	public void tryButtonOpensInstalledApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ComponentName launcher = new ComponentName(MainActivity.PKG_DOWN_ZDY, MainActivity.PKG_DOWN_ZDY + ".Main");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		// Registering a MAIN launcher activity for PKG_DOWN_ZDY makes the package look installed,
		// so the button opens it rather than downloading it.
		packageManager.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(launcher, filter);

		activity.findViewById(R.id.downzdy).performClick();
		assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
