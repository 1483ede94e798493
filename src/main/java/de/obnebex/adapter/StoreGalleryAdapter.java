/*
 * Backs a grid of square thumbnails, one per image id in the store's gallery list. Each image is
 * loaded through Picasso from the URL that ImageURL builds for its id.
 */
package de.obnebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.obnebex.json.Store;
import de.obnebex.util.ImageURL;

/**
 * The pictures of a store's gallery, one cell per gallery image id.
 */
public class StoreGalleryAdapter extends ArrayAdapter<Integer> {
	private final Context context;

	public StoreGalleryAdapter(Context context, Store store) {
		// Resource id 0 is never inflated, because getView builds its own views.
		super(context, 0, store.getGallery());
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Converts 72 density-independent pixels to pixels, e.g. 144 at density 2.0; the cast
			// truncates any fraction.
			int size = (int) (72 * context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		// A recycled view keeps its size and scale type, and only its image is reloaded for the
		// new position.
		String url = ImageURL.getImageURLForId(context, getItem(position));
		Picasso.with(context).load(url).into(imageView);

		return imageView;
	}
}
