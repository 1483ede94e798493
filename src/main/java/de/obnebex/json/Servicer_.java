/*
 * Has no fields or methods; Gson maps nothing into it.
 */
package de.obnebex.json;

public class Servicer_ {
}
