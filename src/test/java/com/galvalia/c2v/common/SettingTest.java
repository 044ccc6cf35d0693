/*
 * Tests the settings screen's language choice and its help entry. setting opens the settings
 * screen and then saves the language, so the value is in place before the language screen opens.
 * rows lists the language rows in order, with a star after the checked one.
 */
package com.galvalia.c2v.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.HelpActivity;
import com.galvalia.c2v.common.activity.SettingActivity;
import com.shimano.c2v_acp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings screen, the language choice and the help screen. */
public class SettingTest extends ScreenTest {

	private static Activity setting(String language) {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		PreferencesUtils.putString(setting, "lang", language);
		return setting;
	}

	/** The languages shown, the checked one marked with a star. */
	private static String rows(Activity language) {
		ListView list = language.findViewById(R.id.langList);
		String rows = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckedTextView row = (CheckedTextView) list.getChildAt(i);
			rows += row.getText() + (row.isChecked() ? "* " : " ");
		}
		return rows;
	}

	@Test
	public void languageChoiceShowsSavedOrEnglishAndIsSavedAndReopensMainInIt() throws Exception {
		Activity setting = setting("zh_CN");
		tap(setting, R.string.selecet_lang);
		assertEquals("日本語 English 中文* ", rows(follow(setting)));
		// With no saved language, English is checked.
		setting = setting(null);
		tap(setting, R.string.selecet_lang);
		Activity language = follow(setting);
		assertEquals("日本語 English* 中文 ", rows(language));
		tap(language, R.string.lang_jp);
		// A tap only moves the check mark; saving writes both language keys and reopens the main
		// screen in Japanese.
		assertEquals("日本語* English 中文 ", rows(language));
		tap(language, R.string.save);
		assertEquals("ja_JP ja_JP", PreferencesUtils.getString(language, "lang") + " " + PreferencesUtils.getString(language, "Language"));
		assertEquals("製品確認", follow(language).getActionBar().getTitle());
	}

	@Test
	public void helpIsShownFromSettings() throws Exception {
		Activity setting = setting(null);
		tap(setting, R.string.help);
		assertTrue(follow(setting) instanceof HelpActivity);
	}
}
