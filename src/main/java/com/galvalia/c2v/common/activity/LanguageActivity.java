/*
 * Lists three display languages, preselects the saved one or a device-derived default, and keeps
 * exactly one item selected as the user taps. Saving stores the chosen code under two preference
 * keys and restarts MainActivity in a cleared task. AgreementActivity reads the "lang" key on
 * creation to pick its language.
 */
package com.galvalia.c2v.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.adapter.LangListAdapter;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.dto.Lang;
import com.galvalia.c2v.common.util.StringUtil;
import com.shimano.c2v_acp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 表示言語選択画面
 */
public class LanguageActivity extends BaseActivity {
	
	private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.language);
        super.onCreate(savedInstanceState);
        findViews();
        setTitleBarText(getString(R.string.selecet_lang));
        ArrayList<Lang> langData = getData();
        LangListAdapter adapter = new LangListAdapter(this, langData);
        adapter.setOnItemClickListener(new LangListAdapter.onItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                // langData is the same list the adapter shows, so changing its flags here changes
                // what the list draws.
                Lang lang = langData.get(index);
                //1.先將集合所有的可選項全部清空
                for (Lang item : langData) {
                    // All flags are cleared before the tapped one is set, so at most one item is
                    // selected.
                    item.setSelected(0);
                }

                lang.setSelected(1);
                //4.提示適配器 当期数据列表发生了变化
                adapter.notifyDataSetChanged();

            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * データの取得
     */
    private ArrayList<Lang> getData() {
        // The order matters: index 1 is English, which the fallback below selects.
        ArrayList<Lang> langList = new ArrayList<Lang>();
        langList.add(new Lang(Locale.JAPAN.toString(), getString(R.string.lang_jp)));
        langList.add(new Lang(Locale.ENGLISH.toString(), getString(R.string.lang_en)));
        langList.add(new Lang(Locale.CHINA.toString(), getString(R.string.lang_cn)));
        // A single-argument read; an empty or missing value falls through to the device language.
        String language = PreferencesUtils.getString(this, "lang");
        boolean isSelected = false;
        
        if (StringUtil.isEmpty(language)) {
        	// languageがnullの場合、端末言語を取得する。
        	language = getLanguageStr(Locale.getDefault());
        	
        	// Chinese device languages are mapped to the Locale.CHINA code so they can match the
        	// Chinese entry.
        	if (isChinese(language)) {
        		language = Locale.CHINA.toString();
        	}
        }
        if (!StringUtil.isEmpty(language)) {
			for (Lang lang : langList) {
			    // Codes are compared exactly, so a device language matching none of the three
			    // codes leaves isSelected false.
			    if (lang.getLangCode().equals(language)) {
			    	lang.setSelected(1);
			    	isSelected = true;
			    	break;
			    }
			}
        }
        
        
    	if (!isSelected) {
    		// 表示言語未設定または、端末言語がサポート外の場合(英語表示がデフォルト言語)
    		langList.get(1).setSelected(1);
    	}
        return  langList;
    }

	/**
	 * 保存ボタンの実装
	 * @param v
	 */
	public void saveClick(View v) {
		// If nothing is selected, LANG_AUTO is saved; if several were, the last one in list order
		// wins.
		String selectedLang = COMMConstants.LANG_AUTO;
    	for (int i = 0; i < listView.getAdapter().getCount(); i++) {
	    	Lang t = (Lang) listView.getAdapter().getItem(i);
	    	if (t.getSelected() == 1) {
	    		
	    		selectedLang = t.getLangCode();
	    	}
	    }
    	PreferencesUtils.putString(this, "lang", selectedLang);
		// The same code is written under both "lang" and "Language" keys.
		PreferencesUtils.putString(this, "Language", selectedLang);

    	
		// MainActivityに遷移
		Intent intent = new Intent(this, MainActivity.class);
		// Clearing the task drops every existing screen, so screens built in the old language are
		// not returned to.
		intent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		finish();
	}
	@Override
	protected void findViews() {
		listView = findViewById(R.id.langList);
	}

}
