/*
 * Builds one card per Video for a list-based view, inflating a fresh card on every getView call.
 * Each card shows a Picasso thumbnail loaded from Constants.IMG_BASE_URL plus the item's thumbnail
 * path, a title and a time label, all mirrored with setRotationY(180). The layout depends on the
 * channel id: channels 109 and 82 get a taller, center-cropped image, and other channels show the
 * duration after an Arabic label. The like and add buttons toggle through SetRemoveFavorite when
 * Constants.CHANNEL_USER_ID is longer than one character, and open the login otherwise. Tapping
 * the image pushes VideoFragment.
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

public class OngoingAdapter extends BaseAdapter{
	/**
	 * Backing data: getCount reports its size and getView indexes into it by position.
	 */
	ArrayList<Video> list;
	/**
	 * getView casts this to Activity for channels 109 and 82, and the image click casts it to
	 * FragmentActivity, so it must be a FragmentActivity.
	 */
	Context context;
	

	public OngoingAdapter(ArrayList<Video> list, Context context) {

		this.list = list;
		this.context = context;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so nothing from an earlier item carries over. Passing false
        // leaves attaching the card to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_image, parent, false);
        ImageView img = (ImageView)v.findViewById(R.id.icon);
        // Mirrors the image horizontally. The time and title views get the same rotation further
        // down.
        img.setRotationY(180);

        final Video showObject = list.get(position);
        // Only a non-null, non-empty thumbnail path starts a load. Otherwise the card keeps the
        // image the layout defines.
        if(!(showObject==null) && !(showObject.getThumbnail()==null) && !((showObject.getThumbnail()).isEmpty()) &&!(showObject.getThumbnail()).equals(""))
        {
			Picasso.with(context).load(Constants.IMG_BASE_URL+showObject.getThumbnail()).into(img);
		}
		// Compared as text below, so it must not be null.
		String ChannelId = showObject.getChannelId();
		// A total running time that is not a whole number (the server's null arrives as "null")
		// counts as 0, as in CategoryItemFragment.
		long updateTime = 0;
		try {
			updateTime = Long.parseLong(showObject.getUpdateTime());
		} catch (NumberFormatException e) {
		}

		// Declared final so the click listeners below can capture them.
		final ImageView add = (ImageView)v.findViewById(R.id.img_add);
		final ImageView favorite = (ImageView)v.findViewById(R.id.img_like);
		// For channel 109 the time label is hidden, but its text is still set from updateTime
		// through Utils.getFrameduration. The image height comes from Utils.getCellHeightFilm.
		if (ChannelId.equalsIgnoreCase("109")){
			v.findViewById(R.id.time).setVisibility(View.GONE);
			img.getLayoutParams().height = (int) Utils.getCellHeightFilm((Activity)context) ;
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((TextView)v.findViewById(R.id.time)).setText(Utils.getFrameduration(updateTime));
		}else{
			((TextView)v.findViewById(R.id.time)).setText("عدد الحلقات " +showObject.getDuration());
			// Channel 117 overwrites the label just set, keeping the duration behind a different
			// Arabic label. This check is case-sensitive, unlike the other two.
			if (ChannelId.equals("117")){
				((TextView)v.findViewById(R.id.time)).setText("عدد المقاطع "+showObject.getDuration());
			}
		}
		// Runs after the 109 branch. For channel 82 it replaces the count label with the formatted
		// updateTime and hides the add button. Every other channel hides the favorite button
		// instead.
		if (ChannelId.equalsIgnoreCase("82")){
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			add.setVisibility(View.GONE);
			img.getLayoutParams().height = (int) Utils.getCellHeightFilm((Activity)context) ;
			((TextView)v.findViewById(R.id.time)).setText(Utils.getFrameduration(updateTime));
		}else{
			favorite.setVisibility(View.GONE);
		}
		v.findViewById(R.id.time).setRotationY(180);
		// The height was changed on the existing layout params, which does not by itself trigger a
		// new layout pass.
		img.requestLayout();

        ((TextView)v.findViewById(R.id.title)).setText(showObject.getTitleAr());
        v.findViewById(R.id.title).setRotationY(180);
		String likes =  showObject.getFavorite();
		// An item counts as liked when its favorite field is non-empty and is not the text "null"
		// in any case. For example, "5" gives the orange icon, while "NULL" or "" keeps the
		// layout's icon.
		if(likes !=null  && !(likes.equalsIgnoreCase("null") || likes == "null")  && likes.length() >0){
			favorite.setImageResource(R.mipmap.like_orange);
		}
		//listeners
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String android_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				Utils.Analytics(context , showObject.getId() , showObject.getTitleAr());
				// A user id longer than one character counts as logged in. An empty or
				// one-character id opens the login screen instead.
				if(Constants.CHANNEL_USER_ID.length() >1) {
					// The icon is flipped right after this call, based on which drawable the view
					// currently shows.
					new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, showObject.getId(),false);
					//check if the image like on or not
					if (Utils.checkImageResource(context, favorite, R.mipmap.like_orange)) {
						favorite.setImageResource(R.mipmap.like);
					} else {
						favorite.setImageResource(R.mipmap.like_orange);
					}
				}
				else{
					Utils.showLogin(context);
				}
				//end check



			}
		});

		// mark the add button as selected when the video is already in my list
		if(showObject.getFav_type() != null && showObject.getFav_type().equals("0")) {
			add.setImageResource(R.mipmap.add_list_selected);
		}
		// Uses the one-argument Fav overload. When the user is not logged in, it opens the login
		// and also calls Utils.LOGOUT.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.Analytics(context , showObject.getId() , showObject.getTitleAr());
				if(Constants.CHANNEL_USER_ID.length() >1) {
					new SetRemoveFavorite().Fav(showObject.getId());
					//check if the image like on or not
					if (Utils.checkImageResource(context, add, R.mipmap.add_list_selected)) {
						add.setImageResource(R.mipmap.add_to_list);
					} else {
						add.setImageResource(R.mipmap.add_list_selected);
					}
						//end check
				}else{
					Utils.showLogin(context);
					Utils.LOGOUT(context);
				}
			}
		});
		// Opens VideoFragment in R.id.main_fragment, passing the item id as "cat_id" and its
		// channel as "ch_id".
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.Analytics(context , showObject.getId() , showObject.getTitleAr());
				Bundle args = new Bundle();
				args.putString("cat_id", showObject.getId());
				args.putString("ch_id", showObject.getChannelId());

				Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true,args);
			}
		});

        return v;
	}



}
