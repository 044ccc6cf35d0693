/*
 * Tests the main screen: the permission requests at start, the stored device id, the NFC and QR
 * check buttons, the links by language and exit by back. main reaches the main screen through the
 * first help screen after saving the language under both keys. ready then answers the two start-up
 * requests in order.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.HelpFirstActivity;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.shimano.c2v_acp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen. */
public class MainTest extends ScreenTest {
	/**
	 * The storage pair the screen asks for, at start and again before a check.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	/** The main screen as the first help's close opens it in the language saved. */
	static Activity main(String language) throws Exception {
		// Both keys are written, as the language screen saves both.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lang", language);
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "Language", language);
		Activity help = Robolectric.buildActivity(HelpFirstActivity.class).setup().get();
		tap(help, R.string.close);
		return follow(help);
	}

	/** The main screen with storage granted and location refused at its start. */
	static Activity ready() throws Exception {
		Activity main = main("");
		// The first answer grants the storage request and the second refuses location; the order
		// follows the screen's requests.
		answer(main, true);
		answer(main, false);
		return main;
	}

	@Test
	public void startAppliesLanguageAsksStorageThenLocationAndStoresDeviceId() throws Exception {
		// The device id stored as imeiCode comes from ANDROID_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		Activity main = main("ja_JP");
		assertEquals("製品確認", main.getActionBar().getTitle());
		assertArrayEquals(STORAGE, answer(main, true).requestedPermissions);
		assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
		assertEquals("a1b2", PreferencesUtils.getString(main, "imeiCode"));
	}

	@Test
	public void nfcCheckAsksStorageThenOpensNfcScreenOrSettingsDialog() throws Exception {
		Activity main = main("");
		// Refusing storage at start leaves no device id, and the dialog's negative button then
		// finishes the screen.
		answer(main, false);
		assertNull(PreferencesUtils.getString(main, "imeiCode"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());

		main = ready();
		// Storage is revoked, so the NFC button has to ask for it again.
		shadowOf(main.getApplication()).denyPermissions(STORAGE);
		tap(main, R.string.nfc_check);
		assertArrayEquals(STORAGE, answer(main, false).requestedPermissions);
		press(AlertDialog.BUTTON_NEGATIVE);
		// Here the negative button keeps the main screen open; the positive one opens the app's
		// settings page through a "package:" address.
		assertFalse(main.isFinishing());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("package:" + main.getPackageName(), started(main).getDataString());

		tap(main, R.string.nfc_check);
		answer(main, true);
		assertEquals(COMMConstants.TARGETACTIVITY_NFC_START, started(main).getComponent().getClassName());
	}

	@Test
	public void qrCheckAsksStorageAndCameraThenOpensQrScreen() throws Exception {
		Activity main = ready();
		tap(main, R.string.qr_check);
		// Camera is the third permission asked for before the QR screen opens.
		assertEquals(Manifest.permission.CAMERA, answer(main, true).requestedPermissions[2]);
		assertEquals(COMMConstants.TARGETACTIVITY_URL_NCODE, started(main).getComponent().getClassName());
	}

	private static String browse(String language) throws Exception {
		// The pattern removes each host up to ".example" and a customerCode value, so only the
		// paths and the language remain to compare.
		return browse(main(language), R.string.uid_check, R.string.proofTxt_fake_link1, R.string.proofTxt_fake_link2,
				R.string.proofTxt_fake_link3).replaceAll("(customerCode=|https://).*?(\\.example| )", "");
	}

	@Test
	public void uidPageAndLinksOpenTheBrowserByLanguage() throws Exception {
		// The language shows up upper-cased in the uid page address, and the last links change
		// their paths with the language.
		assertEquals("/admin/staticresource/checksninit?language=EN&/en-EU/information/anti-counterfeit.html /en/index.html /en-US/home.html ", browse("en"));
		assertEquals("/admin/staticresource/checksninit?language=ZH_CN&/en-EU/information/anti-counterfeit.html /en/index.html /zh-CN/home.html ", browse("zh_CN"));
		assertEquals("/admin/staticresource/checksninit?language=JA_JP&/en-EU/information/anti-counterfeit.html /jp/index.html /ja-JP/home.html ", browse("ja_JP"));
	}

	@Test
	public void backTwiceExitsEveryScreen() throws Exception {
		Activity main = main("");
		tap(main, R.string.setting);
		Activity setting = follow(main);
		// One back press does not finish; the second finishes the main screen and the settings
		// screen opened from it.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing() && setting.isFinishing());
	}
}
