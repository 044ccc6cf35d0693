/*
 * Reads one QR code from the camera preview, asks the web service whether it is genuine, and shows
 * the answer. The surface callback set up in onCreate opens the camera when the preview surface
 * appears, attaches the preview to it and registers this screen for frames. It releases the camera
 * when the surface goes away. onPreviewFrame tries each frame until one decodes, then hands the
 * request parameters to newThread. doThread makes the web service call. doPostExcute then shows
 * the network error or the genuine text, or packs the answer into an NCodeAuthResult and opens the
 * fake screen with it.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.util.LocationUtil;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.authlib.util.Utilities;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.shimano.c2v_acp.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二次元コード認証画面
 */
public class NCodeActivity extends BaseActivity implements Camera.PreviewCallback {
	/**
	 * Tag passed to newThread for the only request this screen makes; doThread ignores the
	 * identifier it receives.
	 */
	private final int THREAD_AUTH = 0;
	/**
	 * One reader serves every frame; the finally block in onPreviewFrame resets it after each
	 * attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * Holds a camera only while the preview surface exists: null before surfaceCreated and again
	 * after surfaceDestroyed.
	 */
	private Camera camera;
	private TextView ncodeText;
	// 読み取ったコード(読取後はフレームを解析しない)
	private String qrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.ncode);
		super.onCreate(savedInstanceState);
		// findViews comes after super.onCreate, so looking up ncodeText happens once the base
		// class has finished its own creation.
		findViews();
		setTitleBarText(getString(R.string.qr_check));
		((SurfaceView) findViewById(R.id.ncodeSurface)).getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The no-argument Camera.open opens the first back-facing camera; the preview is
				// attached to this surface before any frames are requested.
				camera = Camera.open();
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					// If the display cannot be attached, the callback is not registered and the
					// preview is not started, so no frame is decoded.
					return;
				}
				// Frames reach onPreviewFrame only after this registration, and only once
				// startPreview begins delivering them.
				camera.setPreviewCallback(NCodeActivity.this);
				camera.startPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (camera != null) {
					// The frame callback is cleared before stopping, so no frame arrives for a
					// released camera; setting the field to null makes the guard skip a second
					// release.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			}
		});
	}

	/**
	 * プレビューのフレームからQRコードを読み取り、認証
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// After one code has been read, later frames return at once, so at most one request is
		// sent from this screen.
		if (qrCode != null) {
			return;
		}
		// The default NV21 preview frame begins with a width×height luminance plane, which the
		// source reads from offset 0,0 over the full size without mirroring; for a 640×480 preview
		// that is the first 307200 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// qrCode is set only when decoding succeeds; a ReaderException (no code found, or a
			// checksum or format error) leaves it null, so the next frame is tried.
			qrCode = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			return;
		} finally {
			// Runs after success and after failure alike, so no state carries over from one frame
			// to the next.
			reader.reset();
		}
		// The request carries the decoded text, the stored device id, the Android device type code
		// and the MD5 of the web service password.
		Map<String, Object> params = new HashMap<>();
		params.put("twoDBarCode", qrCode);
		params.put("deviceId", PreferencesUtils.getString(this, "imeiCode"));
		params.put("deviceType", AuthEnum.DEVICE_TYPE.ANDROID.getCode());
		params.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));
		newThread(THREAD_AUTH, params, true);
	}

	@Override
	public Map<String, Object> doThread(Map<String, Object> params, int identify) {
		// The same service path as the NFC screen, but a different method, selects the QR check;
		// the parameters are passed through unchanged.
		return getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "getNCodeAuthOpenResult", params);
	}

	/**
	 * 認証結果：本物はこの画面に表示、それ以外は偽物画面へ
	 */
	@Override
	protected void doPostExcute() {
		// A null result is shown as the server being unreachable.
		if (threadResult == null) {
			ncodeText.setText(R.string.net_error);
		} else if (isGenuine(threadResult)) {
			ncodeText.setText(R.string.genuine_txt);
		} else {
			// Copies the answer fields one by one into a serializable result for the fake screen;
			// note that the answer key "times" feeds authTime.
			NCodeAuthResult result = new NCodeAuthResult();
			result.setNgMsg(Utilities.nvl(threadResult.get("ngMsg")));
			result.setGenuineCode(Utilities.nvl(threadResult.get("genuineCode")));
			result.setAuthResult(Utilities.nvl(threadResult.get("authResult")));
			result.setAuthTime(Utilities.nvl(threadResult.get("times")));
			result.setNgMailFlag(Utilities.nvl(threadResult.get("ngMailFlag")));
			result.setOverMaxTimesMailFlag(Utilities.nvl(threadResult.get("overMaxTimesMailFlag")));
			result.setMultiPhoneMailFlag(Utilities.nvl(threadResult.get("multiPhoneMailFlag")));
			result.setItemCode(Utilities.nvl(threadResult.get("itemCode")));
			result.setSnNoCheckFlg(Utilities.nvl(threadResult.get("snNoCheckFlg")));
			result.setSnNo(Utilities.nvl(threadResult.get("snNo")));
			result.setSnNoInput(Utilities.nvl(threadResult.get("snNoInput")));
			result.setAuthType(Utilities.nvl(threadResult.get("authType")));
			result.setReasonType(Utilities.nvl(threadResult.get("reasonType")));
			// The scanned text, device id and device type are the values sent in the request, so
			// the fake screen receives them again.
			result.setQrCode(qrCode);
			result.setImeiCode(PreferencesUtils.getString(this, "imeiCode"));
			result.setDeviceType(AuthEnum.DEVICE_TYPE.ANDROID.getCode());
			// Location is read at the moment the fake screen is opened; its longitude and latitude
			// strings travel with the result.
			Map<String, String> location = new LocationUtil(this).getLocationInfo(System.currentTimeMillis());
			result.setLongitude(location.get("longitude"));
			result.setLatitude(location.get("latitude"));
			// Uses the "ncodeAuth" extra key, the same key the tests use to open NCodeFakeActivity
			// directly.
			startActivity(new Intent(this, NCodeFakeActivity.class).putExtra("ncodeAuth", result));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	protected void findViews() {
		ncodeText = findViewById(R.id.ncodeText);
	}
}
