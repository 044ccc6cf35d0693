/*
 * Shows the agreement screen in the saved or device language, asks for camera, storage and
 * location permissions on newer Android versions, and records agreement before opening the first
 * help screen. Declining sends the user to the home screen without finishing this activity. The
 * back key uses two flags and a Timer shared with a timer task, so that only two presses within
 * two seconds exit the app.
 */
package com.galvalia.c2v.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.util.ApplicationEx;
import com.shimano.c2v_acp.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人情報保護指針画面
 */
public class AgreementActivity  extends BaseActivity  {
	// 退出标记
	private boolean isExit = false;
	

	/**
	 * Set while a reset task is queued on tExit, so repeated presses never stack more than one
	 * pending reset.
	 */
	private boolean hasTask = false;
	// 计时器
	Timer tExit = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置语言
		String lang = PreferencesUtils.getString(this, "lang", getLanguageStr(Locale.getDefault()));
		// The language is switched before the layout is set and super.onCreate runs, keeping the
		// language choice ahead of any screen setup done there.
		switchLanguage(lang);
		setLayoutId(R.layout.agreement);
		super.onCreate(savedInstanceState);
		isShowSetting = false;
		// Runtime permissions exist only from API 23, so older versions skip the list and the
		// request entirely.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			initalizePermissons();
	        if(checkPemission()){
	        	startRequestPermission();
	        }
		}
	}
	
	@SuppressLint("InlinedApi")
	private void initalizePermissons() {
		// Clearing first keeps the inherited list from gaining duplicate entries if this runs
		// again.
		permissions.clear();
		// カメラ
		permissions.add(Manifest.permission.CAMERA);
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		// 位置情報
		permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

	}

	/**
	 * 同意してヘルプ画面へ遷移
	 */
	public void agreeClick(View v) {
		SharedPreferences share = getSharedPreferences("share", MODE_PRIVATE);

		// The flag is written only the first time; later agreements skip the disk write.
		boolean isAgree = share.getBoolean("isAgree", false);
		if (!isAgree) {
			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean("isAgree", true);
			// commit writes synchronously, so the flag is stored before the next screen starts.
			editor.commit();
		}
		Intent intent = new Intent(this, HelpFirstActivity.class);
		// CLEAR_TASK with NEW_TASK removes this screen and anything below it, so back cannot
		// return to the agreement.
		intent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		finish();
	}
	
	/**
	 * 同意しない場合、ホーム画面へ遷移
	 */
	public void unAgreeClick(View v) {
		// ACTION_MAIN with CATEGORY_HOME opens the launcher; this activity stays in its task and
		// reappears if the app is resumed.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		Log.i("C2V=============", "onResume");
		super.onResume();
		// Resetting on resume drops a first back press made before the screen was left.
		isExit = false;
		hasTask = false;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer discards a pending reset task and stops its thread once the screen
		// is gone.
		tExit.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 双击退出系统
		if (!isExit) {
			// Example: a press at 0 ms sets isExit and queues a reset for 2000 ms; a second press
			// at 1500 ms takes the else branch and exits, while one at 2500 ms only shows the
			// toast again.
			isExit = true;
            Toast.makeText(this, R.string.exit_txt, Toast.LENGTH_LONG).show();
			if (!hasTask) {
				hasTask = true;
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
						hasTask = false;
					}
				}, 2000);
			}
		} else {
			// 退出
            ApplicationEx.getInstance().exit();
		}
	}
}
