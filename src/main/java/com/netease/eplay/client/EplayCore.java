/*
 * Keeps one shared client per process. getInstance creates it lazily. init stores the activity,
 * creates the main-looper dialog handler, hooks a keyboard layout listener and starts the
 * advertising-id fetch on a new thread. It then sets up images and screen sizes, points
 * MessageSender at the server and sends request type 100. The package fields for dialog, keyboard
 * and listener state are shared with helpers that receive this instance, such as DialogHandler,
 * KeyboardLayoutListener and AdvertisingIdFetcher.
 */
package com.netease.eplay.client;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;

import com.netease.eplay.callback.KeyboardStateListener;
import com.netease.eplay.local.LocalCache;
import com.netease.eplay.media.image.ImageLoaderHelper;
import com.netease.eplay.media.upload.ImageUploader;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.ui.PageDialog;
import com.netease.eplay.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The client's start and the game's way in: init joins the parts and asks the server for its
 * status; the core is initialized once the server answers status 0.
 */
public class EplayCore {
	private static EplayCore instance;

	Context context;
	/**
	 * Volatile, so a value set from another thread is seen by getAdvertisingId. It is null until
	 * set.
	 */
	volatile String advertisingId;
	PageDialog bbsDialog;
	boolean dialogShowing;
	ArrayList<DialogInterface.OnShowListener> dialogShowListeners = new ArrayList<>();
	ArrayList<DialogInterface.OnDismissListener> dialogDismissListeners = new ArrayList<>();
	boolean keyboardDetectEnabled;
	boolean keyboardVisible;
	ArrayList<KeyboardStateListener> keyboardListeners = new ArrayList<>();
	/**
	 * Volatile, because it is set away from the thread that calls isInitialized.
	 */
	volatile boolean initialized;
	private DialogHandler dialogHandler;
	private RequestManager requestManager;

	/**
	 * Synchronized, so two threads calling first at the same moment cannot create two instances.
	 */
	public static synchronized EplayCore getInstance() {
		if (instance == null) {
			instance = new EplayCore();
		}
		return instance;
	}

	public void init(Activity activity, String serverUrl, EPlaySDKListener listener) {
		context = activity;
		// The handler runs on the main looper, so openPage and releaseDialog may be called from
		// any thread and the dialog still changes on the main thread.
		dialogHandler = new DialogHandler(this, Looper.getMainLooper());
		activity.getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		// Runs the lookup on its own thread, so a blocking service call does not hold up init or
		// the main thread.
		new Thread(new AdvertisingIdFetcher(this)).start();
		ImageLoaderHelper.init(activity);
		ScreenUtil.init(activity);
		// Must be set before the first send below, because every MessageSender task posts to this
		// URL.
		MessageSender.getInstance().serverUrl = serverUrl;
		requestManager = new RequestManager(listener);
		// Type 100 is parsed as a StatusResponse. This is the first request, so it takes request
		// id 1.
		requestManager.send(100, new JSONObject());
	}

	public boolean isInitialized() {
		return initialized;
	}

	Activity getActivity() {
		return (Activity) context;
	}

	public RequestManager getRequestManager() {
		return requestManager;
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public boolean isDialogShowing() {
		return dialogShowing;
	}

	/**
	 * dialogShowing becomes true at once on the caller's thread, before the handler shows
	 * anything. The page travels in the message's "PAGE" extra.
	 */
	public void openPage(int page) {
		dialogShowing = true;
		Message msg = dialogHandler.obtainMessage(39170);
		msg.getData().putInt("PAGE", page);
		msg.sendToTarget();
	}

	public void releaseDialog() {
		dialogHandler.sendEmptyMessage(39172);
	}

	public void addDialogShowListener(DialogInterface.OnShowListener listener) {
		dialogShowListeners.add(listener);
	}

	public void addDialogDismissListener(DialogInterface.OnDismissListener listener) {
		dialogDismissListeners.add(listener);
	}

	public void addKeyboardStateListener(KeyboardStateListener listener) {
		keyboardListeners.add(listener);
	}

	public void setKeyboardDetectEnabled(boolean enabled) {
		keyboardDetectEnabled = enabled;
	}

	/**
	 * Uploads the image files, then registers their URLs on the server under type and name.
	 */
	public void uploadImages(int type, String name, ArrayList paths) {
		// The upload URL is serverUrl with "/upload" appended. ListResultCallback receives the
		// uploaded URLs together with type and name.
		new ImageUploader(MessageSender.getInstance().serverUrl + "/upload", paths,
				new ListResultCallback(this, type, name)).start();
	}

	/**
	 * Waits for the image file, then keeps the items as onImageFileReady does.
	 */
	public void waitImageFile(boolean forced, int maxSize, ArrayList items, String cacheKey, File file) {
		new ImageFileWaiter(this, forced, maxSize, items, cacheKey, file).start();
	}

	/**
	 * Keeps at most maxSize of the items under cacheKey; an entry already there is replaced only
	 * when forced.
	 */
	void onImageFileReady(boolean forced, int maxSize, ArrayList items, String cacheKey) {
		if (forced || LocalCache.get(cacheKey) == null) {
			// Copies the list because subList is only a view of items. For example, maxSize 3 and
			// 5 items keeps the first 3, and maxSize 10 keeps all 5.
			LocalCache.put(cacheKey, new ArrayList(items.subList(0, Math.min(maxSize, items.size()))));
		}
	}
}
