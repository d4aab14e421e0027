/*
 * RecyclerView adapter that shows Video items as tag_image tiles. Each tile is sized from the
 * screen-based cell helpers and has an Arabic title, an optional thumbnail, a duration or
 * episode-count label, and favorite and add-to-list buttons. Every bind resets the views a
 * recycled holder carries, because holders are reused across positions. The favorite and add
 * buttons act only when Constants.CHANNEL_USER_ID is longer than one character. They send the
 * change through SetRemoveFavorite and flip the icon locally without waiting for any reply.
 * Tapping the thumbnail pushes the video fragment with the item's id.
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

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

    /**
     * The constructor keeps the caller's list reference, so the adapter reads the caller's data
     * directly.
     */
    private List<Video> videoList;
    private Picasso mPicasso;
    /**
     * Cast to Activity on every bind and to FragmentActivity on a thumbnail tap, so the caller
     * must pass a FragmentActivity.
     */
    private Context context;


    public TagAdapter(List<Video> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        // A single Picasso instance is kept so a bind can also cancel a holder's pending load when
        // its item has no image.
        mPicasso = Picasso.with(context);
    }

    @Override
    public TagAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only so the root's layout params are built.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_image, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.layout.getLayoutParams().width =  Utils.getCellWidthFilm((Activity) context);
        // Tile height is the cell height plus a third of it, using integer division. For example,
        // a cell of 300 gives 400, and 301 gives 401 because 301/3 truncates to 100.
        holder.layout.getLayoutParams().height =  Utils.getCellHeight((Activity) context) + ( Utils.getCellHeight((Activity) context)/ 3) ;
        Log.i("TAG", "onBindViewHolder: " + Utils.getScreenWidth((Activity) context));
        holder.layout.requestLayout();

        // Colors and text sizes are set again on each bind. setTextSize(float) takes sp, so the
        // values are 13sp and 10sp.
        holder.time.setTextColor(context.getResources().getColor(R.color.colorWhite));
        holder.time.setTextSize(13);
        holder.title.setTextColor(context.getResources().getColor(R.color.colorTheme));
        holder.title.setTextSize(10);

        final Video videoObject = videoList.get(position);
        if(videoObject.getTitleAr() != null)
            holder.time.setText(videoObject.getTitleAr());
        else
            holder.time.setText("");

        // Only a non-null, non-empty img path starts a load.
        if (videoObject.getImg() != null && !videoObject.getImg().isEmpty() && !videoObject.getImg().equals(""))
            mPicasso.load(Constants.IMG_BASE_URL + videoObject.getImg()).into(holder.icon);
        else {
            // Cancelling the request and clearing the drawable keeps a reused holder from
            // finishing an earlier item's load or showing its picture.
            mPicasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }

        try {
            // The label starts hidden on each bind and reappears only when a duration or an update
            // time is present.
            holder.title.setVisibility(View.GONE);
            if (videoObject.getDuration() != null) {
                // A duration that is not numeric throws NumberFormatException, which the catch
                // below swallows, leaving the label hidden.
                holder.title.setText(Utils.getFrameduration(Long.parseLong(videoObject.getDuration())));
                holder.title.setVisibility(View.VISIBLE);
            }
            // When both fields are set, this text, a fixed Arabic prefix plus the update time,
            // replaces the duration text written above.
            if (videoObject.getUpdateTime() != null) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText("عدد الحلقات " + videoObject.getUpdateTime());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // The heart view is hidden on every bind. The like_orange image is still set for any
        // favorite value that is non-empty and not the text "null".
        final String like = videoObject.getFavorite();
        holder.favorite.setVisibility(View.GONE);
        if (like != null && !like.equalsIgnoreCase("null") && like.length() > 0)
            holder.favorite.setImageResource(R.mipmap.like_orange);


        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());
                // A user id longer than one character lets the change go through; otherwise only
                // Utils.showLogin runs.
                if(Constants.CHANNEL_USER_ID.length() > 1){
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(), false);
                    // The icon flips based on the image currently shown, not on any server result.
                    // If it matches like_orange it becomes like; otherwise it becomes like_orange.
                    if (  Utils.checkImageResource(context, holder.favorite, R.mipmap.like_orange))
                        holder.favorite.setImageResource(R.mipmap.like);
                    else
                        holder.favorite.setImageResource(R.mipmap.like_orange);
                }else Utils.showLogin(context);

            }
        });

        // A fav_type of "0" marks the item as already in the list; any other value resets the
        // image a recycled holder may still show.
        if (videoObject.getFav_type() != null && videoObject.getFav_type().equals("0")) {
            holder.add.setImageResource(R.mipmap.add_list_selected);
        } else {
            holder.add.setImageResource(R.mipmap.add_to_list);
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());
                if(Constants.CHANNEL_USER_ID.length() > 1){
                    // The add button uses the one-argument Fav call, then toggles its icon against
                    // add_list_selected in the same way.
                    new SetRemoveFavorite().Fav(videoObject.getId());
                    if (  Utils.checkImageResource(context, holder.add, R.mipmap.add_list_selected))
                        holder.add.setImageResource(R.mipmap.add_to_list);
                    else
                        holder.add.setImageResource(R.mipmap.add_list_selected);
                }else {
                    // Without a user id, the add button calls Utils.LOGOUT after showing the login
                    // screen, which the favorite button does not do.
                    Utils.showLogin(context);
                    Utils.LOGOUT(context);
                }

            }

        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                Bundle bundle = new Bundle();
                // Only the item id is passed, under cat_id; no channel id goes into this bundle.
                bundle.putString("cat_id", videoObject.getId());
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Caches the tile's views so binds skip repeated lookups. findViewById returns null for any id
     * that tag_image lacks.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon, favorite,add;
        private TextView title, time;
        LinearLayout layout, parent;

        public MyViewHolder(View view) {
            super(view);
            favorite = (ImageView) view.findViewById(R.id.img_like);
            icon = (ImageView) view.findViewById(R.id.image_display);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            layout = (LinearLayout) view.findViewById(R.id.lin_resume_img);
            parent = (LinearLayout) view.findViewById(R.id.parent_like);
            add = (ImageView) view.findViewById(R.id.img_add);
        }
    }
}
