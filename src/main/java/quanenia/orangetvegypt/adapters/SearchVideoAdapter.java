/*
 * Binds Video search results into reusable RecyclerView rows inflated from item_program. Each bind
 * sizes the thumbnail, loads or clears the image with one shared Picasso instance, picks a title
 * by fallback, formats the duration with Utils.getFrameduration and sets the heart icon from the
 * item's favorite field. The heart listener checks Constants.CHANNEL_USER_ID to choose between
 * sending a favorite request and showing the login dialog, then flips the icon by what is drawn.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.MyViewHolder> {

    private List<Video> videoList;
    private Picasso picasso;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time;

        private ImageView imageView, ribbon;
        public ImageView favorite;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.icon);
            time = (TextView) view.findViewById(R.id.time);
            title = (TextView) view.findViewById(R.id.title);
            favorite = (ImageView) view.findViewById(R.id.img_like);

        }
    }


    public SearchVideoAdapter(List<Video> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_program, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Video videoObject = videoList.get(position);

        // Height is reapplied on every bind because holders are recycled; the context must be an
        // Activity for the cast.
        holder.imageView.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        holder.imageView.requestLayout();

        // image
        if (videoObject != null && videoObject.getImg() != null
                && !videoObject.getImg().isEmpty()
                && !videoObject.getImg().equals("")) {

            picasso.load(Constants.IMG_BASE_URL + videoObject.getImg()).into(holder.imageView);
        } else {
            // Cancel and clear so a recycled row neither keeps nor later receives the previous
            // item's image.
            picasso.cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        // title
        if (videoObject != null && videoObject.getTitleAr() != null) {

            // Arabic title first, then English, then the plain title; the empty string in the last
            // branch overwrites any title left by a recycled row.
            holder.title.setText(videoObject.getTitleAr());

        } else if (videoObject != null && videoObject.getTitleEn() != null) {

            holder.title.setText(videoObject.getTitleEn());

        } else if (videoObject != null && videoObject.getTitle() != null) {

            holder.title.setText(videoObject.getTitle());

        } else {
            holder.title.setText("");
        }


        //duration
        if (videoObject != null && videoObject.getDuration() != null) {

            // The duration must be a whole number in text, since Long.parseLong throws
            // NumberFormatException for anything else, such as "1:30", and nothing here catches
            // it.
            holder.time.setText(Utils.getFrameduration(Long.parseLong(videoObject.getDuration())));
            holder.time.setVisibility(View.VISIBLE);

        } else {

            // Hidden rather than blanked so a missing duration takes no space; both branches set
            // visibility because rows are reused.
            holder.time.setVisibility(View.GONE);
        }


        /* show orange like image if saved as favorite */
        final String favoriteStr = videoObject.getFavorite();
        // Empty text or "null" in any letter case means not a favorite, so "7" shows the orange
        // heart and "Null" the plain one.
        if (favoriteStr != null && !favoriteStr.equalsIgnoreCase("null") && favoriteStr.length() > 0) {
            holder.favorite.setImageResource(R.mipmap.like_orange);
        } else {
            holder.favorite.setImageResource(R.mipmap.like);
        }

        holder.favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                //Analytics
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                // A user id shorter than two characters is treated as signed out.
                if (Constants.CHANNEL_USER_ID.length() > 1) {

                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(), false);

                    // Decides the new icon from the image currently shown, after the request is
                    // sent, not from favoriteStr.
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

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
