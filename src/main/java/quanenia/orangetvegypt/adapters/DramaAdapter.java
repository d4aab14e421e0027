/*
 * Fills mirrored video cells in a grid or list: the image, time and title are each flipped around
 * the Y axis, the thumbnail is loaded with Picasso, and the cell height comes from Utils. Channel
 * ids 109 and 82 get the film cell height and a formatted update time; every other channel shows
 * an Arabic label followed by the duration. The like and add buttons call SetRemoveFavorite only
 * when Constants.CHANNEL_USER_ID has more than one character, then swap their own icon based on
 * the drawable currently shown; otherwise they bring up the login screen. Tapping the image opens
 * VideoFragment for that item.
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

public class DramaAdapter extends BaseAdapter {
    ArrayList<Video> list;

    Context context;

    public DramaAdapter(ArrayList<Video> list,
                        Context context) {
        super();
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.feature_image, parent, false);
        final ImageView imageView = (ImageView) convertView
                .findViewById(R.id.icon);
        final ImageView add=(ImageView) convertView.findViewById(R.id.img_add);
        final ImageView like=(ImageView) convertView.findViewById(R.id.img_like);

        // Rotating 180 degrees about the Y axis mirrors the view horizontally; the time and title
        // views get the same rotation further down.
        imageView.setRotationY(180);
        final Video videoObject = list.get(position);
        if (videoObject != null
                && videoObject.getThumbnail() != null
                && !videoObject.getThumbnail().isEmpty()
                && !videoObject.getThumbnail().equals("")) {
            Picasso.with(context).load(Constants.IMG_BASE_URL + videoObject.getThumbnail()).into(imageView);
        }
        // Default height for every cell; the branch below replaces it with the film height for
        // channels 109 and 82.
        imageView.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        String channelId = videoObject.getChannelId();
        // The like button is hidden for every row, although its icon and click listener are still
        // set below.
        like.setVisibility(View.GONE);
        // For these two channels the update time must be a decimal number; a null or non-numeric
        // value makes Long.parseLong throw out of getView.
        if (channelId.equalsIgnoreCase("109")||channelId.equalsIgnoreCase("82")) {
            imageView.getLayoutParams().height = (int) Utils.getCellHeightFilm((Activity) context);
            ((TextView) convertView.findViewById(R.id.time)).setText(Utils.getFrameduration(Long.parseLong(videoObject.getUpdateTime())));

        } else{
            ((TextView) convertView.findViewById(R.id.time))
                    .setText("عدد الحلقات "+videoObject.getDuration());

        }

        convertView.findViewById(R.id.time).setRotationY(180);
        imageView.requestLayout();

        ((TextView) convertView.findViewById(R.id.title))
                .setText(videoObject.getTitleAr());
        convertView.findViewById(R.id.title).setRotationY(180);
        // A null value, the literal "null" in any case, or an empty string leaves the layout's
        // default like icon; anything else shows the orange one.
        final String isFav = videoObject.getFavorite();
        if (isFav != null && !isFav.equalsIgnoreCase("null") && isFav.length() > 0)
            like.setImageResource(R.mipmap.like_orange);



        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(), false);

                    // The icon is flipped from whatever is currently displayed, right after the
                    // request is started, without waiting for its result: orange becomes plain,
                    // anything else becomes orange.
                    if (Utils.checkImageResource(context, like, R.mipmap.like_orange)) {
                        like.setImageResource(R.mipmap.like);
                    } else {
                        like.setImageResource(R.mipmap.like_orange);
                    }
                } else {
                    Utils.showLogin(context);
                }
            }
        });


        // Only a fav_type of exactly "0" shows the selected add icon; any other value keeps the
        // layout's default.
        if(videoObject.getFav_type()!=null&&videoObject.getFav_type().equals("0"))
            add.setImageResource(R.mipmap.add_list_selected);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    new SetRemoveFavorite().Fav(videoObject.getId());

                    if (Utils.checkImageResource(context,add, R.mipmap.add_list_selected)) {
                        add.setImageResource(R.mipmap.add_to_list);
                    } else {
                        add.setImageResource(R.mipmap.add_list_selected);
                    }
                } else {
                    // Unlike the like button, a tap on add without a user id also calls
                    // Utils.LOGOUT after showing the login screen.
                    Utils.showLogin(context);
                    Utils.LOGOUT(context);

                }
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The video's own id is passed under the key "cat_id".
                args.putString("cat_id", videoObject.getId());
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
