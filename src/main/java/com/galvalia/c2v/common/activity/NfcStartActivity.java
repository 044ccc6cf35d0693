/*
 * Checks an NFC tag by its ID with the web service. A tag can arrive in the intent that started
 * the screen. While the screen is in front, foreground dispatch sends later taps to onNewIntent
 * instead. Both paths end in readTag, which writes the ID as hex and starts the request. doThread
 * calls the tag check, and doPostExcute shows the genuine or network-error text or passes the
 * whole answer map on to FakeActivity.
 */
package com.galvalia.c2v.common.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.TextView;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.shimano.c2v_acp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * NFC認証画面
 */
public class NfcStartActivity extends BaseActivity {
	private final int THREAD_AUTH = 0;
	private NfcAdapter nfcAdapter;
	private TextView nfcText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.nfc_start);
		super.onCreate(savedInstanceState);
		findViews();
		setTitleBarText(getString(R.string.nfc_check));
		// Null on a device without NFC; the foreground dispatch calls below are then skipped.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		readTag(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 表示中はタグをこの画面で受け取る
		if (nfcAdapter != null) {
			// SINGLE_TOP keeps this instance, so a tag tapped while the screen is shown comes in
			// through onNewIntent rather than a new screen; the null filters and tech lists send
			// every tag here.
			Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_MUTABLE lets the system add the tag extras to this intent when it fires.
			nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Dispatch is switched off on every pause, matching its start in onResume, so tags are
			// only taken while the screen is in front.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readTag(intent);
	}

	/**
	 * タグのIDで認証
	 */
	private void readTag(Intent intent) {
		// An intent without an ID extra, such as a plain start from the main screen, sends
		// nothing.
		byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (id != null) {
			StringBuilder suid = new StringBuilder();
			for (byte b : id) {
				// Each byte becomes two uppercase hex digits, negative bytes included: {0x04,
				// (byte) 0xA1} gives "04A1".
				suid.append(String.format("%02X", b));
			}
			Map<String, Object> params = new HashMap<>();
			params.put("suid", suid.toString());
			params.put("deviceId", PreferencesUtils.getString(this, "imeiCode"));
			params.put("deviceType", AuthEnum.DEVICE_TYPE.ANDROID.getCode());
			// Unlike the QR request, this one states the authentication type, as RFID.
			params.put("authType", AuthEnum.AUTH_TYPE.RFID.getCode());
			params.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));
			newThread(THREAD_AUTH, params, true);
		}
	}

	@Override
	public Map<String, Object> doThread(Map<String, Object> params, int identify) {
		return getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "getTagAuthOpenResult", params);
	}

	/**
	 * 認証結果：本物はこの画面に表示、それ以外は偽物画面へ
	 */
	@Override
	protected void doPostExcute() {
		if (threadResult == null) {
			nfcText.setText(R.string.net_error);
		} else if (isGenuine(threadResult)) {
			nfcText.setText(R.string.genuine_txt);
		} else {
			// The answer map is wrapped so it can travel as an intent extra under PARAM_KEY_MSG.
			SerializableMap map = new SerializableMap();
			map.setMap(threadResult);
			startActivity(new Intent(this, FakeActivity.class).putExtra(COMMConstants.PARAM_KEY_MSG, map));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	protected void findViews() {
		nfcText = findViewById(R.id.nfcText);
	}
}
