/*
 * Keeps application-wide state in static fields: parsed server responses, the current login
 * request, a final booking message and a bitmap cache keyed by integer, all reachable without an
 * instance.
 */
package de.obnebex.session;

import android.graphics.Bitmap;

import de.obnebex.json.Days;
import de.obnebex.json.LoginRequest;
import de.obnebex.json.MyAppointments;
import de.obnebex.json.News;
import de.obnebex.json.Registration;
import de.obnebex.json.StartDialogs;
import de.obnebex.json.Stores;
import de.obnebex.json.Times;
import de.obnebex.json.appointment.Servicers;
import de.obnebex.json.reserve.Appointment;

import java.util.Calendar;
import java.util.HashMap;

public class Session {

	public static long maxInactiveInterval = 0L;
	/**
	 * Set once from the current clock, in milliseconds, when the class loads, while
	 * maxInactiveInterval starts at zero.
	 */
	public static long lastRequestTimeMillis = Calendar.getInstance().getTimeInMillis();  

	public static StartDialogs startDialogs;

	public static LoginRequest loginRequest;

	public static News news;
	
	public static Registration registrationResponse;
	
	public static MyAppointments myAppointments;
	
	public static Appointment appointment;
	
	public static String finalBookAppointmentMessage;

	public static Stores stores;
	public static Days days;
	public static Times times;
	public static Servicers servicers;
	
	/**
	 * A single map for the whole process, created at class load, whose entries stay until
	 * something removes them.
	 */
	public static HashMap<Integer, Bitmap> pics = new HashMap<Integer, Bitmap>();
}
