/*
 * Shows the result screen for a tag whose authentication did not pass, filling the message and
 * serial-number texts from a result map passed in the intent extras. On a fresh creation it copies
 * result fields, location and device details into a parameter map and hands it to newThread, which
 * calls back into doThread to send it to a web service. Three link texts are underlined on every
 * resume; tapping one stores a page code in nextPageCode, and doPostExcute turns that code into a
 * browser intent.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galvalia.c2v.authlib.constant.AuthConstant;
import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.LocationUtil;
import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.Utilities;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.SerializableMap;
import com.galvalia.c2v.common.util.StringUtil;
import com.shimano.c2v_acp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 偽物画面
 */
public class FakeActivity extends BaseActivity {
	/**
	 * Stays empty until a link is tapped; while empty, doPostExcute opens nothing.
	 */
	private String nextPageCode = "";
	/**
	 * Identifier passed to newThread and matched again in doThread to pick the registration call.
	 */
	private final int THREAD_INSERT_HISTORY = 0;
	private TextView fakeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.fake);
		super.onCreate(savedInstanceState);
		findViews();
		setTitleBarText(getString(R.string.proof_title));
		Bundle data = getIntent().getExtras();
		Map<String, Object> params = new HashMap<>();
		// The result arrives either as a SerializableMap or as a JSON string; both paths end as a
		// raw Map, which may be null and is then skipped entirely.
		Map resultMap = (data.get(COMMConstants.PARAM_KEY_MSG) instanceof SerializableMap) ?((SerializableMap) data.get(COMMConstants.PARAM_KEY_MSG)).getMap() : JSONUtils.getMap(data.getString(COMMConstants.PARAM_KEY_MSG));
		if (resultMap != null) {
			if(StringUtil.isNotEmpty(Utilities.nvl(resultMap.get("ngMsg")))){
				// The message uses "#n#" as a line-break marker, e.g. "A#n#B" becomes two lines.
				fakeText.setText(Utilities.nvl(resultMap.get("ngMsg")).replaceAll("#n#","\n"));

			}

			// Only a flag of exactly "0" touches the serial-number view; any other value leaves
			// its layout default.
			if("0".equals(resultMap.get("serialNoCheckFlg"))){
				TextView serialNoInput = findViewById(R.id.suidSnNoGamen);
				serialNoInput.setText(getString(R.string.snNoGamen_instructions) + resultMap.get("serialNoInput"));
				if ("".equals(resultMap.get("serialNoInput")) || resultMap.get("serialNoInput") == null) {
					// INVISIBLE hides the text but keeps its space in the layout.
					serialNoInput.setVisibility(View.INVISIBLE);
				}else{
					serialNoInput.setText(getString(R.string.snNoGamen_instructions) + resultMap.get("serialNoInput"));
				}
			}
			// A recreated activity has saved state, so the result is registered only once, not
			// again after a rotation.
			if (savedInstanceState == null) {
				params.put("suid", resultMap.get("suid"));
				// Location details for the current time are merged in as extra keys alongside the
				// result fields.
				params.putAll(new LocationUtil(this).getLocationInfo(System.currentTimeMillis()));
				// Only the SUCCESS and FAKE codes are forwarded; any other authResult, including
				// null, is replaced by the NONE code.
				if(Utilities.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(),(String) resultMap.get("authResult")) ||
						Utilities.isEqual(AuthEnum.AUTH_RESULT.FAKE.getCode(),(String) resultMap.get("authResult"))){
					params.put("authResult", resultMap.get("authResult"));
				}else{
					params.put("authResult", AuthEnum.AUTH_RESULT.NONE.getCode());
				}
				params.put("authTime", resultMap.get("times"));
				params.put("tagType", resultMap.get("tagType"));
				params.put("deviceType", AuthEnum.DEVICE_TYPE.ANDROID.getCode());
				params.put("reason", resultMap.get("reason"));
				params.put("statusCode", resultMap.get("statusCode"));
				params.put("statusName", resultMap.get("statusName"));
				params.put("errorMessage", resultMap.get("errorMessage"));
				// The access password is sent as the MD5 digest of the web-service password
				// constant.
				params.put("accessPwd", MD5.getMD5(AuthConstant.WS_PASSWORD));
				params.put("ngMailFlag", resultMap.get("ngMailFlag"));
				params.put("overMaxTimesMailFlag", resultMap.get("overMaxTimesMailFlag"));
				params.put("multiPhoneMailFlag", resultMap.get("multiPhoneMailFlag"));
				params.put("authType", AuthEnum.AUTH_TYPE.RFID.getCode());
				params.put("productCode", resultMap.get("productCode"));
				params.put("serialNoInput", resultMap.get("serialNoInput"));
				params.put("serialNo", resultMap.get("serialNo"));
				params.put("serialNoCheckFlg", resultMap.get("serialNoCheckFlg"));
				params.put("reasonType", resultMap.get("reasonType"));
				// Device fields come from the Build class rather than from the result map.
				params.put("osVersion", Build.VERSION.RELEASE);
				params.put("makerName", Build.MANUFACTURER);
				params.put("modelName", Build.MODEL);
				params.put("extension1", resultMap.get("extension1"));
				params.put("extension2", resultMap.get("extension2"));
				params.put("extension3", resultMap.get("extension3"));
				params.put("extension4", resultMap.get("extension4"));
				params.put("extension5", resultMap.get("extension5"));
				params.put("extension6", resultMap.get("extension6"));
				params.put("extension7", resultMap.get("extension7"));
				params.put("extension8", resultMap.get("extension8"));
				params.put("extension9", resultMap.get("extension9"));
				params.put("extension10", resultMap.get("extension10"));
				// スレッドを使用して、認証結果を登録
				newThread(THREAD_INSERT_HISTORY, params, true);
			}
		}

	}

	/**
	 * スレッド実装
	 * @param params
	 * @param identify スレッド種別識別子
	 * @return
	 */
	@Override
	public Map<String, Object> doThread(Map<String, Object> params,int identify) {
		
		// The endpoint path and method name are fixed here and used only by the registration case.
		String url = "/C2V_WS/TagAuthOpenWebService/";
		String method = "insertTagAuthOpenResult";
		switch (identify) {
			// 認証結果の登録
			case THREAD_INSERT_HISTORY :
				// The web service response is not read; only the request is sent.
				getWebServiceData(url, method, params);
				break;
			default:
				break;
		}
		// The same params map that was passed in is returned.
		return params;
	}


	@Override
	protected void findViews() {
		fakeText = findViewById(R.id.fakeText);
	}
	/**
	 * URL1クリック
	 * @param v
	 */
	public void urlOneOnClick(View v) {
		// Each link handler only records which link was tapped; doPostExcute does the navigation.
		nextPageCode = CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode();
		doPostExcute();
	}

	/**
	 * URL2クリック
	 * @param v
	 */
	public void urlTwoOnClick(View v) {
		nextPageCode = CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode();
		doPostExcute();
	}
	
	/**
	 * URL3クリック
	 * @param v
	 */
	public void urlThreeOnClick(View v) {
		nextPageCode = CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode();
		doPostExcute();
	}

	/**
	 * 画面繊移処理
	 */
	@Override
	protected void doPostExcute() {
		Uri uri;
		Intent intent;
		// Each branch parses a URL from string resources and opens it with ACTION_VIEW, letting
		// the system choose the viewing app; a code matching none of the three does nothing.
		if (StringUtil.isNotEmpty(nextPageCode)) {
			if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode())) {
				uri = Uri.parse(getResources().getString(R.string.proofTxt_fake_link1_url));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode())) {
				uri = Uri.parse(getResources().getString(R.string.proofTxt_fake_link2_url));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode())) {
				uri = Uri.parse(getResources().getString(R.string.proofTxt_fake_link3_url));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running this on every resume reapplies the underline after the screen returns from the
		// browser.
		addUnderLine();
	}

	/**
	 * テキストに下線を付ける
	 */
	private void addUnderLine() {
		TextView url_1 = findViewById(R.id.url1);
		TextView url_2 = findViewById(R.id.url2);
		TextView url_3 = findViewById(R.id.url3);
		
		// Wrapping the text in <u> tags and parsing it with Html.fromHtml yields underlined styled
		// text.
		url_1.setText(Html.fromHtml("<u>" + getString(R.string.proofTxt_fake_link1) + "</u>"));
		url_2.setText(Html.fromHtml("<u>" + getString(R.string.proofTxt_fake_link2) + "</u>"));
		url_3.setText(Html.fromHtml("<u>" + getString(R.string.proofTxt_fake_link3) + "</u>"));
		
	}
}
