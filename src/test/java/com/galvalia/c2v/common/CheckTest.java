package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvalia.c2v.common.activity.FakeActivity;
import com.galvalia.c2v.common.activity.NCodeFakeActivity;
import com.galvalia.c2v.common.activity.NfcStartActivity;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.shimano.c2v_acp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import ws.WsServer;

/** J13 to J16: the checks with the checking server's stand-in, and the fake screens. */
public class CheckTest extends ScreenTest {
	private WsServer server;

	@Before
	public void startServer() throws Exception {
		server = new WsServer(URI.create(RuntimeEnvironment.getApplication().getString(R.string.ws_url)).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits for the screen's thread to end and its answer to reach the screen. */
	static void awaitThread() throws InterruptedException {
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The only record that the screen posted. */
	private Map<String, String> record() throws InterruptedException {
		awaitThread();
		assertEquals(1, server.records.size());
		return server.records.get(0);
	}

	private static String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	@Test
	public void fakeScreenShowsMessagePostsRecordAndOpensLinks() throws Exception {
		Map<String, Object> answer = new HashMap<>();
		answer.put("suid", "04FFEE");
		answer.put("authResult", "FAKE");
		answer.put("ngMsg", "Not registered.#n#Fake.");
		answer.put("serialNoCheckFlg", "0");
		answer.put("serialNoInput", "SN9");
		SerializableMap msg = new SerializableMap();
		msg.setMap(answer);
		Activity fake = open(new Intent(RuntimeEnvironment.getApplication(), FakeActivity.class).putExtra(COMMConstants.PARAM_KEY_MSG, msg));
		assertEquals("Not registered.\nFake.", text(fake, R.id.fakeText));
		assertEquals("Serial number: SN9", text(fake, R.id.suidSnNoGamen));
		Map<String, String> record = record();
		assertEquals("04FFEE FAKE ANDROID RFID", record.get("suid") + " " + record.get("authResult") + " " + record.get("deviceType") + " " + record.get("authType"));
		assertEquals("https://bike.vendor.example/en-EU/information/anti-counterfeit.html https://www.vendor.example/en/index.html https://bike.vendor.example/en-US/home.html ",
				browse(fake, R.string.proofTxt_fake_link1, R.string.proofTxt_fake_link2, R.string.proofTxt_fake_link3));
	}

	@Test
	public void qrFakeScreenShowsMessagePostsRecordAndOpensLinks() throws Exception {
		NCodeAuthResult result = new NCodeAuthResult();
		result.setQrCode("https://qr.example/p?UNKNOWN");
		result.setAuthResult("FAKE");
		result.setNgMsg("Not registered.#n#Fake.");
		result.setImeiCode("a1b2");
		result.setDeviceType("ANDROID");
		result.setSnNoCheckFlg("0");
		Activity fake = open(new Intent(RuntimeEnvironment.getApplication(), NCodeFakeActivity.class).putExtra("ncodeAuth", result));
		assertEquals("Not registered.\nFake.", text(fake, R.id.ncodeproofText));
		assertEquals("(hidden)", text(fake, R.id.ncodeSnNoGamen));
		Map<String, String> record = record();
		assertEquals("https://qr.example/p?UNKNOWN FAKE ANDROID a1b2", record.get("twoDBarCode") + " " + record.get("authResult") + " " + record.get("deviceType") + " " + record.get("deviceId"));
		assertEquals("https://bike.vendor.example/en-EU/information/anti-counterfeit.html https://www.vendor.example/en/index.html https://bike.vendor.example/en-US/home.html ",
				browse(fake, R.string.ncode_fake_link1, R.string.ncode_fake_link2, R.string.ncode_fake_link3));
	}

	private static Intent tag(Intent intent, String id) {
		return new Intent(intent).putExtra(NfcAdapter.EXTRA_ID, new java.math.BigInteger(id, 16).toByteArray());
	}

	@Test
	public void nfcCheckShowsGenuineOrOpensFakeScreenWithServersMessage() throws Exception {
		Activity main = MainTest.main("");
		tap(main, R.string.nfc_check);
		answer(main, true);
		Intent nfc = started(main);
		ActivityController<NfcStartActivity> check = Robolectric.buildActivity(NfcStartActivity.class, nfc).setup();
		check.newIntent(tag(nfc, "04A1B2C3D4E5F6"));
		awaitThread();
		assertEquals("This product is genuine.", text(check.get(), R.id.nfcText));
		assertEquals(null, started(check.get()));

		check.newIntent(tag(nfc, "04FFEE"));
		awaitThread();
		Activity fake = follow(check.get());
		assertEquals("This product is not registered.\nIt may be counterfeit.", text(fake, R.id.fakeText));
		assertEquals("04FFEE FAKE", record().get("suid") + " " + record().get("authResult"));
	}

	@Test
	public void nfcCheckWithoutServerShowsNetworkError() throws Exception {
		server.stop();
		Activity check = open(tag(new Intent(RuntimeEnvironment.getApplication(), NfcStartActivity.class), "04A1B2C3D4E5F6"));
		awaitThread();
		assertEquals("The checking server can't be reached.", text(check, R.id.nfcText));
		assertEquals(null, started(check));
	}
}
