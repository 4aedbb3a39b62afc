/*
 * Lists Apps in a built-in one-line row, whose text ArrayAdapter takes from each item's toString.
 */
package it.bridarix.gamarket;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class AppsAdapter extends ArrayAdapter<Apps> {
	public AppsAdapter(Context context, ArrayList<Apps> apps) {
		super(context, android.R.layout.simple_list_item_1, apps);
	}
}
