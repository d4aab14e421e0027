/*
 * Each row shows the thumbnail, the video title in the time view in white, and the category name
 * in the title view, with the parent view hidden. The button on each row sends the matching
 * SetRemoveFavorite request and, when its icon still shows the mode's selected image, removes the
 * row from the backing list and refreshes the adapter. Tapping anywhere else on the row logs
 * analytics and opens VideoFragment for that video.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

/**
 * Adapter for the favourites and list screens. listMode chooses list mode (true) or likes mode
 * (false).
 */
public class FavAdapter extends BaseAdapter {
    ArrayList<Video> list;
    Context context;
    /**
     * Fixed at construction; it picks both the starting icon and which SetRemoveFavorite call a
     * tap makes.
     */
    boolean listMode;

    public FavAdapter(ArrayList<Video> list,
                      Context context, boolean listMode) {
        super();
        this.list = list;
        this.context = context;
        this.listMode = listMode;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_program, parent, false);
        final ImageView imageView = (ImageView) convertView
                .findViewById(R.id.icon);
        final Video video = list.get(position);
        if (video != null
                && video.getThumbnail() != null
                && !video.getThumbnail().isEmpty()
                && !video.getThumbnail().equals("")) {
            Picasso.with(context).load(Constants.IMG_BASE_URL + video.getThumbnail())
                    .into(imageView);
        }

        imageView.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        imageView.requestLayout();

        // The parent view is hidden, and the time view is reused for the video title.
        convertView.findViewById(R.id.parent).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.time)).setText(video.getTitleAr());
        ((TextView) convertView.findViewById(R.id.time)).setTextColor(Color.WHITE);


        ((TextView) convertView.findViewById(R.id.title))
                .setText(video.getCatAr());

        final ImageView favorite = (ImageView) convertView.findViewById(R.id.img_like);

        // Every row starts with the mode's selected icon, so the check on tap normally finds it
        // and removes the row.
        if (listMode)
            favorite.setImageResource(R.mipmap.add_list_selected);
        else
            favorite.setImageResource(R.mipmap.like_orange);

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context, video.getId(), video.getTitleAr());
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        if (listMode)
                            new SetRemoveFavorite().Fav(video.getId());
                        else
                            new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);
                        // Example: with listMode false and the icon at like_orange, fav is true
                        // and the row is removed; with listMode true and the icon at
                        // add_list_selected, add is true and the row is removed. Any other icon is
                        // set to like_orange, in either mode.
                        boolean fav = Utils.checkImageResource(context, favorite, R.mipmap.like_orange);
                        boolean add = false;
                        if(listMode)
                             add = Utils.checkImageResource(context, favorite, R.mipmap.add_list_selected);
                        if (listMode ? add : fav) {
                            // Removes by the position captured when this row was built;
                            // notifyDataSetChanged then makes the list rebuild its rows, so each
                            // new row captures its new position.
                            FavAdapter.this.list.remove(position);
                            FavAdapter.this.notifyDataSetChanged();
                        } else {
                            favorite.setImageResource(R.mipmap.like_orange);
                        }
                    } else {
                    Utils.showLogin(context);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context, video.getId(), video.getTitleAr());
                Bundle args = new Bundle();
                // As in the other adapters, the video's own id travels under the key "cat_id".
                args.putString("cat_id", video.getId());
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, args);
            }
        });

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
