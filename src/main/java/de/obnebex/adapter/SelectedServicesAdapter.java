/*
 * Shows the services picked for a booking, each with a price or price range and a delete button. A
 * delete removes the service from the list passed in, refreshes the rows and reports the remaining
 * service ids to the hosting context. That context must implement
 * ServicesFragment.OnFragmentInteractionListener.
 */
package de.obnebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import de.obnebex.fragment.booking.ServicesFragment;
import de.obnebex.json.Service;
import de.obnebex.main.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedServicesAdapter extends ArrayAdapter<Service> implements View.OnClickListener {
	private List<Service> selectedServices;
	private ListView listView;
	private Context context;

	public SelectedServicesAdapter(List<Service> selectedServices, Context context) {
		super(context, R.layout.fragment_selected_service_item, selectedServices);
		// The same list backs the ArrayAdapter, so removing from it here changes the adapter's
		// count too.
		this.selectedServices = selectedServices;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_selected_service_item, parent, false);
		}

		Service service = selectedServices.get(position);

		TextView textViewSelectedService = (TextView) convertView.findViewById(R.id.selectedServiceName);
		textViewSelectedService.setText(service.getDescription());

		boolean usePrices = context.getResources().getBoolean(R.bool.usePrices);

		String price = "";
		if (usePrices) {
			// A range is shown only when the from price is below the max, e.g. 10 and 25 give "10
			// <currency> - 25 <currency>"; otherwise only the max price is shown.
			if (service.getFromPrice().compareTo(service.getMaxPrice()) < 0) {
				price = service.getFromPrice() + " " + context.getString(R.string.currency) + " - " + service.getMaxPrice() + " " + context.getString(R.string.currency);
			} else {
				price = service.getMaxPrice() + " " + context.getString(R.string.currency);
			}
		}
		TextView servicePriceTextView = (TextView) convertView.findViewById(R.id.selectedServicePrice);
		servicePriceTextView.setText(price);

		ImageButton imageButtonSelectedService = (ImageButton) convertView.findViewById(R.id.selectedServiceDelete);
		// The tag is rewritten on every bind because recycled rows move to new positions.
		imageButtonSelectedService.setTag(position);


		// One listener instance, this adapter, serves every row; the tag tells it which row was
		// clicked.
		imageButtonSelectedService.setOnClickListener(this);

		return convertView;
	}


	@Override
	public void onClick(View view) {
		// remove the element and update list in servicesfragment
		selectedServices.remove(((Integer) view.getTag()).intValue());
		// Removal by index goes through intValue, so remove(int) is called rather than
		// remove(Object).
		notifyDataSetChanged();
		((ServicesFragment.OnFragmentInteractionListener) context).onServicesSelected(getServicesIds());
	}
	
	/**
	 * Returns the ids in the order of the selected services, as reported after each delete.
	 */
	public List<Integer> getServicesIds() {
		List<Integer> servicesIds = new ArrayList<Integer>(selectedServices.size());
		for (Service service : selectedServices) {
			servicesIds.add(service.getId());
		}
		return servicesIds;
	}
}
