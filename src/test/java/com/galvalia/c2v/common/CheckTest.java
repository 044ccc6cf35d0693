/*
 * Tests the NFC and QR check screens and their fake-result screens against a local web service
 * server, started before each test and stopped after it. The ScreenTest helpers (open, follow,
 * started, tap, answer, browse) drive the screens. record waits while the latest dialog is
 * showing, then reports what the server has received. A QR frame is made by encoding text with
 * ZXing into the luminance plane of a white preview-sized buffer, which is passed straight to the
 * screen's preview callback.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galvalia.c2v.common.activity.FakeActivity;
import com.galvalia.c2v.common.activity.NCodeFakeActivity;
import com.galvalia.c2v.common.activity.NfcStartActivity;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.shimano.c2v_acp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import ws.WsServer;

/** The checks with the checking server's stand-in, and the fake screens. */
public class CheckTest extends ScreenTest {
	/**
	 * Expected browse output for the three fake-screen links, each opened address followed by one
	 * space.
	 */
	private static final String LINKS = "https://bike.vendor.example/en-EU/information/anti-counterfeit.html "
			+ "https://www.vendor.example/en/index.html https://bike.vendor.example/en-US/home.html ";
	private WsServer server;

	@Before
	public void startServer() throws Exception {
		server = server();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The one record posted, once the screen's thread has ended and its answer has reached the screen. */
	private String record(String... keys) throws InterruptedException {
		// Up to 200 polls 50 ms apart, about ten seconds, idling the main looper each time so the
		// answer reaches the screen; a dialog must already have been shown, as getLatestDialog is
		// dereferenced.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Gives the number of records first, then the first record's value for each key, e.g. "1
		// 04FFEE FAKE"; with no keys only the count, such as "0".
		String values = server.records.size() + "";
		for (String key : keys) {
			values += " " + server.records.get(0).get(key);
		}
		return values;
	}

	private static String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		// A hidden view yields "(hidden)", so the assertions also check visibility.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	@Test
	public void fakeScreenShowsMessagePostsRecordAndOpensLinks() throws Exception {
		SerializableMap answer = new SerializableMap();
		// "#n#" in ngMsg is shown as a line break, and serialNoCheckFlg "0" with serialNoInput
		// brings up the serial number line, as the next assertion expects.
		answer.setMap(new HashMap<>(Map.of("suid", "04FFEE", "authResult", "FAKE", "ngMsg", "No.#n#Fake.",
				"serialNoCheckFlg", "0", "serialNoInput", "SN9")));
		Activity fake = open(new Intent(RuntimeEnvironment.getApplication(), FakeActivity.class).putExtra(COMMConstants.PARAM_KEY_MSG, answer));
		assertEquals("No.\nFake. Serial number: SN9", text(fake, R.id.fakeText) + " " + text(fake, R.id.suidSnNoGamen));
		// Opening the fake screen on its own posts exactly one record.
		assertEquals("1 04FFEE FAKE ANDROID RFID", record("suid", "authResult", "deviceType", "authType"));
		assertEquals(LINKS, browse(fake, R.string.proofTxt_fake_link1, R.string.proofTxt_fake_link2, R.string.proofTxt_fake_link3));
	}

	@Test
	public void qrFakeScreenShowsMessagePostsRecordAndOpensLinks() throws Exception {
		NCodeAuthResult result = new NCodeAuthResult();
		result.setQrCode("https://qr.example/p?UNKNOWN");
		result.setAuthResult("FAKE");
		result.setNgMsg("No.#n#Fake.");
		result.setImeiCode("a1b2");
		result.setSnNoCheckFlg("0");
		Activity fake = open(new Intent(RuntimeEnvironment.getApplication(), NCodeFakeActivity.class).putExtra("ncodeAuth", result));
		assertEquals("No.\nFake. (hidden)", text(fake, R.id.ncodeproofText) + " " + text(fake, R.id.ncodeSnNoGamen));
		assertEquals("1 https://qr.example/p?UNKNOWN FAKE a1b2", record("twoDBarCode", "authResult", "deviceId"));
		assertEquals(LINKS, browse(fake, R.string.proofTxt_fake_link1, R.string.ncode_fake_link2, R.string.ncode_fake_link3));
	}

	private static Intent tag(Intent intent, String id) {
		// BigInteger.toByteArray gives the tag bytes: "04FFEE" becomes {0x04, 0xFF, 0xEE}, and the
		// leading 04 keeps the top byte positive, so no extra sign byte is added and readTag's hex
		// gives back the same text.
		return new Intent(intent).putExtra(NfcAdapter.EXTRA_ID, new java.math.BigInteger(id, 16).toByteArray());
	}

	@Test
	public void nfcCheckShowsGenuineOrOpensFakeScreenWithServersMessage() throws Exception {
		Activity main = MainTest.ready();
		tap(main, R.string.nfc_check);
		Intent nfc = started(main);
		// setup takes the screen through create, start and resume with no tag; newIntent then
		// delivers one as a tap would.
		ActivityController<NfcStartActivity> check = Robolectric.buildActivity(NfcStartActivity.class, nfc).setup();
		check.newIntent(tag(nfc, "04A1B2C3D4E5F6"));
		// A genuine answer leaves the server with no record.
		assertEquals("0", record());
		assertEquals("This product is genuine.", text(check.get(), R.id.nfcText));
		assertNull(started(check.get()));

		check.newIntent(tag(nfc, "04FFEE"));
		// Waits for the request to finish before following the screen it opened.
		record();
		Activity fake = follow(check.get());
		assertEquals("This product is not registered.\nIt may be counterfeit.", text(fake, R.id.fakeText));
		assertEquals("1 04FFEE FAKE", record("suid", "authResult"));
	}

	@Test
	public void nfcCheckWithoutServerShowsNetworkError() throws Exception {
		// With the server stopped, the request gets no answer, so the screen shows the network
		// error and opens nothing.
		server.stop();
		Activity check = open(tag(new Intent(RuntimeEnvironment.getApplication(), NfcStartActivity.class), "04A1B2C3D4E5F6"));
		record();
		assertEquals("The checking server can't be reached.", text(check, R.id.nfcText));
		assertNull(started(check));
	}

	/** The QR screen from the main screen's button, its preview surface created, shown a frame with the text as QR code. */
	private static Activity scan(String text) throws Exception {
		Activity main = MainTest.ready();
		tap(main, R.string.qr_check);
		answer(main, true);
		Activity check = follow(main);
		SurfaceView surface = check.findViewById(R.id.ncodeSurface);
		// Calls the surface callback installed in onCreate, which opens the camera and registers
		// the screen for frames.
		shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next().surfaceCreated(surface.getHolder());
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Buffer size of an NV21 frame: width×height luminance plus half as much chroma; filling
		// it with 255 makes it white.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		// The code is a square with a side equal to the preview height, drawn in the left part of
		// each row; empty text draws no code.
		BitMatrix code = text.isEmpty() ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; code != null && y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				// Rows are width bytes apart, so pixel (x, y) sits at y*width+x; dark modules are
				// 0.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		((Camera.PreviewCallback) check).onPreviewFrame(frame, camera);
		return check;
	}

	@Test
	public void qrCheckShowsGenuineOrOpensQrFakeScreenWithServersMessage() throws Exception {
		Activity check = scan("https://qr.example/p?C2V0002");
		assertEquals("0", record());
		assertEquals("This product is genuine.", text(check, R.id.ncodeText));

		check = scan("https://qr.example/p?UNKNOWN");
		record();
		Activity fake = follow(check);
		assertEquals("This product is not registered.\nIt may be counterfeit.", text(fake, R.id.ncodeproofText));
		assertEquals("1 https://qr.example/p?UNKNOWN FAKE", record("twoDBarCode", "authResult"));
	}

	@Test
	public void qrFrameWithoutCodePostsNothing() throws Exception {
		Activity check = scan("");
		// No dialog means the blank frame started no request.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("Point the camera at the QR code.", text(check, R.id.ncodeText));
	}
}
