/*
 * Declares a public class with no fields, methods or constructors.
 */
package de.obnebex.json.reserve;

public class PriceType {
}
