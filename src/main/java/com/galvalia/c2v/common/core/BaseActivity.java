/*
 * Base for the app's screens: it inflates the layout chosen with setLayoutId, keeps each screen
 * registered with ApplicationEx while it exists, and supplies permission handling, answer checking
 * and a background web call. Subclasses set the layout and fields before super.onCreate, start
 * work with newThread, override doThread for the background part and doPostExcute to read
 * threadResult on the UI thread. Permission results carrying REQUEST_PERMISSIONS lead to
 * doAgreeNext, which offers the app settings while a permission is still missing.
 */
package com.galvalia.c2v.common.core;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.galvalia.c2v.authlib.constant.AuthEnum;
import com.galvalia.c2v.authlib.util.JSONUtils;
import com.galvalia.c2v.authlib.util.Utilities;
import com.galvalia.c2v.common.util.ApplicationEx;
import com.galvalia.c2v.common.util.StringUtil;
import com.shimano.c2v_acp.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * 画面共通基底クラス
 */
public class BaseActivity extends Activity {
	// 権限要求コード(checkAuthorityは呼出元のコードを使用)
	private static final int REQUEST_PERMISSIONS = 1000;
	/**
	 * Must be set before super.onCreate, which passes it to setContentView; left unset it is 0.
	 */
	private int layoutId;
	// 要求する権限
	protected List<String> permissions = new ArrayList<>();
	// 権限拒否時、設定ダイアログを表示するか
	protected boolean isShowSetting = false;
	// 設定ダイアログのキャンセルで画面を閉じるか
	protected boolean isClosed = false;
	// doThreadの戻り値
	protected Map<String, Object> threadResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		// Paired with removeActivity in onDestroy so ApplicationEx.exit can finish each screen
		// still open.
		ApplicationEx.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ApplicationEx.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * タイトルバーの文字を設定
	 */
	public void setTitleBarText(String text) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(text);
		}
	}

	/**
	 * 表示言語の切替("ja_JP"形式、空の場合は端末言語)
	 */
	public void switchLanguage(String language) {
		// E.g. "ja_JP" gives Locale("ja", "JP"), "ja" gives Locale("ja"), "zh_CN_x" uses only zh
		// and CN, and null or empty keeps the default.
		Locale locale = Locale.getDefault();
		if (StringUtil.isNotEmpty(language)) {
			String[] parts = language.split("_");
			locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		}
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		// Only later resource lookups see the new language; text already set on views stays as it
		// is.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public String getLanguageStr(Locale locale) {
		// Gives the language_COUNTRY form that switchLanguage parses, e.g. ja_JP.
		return locale.toString();
	}

	public boolean isChinese(String language) {
		// Compares only the part before the first underscore with "zh", so "zh_TW" is true and
		// null is false.
		return language != null && language.split("_")[0].equals(Locale.CHINESE.getLanguage());
	}

	/**
	 * 未許可の権限があればtrue
	 */
	protected boolean checkPemission() {
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	protected void startRequestPermission() {
		// The private request code routes the result to doAgreeNext.
		requestPermissions(permissions.toArray(new String[0]), REQUEST_PERMISSIONS);
	}

	/**
	 * 位置情報の権限を要求
	 */
	protected void checkAuthority(int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			// The caller's code is used, so onRequestPermissionsResult skips doAgreeNext here
			// unless that code is 1000.
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSIONS) {
			doAgreeNext();
		}
	}

	/**
	 * 権限要求後の処理。拒否された権限があれば設定ダイアログを表示
	 */
	public void doAgreeNext() {
		// The dialog appears only with isShowSetting on and some listed permission still missing;
		// it cannot be cancelled, so one button must be chosen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPemission() && isShowSetting) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.perm_msg)
					.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// With isClosed off the dialog just closes and the screen stays
							// without the permission.
							if (isClosed) {
								finish();
							}
						}
					})
					.setCancelable(false)
					.show();
		}
	}

	/**
	 * 認証結果が本物か(SUCCESSかつngMsgなし)
	 */
	protected boolean isGenuine(Map<String, Object> answer) {
		// Both parts are needed, so e.g. a SUCCESS answer that still carries a message counts as
		// not genuine.
		return Utilities.isEqual(AuthEnum.AUTH_RESULT.SUCCESS.getCode(), (String) answer.get("authResult"))
				&& StringUtil.isEmpty(Utilities.nvl(answer.get("ngMsg")));
	}

	/**
	 * ネットワーク接続の確認
	 */
	protected boolean checkNet() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network reads as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 画面遷移
	 */
	protected void dropToNextController(String className) {
		Intent intent = new Intent();
		// The class is resolved in this app's own package.
		intent.setClassName(this, className);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	protected void findViews() {
	}

	protected void doPostExcute() {
	}

	/**
	 * スレッド処理(サブクラスで実装)
	 */
	public Map<String, Object> doThread(Map<String, Object> params, int identify) {
		// Without an override the request parameters come back unchanged as threadResult.
		return params;
	}

	/**
	 * doThreadを別スレッドで実行し、終了後UIスレッドでdoPostExcuteを呼ぶ
	 */
	protected void newThread(final int identify, final Map<String, Object> params, boolean showDialog) {
		// The progress dialog is shown before the background thread starts; with showDialog false
		// nothing blocks the screen.
		final ProgressDialog dialog = showDialog ? ProgressDialog.show(this, null, null, true) : null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the new thread, so overrides must not touch views.
				final Map<String, Object> result = doThread(params, identify);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Storing the result and calling doPostExcute in one UI step means each
						// call's doPostExcute sees its own result even if calls overlap.
						threadResult = result;
						if (dialog != null) {
							dialog.dismiss();
						}
						doPostExcute();
					}
				});
			}
		}).start();
	}

	/**
	 * Webサービス呼出(フォーム形式でPOST、JSON応答をMapで返す。接続不可はnull)
	 */
	protected Map<String, Object> getWebServiceData(String url, String method, Map<String, Object> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Form-encoded in the map's iteration order, null values as empty; e.g. {a="x y",
				// b=null} becomes a=x+y&b=.
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
			}
			// Address is the ws_url string resource followed by the service path and the method
			// name.
			HttpURLConnection conn = (HttpURLConnection) new URL(getString(R.string.ws_url) + url + method).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			// The \A delimiter makes the whole response one token; an empty body yields "".
			Scanner answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return JSONUtils.getMap(answer.hasNext() ? answer.next() : "");
		} catch (IOException e) {
			return null;
		}
	}
}
