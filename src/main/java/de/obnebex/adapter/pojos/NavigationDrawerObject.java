/*
 * Holds a drawable resource id and a title for one navigation drawer entry.
 */
package de.obnebex.adapter.pojos;

public class NavigationDrawerObject {

    public int drawableId;
    public String title;

    public NavigationDrawerObject(final int drawableId, final String title){
        this.drawableId = drawableId;
        this.title = title;
    }

}
