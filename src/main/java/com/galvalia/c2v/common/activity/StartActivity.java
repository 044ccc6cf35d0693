/*
 * Routes the launch: the isAgree flag in the "share" preferences, false when absent, picks
 * MainActivity or AgreementActivity, then this screen finishes so Back skips it.
 */
package com.galvalia.c2v.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 起動画面(同意済みならメイン画面、未同意なら個人情報保護指針画面へ)
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isAgree = getSharedPreferences("share", MODE_PRIVATE).getBoolean("isAgree", false);
		startActivity(new Intent(this, isAgree ? MainActivity.class : AgreementActivity.class));
		finish();
	}
}
