/*
 * Declares a public class with an empty body and no members.
 */
package de.obnebex.json.appointment;

public class ServicerRole {
}
