/*
 * Fills the rows of the user's appointment list. Each row shows the date, weekday, time, servicer
 * name, an optional price and the joined service descriptions, plus a rounded servicer picture.
 * Row data is read from Session.myAppointments by position, while the row count is that of the
 * adapter's own items, so both must hold the same appointments in the same order.
 */
package de.obnebex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.obnebex.json.Appointment;
import de.obnebex.main.R;
import de.obnebex.session.Session;
import de.obnebex.util.ImageURL;
import de.obnebex.util.RoundedTransformation;

public class MyAppointmentAdapter extends ArrayAdapter<Appointment> {

	private final Context context;

	public MyAppointmentAdapter(Context context) {
		super(context, R.layout.fragment_myappointment_item);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list supplies one and inflates a new one only otherwise.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_myappointment_item, parent, false);
		}

		Appointment appointment = Session.myAppointments.getAppointments().get(position);

		TextView dateTextView = (TextView) convertView.findViewById(R.id.myAppointDate);
		TextView dayTextView = (TextView) convertView.findViewById(R.id.myAppointDay);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.myAppointTime);
		TextView appointmentWith = (TextView) convertView.findViewById(R.id.appointmentWith);
		TextView appointmentPrice = (TextView) convertView.findViewById(R.id.appointmentPrice);
		TextView currencyLabel = (TextView) convertView.findViewById(R.id.currencyLabel);
		TextView appointmentWhat = (TextView) convertView.findViewById(R.id.appointmentWhat);
		ImageView servicerProfilePic = (ImageView) convertView.findViewById(R.id.servicerProfilePic);

		dateTextView.setText(appointment.getAppointment().getFromDate_dayMonth());
		dayTextView.setText(appointment.getAppointment().getFromDate_weekDay());
		timeTextView.setText(appointment.getAppointment().getFromDate_clock());
		appointmentWith.setText(appointment.getServicer().getFirstName());

		// A boolean resource switches prices on or off; GONE also frees the space the price views
		// would take.
		boolean usePrices = context.getResources().getBoolean(R.bool.usePrices);
		if (!usePrices) {
			appointmentPrice.setVisibility(View.GONE);
			currencyLabel.setVisibility(View.GONE);
		} else {
			appointmentPrice.setText(appointment.getAppointment().getPrice());
			currencyLabel.setText(R.string.currency);
		}

		// The descriptions are joined with a comma and a space, e.g. "Cut" and "Wash" give "Cut,
		// Wash".
		appointmentWhat.setText(TextUtils.join(", ", appointment.getAppointment().getServiceDescriptions()));

		String url = ImageURL.getImageURLForId(context, appointment.getServicer().getImageID());
		// Picasso loads the picture in the background and drops any earlier load aimed at this
		// recycled ImageView.
		Picasso.with(context).load(url).transform(new RoundedTransformation(90, 1)).into(servicerProfilePic);

		return convertView;
	}
}
