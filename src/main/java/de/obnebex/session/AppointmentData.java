/*
 * Holds one user's appointment choice (store, services, date, hour and servicer) in public mutable
 * fields, keeping service ids and service objects in separate lists.
 */
package de.obnebex.session;

import de.obnebex.json.Hour;
import de.obnebex.json.Service;
import de.obnebex.json.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentData {

	/**
	 * Static, so every instance shares this one flag, and creating a new instance does not reset
	 * it.
	 */
	public static boolean appointmentWasBooked = false;
	
	// Terminwahl
	public Store selectedStore;
	public List<Integer> selectedServiceIds = new ArrayList<Integer>();
	public List<Service> selectedServices = new ArrayList<Service>();
	public Date selectedDate;
	public Hour selectedHour;
	public Integer selectedServicerId;

}
