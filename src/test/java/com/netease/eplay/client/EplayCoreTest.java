/*
 * Robolectric tests of EplayCore against a local CommunityServer: the page dialog, keyboard
 * detection, the advertising id, image upload, waiting for image files, the local store and log
 * filtering. setUp resets the singleton, answers the ad-id service binding and inits the core with
 * the server URL and no listener. Posted UI work runs only when a test calls idle(), so each check
 * follows an explicit idle.
 */
package com.netease.eplay.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.netease.eplay.callback.KeyboardStateListener;
import com.netease.eplay.local.LocalCache;
import com.netease.eplay.server.CommunityServer;
import com.netease.eplay.ui.PageDialog;
import com.netease.eplay.util.ScreenUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdServiceStub;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EplayCoreTest {
	/**
	 * The app's bindService is answered for this component. setUp binds it to a service giving
	 * "ad-42", and the advertising-id test later rebinds it to null.
	 */
	static final ComponentName AD_ID_SERVICE = new ComponentName("com.google.android.gms", "AdIdService");
	final ArrayList<String> events = new ArrayList<String>();
	CommunityServer server;
	EplayCore core;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		// Clears the EplayCore singleton so getInstance builds a fresh core. Without this,
		// listeners and the dialog from an earlier test would carry over.
		ReflectionHelpers.setStaticField(EplayCore.class, "instance", null);
		server = new CommunityServer();
		core = EplayCore.getInstance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Bound before init: the first advertising-id check only waits for a value and starts no
		// lookup itself, so init must begin the lookup.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(AD_ID_SERVICE,
				new AdvertisingIdServiceStub("ad-42"));
		core.init(activity, server.getUrl(), null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs every task queued on Robolectric's paused main looper; the dialog shows and dismisses
	 * only when this runs.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogOpensOncePerPageAndReleaseDismissesIt() throws Exception {
		core.addDialogShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Records isDialogShowing at the moment of each callback. The expected list then
				// shows the flag is true during show and already false during dismiss.
				events.add("show " + core.isDialogShowing());
			}
		});
		core.addDialogDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				events.add("dismiss " + core.isDialogShowing());
			}
		});
		// Seeds the shared memory cache with one 1×1 bitmap so the last assert can show that
		// releaseDialog empties it.
		ImageLoader.getInstance().getMemoryCache().put("k", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		core.openPage(3);
		idle();
		PageDialog dialog = core.bbsDialog;
		assertTrue(dialog.isShowing());
		assertEquals(ScreenUtil.getWindowSize().getWidth(), dialog.getWindow().getAttributes().width);
		// A second openPage reuses the same dialog and only changes its page field from 3 to 5. It
		// fires no second show, as the event list confirms.
		core.openPage(5);
		idle();
		assertSame(dialog, core.bbsDialog);
		assertEquals(5, (int) (Integer) ReflectionHelpers.getField(dialog, "page"));

		core.releaseDialog();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("show true", "dismiss false"), events);
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
	}

	@Test
	public void keyboardChangesAreReportedOnceEach() throws Exception {
		core.addKeyboardStateListener(new KeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(boolean visible, int heightDifference) {
				events.add(visible + " " + heightDifference);
			}
		});
		View decor = activity.getWindow().getDecorView();
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		// The display shrinks to 270 before detection is enabled, so this first layout pass must
		// report nothing.
		display.setHeight(270);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		core.setKeyboardDetectEnabled(true);
		// Two passes at height 270 yield a single "true 200", so only a change of state is
		// reported. Going back to 470 then reports "false 0".
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		display.setHeight(470);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(Arrays.asList("true 200", "false 0"), events);
	}

	@Test
	public void advertisingIdIsReadFromTheServiceOrLeftNull() throws Exception {
		// The lookup runs off the test thread, so the loop alternates idling the main looper and
		// sleeping 10 ms. It gives up after 500 rounds, about 5 s.
		for (int i = 0; i < 500 && core.getAdvertisingId() == null; ++i) {
			idle();
			Thread.sleep(10);
		}
		assertEquals("ad-42", core.getAdvertisingId());

		// With no service bound, a new fetcher run must set the id back to null, replacing the
		// "ad-42" read earlier.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(AD_ID_SERVICE, null);
		Thread fetcher = new Thread(new AdvertisingIdFetcher(core));
		fetcher.start();
		// Joins in 10 ms slices with an idle between them, so the main looper keeps running while
		// the fetcher thread is alive.
		while (fetcher.isAlive()) {
			idle();
			fetcher.join(10);
		}
		assertNull(core.getAdvertisingId());
	}

	@Test
	public void uploadedImagesAreRegisteredOnTheServer() throws Exception {
		ArrayList paths = new ArrayList();
		for (int i = 0; i < 2; ++i) {
			File file = File.createTempFile("image", ".png");
			Files.write(file.toPath(), ("image " + i).getBytes());
			paths.add(file.getPath());
		}
		// uploadImages returns before the upload ends, so the test polls server.uploads for up to
		// about 5 s. Type 2 and name "album" must reach the server record, and each list entry
		// must be a URL under the server's /files/ path.
		core.uploadImages(2, "album", paths);
		for (int i = 0; i < 500 && server.uploads.isEmpty(); ++i) {
			Thread.sleep(10);
		}
		JSONObject upload = server.uploads.get(0);
		assertEquals(2, upload.getInt("type"));
		assertEquals("album", upload.getString("name"));
		assertTrue(upload.getJSONArray("list").getString(1).startsWith(server.getUrl() + "/files/"));
	}

	@Test
	public void imageFileIsWaitedForThenItemsAreKept() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
		// The file appears only 300 ms after waitImageFile, so the waiter must keep checking for
		// it. Once the file exists, "key" holds the first 2 of a, b, c.
		core.waitImageFile(false, 2, new ArrayList(Arrays.asList("a", "b", "c")), "key", file);
		Thread.sleep(300);
		file.createNewFile();
		for (int i = 0; i < 500 && LocalCache.get("key") == null; ++i) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("a", "b"), LocalCache.get("key"));
		// With the first argument false an existing entry under "key" is kept; with true it is
		// replaced, here by [d].
		core.onImageFileReady(false, 2, new ArrayList(Arrays.asList("d")), "key");
		assertEquals(Arrays.asList("a", "b"), LocalCache.get("key"));
		core.onImageFileReady(true, 2, new ArrayList(Arrays.asList("d")), "key");
		assertEquals(Arrays.asList("d"), LocalCache.get("key"));

		EplayLog.setEnabled(true);
		// A waiter for a file that never appears, interrupted at once, must log the missing file
		// under tag EplaySDK and cache nothing. Logging is enabled only around this part so that
		// message is the first one logged for the tag.
		ImageFileWaiter waiter = new ImageFileWaiter(core, true, 2, new ArrayList(), "none", new File("missing.png"));
		waiter.start();
		waiter.interrupt();
		waiter.join();
		EplayLog.setEnabled(false);
		assertEquals("Image file missing.png not exist!", ShadowLog.getLogsForTag("EplaySDK").get(0).msg);
		assertNull(LocalCache.get("none"));
	}

	@Test
	public void localStoreKeepsHomeDataAndAccountsUntilClosed() throws Exception {
		LocalDataStore.open(RuntimeEnvironment.getApplication(), "user1");
		assertNull(LocalDataStore.getHomeAb());
		// Only the last saved home-ab JSON is kept, and text that is not JSON makes getHomeC
		// return null.
		LocalDataStore.saveHomeAb("{\"banner\":\"b1\"}");
		LocalDataStore.saveHomeAb("{\"banner\":\"b2\"}");
		LocalDataStore.saveHomeC("not json");
		assertEquals("b2", LocalDataStore.getHomeAb().data.getString("banner"));
		assertNull(LocalDataStore.getHomeC());
		assertFalse(LocalDataStore.isAccountEnabled("ann"));
		LocalDataStore.saveAccount("ann");
		assertTrue(LocalDataStore.isAccountEnabled("ann"));
		LocalCache.put("key", "value");
		// close empties LocalCache and forgets accounts in memory. Reopening "user1" brings "ann"
		// back, so accounts persist per user.
		LocalDataStore.close();
		assertNull(LocalCache.get("key"));
		assertFalse(LocalDataStore.isAccountEnabled("ann"));
		LocalDataStore.open(RuntimeEnvironment.getApplication(), "user1");
		assertTrue(LocalDataStore.isAccountEnabled("ann"));
		LocalDataStore.close();
	}

	@Test
	public void logPrintsOnlyWhenEnabledAndNeverInnerTags() {
		EplayLog.info(EplayLog.TAG_UI, "hidden");
		EplayLog.setEnabled(true);
		EplayLog.warn(EplayLog.TAG_UI, "ui");
		EplayLog.error(EplayLog.TAG_INNER, "inner");
		EplayLog.debug(EplayLog.TAG_IP_CFG, "ip");
		EplayLog.verbose(99, "unknown");
		EplayLog.error(new Exception("boom"));
		EplayLog.setEnabled(false);
		ArrayList<String> printed = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// ShadowLog keeps every log of the test, so only tags starting with Eplay are
			// compared.
			if (item.tag.startsWith("Eplay")) {
				printed.add(item.tag + ":" + item.msg);
			}
		}
		// Nothing prints while logging is disabled. TAG_INNER never prints, and the TAG_IP_CFG
		// debug line is absent too. An unknown tag number prints under plain Eplay, and
		// error(Exception) prints under EplayException with an empty message.
		assertEquals(Arrays.asList("EplayUI:ui", "Eplay:unknown", "EplayException:"), printed);
	}
}
