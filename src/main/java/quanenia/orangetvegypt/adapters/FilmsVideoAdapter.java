/*
 * Binds Video items into recycled resume_image cells for a RecyclerView, each cell about half the
 * screen wide. MyViewHolder looks up its views once. onBindViewHolder then resizes the cell, loads
 * the image through the single Picasso instance made in the constructor, and attaches fresh click
 * listeners for the current item. The add and like buttons are set GONE on every bind, so the
 * image click, which opens VideoFragment with channel "82", is the visible action. The context
 * must be an Activity that is also a FragmentActivity.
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

public class FilmsVideoAdapter extends RecyclerView.Adapter<FilmsVideoAdapter.MyViewHolder> {

    private List<Video> videoList;
    private Context context;

    /**
     * One Picasso handle per adapter, reused across binds so that cancelRequest targets the same
     * instance that started a load.
     */
    private Picasso picasso;

    /**
     * Caches a cell's child views so binding does not repeat findViewById. Each id must exist in
     * resume_image, or the field is null and binding throws.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView favorite;
        private ImageView icon;






        private TextView title;
        private TextView time;
        LinearLayout layout;
        LinearLayout parent;
private ImageView add ;
        public MyViewHolder(View view) {

            super(view);
            favorite = (ImageView) view.findViewById(R.id.img_like);
            icon = (ImageView) view.findViewById(R.id.image_display);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            layout = (LinearLayout)view.findViewById(R.id.lin_resume_img);
            parent = (LinearLayout)view.findViewById(R.id.parent_like);
            add = (ImageView) view.findViewById(R.id.img_add);
        }
    }

    public FilmsVideoAdapter(List<Video> movieList, Context context) {
        this.videoList = movieList;
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.resume_image, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        holder.add.setVisibility(View.GONE);
        // Height is the film cell height minus 60 px, and width is half the screen minus 100 px.
        // For a 1080 px screen the width is 1080 / 2 - 100 = 440 px.
        holder.layout.getLayoutParams().height =(int) Utils.getCellHeightFilm((Activity)context) -60;
        int screenWidth = Utils.getScreenWidth((Activity) context);
        holder.layout.getLayoutParams().width =screenWidth / 2 -100;

        Log.i("TAG", "onBindViewHolder: "+screenWidth);
        holder.layout.requestLayout();

        final Video video = videoList.get(position);

        // Resource id 0 removes any background the parent layout had.
        holder.parent.setBackgroundResource(0);
        holder.favorite.setVisibility(View.GONE);
        // With no image, the picture of the last bound item is cleared, and its load cancelled.
        if (video.getImg() != null && !video.getImg().isEmpty() && !video.getImg().equals(""))
            picasso.load(Constants.IMG_BASE_URL + video.getImg())
                    .into(holder.icon);
        else {
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // CENTER_CROP fills the fixed-size frame and crops the overflow instead of letter-boxing.
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.icon.requestLayout();
        final String fav = video.getFavorite();

        // This is the same favorite test as FilmAdapter: non-null, non-empty, and not the text
        // "null".
        if (fav != null && !fav.equalsIgnoreCase("null") && fav.length() > 0) {
            holder.favorite.setImageResource(R.mipmap.like_orange);
        }
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                Utils.Analytics(context, video.getId(), video.getTitleAr());

                // User ids of one character or none go to the login screen instead of a favorite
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
        // The listener is replaced on every bind, so a click always refers to the video bound last
        // to this holder.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Analytics(context, video.getId(), video.getTitleAr());

                Bundle b = new Bundle();
                // The video id is sent as "cat_id" with the fixed channel "82", matching
                // FilmAdapter's image click.
                b.putString("cat_id", video.getId());
                b.putString("ch_id", "82");
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, b);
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
