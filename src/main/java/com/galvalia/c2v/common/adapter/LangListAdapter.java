/*
 * Shows a list of Lang entries as checkable rows and reports each row tap, by position, to one
 * optional listener.
 */
package com.galvalia.c2v.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.galvalia.c2v.common.dto.Lang;
import com.shimano.c2v_acp.R;

import java.util.ArrayList;

/**
 * 表示言語一覧のアダプタ
 */
public class LangListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Lang> langList;
	private onItemClickListener listener;

	/**
	 * 行クリックのリスナー
	 */
	public interface onItemClickListener {
		void onItemClick(View view, int index);
	}

	public LangListAdapter(Context context, ArrayList<Lang> langList) {
		this.context = context;
		this.langList = langList;
	}

	public void setOnItemClickListener(onItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return langList.size();
	}

	@Override
	public Object getItem(int position) {
		return langList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when given one, otherwise inflates lang_item; the cast requires
		// that layout's root to be a CheckedTextView.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.lang_item, parent, false));
		Lang lang = langList.get(position);
		row.setText(lang.getLangName());
		// Only selected == 1 shows a check; any other value clears it, which also resets a
		// recycled row.
		row.setChecked(lang.getSelected() == 1);
		// A fresh listener on every bind makes a recycled row report its current position, not the
		// one it was first built for.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps made before setOnItemClickListener are dropped.
				if (listener != null) {
					listener.onItemClick(view, position);
				}
			}
		});
		return row;
	}
}
