package com.galvalia.c2v.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.galvalia.c2v.common.activity.AgreementActivity;
import com.galvalia.c2v.common.activity.HelpFirstActivity;
import com.galvalia.c2v.common.activity.MainActivity;
import com.shimano.c2v_acp.R;

import org.junit.Test;

/**
 * J1 to J3: the first start through the agreement and the first help to the main screen.
 */
public class StartTest extends ScreenTest {

	@Test
	public void firstStartAgreesThroughHelpToMainAndLaterStartsGoStraightToMain() throws Exception {
		Activity agreement = launch();
		assertTrue(agreement instanceof AgreementActivity);
		assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION}, answer(agreement, false).requestedPermissions);

		tap(agreement, R.string.agree);
		assertTrue(agreement.getSharedPreferences("share", 0).getBoolean("isAgree", false));
		Activity help = follow(agreement);
		assertTrue(help instanceof HelpFirstActivity);

		tap(help, R.string.close);
		assertTrue(follow(help) instanceof MainActivity);
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void disagreeShowsHomeAndBackTwiceExits() throws Exception {
		Activity agreement = launch();
		tap(agreement, R.string.un_agree);
		Intent home = started(agreement);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(agreement.getSharedPreferences("share", 0).getBoolean("isAgree", false));

		agreement.onBackPressed();
		assertFalse(agreement.isFinishing());
		agreement.onBackPressed();
		assertTrue(agreement.isFinishing());
	}
}
