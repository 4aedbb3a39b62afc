/*
 * Builds each Info list row from two parallel string arrays. It puts titleValues[position] into
 * titleInfo and textValues[position] into textInfo of a row_list_info layout.
 */
package it.bridarix.gamarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class InfoArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] titleValues;
	private final String[] textValues;

	public InfoArrayAdapter(Context context, String[] titleValues, String[] textValues) {
		// The base class counts rows from titleValues, so textValues must be at least as long, or
		// getView throws an index error.
		super(context, R.layout.row_list_info, titleValues);
		this.context = context;
		this.titleValues = titleValues;
		this.textValues = textValues;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored; attachToRoot false
		// leaves it to the list to attach the row.
		View rowView = inflater.inflate(R.layout.row_list_info, parent, false);
		TextView title = rowView.findViewById(R.id.titleInfo);
		TextView text = rowView.findViewById(R.id.textInfo);
		title.setText(titleValues[position]);
		text.setText(textValues[position]);
		return rowView;
	}

}
