/*
 * Turns the menu texts and icon ids into list rows. The base adapter owns the texts and the row
 * count, and getView pairs each text with the icon at the same index.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;

/**
 * Rows of the options menu: the text web[i] beside the icon imageId[i], each in list_single.
 */
public class Menu_ListAdapter extends ArrayAdapter<String> {

	private final Integer[] imageId;

	/**
	 * The resource id goes only to the base class, because getView always inflates list_single
	 * itself.
	 */
	public Menu_ListAdapter(Context context, int resource, String[] web, Integer[] imageId) {
		super(context, resource, web);
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		// A recycled row from the ListView is reused, and only a null one is inflated. Passing
		// false keeps the parent from adding the row, which the list does itself.
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_single, parent, false);
		}
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(getItem(position));
		// imageId must hold at least as many entries as web, since position runs over every text.
		imageView.setImageResource(imageId[position]);
		return rowView;
	}
}
