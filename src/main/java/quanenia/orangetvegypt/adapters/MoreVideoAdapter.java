/*
 * Binds Video items into fixed-size item_vod cells for a RecyclerView, showing the title, a
 * formatted duration and the image. Sizes come from dimension resources rather than screen
 * measurements, so every cell gets the same width. A shared Picasso instance loads or clears
 * images as holders are reused. Tapping an image opens VideoFragment for the item's category and
 * video id. No favorite or list buttons are bound here.
 */
package quanenia.orangetvegypt.adapters;

import android.content.Context;
import android.os.Bundle;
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
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class MoreVideoAdapter extends RecyclerView.Adapter<MoreVideoAdapter.MyViewHolder> {

    private List<Video> videoList;
    private Context context;

    private Picasso picasso;

    /**
     * Holds the four views a bind touches, looked up once per inflated item_vod cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;
        public TextView date;
        public LinearLayout parent;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            parent = (LinearLayout) view.findViewById(R.id.parent_item_vod);

        }
    }

    public MoreVideoAdapter(List<Video> movieList, Context context) {
        this.videoList = movieList;
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vod, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Video video = videoList.get(position);
        // A null title is written as empty text, so a reused holder does not keep the previous
        // item's title.
        if (video.getTitleAr() != null) {
            holder.title.setText(video.getTitleAr());
        } else {
            holder.title.setText("");
        }

        // A missing or non-numeric duration logs the error and leaves the date field empty.
        try {
            holder.date.setText(Utils.getFrameduration(Long.parseLong(video.getDuration())));
        }catch (Exception e){
            e.printStackTrace();
            holder.date.setText("");
        }




        // The image loads only for a non-empty getImg. Otherwise any pending load into this holder
        // is cancelled and the old picture is cleared.
        if (video.getImg() != null && !video.getImg().isEmpty() && !video.getImg().equals(""))
            picasso.load(Constants.IMG_BASE_URL + video.getImg())
                    .into(holder.icon);
        else {
            picasso.cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // getDimension returns pixels as a float, and the cast truncates. Parent and icon take the
        // same item_related_video width, and the icon takes a margin_70dp height.
        holder.parent.getLayoutParams().width =(int) context.getResources().getDimension(R.dimen.item_related_video);
        holder.icon.getLayoutParams().width =(int) context.getResources().getDimension(R.dimen.item_related_video);
        holder.icon.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.margin_70dp);
        holder.icon.requestLayout();
        // These new params replace the parent's existing ones two lines down, so the parent width
        // set above is superseded by the one given here. The margins are raw pixels: 15 on the
        // left and 5 on the right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.item_related_video), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(15, 0, 5, 0);

        holder.parent.setLayoutParams(lp);
        holder.parent.requestLayout();

        // The listener is rebuilt on each bind, so it always holds the video currently bound.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Analytics(context,video.getId(),video.getTitleAr());


                Bundle b = new Bundle();
                b.putString("cat_id", video.getCategoryId());
                b.putString("video_id", video.getId());

                // This adapter passes false as pushFragment's fourth argument, where the other
                // adapters here pass true.
                Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, false, b);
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
