/*
 * Binds each Video to a resume_image card in a RecyclerView. onCreateViewHolder inflates the card,
 * and MyViewHolder looks up its views once. onBindViewHolder then resizes the card from the screen
 * size, clears its background, hides the add and favorite buttons and loads the image through one
 * Picasso instance kept for the adapter's life. It also attaches new click listeners on each bind.
 * The favorite toggle goes through SetRemoveFavorite only when Constants.CHANNEL_USER_ID is longer
 * than one character. Tapping the image pushes VideoFragment with the item id.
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

public class PlaysAdapter extends RecyclerView.Adapter<PlaysAdapter.MyViewHolder> {
    private List<Video> videoList;
    private Context context;
    /**
     * Created once in the constructor, so every bind uses the same instance and cancelRequest
     * reaches loads it started for a recycled holder.
     */
    private Picasso picasso ;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView favorite , add;
        private ImageView icon;
        private TextView time, title;
        /**
         * layout is the box resized on each bind. parent has its background cleared on each bind.
         */
        LinearLayout layout , parent;

        public MyViewHolder(View view) {
            super(view);
            favorite = (ImageView) view.findViewById(R.id.img_like);
            icon = (ImageView) view.findViewById(R.id.image_display);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            layout = (LinearLayout)view.findViewById(R.id.lin_resume_img);
            parent = (LinearLayout)view.findViewById(R.id.parent_like);
            add = (ImageView)view.findViewById(R.id.img_add);
        }
    }


    public PlaysAdapter(List<Video> videoList, Context context) {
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

        // Hidden on every bind, and this adapter attaches no listener to it.
        holder.add.setVisibility(View.GONE);
        // The height is the film cell height from Utils minus 60 pixels.
        holder.layout.getLayoutParams().height = (int) Utils.getCellHeightFilm((Activity) context) - 60;
        int width = Utils.getScreenWidth((Activity) context);
        // Half the screen width minus 100 pixels. For example, a 1080-pixel screen gives 540 - 100
        // = 440 pixels.
        holder.layout.getLayoutParams().width = ((width / 2) - 100);
        Log.i("TAG", "onBindViewHolder: " + width);
        // The params were changed in place, so a layout pass is requested for the new size to take
        // effect.
        holder.layout.requestLayout();

        final Video videoObject = videoList.get(position);

        // Resource 0 removes any background the layout gave this box.
        holder.parent.setBackgroundResource(0);
        // Hidden on every bind, like the add button. Its icon and listener are still set below.
        holder.favorite.setVisibility(View.GONE);
        // An item with no image clears the icon and cancels the recycled holder's pending load.
        if(!(videoObject.getImg()==null) && !(videoObject.getImg().isEmpty()) && !(videoObject.getImg().equals(""))) {
            picasso.load(Constants.IMG_BASE_URL + videoObject.getImg()).into(holder.icon);
        } else {
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // Center-crop fills the resized box and cuts the edges of images whose aspect ratio
        // differs.
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.icon.requestLayout();

        String likes =  videoObject.getFavorite();
        // An item counts as liked when its favorite field is non-null, non-empty and not the text
        // "null". For example, "12" selects the orange icon.
        if(likes !=null  && !(likes.equalsIgnoreCase("null") || likes == "null") && likes.length() >0){
            holder.favorite.setImageResource(R.mipmap.like_orange);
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



        // Only "cat_id" is passed, carrying the video's own id. No channel id is added here.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(context , videoObject.getId() , videoObject.getTitleAr());
                Bundle args = new Bundle();
                args.putString("cat_id", videoObject.getId());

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
