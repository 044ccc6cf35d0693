/*
 * Shows the result of a code authentication received as the serializable extra "ncodeAuth": its NG
 * message and, when the serial-number check flag is "0", the serial number the user entered. On
 * first creation it builds a parameter map from that result and the device's build info, then
 * hands it to newThread with THREAD_INSERT_HISTORY. doThread sends the map to the web service
 * method insertNCodeAuthOpenResult. Each link click handler stores a page code in nextPageCode and
 * calls doPostExcute, which opens the matching URL resource with ACTION_VIEW.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.NCodeAuthResult;
import com.galvalia.c2v.common.util.StringUtil;
import com.shimano.c2v_acp.R;

import java.util.HashMap;
import java.util.Map;

public class NCodeFakeActivity extends BaseActivity {
	private TextView ncodeproofText;
	// ThreadType
	private final int THREAD_INSERT_HISTORY = 0;
	/**
	 * Set by the click handlers just before doPostExcute runs; while empty, doPostExcute does
	 * nothing.
	 */
	private String nextPageCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    setLayoutId(R.layout.ncode_fake);
		super.onCreate(savedInstanceState);
		// 初始化控件
		findViews();
		setTitleBarText(getString(R.string.proof_title));
		Bundle bundle = getIntent().getExtras();
		NCodeAuthResult ncodeAuth = (NCodeAuthResult) bundle.getSerializable("ncodeAuth");

		if (ncodeAuth!= null){
			if (StringUtil.isNotEmpty(ncodeAuth.getNgMsg())) {
				// The message marks line breaks with "#n#", so "A#n#B" is shown as A and B on two
				// lines.
				ncodeproofText.setText(ncodeAuth.getNgMsg().replaceAll("#n#", "\n"));
			}
			//序列号异常信息显示
			if("0".equals(ncodeAuth.getSnNoCheckFlg())){
				TextView tv = findViewById(R.id.ncodeSnNoGamen);
				// The label shows only for a non-null, non-empty input; otherwise INVISIBLE hides
				// it but keeps its space in the layout.
				if(!"".equals(ncodeAuth.getSnNoInput()) && (null != ncodeAuth.getSnNoInput())){
					tv.setText(getString(R.string.snNoGamen_instructions) + ncodeAuth.getSnNoInput());
				} else {
					tv.setVisibility(View.INVISIBLE);
				}
			}
			// This runs only on first creation, so a recreated activity, for example after
			// rotation, does not insert the history record twice.
			if (savedInstanceState == null) {
				Map<String, Object> map = new HashMap<>();
				map.put("customerCode", "YOUR_CUSTOMER_CODE");
				map.put("deviceId", ncodeAuth.getImeiCode());
				// An empty QR code is replaced with a default URL before it is sent, and the
				// replacement is written back into ncodeAuth itself.
				if (StringUtil.isEmpty(ncodeAuth.getQrCode())) {
					ncodeAuth.setQrCode("https://bike.vendor.example/en-EU/information/anti-counterfeit.html?");
				}
				map.put("twoDBarCode", ncodeAuth.getQrCode());
				map.put("genuineCode", ncodeAuth.getGenuineCode());
				map.put("authResult", ncodeAuth.getAuthResult());
				map.put("authTime", ncodeAuth.getAuthTime());
				map.put("deviceType", ncodeAuth.getDeviceType());
				map.put("ngMailFlag", ncodeAuth.getNgMailFlag());
				map.put("overMaxTimesMailFlag", ncodeAuth.getOverMaxTimesMailFlag());
				map.put("multiPhoneMailFlag", ncodeAuth.getMultiPhoneMailFlag());
				map.put("longitude", ncodeAuth.getLongitude());
				map.put("latitude", ncodeAuth.getLatitude());
				map.put("productCode", ncodeAuth.getItemCode());

				map.put("serialNoCheckFlg", ncodeAuth.getSnNoCheckFlg());
				map.put("serialNo", ncodeAuth.getSnNo());
				map.put("serialNoInput", ncodeAuth.getSnNoInput());
				map.put("authType", ncodeAuth.getAuthType());
				map.put("reasonType", ncodeAuth.getReasonType());
				// Device details come from android.os.Build, not from the authentication result.
				map.put("osVersion", Build.VERSION.RELEASE);
				map.put("makerName", Build.MANUFACTURER);
				map.put("modelName", Build.MODEL);
				map.put("appKey", getResources().getString(R.string.appKey_CID20023SHCN));
				// The map is passed on to doThread with THREAD_INSERT_HISTORY as its thread type.
				newThread(THREAD_INSERT_HISTORY, map, true);
			}
		}
	}
	
	@Override
    protected void findViews() {
	    ncodeproofText = findViewById(R.id.ncodeproofText);
    }

	@Override
	public Map<String, Object> doThread(Map<String, Object> map, int threadtype) {
		// Only the history type calls the service; any other type returns the map untouched.
		if (threadtype == THREAD_INSERT_HISTORY) {
			getWebServiceData("/C2V_WS/TagAuthOpenWebService/", "insertNCodeAuthOpenResult", map);
		}
		// Returns the same map it was given, and the value returned by getWebServiceData is not
		// stored in it.
		return map;
	}

    /**
     * Anti-Conterfeit System Page
     *
     * @param view
     */
	public void urlOneOnClick(View view) {
		nextPageCode = CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode();
		doPostExcute();
	}

    /**
     * Link Page 2
     *
     * @param view
     */
	public void urlTwoOnClick(View view) {
		nextPageCode = CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode();
		doPostExcute();
	}

    /**
     * Link Page 3
     *
     * @param view
     */
	public void urlThreeOnClick(View view) {
		nextPageCode = CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode();
		doPostExcute();
	}

	@Override
	protected void doPostExcute() {
		// A code that matches none of the three page codes falls through all branches, and no page
		// opens.
		if (StringUtil.isNotEmpty(nextPageCode)) {
			if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode())) {
				Uri uri = Uri.parse(getResources().getString(R.string.ncode_fake_link1_url));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				// Each branch starts the external viewer and then applies the same
				// slide-in-from-right transition.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode())) {
				Uri uri = Uri.parse(getResources().getString(R.string.ncode_fake_link2_url));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode())) {
				Uri uri = Uri.parse(getResources().getString(R.string.ncode_fake_link3_url));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		}
	}
	@Override
	protected void onResume() {
		// The underlines are set again on every resume, not only when the activity is created.
		super.onResume();
		//URL下划线
		addUnderLine();
	}
	private void addUnderLine(){
		TextView url2View = findViewById(R.id.url2);
		TextView url3View = findViewById(R.id.url3);
		// Html.fromHtml renders the <u> tags as underlined text; only the second and third link
		// labels get this treatment.
		url2View.setText(Html.fromHtml("<u>" + getString(R.string.ncode_fake_link2) + "</u>"));
		url3View.setText(Html.fromHtml("<u>" + getString(R.string.ncode_fake_link3) + "</u>"));
	}
}
