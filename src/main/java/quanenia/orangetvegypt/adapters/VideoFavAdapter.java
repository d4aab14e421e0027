/*
 * List adapter for a favorites screen. Each Video becomes a freshly inflated item_program row,
 * with its image sized to the cell height, its Arabic title in white and the secondary label
 * hidden. Tapping the heart sends the change through SetRemoveFavorite. If the heart was showing
 * like_orange, the row is removed from the backing list and the adapter refreshes; otherwise the
 * heart turns orange. Tapping the image pushes the video fragment with the category and video ids.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Video;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.SetRemoveFavorite;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

public class VideoFavAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place when a heart tap removes a row, so the caller sees the
     * removal too.
     */
    ArrayList<Video> list;
    /**
     * Cast to Activity for sizing and to FragmentActivity on an image tap, so the caller must pass
     * a FragmentActivity.
     */
    Context context;

    public VideoFavAdapter(ArrayList<Video> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so nothing carries over from convertView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false);
        ImageView image = (ImageView)itemView.findViewById(R.id.icon);

        final Video showObject = list.get(position);

        // The image loads only when the entry and its img path are both present.
        if (showObject != null )
            if(showObject.getImg() != null && !showObject.getImg().isEmpty() && !showObject.getImg().equals(""))
                Picasso.with(context).load(Constants.IMG_BASE_URL + showObject.getImg()).into(image);

        image.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        image.requestLayout();

        ((TextView) itemView.findViewById(R.id.time)).setText(showObject.getTitleAr());
        ((TextView) itemView.findViewById(R.id.time)).setTextColor(Color.WHITE);

        // Hides the secondary label so the row shows only the title set above.
        itemView.findViewById(R.id.title).setVisibility(View.GONE);

        final String like = showObject.getFavorite();
        final ImageView favorite = (ImageView) itemView.findViewById(R.id.img_like);

        // The heart turns orange for any favorite value that is non-empty and not the text "null";
        // otherwise the layout's default image stays.
        if (like != null && !like.equalsIgnoreCase("null") && like.length() > 0)
            favorite.setImageResource(R.mipmap.like_orange);


        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.Analytics(context, showObject.getId(), showObject.getTitleAr());

                // Needs a user id longer than one character; otherwise login is shown and nothing
                // is sent.
                if (Constants.CHANNEL_USER_ID.length() > 1) {
                    new SetRemoveFavorite().Fav(Constants.CHANNEL_USER_ID, showObject.getId(), false);
                    if (Utils.checkImageResource(context, favorite, R.mipmap.like_orange)) {
                        // Removes by the position captured when the row was built, then redraws
                        // every row from the updated list. For example, tapping row 1 of 3 leaves
                        // 2 rows, and the old row 2 is now at index 1.
                        list.remove(position);
                        VideoFavAdapter.this.notifyDataSetChanged();
                    } else
                        favorite.setImageResource(R.mipmap.like_orange);
                } else Utils.showLogin(context);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.Analytics(context, showObject.getId(), showObject.getTitleAr());

                Bundle mBundle = new Bundle();
                // The video's category id goes in as cat_id and its own id as video_id.
                mBundle.putString("cat_id", showObject.getCategoryId());
                mBundle.putString("video_id", showObject.getId());

                Utils.pushFragment((FragmentActivity)context, "VideoFragment", R.id.main_fragment, true, mBundle);

            }
        });
        return itemView;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
