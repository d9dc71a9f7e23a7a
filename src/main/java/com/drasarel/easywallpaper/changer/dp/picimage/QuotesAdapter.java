/*
 * Binds a list of quote strings to row_quotes rows and reuses row views through a ViewHolder
 * stored in each view's tag. Tapping a row passes its string to EditTemplateActivity.set_add_txt,
 * then finishes the QuotesActivity held in that class's static field.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasarel.easywallpaper.changer.dp.R;

import java.util.ArrayList;

@SuppressWarnings({ "unused"})
public class QuotesAdapter extends BaseAdapter {

	Activity mActivity;
	// Static, so every new adapter replaces the inflater shared by all instances.
	static LayoutInflater mLayoutInflater;
	ArrayList<String> array_quotes = new ArrayList<String>();

	public QuotesAdapter(Activity mActivity, ArrayList<String> array_quotes) {
		this.mActivity = mActivity;
		// Keeps the caller's list reference, so later changes to that list show once the adapter
		// is notified.
		this.array_quotes = array_quotes;
		mLayoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return array_quotes.size();
	}

	@Override
	public String getItem(int position) {
		return array_quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is recycled; a recycled view brings its holder back
		// through its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.row_quotes, parent,
					false);
			holder = new ViewHolder();

			holder.rel_quote_main = (RelativeLayout) convertView
					.findViewById(R.id.row_quote_rel_main);
			holder.txt_quote = (TextView) convertView
					.findViewById(R.id.row_quote_txt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String quote = getItem(position);

		// Entries must not be null; an empty string is shown as a dash placeholder.
		if(quote.equals("")){
			holder.txt_quote.setText("- - - - -");
		}else{
			holder.txt_quote.setText(quote);
		}

		// The position is stored on the row because the listener is reattached on every bind and
		// must read the current index. The raw string, even an empty one, is passed on.
		holder.rel_quote_main.setTag(position);
		holder.rel_quote_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				EditTemplateActivity.set_add_txt(array_quotes.get(pos));
				// The static reference may be null if QuotesActivity was never created.
				if(QuotesActivity.quotes_activity!=null){
					QuotesActivity.quotes_activity.finish();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout rel_quote_main;
		TextView txt_quote;
	}

}
