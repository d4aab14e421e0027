/*
 * Binds each Video to a resume_image card in a RecyclerView, sized by Utils.getCellWidthFilm and
 * Utils.getCellHeight, with the orange tab bar shown. onCreateViewHolder inflates the card and
 * MyViewHolder caches its views. onBindViewHolder resets the title, image, time label and like
 * icon, which a recycled holder may still show, before filling them from the item. One Picasso
 * instance is shared across binds, so a pending load can be cancelled when the new item has no
 * image. Like and add-to-list taps go through SetRemoveFavorite when Constants.CHANNEL_USER_ID is
 * longer than one character. An image tap pushes VideoFragment with the category, video and
 * channel ids.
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

public class ResumeVideoAdapter extends RecyclerView.Adapter<ResumeVideoAdapter.MyViewHolder> {
    private List<Video> videoList;
    private Context context;
    /**
     * Created once in the constructor, so cancelRequest can reach a load started for a holder that
     * is now being rebound.
     */
    private Picasso picasso ;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * orange_tab is made visible on every bind. add is hidden on every bind.
         */
        private ImageView favorite , add , orange_tab;
        private ImageView icon;
        private TextView time, title;
        LinearLayout layout , parent;

        public MyViewHolder(View view) {
            super(view);
            favorite = (ImageView) view.findViewById(R.id.img_like);
            orange_tab = (ImageView) view.findViewById(R.id.orange_bar_tab);
            icon = (ImageView) view.findViewById(R.id.image_display);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            layout = (LinearLayout)view.findViewById(R.id.lin_resume_img);
            parent = (LinearLayout)view.findViewById(R.id.parent_like);
            add = (ImageView)view.findViewById(R.id.img_add);
        }
    }


    public ResumeVideoAdapter(List<Video> videoList, Context context) {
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
        // Width and height come from two different Utils helpers: the film cell width and the
        // general cell height.
        holder.layout.getLayoutParams().width = Utils.getCellWidthFilm((Activity) context);
        holder.layout.getLayoutParams().height = Utils.getCellHeight((Activity) context) ;
        holder.orange_tab.setVisibility(View.VISIBLE);

        Log.i("TAG", "onBindViewHolder: "+Utils.getScreenWidth((Activity) context));
        // The params were changed in place, so a layout pass is requested for the new size to take
        // effect.
        holder.layout.requestLayout();
        final Video videoObject = videoList.get(position);
        // A null title or image clears what the recycled holder showed before.
        if (!(videoObject.getTitleAr() == null))
            holder.title.setText(videoObject.getTitleAr());
        else
            holder.title.setText("");
        if(!(videoObject.getImg()==null) && !(videoObject.getImg().isEmpty()) && !(videoObject.getImg().equals(""))) {
            picasso.load(Constants.IMG_BASE_URL+ videoObject.getImg()).into(holder.icon);
        } else {
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        try {
            // The label is cleared first so an item with neither value shows nothing rather than
            // the previous item's time.
            holder.time.setText("");
            if (!(videoObject.getDuration() == null)) {
                // A duration that cannot be parsed throws; the exception is caught, the label stays
                // empty and the update time step is skipped.
                holder.time.setText(Utils.getFrameduration(Long.parseLong(videoObject.getDuration())));
            }
            // A present update time replaces the formatted duration with an Arabic label followed
            // by its raw text. For example, duration "90" and update time "12" end showing the
            // label and 12.
            if (!(videoObject.getUpdateTime() == null)) {
                holder.time.setText("عدد الحلقات " + videoObject.getUpdateTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String likes =  videoObject.getFavorite();
        // The else branch resets the icon, so a rebound holder shows only this item's like state.
        // For example, "NULL" or "" gives the plain icon.
        if(likes !=null  && !(likes.equalsIgnoreCase("null") || likes == "null")  && likes.length() >0){
            holder.favorite.setImageResource(R.mipmap.like_orange);
        } else {
            holder.favorite.setImageResource(R.mipmap.like);
        }
        //listeners
        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Utils.Analytics(context , videoObject.getId() , videoObject.getTitleAr());
                // A user id longer than one character counts as logged in. Otherwise the login
                // screen opens.
                if(Constants.CHANNEL_USER_ID.length() >1) {
                    // The icon is flipped right after this call, based on the drawable it
                    // currently shows.
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, videoObject.getId(),false);
                    //check if the image like on or not
                    if (Utils.checkImageResource(context, holder.favorite, R.mipmap.like_orange)) {
                        holder.favorite.setImageResource(R.mipmap.like);
                    } else {
                        holder.favorite.setImageResource(R.mipmap.like_orange);
                    }
                }
                else{
                    Utils.showLogin(context);
                }
            }
        });

        // Hidden on every bind, though its selected state and click listener are still set below.
        holder.add.setVisibility(View.GONE);


        // Only a fav_type of exactly "0" shows the selected add icon.
        if(videoObject.getFav_type() != null && videoObject.getFav_type().equals("0")) {
            holder.add.setImageResource(R.mipmap.add_list_selected);
        }
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context , videoObject.getId() , videoObject.getTitleAr());
                if(Constants.CHANNEL_USER_ID.length() >1) {
                    // Uses the one-argument Fav overload. When the user is not logged in, the else
                    // branch opens the login and also calls Utils.LOGOUT.
                    new SetRemoveFavorite().Fav(videoObject.getId());
                    //check if the image like on or not
                    if (Utils.checkImageResource(context, holder.add, R.mipmap.add_list_selected)) {
                        holder.add.setImageResource(R.mipmap.add_to_list);
                    } else {
                        holder.add.setImageResource(R.mipmap.add_list_selected);
                    }
                    //end check
                }else{
                    Utils.showLogin(context);
                    Utils.LOGOUT(context);
                }
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context , videoObject.getId() , videoObject.getTitleAr());
                Bundle args = new Bundle();
                // Here "cat_id" carries the category id, and the video's own id goes under
                // "video_id".
                args.putString("cat_id", videoObject.getCategoryId());
                args.putString("video_id", videoObject.getId());
                args.putString("ch_id",videoObject.getChannelId());

                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true,args);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the same list passed to the constructor, so changes to that list need a
        // RecyclerView notify call before they show.
        return videoList.size();
    }
}
