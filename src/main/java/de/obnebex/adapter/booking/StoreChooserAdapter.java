/*
 * Lists stores sorted by name. Each row shows the name, a picture loaded by Picasso, and a
 * variable number of opening-hour rows. The constructor sorts the given list in place, so the
 * caller's list is reordered too, and getView reads each row from that same list by position.
 */
package de.obnebex.adapter.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.obnebex.json.Store;
import de.obnebex.main.R;
import de.obnebex.requests.StoresAsyncRequest;
import de.obnebex.util.ImageURL;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreChooserAdapter extends ArrayAdapter<Store> {

    private Context context;
    private List<Store> stores;

    public StoreChooserAdapter(List<Store> stores, Context context) {
        super(context, R.layout.fragment_store_chooser_item, stores);
        this.stores = stores;
        Collections.sort(this.stores, new Comparator<Store>() {
            @Override
            public int compare(Store store, Store store2) {
                // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                return store.getName().compareTo(store2.getName());
            }
        });
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //TODO null handling
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.fragment_store_chooser_item, parent, false);
        }
        final TextView textViewStoreName = (TextView) convertView.findViewById(R.id.storeName);
        textViewStoreName.setText(stores.get(position).getName());
        final ImageView imageViewStorePic = (ImageView) convertView.findViewById(R.id.storePic);

        // The store's image string is turned into an id, and the id into a URL. Picasso then loads
        // that URL asynchronously into the row's image view.
        Integer storeImageId = StoresAsyncRequest.getImageIdFromString(stores.get(position).getImage());
        String url = ImageURL.getImageURLForId(context, storeImageId);

        Picasso.with(context).load(url).into(imageViewStorePic);

        //Populate the store opening hours
        LinearLayout openHoursLayout = (LinearLayout) convertView.findViewById(R.id.storeOpenHours);

        // A recycled row may still hold hour rows from another store. With more rows than entries,
        // all rows are removed and rebuilt: for example, 7 rows for 5 entries are cleared, then 5
        // are inflated below.
        if (openHoursLayout.getChildCount() > stores.get(position).getCurrentBusinessHours().size()){
            openHoursLayout.removeAllViews();
        }

        if (openHoursLayout.getChildCount() < stores.get(position).getCurrentBusinessHours().size()){
            // For example, 3 rows and 5 entries means 2 new rows. Inflating with openHoursLayout
            // as root attaches each new row to it.
            int additionalViewsNeeded = stores.get(position).getCurrentBusinessHours().size()- openHoursLayout.getChildCount();
            for (int i = 0; i < additionalViewsNeeded; i++) {
                LayoutInflater.from(context).inflate(R.layout.store_open_hours_item, openHoursLayout);
            }
        }

        // After the two steps above, the child count equals the number of entries, so row i always
        // gets entry i.
        for (int i = 0; i < openHoursLayout.getChildCount(); i++) {
            View openHoursDay = openHoursLayout.getChildAt(i);
            TextView day = (TextView)openHoursDay.findViewById(R.id.openHoursDayLabel);
            day.setText(stores.get(position).getCurrentBusinessHours().get(i).getDay());

            TextView dayValue = (TextView)openHoursDay.findViewById(R.id.openHoursDayValue);
            dayValue.setText(stores.get(position).getCurrentBusinessHours().get(i).getTime());
        }



        return convertView;
    }
}
