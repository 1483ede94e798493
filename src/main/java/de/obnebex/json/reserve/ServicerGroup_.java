/*
 * Declares a public class that has no members, separate from ServicerGroup.
 */
package de.obnebex.json.reserve;

public class ServicerGroup_ {
}
