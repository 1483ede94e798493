/*
 * Fills rows of servicers offered as candidates, showing each one's display name, role and rounded
 * picture. The role is looked up by id across every store in Session.stores, while the picture id
 * comes only from the store passed in. getServicers returns the same list the rows are built from.
 */
package de.obnebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.obnebex.json.Store;
import de.obnebex.json.appointment.Servicer;
import de.obnebex.main.R;
import de.obnebex.session.Session;
import de.obnebex.util.ImageURL;
import de.obnebex.util.RoundedTransformation;

import java.util.List;

public class ServicerCandidatesAdapter extends ArrayAdapter<Servicer> {
	private List<Servicer> servicers;
	private Context context;
	private Store store; 

	public ServicerCandidatesAdapter(List<Servicer> servicers, Context context, Store store) {
		super(context, R.layout.fragment_servicer_candidates_row, servicers);
		this.servicers = servicers;
		this.context = context;
		this.store = store;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_servicer_candidates_row, parent, false);
		}		

		Servicer servicer = servicers.get(position);

		TextView textViewServicerName = (TextView) convertView.findViewById(R.id.servicerName);
		textViewServicerName.setText(servicer.getDisplayName());

		TextView textViewServicerRole = (TextView) convertView.findViewById(R.id.servicerRole);
		// The first servicer with this id found in any session store supplies the role; with no
		// match the role text is not set.
		de.obnebex.json.Servicer servicerFromStoreRequest = findServicerFromStoreById(servicer.getId());
		if (servicerFromStoreRequest != null) {
			textViewServicerRole.setText(servicerFromStoreRequest.getRole());
		}
			
		ImageView imageViewServicerPic = (ImageView) convertView.findViewById(R.id.servicerPicture);
		Integer imageID = null;
		// The loop does not stop at a match, so the last servicer with the id wins; with none,
		// imageID stays null and is passed on as is.
		for (de.obnebex.json.Servicer servicerInStore : store.getServicers()) {
			if (servicerInStore.getId().equals(servicer.getId())) {
				imageID = servicerInStore.getImageID();
			}
		}
		String url = ImageURL.getImageURLForId(context, imageID);
		// Picasso replaces any earlier load aimed at this recycled ImageView.
		Picasso.with(context).load(url).transform(new RoundedTransformation(90, 1)).into(imageViewServicerPic); 

		textViewServicerName.setText(servicer.getDisplayName());

		return convertView;
	}

	/**
	 * Searches stores and their servicers in session order and returns the first id match, or
	 * null.
	 */
	private de.obnebex.json.Servicer findServicerFromStoreById(int servicerId) {
		for (Store store : Session.stores.getStores()) {
			for (de.obnebex.json.Servicer servicerFromStore : store.getServicers()) {
				if (servicerFromStore.getId() == servicerId) {
					return servicerFromStore;
				}
			}
		}
		return null;
	}
	
	public List<Servicer> getServicers() {
		return servicers;
	}
}
