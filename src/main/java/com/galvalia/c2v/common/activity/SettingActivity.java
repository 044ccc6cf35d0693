/*
 * Settings screen whose two click handlers each open another screen through dropToNextController;
 * the layout is chosen before super.onCreate, which inflates it.
 */
package com.galvalia.c2v.common.activity;

import android.os.Bundle;
import android.view.View;

import com.galvalia.c2v.common.core.BaseActivity;
import com.shimano.c2v_acp.R;

/**
 * 設定画面
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.setting);
		super.onCreate(savedInstanceState);
		setTitleBarText(getString(R.string.setting));
	}

	/**
	 * 表示言語選択画面へ遷移
	 */
	public void langClick(View v) {
		dropToNextController(LanguageActivity.class.getName());
	}

	/**
	 * ヘルプ画面へ遷移
	 */
	public void helpClick(View v) {
		dropToNextController(HelpActivity.class.getName());
	}
}
