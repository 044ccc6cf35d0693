/*
 * Tests the first launch. The agreement screen asks for five permissions, and agreeing stores
 * isAgree in the "share" preferences and leads through the first help screen to the main screen,
 * where later launches then begin. Disagreeing opens the home screen, stores nothing, and two back
 * presses exit.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.galvalia.c2v.common.activity.MainActivity;
import com.shimano.c2v_acp.R;

import org.junit.Test;

/** The first start through the agreement and the first help to the main screen. */
public class StartTest extends ScreenTest {

	@Test
	public void firstStartAgreesThroughHelpToMainThenStartsAtMain() throws Exception {
		Activity agreement = launch();
		assertEquals(5, answer(agreement, false).requestedPermissions.length);
		tap(agreement, R.string.agree);
		assertTrue(agreement.getSharedPreferences("share", 0).getBoolean("isAgree", false));
		Activity help = follow(agreement);
		tap(help, R.string.close);
		assertTrue(follow(help) instanceof MainActivity);
		// isAgree is kept, so a new launch skips the agreement.
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void disagreeShowsHomeAndBackTwiceExits() throws Exception {
		Activity agreement = launch();
		tap(agreement, R.string.un_agree);
		assertTrue(started(agreement).hasCategory(Intent.CATEGORY_HOME));
		assertFalse(agreement.getSharedPreferences("share", 0).getBoolean("isAgree", false));
		agreement.onBackPressed();
		// One back press alone does not close the agreement screen.
		assertFalse(agreement.isFinishing());
		agreement.onBackPressed();
		assertTrue(agreement.isFinishing());
	}
}
