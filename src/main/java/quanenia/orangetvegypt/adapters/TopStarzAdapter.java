/*
 * ViewPager adapter that inflates one layout_image page per LatestVideos entry, with its image,
 * its Arabic title and a height tied to the film cell height. Each page view is added to the
 * container and returned as its own key. destroyItem removes that key, and isViewFromObject checks
 * it by identity. A tap opens the video fragment with the entry id as cat_id and its cat_id as
 * ch_id, without making an analytics call.
 */
package quanenia.orangetvegypt.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class TopStarzAdapter extends PagerAdapter {

    FragmentActivity activity;
    List<LatestVideos> objects;
    private Picasso mPicasso;


    public TopStarzAdapter(FragmentActivity activity, List<LatestVideos> objects) {
        this.activity = activity;
        this.objects = objects;
        mPicasso = Picasso.with(this.activity);
    }


    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final View itemView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_image, container, false);
        final LatestVideos video = objects.get(position);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.image_display);

        // The image loads only for a non-null, non-empty path; otherwise the layout's default
        // stays.
        if (video.img != null && !video.img.isEmpty() && !video.img.equals(""))
            mPicasso.load(Constants.IMG_BASE_URL + video.img).into(imageView);

        if(video.title_ar != null)
        {
            TextView title = (TextView)itemView.findViewById(R.id.title_display);
            title.setText(video.title_ar);
        }
        RelativeLayout parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent_li);

        // Only the height changes: the film cell height truncated to int, plus 100. For example,
        // 480.9 gives 580. The width stays as the layout sets it.
        parentLayout.getLayoutParams().height =  ((int)Utils.getCellHeightFilm(activity)) + 100  ;

        parentLayout.requestLayout();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle mBundle = new Bundle();
                mBundle.putString("cat_id", video.id);
                mBundle.putString("ch_id", video.cat_id);

                Utils.pushFragment(activity, "VideoFragment", R.id.main_fragment, true, mBundle);

            }
        });


        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works by identity because each page view serves as its own key.
        return view == object;
    }
}
