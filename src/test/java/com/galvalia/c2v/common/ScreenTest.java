package com.galvalia.c2v.common;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shimano.c2v_acp.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import ws.WsServer;

/** Walks the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/** The checking server's stand-in, on the port that the app's ws_url names. */
	public static WsServer server() throws java.io.IOException {
		return new WsServer(java.net.URI.create(RuntimeEnvironment.getApplication().getString(R.string.ws_url)).getPort());
	}

	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
	}

	/** The next screen the activity started, permission requests aside, or null. */
	public static Intent started(Activity from) {
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
		return intent;
	}

	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent intent = started(from);
		assertNotNull("no screen started", intent);
		return open(intent);
	}

	/** The launcher's start, followed to the screen it opens. */
	public static Activity launch() throws ClassNotFoundException {
		PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
		return follow(open(manager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())));
	}

	/** Taps the view that shows the text. */
	public static void tap(Activity activity, int textId) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(textId));
		assertNotNull(activity.getString(textId), view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	/** Taps each link and gives the pages they open, each followed by a space. */
	public static String browse(Activity activity, int... links) {
		String pages = "";
		for (int link : links) {
			tap(activity, link);
			pages += started(activity).getDataString() + " ";
		}
		return pages;
	}

	public static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Grants or refuses what the activity asked for last, as the system answers a request. */
	public static PermissionsRequest answer(Activity activity, boolean grant) {
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		if (grant) {
			shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		} else {
			java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		}
		ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		return request;
	}
}
