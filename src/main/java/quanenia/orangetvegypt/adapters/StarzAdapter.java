/*
 * Binds Video items into film-style RecyclerView cards from resume_image sized to about half the
 * screen width, with the add icon and heart hidden so only the cropped image and its tap act. A
 * tap opens VideoFragment with the item's url and category id, plus the channel id as video_id
 * when one is present. One Picasso instance built in the constructor serves every bind, and the
 * context must be a FragmentActivity because it is cast for sizing and navigation.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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

public class StarzAdapter extends RecyclerView.Adapter<StarzAdapter.MyViewHolder> {

    private List<Video> videoList;
    private Picasso picasso;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time;

        private ImageView icon, add, favorite;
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


    public StarzAdapter(List<Video> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.resume_image, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // resume_image also carries an add icon, which these cards hide on each bind.
        holder.add.setVisibility(View.GONE);

        // The cast applies to getCellHeightFilm's result before 60 pixels are taken off, so the
        // card is 60 px shorter than the film cell.
        holder.layout.getLayoutParams().height = (int) Utils.getCellHeightFilm((Activity) context) - 60;
        int width = Utils.getScreenWidth((Activity) context);
        // Half the screen width less 100 px; for a 1080 px screen this gives 1080 / 2 - 100 = 440
        // px, using integer division.
        holder.layout.getLayoutParams().width = (width / 2 - 100);
        holder.layout.requestLayout();

        final Video videoObject = videoList.get(position);

        // Resource id 0 removes any background from the heart's container.
        holder.parent.setBackgroundResource(0);

        // The heart stays hidden, so its image and click listener below only matter if something
        // makes it visible.
        holder.favorite.setVisibility(View.GONE);

        // image
        if (videoObject.getImg() != null
                && !videoObject.getImg().isEmpty()
                && !videoObject.getImg().equals("")) {
            picasso.load(Constants.IMG_BASE_URL + videoObject.getImg()).into(holder.icon);
        } else {
            // Cancel and clear so a reused card neither keeps nor later receives another item's
            // image.
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }

        // Center crop fills the resized card by cropping the image instead of letterboxing it.
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.icon.requestLayout();

        /* show orange like image if saved as favorite */
        final String favoriteStr = videoObject.getFavorite();
        if (favoriteStr != null && !favoriteStr.equalsIgnoreCase("null") && favoriteStr.length() > 0) {
            holder.favorite.setImageResource(R.mipmap.like_orange);
        }

        holder.favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                //Analytics
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                // A user id under two characters counts as signed out, and then the login dialog
                // is shown instead.
                if (Constants.CHANNEL_USER_ID.length() > 1) {

                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(), false);

                    // Flips by the image currently drawn, after sending the request.
                    if (Utils.checkImageResource(context, holder.favorite, R.mipmap.like_orange)) {
                        holder.favorite.setImageResource(R.mipmap.like);

                    } else {
                        holder.favorite.setImageResource(R.mipmap.like_orange);
                    }

                } else {
                    //Login Dialog
                    Utils.showLogin(context);
                }

            }
        });


        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                Bundle bundle = new Bundle();
                // The url is added in both branches; a null from getUrl is stored as is.
                bundle.putString("url", videoObject.getUrl());
                // A channel id counts as present only when non-null, not the literal text "null"
                // and non-empty; for example "42" adds video_id=42 next to cat_id, while "null"
                // leaves only cat_id and url.
                if (videoObject.getChannelId() != null && !videoObject.getChannelId().equals("null")
                        && !videoObject.getChannelId().isEmpty()) {
                    bundle.putString("cat_id", videoObject.getCategoryId());
                    bundle.putString("video_id", videoObject.getChannelId());
                    Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);

                } else {
                    bundle.putString("cat_id", videoObject.getCategoryId());
                    Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
