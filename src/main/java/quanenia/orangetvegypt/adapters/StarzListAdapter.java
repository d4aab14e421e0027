/*
 * Binds LatestVideos entries to image cells for a list or grid view, inflating a fresh item_img
 * layout for each position. Each cell loads its picture with Picasso from the image base URL plus
 * the entry's img path. It hides its progress bar once loading finishes, whether the load succeeds
 * or fails, and sets the image height from the film cell height. A tap records an analytics event
 * and pushes the video fragment with the entry's id and channel.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.ArrayList;

public class StarzListAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater and is cast to FragmentActivity on tap, so the caller must pass
     * a FragmentActivity.
     */
    Activity context;

    ArrayList<LatestVideos> array;

    public StarzListAdapter(Activity context, ArrayList<LatestVideos> array) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is ignored, so no image, bar
            // state or listener carries over from another position.
            final View view = context.getLayoutInflater().inflate(R.layout.item_img, null);
            ImageView image = ((ImageView) view.findViewById(R.id.item_img));
            final ProgressBar bar = (ProgressBar)view.findViewById(R.id.progressBarStarz);
            // Both callbacks hide the bar, so a failed load leaves an empty image area rather than
            // a spinning indicator.
            Picasso.with(context).load(Constants.IMG_BASE_URL + array.get(position).img).into(image,new Callback() {
                @Override
                public void onSuccess() {
                    bar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    bar.setVisibility(View.GONE);
                }
            });

            // The cell height is truncated to int before 140 is subtracted; for example, 500.7
            // becomes 500, giving 360.
            image.getLayoutParams().height = (int) Utils.getCellHeightFilm(context) - 140;
            image.requestLayout();

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured as final, so the tap reads whatever entry is at that
                    // index in the list when the click happens.
                    Utils.Analytics(context, array.get(position).id, array.get(position).title_ar);
                    Bundle bundle = new Bundle();
                    bundle.putString("cat_id", array.get(position).id);
                    bundle.putString("ch_id", array.get(position).channel);
                    Utils.pushFragment((FragmentActivity) context, "VideoFragment", R.id.main_fragment, true, bundle);

                }
            });

        return view;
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
