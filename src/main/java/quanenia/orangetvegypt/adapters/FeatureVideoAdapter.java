/*
 * Binds Video items to recycled RecyclerView cards whose container is mirrored and sized from the
 * Utils cell width and height. Each bind first resets the title, category text and thumbnail, so a
 * recycled card does not show the previous item's values, then chooses between the like and add
 * buttons by channel id and sets their icons from the item's favourite fields. New click listeners
 * that capture the current item and holder are attached on every bind. Like and add taps go
 * through SetRemoveFavorite only when Constants.CHANNEL_USER_ID has more than one character and
 * swap the icon locally; a tap on the thumbnail opens VideoFragment.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class FeatureVideoAdapter extends RecyclerView.Adapter<FeatureVideoAdapter.MyViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's list as it is at
     * that moment.
     */
    private List<Video> videoList;
    private Context context;
    /**
     * One Picasso instance created in the constructor serves every bind, including cancelling
     * loads.
     */
    private Picasso picasso;

    /**
     * Looks up the feature_image views once per created card, so binding only sets values on them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView favorite, add, icon;
        /**
         * Despite its name, parent is a TextView that shows the category name.
         */
        private TextView title, time, parent;
          LinearLayout layout;

        public MyViewHolder(View view) {
            super(view);
            favorite = (ImageView) view.findViewById(R.id.img_like);
            add = (ImageView) view.findViewById(R.id.img_add);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            parent = (TextView) view.findViewById(R.id.parent);
            layout=(LinearLayout)view.findViewById(R.id.lin_item);

        }
    }

    public FeatureVideoAdapter(List<Video> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_image, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int i) {


        // The whole card container is mirrored, then sized to the film cell width and the regular
        // cell height.
        viewHolder.layout.setRotationY(180);

        viewHolder.layout.getLayoutParams().width = Utils.getCellWidthFilm((Activity) context);
        viewHolder.layout.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        Log.i("TAG", "onBindViewHolder: "+Utils.getScreenWidth((Activity)context));
        viewHolder.layout.requestLayout();

        final Video video = videoList.get(i);

        // Views are recycled here, so a value the item lacks clears what the previous item showed.
        // The same applies to the icons below.
        if (video.getTitleAr() != null) {
            viewHolder.title.setText(video.getTitleAr());
        } else {
            viewHolder.title.setText("");
        }

        if (video.getCatAr() != null) {
            viewHolder.parent.setText(video.getCatAr());
        } else {
            viewHolder.parent.setText("");
        }


        if (video.getThumbnail() != null && !video.getThumbnail().isEmpty() && !video.getThumbnail().equals("")) {
            picasso.load(Constants.IMG_BASE_URL + video.getThumbnail()).into(viewHolder.icon);
        } else {
            // Cancelling stops a load still pending for the previous item from landing in this
            // recycled icon after it has been cleared.
            picasso.cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }

        // Guards against a null channel id or an update time that does not parse; on failure the
        // time is left empty, and a null channel id leaves favorite and add as they were.
        try {
            String channelId = video.getChannelId();
            // Channel ids 109 and 82, compared ignoring case, show the like button and the update
            // time; every other channel shows the add button and the episode label.
            if (channelId.equalsIgnoreCase("109")||channelId.equalsIgnoreCase("82")) {
                viewHolder.add.setVisibility(View.GONE);
                viewHolder.favorite.setVisibility(View.VISIBLE);
                // A non-numeric update time throws here after the visibilities have already
                // switched, and the catch below clears the time text.
                viewHolder.time.setText(Utils.getFrameduration(Long.parseLong(video.getUpdateTime())));

            } else {
                viewHolder.favorite.setVisibility(View.GONE);
                viewHolder.add.setVisibility(View.VISIBLE);
                if (video.getDuration() != null) {
                    viewHolder.time.setText("عدد الحلقات " + video.getDuration());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.time.setText("");
        }

        final String isFav = video.getFavorite();
        // A literal "null", an empty string or a missing value all count as not liked.
        if (isFav != null && !isFav.equalsIgnoreCase("null") && isFav.length() > 0)
            viewHolder.favorite.setImageResource(R.mipmap.like_orange);
        else
            viewHolder.favorite.setImageResource(R.mipmap.like);


        // The listener is replaced on every bind, so a tap acts on the item currently shown by
        // this holder.
        viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Utils.Analytics(context, video.getId(), video.getTitleAr());
                // Any CHANNEL_USER_ID of two or more characters counts as signed in; shorter
                // values lead to the login screen.
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);

                    // The icon is toggled from the drawable currently shown, right after the
                    // request starts, without waiting for its result.
                    if (Utils.checkImageResource(context, viewHolder.favorite, R.mipmap.like_orange)) {
                        viewHolder.favorite.setImageResource(R.mipmap.like);
                    } else {
                        viewHolder.favorite.setImageResource(R.mipmap.like_orange);
                    }
                } else {
                    Utils.showLogin(context);
                }
            }
        });


        // A fav_type of "0" means the item is already in the list; other values show it as not
        // added.
        if(video.getFav_type()!=null&&video.getFav_type().equals("0"))
            viewHolder.add.setImageResource(R.mipmap.add_list_selected);
        else
            viewHolder.add.setImageResource(R.mipmap.add_to_list);

        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.Analytics(context, video.getId(), video.getTitleAr());
                    // The same user-id length check as the like button, but failing it also calls
                    // Utils.LOGOUT after showing the login screen.
                    if (Constants.CHANNEL_USER_ID.length() > 1) {
                        new SetRemoveFavorite().Fav(video.getId());

                        // A selected icon turns back to add_to_list; any other icon becomes
                        // add_list_selected.
                        if (Utils.checkImageResource(context, viewHolder.add, R.mipmap.add_list_selected)) {
                            viewHolder.add.setImageResource(R.mipmap.add_to_list);
                        } else {
                            viewHolder.add.setImageResource(R.mipmap.add_list_selected);
                        }
                    } else {
                    Utils.showLogin(context);
                    Utils.LOGOUT(context);

                }
            }
        });


        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context, video.getId(), video.getTitleAr());
                Bundle args = new Bundle();
                // The video's own id is sent under the key "cat_id", matching the other adapters
                // that open VideoFragment.
                args.putString("cat_id", video.getId());
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, args);

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
