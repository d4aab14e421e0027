/*
 * Produces item_program rows from Video items, inflating a new row on every getView call. Each row
 * shows the image, a formatted duration and the title from getTitleAr. A like button toggles
 * favorites through SetRemoveFavorite when a user id is set. Tapping the image opens VideoFragment
 * for the item's category and video id.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

public class LatestAdapter extends BaseAdapter {

	ArrayList<Video> list;
	Context context;

	public LatestAdapter(ArrayList<Video> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are read from list by position inside getView, so getItem returns null and every
		// id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater
				.from(parent.getContext());
		View v = inflater.inflate(R.layout.item_program, parent, false);
		final ImageView icon = (ImageView) v.findViewById(R.id.icon);
		final Video showObject = list.get(position);
		if (showObject!=null){
			if (showObject.getImg()!= null && !showObject.getImg().isEmpty() && !showObject.getImg().equals("") )
				Picasso.with(context)
						.load(Constants.IMG_BASE_URL + showObject.getImg())
						.into(icon);
		}

        // The height comes from Utils.getCellHeight, the same value FilmAdapter uses for its
        // image.
        icon.getLayoutParams().height = Utils.getCellHeight((Activity)context);
		// The duration line below needs getDuration to be a numeric string. Long.parseLong throws
		// on null or non-digits, and getView then fails for that row.
		icon.requestLayout();
        ((TextView) v.findViewById(R.id.time)).setText(Utils.getFrameduration(Long.parseLong(showObject.getDuration())));
		((TextView) v.findViewById(R.id.title)).setText(showObject.getTitleAr());

		final String fav = showObject.getFavorite();
		final ImageView img = (ImageView)v.findViewById(R.id.img_like) ;

		// A favorite counts only when the string is non-null, non-empty and not the text "null".
		if (fav != null && !fav.equalsIgnoreCase("null") && fav.length() > 0) {
			img.setImageResource(R.mipmap.like_orange);
		}
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.Analytics(context,showObject.getId(),showObject.getTitleAr());

				// Ids of one character or none show the login screen instead of sending a request.
				if (Constants.CHANNEL_USER_ID.length() > 1) {
					new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, showObject.getId(), false);

					// The icon is toggled locally, to the opposite of what checkImageResource
					// reports is currently showing.
					if (Utils.checkImageResource(context, img, R.mipmap.like_orange)) {
						img.setImageResource(R.mipmap.like);
					} else {
						img.setImageResource(R.mipmap.like_orange);
					}
				} else {

					Utils.showLogin(context);
				}
			}
		});
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.Analytics(context,showObject.getId(),showObject.getTitleAr());

				Bundle b = new Bundle();
				// Unlike FilmAdapter, the category id and the video id travel under separate keys,
				// and no channel id is sent.
				b.putString("cat_id", showObject.getCategoryId());
				b.putString("video_id", showObject.getId());
				Utils.pushFragment((FragmentActivity)context , "VideoFragment" , R.id.main_fragment, true, b);
			}
		});

		return v;
	}
}
