/*
 * Declares no fields, so deserializing any JSON into it gives an empty object.
 */
package de.obnebex.json;

public class ServicerGroup {
}
