/*
 * ViewPager adapter that builds one layout_image page per LatestVideos entry, with a banner image
 * and an Arabic title, sized to the screen. instantiateItem adds the page to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it. A tap records analytics and pushes the video fragment with the entry's
 * category id, video id and url.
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

public class TopHomeAdapter extends PagerAdapter {

    FragmentActivity activity;
    List<LatestVideos> objects;
    private Picasso mPicasso;


    public TopHomeAdapter(FragmentActivity activity, List<LatestVideos> objects) {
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
        // Inflated without attaching, so the addView call below adds the page exactly once before
        // its key is returned.
        final View itemView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_image, container, false);
        final LatestVideos video = objects.get(position);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.image_display);
        imageView.setAdjustViewBounds(true);
        // With no img path, the ImageView keeps whatever drawable the layout defines.
        if (video.img != null && !video.img.isEmpty() && !video.img.equals(""))
            mPicasso.load(Constants.IMG_BASE_URL + video.img).into(imageView);

        if(video.title_ar != null)
        {
            TextView title = (TextView)itemView.findViewById(R.id.title_display);
            title.setText(video.title_ar);
        }
        RelativeLayout parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent_li);
        // Width starts at 1140 and is only ever lowered. A screen narrower than 1140 gets the
        // screen width and half of it as height; for example, 720 gives 720 by 360. Wider screens
        // keep 1140 and the layout's own height.
        parentLayout.getLayoutParams().width = 1140;
        int width = Utils.getScreenWidth(activity);

        if(width < 1140)
        {
            parentLayout.getLayoutParams().width =  width;
            parentLayout.getLayoutParams().height =  width/2 ;
        }
        imageView.requestLayout();
        parentLayout.requestLayout();


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.Analytics(activity, video.id, video.title_ar);
                Bundle mBundle = new Bundle();
                // The entry's cat_id goes in as cat_id, with its video id and url alongside, for
                // the video fragment to read.
                mBundle.putString("cat_id", video.cat_id);
                mBundle.putString("video_id", video.video_id);
                mBundle.putString("url", video.url);
                Utils.pushFragment(activity, "VideoFragment", R.id.main_fragment, true, mBundle);

            }
        });


        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast to View holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because each page view is its own key.
        return view == object;
    }
}
