/*
 * Declares nothing, so every instance is alike and carries no data.
 */
package de.obnebex.json;

public class Settings {
}
