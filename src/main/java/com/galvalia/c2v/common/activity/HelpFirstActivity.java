/*
 * Shows the first help screen after consent; closing it starts MainActivity in a fresh task and
 * finishes this screen.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvalia.c2v.common.core.BaseActivity;
import com.shimano.c2v_acp.R;

public class HelpFirstActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.help_first);
		super.onCreate(savedInstanceState);
	}

	/**
	 * メイン画面へ遷移
	 */
	public void closeClick(View v) {
        // MainActivityに遷移
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TASK with NEW_TASK removes this screen from history, so pressing back on the main
		// screen will not return here.
		intent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		finish();
	}

}
