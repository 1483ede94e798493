/*
 * Declares a public class that has no members of its own.
 */
package de.obnebex.json.appointment;

public class ServicerGroup {
}
