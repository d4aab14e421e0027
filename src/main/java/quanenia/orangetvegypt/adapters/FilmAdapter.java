/*
 * Builds one cell per Video for an adapter-backed list. Each getView call inflates a feature_image
 * row, loads the thumbnail through Picasso, sizes the image from Utils cell heights, and fills the
 * time and title text. The item's channel id picks one of two variants of the row. Click listeners
 * capture the row's Video: the like and add buttons send toggles through SetRemoveFavorite when
 * Constants.CHANNEL_USER_ID is set, and the image opens VideoFragment. The context must be a
 * FragmentActivity, because it is cast to both Activity and FragmentActivity.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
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

public class FilmAdapter extends BaseAdapter {

	/**
	 * Backing data, read by position in getCount and getView, so it must be non-null and positions
	 * must stay within its size.
	 */
	ArrayList<Video> list;
	Context context;

	public FilmAdapter(ArrayList<Video> list, Context context) {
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
		// Rows are bound straight from list by position, so no item object is exposed: getItem is
		// null and every id is 0.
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
		// A fresh row is inflated on every call, so no view state carries over between positions.
		View v = inflater.inflate(R.layout.feature_image, parent, false);
		final ImageView icon = (ImageView) v.findViewById(R.id.icon);
		// A 180-degree turn around the Y axis mirrors the image horizontally; time and title get
		// the same flip below.
		icon.setRotationY(180);

		final Video showObject = list.get(position);

		if (showObject != null) {
			if (showObject.getThumbnail() != null
					&& !showObject.getThumbnail().isEmpty()
					&& !showObject.getThumbnail().equals("")) {
				Picasso.with(context)
						.load(Constants.IMG_BASE_URL + showObject.getThumbnail())
						.into(icon);
			}
		}

        // This is the default height. Channels "109" and "82" overwrite it below with the film
        // cell height, and the later requestLayout applies whichever value was set last.
        icon.getLayoutParams().height = Utils.getCellHeight((Activity)context);



        String chid = showObject.getChannelId();
        final ImageView add = (ImageView) v.findViewById(R.id.img_add);
        final ImageView img = (ImageView)v.findViewById(R.id.img_like) ;
        // Matching rows hide the add button and show getUpdateTime, which must be a numeric string
        // or Long.parseLong throws. Other rows hide the like button and show the duration after a
        // fixed label.
        if (chid.equalsIgnoreCase("109") || chid.equalsIgnoreCase("82") ){
            add.setVisibility(View.GONE);
            icon.getLayoutParams().height =(int) Utils.getCellHeightFilm((Activity)context);
            ((TextView) v.findViewById(R.id.time)).setText(Utils.getFrameduration(Long.parseLong(showObject.getUpdateTime())));
        }else{
            img.setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.time)).setText("\u0639\u062f\u062f \u0627\u0644\u062d\u0644\u0642\u0627\u062a " +showObject.getDuration());
        }
        v.findViewById(R.id.time).setRotationY(180);
		icon.requestLayout();
		((TextView) v.findViewById(R.id.title))
				.setText(showObject.getTitleAr());

		v.findViewById(R.id.title).setRotationY(180);

		final String fav = showObject.getFavorite();

		// A favorite counts only when the string is non-null, non-empty and not the text "null" in
		// any case. Otherwise the layout's default icon stays.
		if (fav != null && !fav.equalsIgnoreCase("null") && fav.length() > 0) {
			img.setImageResource(R.mipmap.like_orange);
		}
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				 Utils.Analytics(context,showObject.getId(),showObject.getTitleAr());

				// An id of one character or none leads to the login screen instead of a request.
				if (Constants.CHANNEL_USER_ID.length() > 1) {
					new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, showObject.getId(), false);

					// The icon flips locally right after the request is issued, opposite to what
					// checkImageResource reports, without waiting for any reply.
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
		if (showObject.getFav_type()!=null && showObject.getFav_type().equals("0")){
			add.setImageResource(R.mipmap.add_list_selected);
		}
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Utils.Analytics(context,showObject.getId(),showObject.getTitleAr());
				if (Constants.CHANNEL_USER_ID.length() > 1) {

					// Unlike the like button, this call passes only the video id.
					new SetRemoveFavorite().Fav(showObject.getId());

					if (Utils.checkImageResource(context, add, R.mipmap.add_list_selected)) {
						add.setImageResource(R.mipmap.add_to_list);
					} else {
						add.setImageResource(R.mipmap.add_list_selected);
					}

				} else {

					// Without a user id, the login screen is shown and LOGOUT is also called.
					Utils.showLogin(context);
					Utils.LOGOUT(context);
				}
			}
		});
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Utils.Analytics(context,showObject.getId(),showObject.getTitleAr());

                Bundle b = new Bundle();
				// The video's own id goes under "cat_id", and the channel is fixed to "82"
				// whatever the item's channel is.
				b.putString("cat_id", showObject.getId());
				b.putString("ch_id","82");
				Utils.pushFragment((FragmentActivity)context , "VideoFragment" , R.id.main_fragment, true, b);
			}
		});

		return v;
	}
}
