package com.galvalia.c2v.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.activity.HelpActivity;
import com.galvalia.c2v.common.activity.MainActivity;
import com.galvalia.c2v.common.activity.SettingActivity;
import com.shimano.c2v_acp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J9, J11 and J12: the settings screen, the language choice and the help screen.
 */
public class SettingTest extends ScreenTest {

	private static String checked(Activity language) {
		ListView list = language.findViewById(R.id.langList);
		String checked = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckedTextView row = (CheckedTextView) list.getChildAt(i);
			if (row.isChecked()) {
				assertEquals("one row checked", null, checked);
				checked = row.getText().toString();
			}
		}
		return checked;
	}

	@Test
	public void languageChoiceIsSavedAndReopensMainInIt() throws Exception {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(setting, R.string.selecet_lang);
		Activity language = follow(setting);
		assertEquals("English", checked(language));

		tap(language, R.string.lang_jp);
		assertEquals("日本語", checked(language));
		tap(language, R.string.save);
		assertEquals("ja_JP", PreferencesUtils.getString(language, "lang"));
		assertEquals("ja_JP", PreferencesUtils.getString(language, "Language"));
		Activity main = follow(language);
		assertTrue(main instanceof MainActivity);
		assertEquals("製品確認", main.getActionBar().getTitle());
	}

	@Test
	public void savedLanguageIsSelectedElseTheDevicesChinese() throws Exception {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		PreferencesUtils.putString(setting, "lang", "zh_CN");
		tap(setting, R.string.selecet_lang);
		assertEquals("中文", checked(follow(setting)));
	}

	@Test
	public void helpIsShownFromSettings() throws Exception {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(setting, R.string.help);
		Activity help = follow(setting);
		assertTrue(help instanceof HelpActivity);
		tap(help, R.string.help_txt);
	}
}
