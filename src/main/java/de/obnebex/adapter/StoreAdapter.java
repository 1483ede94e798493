/*
 * Fills the store list, sorted by name. Each row shows the store name, a cropped picture, a
 * gallery grid and one line per business-hours entry. The business-hours views are reused from the
 * recycled row and then adjusted to the number of entries the store has.
 */
package de.obnebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.obnebex.json.CurrentBusinessHour;
import de.obnebex.json.Store;
import de.obnebex.main.R;
import de.obnebex.requests.StoresAsyncRequest;
import de.obnebex.session.Session;
import de.obnebex.util.ImageURL;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreAdapter extends ArrayAdapter<Store> {
	private List<Store> stores;
	private Context context;
	
	public StoreAdapter(List<Store> stores, Context context) {
		super(context, R.layout.fragment_store_item, stores);
		this.stores = stores;
		// sort stores by name
		Collections.sort(this.stores, new Comparator<Store>() {
		    @Override
		    public int compare(Store lhs, Store rhs) {
		        return lhs.getName().compareTo(rhs.getName());
		    }
		});		
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_store_item, parent, false);
		}
		
		TextView textViewStoreName = (TextView) convertView.findViewById(R.id.storeName);
		textViewStoreName.setText(stores.get(position).getName());

        ImageView imageViewStorePic = (ImageView) convertView.findViewById(R.id.storePic);
		Integer storeImageId = StoresAsyncRequest.getImageIdFromString(stores.get(position).getImage());

        String url = ImageURL.getImageURLForId(context, storeImageId);
		// The animated placeholder shows until Picasso has loaded the image, which is then cropped
		// to fill the view.
		Picasso.with(context)
			.load(url)
			.placeholder(R.drawable.progress_animated)
			.fit()
			.centerCrop()
			.into(imageViewStorePic);		
		
		GridView gridview = (GridView) convertView.findViewById(R.id.storeGallery);
        Store store = Session.stores.getStores().get(position);
		gridview.setAdapter(new StoreGalleryAdapter(context, store));
		// Visibility is set in both branches because a recycled row may carry the state of another
		// store.
		if (store.getGallery().size() <= 0) {
			gridview.setVisibility(View.GONE);
		} else {
			gridview.setVisibility(View.VISIBLE);
		}

		LinearLayout openHoursLayout = (LinearLayout) convertView.findViewById(R.id.storeOpenHours);
		// A row with too many children is cleared, after which the next check adds all it needs,
		// e.g. 7 children for 5 entries gives a clear and then 5 inflates.
		if (openHoursLayout.getChildCount() > stores.get(position).getCurrentBusinessHours().size()) {
			openHoursLayout.removeAllViews();
		}
		if (openHoursLayout.getChildCount() < stores.get(position).getCurrentBusinessHours().size()) {
			// change the count of openHoursViews here
			int additionalViewsNeeded = stores.get(position).getCurrentBusinessHours().size() - openHoursLayout.getChildCount();
			for (int i = 0; i < additionalViewsNeeded; i++) {
				// Passing the layout as root attaches each inflated item to it directly.
				LayoutInflater.from(context).inflate(R.layout.store_open_hours_item, openHoursLayout);
			}
		}
		// After the adjustment the child count equals the number of entries, so get(i) stays in
		// range.
		for (int i = 0; i < openHoursLayout.getChildCount(); i++) {
			View openHoursDay = openHoursLayout.getChildAt(i);
			TextView day = (TextView) openHoursDay.findViewById(R.id.openHoursDayLabel);
			day.setText(stores.get(position).getCurrentBusinessHours().get(i).getDay());
			
			TextView dayValue = (TextView) openHoursDay.findViewById(R.id.openHoursDayValue);
			dayValue.setText(stores.get(position).getCurrentBusinessHours().get(i).getTime());
		}
		
		return convertView;
	}	
}
