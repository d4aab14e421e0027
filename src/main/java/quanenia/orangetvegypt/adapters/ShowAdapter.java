/*
 * Binds Video items into fixed-size RecyclerView cards inflated from resume_image, each with an
 * image, two text lines, a heart icon and an add-to-list icon. Every bind reapplies size, text
 * colours and sizes, and visibility, because holders are reused. The image loads through one
 * shared Picasso instance, and tapping it opens VideoFragment with the item's id. The add icon and
 * the heart both send requests through SetRemoveFavorite when Constants.CHANNEL_USER_ID looks
 * signed in, and each flips its own icon by what is drawn.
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

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.MyViewHolder> {

    private List<Video> videoList;
    private Picasso picasso;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time;
        private ImageView add;

        private ImageView icon, favorite;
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


    public ShowAdapter(List<Video> videoList, Context context) {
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

        // Width and height come from Utils cell sizes for the hosting Activity, so the context
        // must be an Activity; requestLayout below applies both.
        holder.layout.getLayoutParams().width = Utils.getCellWidthFilm((Activity) context);
        holder.layout.getLayoutParams().height = Utils.getCellHeight((Activity) context);

        Log.i("TAG", "onBindViewHolder: " + Utils.getScreenWidth((Activity) context));

        holder.layout.requestLayout();

        // Colours and sizes are set in code on every bind; setTextSize takes scaled pixels, so 13
        // and 10 follow the user's font scale.
        holder.time.setTextColor(context.getResources().getColor(R.color.colorWhite));

        holder.time.setTextSize(13);

        holder.title.setTextColor(context.getResources().getColor(R.color.colorTheme));

        holder.title.setTextSize(10);

        final Video videoObject = videoList.get(position);

        if (videoObject.getTitleAr() != null) {

            // The view with id time carries the Arabic title here, while the title view carries
            // the duration or count further down.
            holder.time.setText(videoObject.getTitleAr());

        } else {
            holder.time.setText("");
        }

        // image
        if (videoObject.getImg() != null
                && !videoObject.getImg().isEmpty()
                && !videoObject.getImg().equals("")) {

            picasso.load(Constants.IMG_BASE_URL + videoObject.getImg()).into(holder.icon);
        } else {
            // Cancel then clear so a reused card does not keep or later receive the previous
            // item's image.
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }

        try {

            // Hidden first so that an item with neither value shows no stale text from a reused
            // card.
            holder.title.setVisibility(View.GONE);

            if (videoObject.getDuration() != null) {

                holder.title.setVisibility(View.VISIBLE);

                // Long.parseLong throws NumberFormatException for non-numeric text; the catch
                // below absorbs it, but the title was already made visible and the update-time
                // step is skipped, as both share one try.
                holder.title.setText(Utils.getFrameduration(Long.parseLong(videoObject.getDuration())));

            }

            if (videoObject.getUpdateTime() != null) {

                holder.title.setVisibility(View.VISIBLE);

                // Runs after the duration step, so when both values exist this Arabic label with
                // the update time replaces the formatted duration; a duration of "90" and an
                // update time of "12" end with the label and 12.
                holder.title.setText("عدد الحلقات " + videoObject.getUpdateTime());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* set like if saved*/
        final String favoriteStr = videoObject.getFavorite();
        // The heart is hidden on every bind; the orange image below is only set for favorites,
        // with empty or "null" text counting as not a favorite.
        holder.favorite.setVisibility(View.GONE);

        if (favoriteStr != null && !favoriteStr.equalsIgnoreCase("null") && favoriteStr.length() > 0) {

            holder.favorite.setImageResource(R.mipmap.like_orange);
        }

        holder.favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Analytics
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // An id of fewer than two characters counts as signed out.
                if (Constants.CHANNEL_USER_ID.length() > 1) {

                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(), false);

                    // The new heart image depends on the one currently drawn, not on favoriteStr.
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


        //list
        if (videoObject.getFav_type() != null && videoObject.getFav_type()
                .equals("0")) {

            // A Fav_type of exactly "0" marks the item as already in the list; null or any other
            // value shows the plain add icon.
            holder.add.setImageResource(R.mipmap.add_list_selected);
        } else {
            holder.add.setImageResource(R.mipmap.add_to_list);
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Analytics
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                if (Constants.CHANNEL_USER_ID.length() > 1) {

                    // The add icon uses the one-argument Fav with only the item id, unlike the
                    // heart, which passes the user id and false.
                    new SetRemoveFavorite().Fav(videoObject.getId());

                    // Flipped from the drawn image, like the heart.
                    if (Utils.checkImageResource(context, holder.add, R.mipmap.add_list_selected)) {

                        holder.add.setImageResource(R.mipmap.add_to_list);

                    } else {
                        holder.add.setImageResource(R.mipmap.add_list_selected);
                    }

                } else {
                    //Login Dialog
                    Utils.showLogin(context);
                    Utils.LOGOUT(context);
                }

            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Analytics
                Utils.Analytics(context, videoObject.getId(), videoObject.getTitleAr());

                Bundle bundle = new Bundle();
                // The item's id goes under cat_id to the VideoFragment push; the context must be a
                // FragmentActivity.
                bundle.putString("cat_id", videoObject.getId());
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);
            }
        });


    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
