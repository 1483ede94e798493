/*
 * Fills the news list. Each item picks one of two layouts, depending on whether an image id can be
 * read from its image string, and shows a headline and text plus the image when there is one.
 */
package de.obnebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.obnebex.json.News_;
import de.obnebex.main.R;
import de.obnebex.requests.StoresAsyncRequest;
import de.obnebex.util.ImageURL;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News_> {
	private final Context context;

	public NewsAdapter(List<News_> news, Context context) {
		super(context, R.layout.fragment_store_item, news);
		this.context = context;
	}
	
	@Override
	public View getView(int newsPosition, View convertView, ViewGroup parent) {
		News_ news = getItem(newsPosition);
		// A null id means the item has no usable image and gets the layout without an image view.
		Integer newsImageId = StoresAsyncRequest.getImageIdFromString(news.getImage());

		// convertView is ignored and a row is always inflated, because a recycled row could have
		// the other layout.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		if (newsImageId == null) {
			view = inflater.inflate(R.layout.fragment_news_item_without_image, parent, false);
		} else {
			view = inflater.inflate(R.layout.fragment_news_item, parent, false);
			ImageView imageViewNewsPic = (ImageView) view.findViewById(R.id.newsPic);

            String url = ImageURL.getImageURLForId(context, newsImageId);
			Picasso.with(context).load(url).into(imageViewNewsPic);
		}		
		
		TextView textViewNewsHeadline = (TextView) view.findViewById(R.id.newsHeadline);
		textViewNewsHeadline.setText(news.getHeadline());
		
		TextView textViewNewsText = (TextView) view.findViewById(R.id.newsText);
		textViewNewsText.setText(news.getText());

		return view;
	}	
}
