/*
 * Shows the help layout, setting its layout ID before super.onCreate.
 */
package com.galvalia.c2v.common.activity;

import android.os.Bundle;

import com.galvalia.c2v.common.core.BaseActivity;
import com.shimano.c2v_acp.R;

/**
 * ヘルプ説明画面
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutId(R.layout.help);
		super.onCreate(savedInstanceState);
	}
}
