/*
 * Binds Video items into view_feature cells for a RecyclerView. Each cell is mirrored and sized
 * from the Utils film-cell width and cell height. On every bind it hides the like, add and time
 * views, fills the title and a category label, loads or clears the thumbnail through the adapter's
 * Picasso instance, and installs click listeners that capture the bound Video. The like and add
 * listeners follow the same SetRemoveFavorite and login flow as FilmAdapter, and the image opens
 * VideoFragment with the item's own channel id. The context must be both an Activity and a
 * FragmentActivity for the casts to succeed.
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

public class NewFeatureAdapter extends RecyclerView.Adapter<NewFeatureAdapter.MyViewHolder> {

    private List<Video> videoList;
    private Context context;

    private Picasso picasso;

    /**
     * View references for one cell. Here parent is a TextView holding the category label, unlike
     * the LinearLayouts named parent in the other adapters.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView favorite;
        private ImageView add;
        private ImageView icon;
        private TextView title;
        private TextView time ;
        private TextView parent;

        LinearLayout layout;

        public MyViewHolder(View view) {
            super(view);
            favorite = (ImageView) view.findViewById(R.id.img_like);
            add = (ImageView) view.findViewById(R.id.img_add);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);

            parent = (TextView)view.findViewById(R.id.parent);

            layout = (LinearLayout) view.findViewById(R.id.lin_item);
        }
    }

    public NewFeatureAdapter(List<Video> movieList,Context context ) {
        this.videoList = movieList;
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_feature, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // All three are set GONE on every bind and nothing here makes them visible again, so only
        // image, title and category show.
        holder.add.setVisibility(View.GONE);
        holder.favorite.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        // A 180-degree turn around the Y axis mirrors the whole cell horizontally, including its
        // text.
        holder.layout.setRotationY(180);
            // The width comes from the film cell width and the image height from the plain cell
            // height, both computed by Utils from the Activity. The requestLayout calls below
            // apply them.
            holder.layout.getLayoutParams().width = Utils.getCellWidthFilm((Activity)context);
        holder.icon.getLayoutParams().height = Utils.getCellHeight((Activity)context);
        Log.i("TAG", "onBindViewHolder: "+ Utils.getScreenWidth((Activity)context));
        holder.icon.requestLayout();
        holder.layout.requestLayout();

        final Video video = videoList.get(position);

        // A null title or category empties the text a reused holder showed for the previous item.
        if (video.getTitleAr() != null) {
            holder.title.setText(video.getTitleAr());
        } else {
            holder.title.setText("");
        }
        // A null category is written as empty text so a reused holder does not show the previous
        // item's label.
        if (video.getCatAr() != null) {
            holder.parent.setText(video.getCatAr());
        } else {
            holder.parent.setText("");
        }

        // This adapter reads getThumbnail, not getImg as FilmsVideoAdapter and MoreVideoAdapter
        // do.
        if (video.getThumbnail()!= null && !video.getThumbnail().isEmpty() && !video.getThumbnail().equals("") )
            picasso.load(Constants.IMG_BASE_URL + video.getThumbnail())
                    .into(holder.icon);
        else {
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        try{
                video.getChannelId();
        }catch (Exception e){
            e.printStackTrace();
        }


        final String fav = video.getFavorite();

        // The orange like icon is set only when the favorite string is non-null, non-empty and not
        // the text "null".
        if (fav != null && !fav.equalsIgnoreCase("null") && fav.length() > 0) {
            holder.favorite.setImageResource(R.mipmap.like_orange);
        }
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                Utils.Analytics(context,video.getId(),video.getTitleAr());

                // Ids of one character or none go to the login screen instead of a favorite
                // request.
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, video.getId(), false);

                    // The like drawable is toggled locally, to the opposite of what
                    // checkImageResource reports is showing.
                    if (Utils.checkImageResource(context, holder.favorite, R.mipmap.like_orange)) {
                        holder.favorite.setImageResource(R.mipmap.like);
                    } else {
                        holder.favorite.setImageResource(R.mipmap.like_orange);
                    }
                } else {

                    Utils.showLogin(context);
                }
            }
        });
        // Fav_type "0" marks the item as already in the list, so the add icon starts selected.
        if (video.getFav_type()!=null && video.getFav_type().equals("0")){
            holder.add.setImageResource(R.mipmap.add_list_selected);
        }
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Analytics(context,video.getId(),video.getTitleAr());
                if (Constants.CHANNEL_USER_ID.length() > 1) {

                    // This is the single-argument form, carrying only the video id.
                    new SetRemoveFavorite().Fav(video.getId());

                    if (Utils.checkImageResource(context, holder.add, R.mipmap.add_list_selected)) {
                        holder.add.setImageResource(R.mipmap.add_to_list);
                    } else {
                        holder.add.setImageResource(R.mipmap.add_list_selected);
                    }

                } else {

                    // Without a user id, the login screen is shown and LOGOUT is called as well.
                    Utils.showLogin(context);
                    Utils.LOGOUT(context);
                }
            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Analytics(context,video.getId(),video.getTitleAr());

                Bundle b = new Bundle();
                // The item's id goes under "cat_id" and its own channel id under "ch_id". A null
                // channel id is stored in the bundle as null.
                b.putString("cat_id", video.getId());
                b.putString("ch_id", video.getChannelId());
                Utils.pushFragment((FragmentActivity)context , "VideoFragment" , R.id.main_fragment, true, b);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so changes to that list need a notify call before
        // the RecyclerView shows them.
        return videoList.size();
    }


}
