/*
 * Builds featured banner tiles: a screen-wide Picasso image from the item's img path, sized from
 * the film cell height, with the title on a gradient when one is present. Tapping a tile logs
 * analytics and pushes VideoFragment into R.id.main_fragment with the item's category id, video id
 * and URL.
 */
package quanenia.orangetvegypt.adapters;

import android.content.Context;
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
import quanenia.orangetvegypt.data.LatestVideos;
import quanenia.orangetvegypt.fragments.HomeFragment;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {

    /**
     * Created once from the activity and shared by every tile's image load.
     */
    private Picasso picasso;
    FragmentActivity activity;
    List<LatestVideos> objects;
    HomeFragment homeFragment;

    public FeatureAdapter(FragmentActivity context, List<LatestVideos> objects) {
        this.activity = context;
        this.objects = objects;
        picasso = Picasso.with(activity);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so nothing from an earlier tile carries over.
        convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_image, null, false);
        final LatestVideos video = objects.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_display);
        if (video.img != null && !video.img.isEmpty() && !video.img.equals("")) {
            picasso.load(Constants.IMG_BASE_URL + video.img).into(imageView);
        }
        imageView.getLayoutParams().width = Utils.getScreenWidth(activity);
        // The cast applies to the cell height before the subtraction; for example, a film cell
        // height of 600.0 gives 600 - 100 = 500.
        imageView.getLayoutParams().height = (int) Utils.getCellHeightFilm(activity) - 100;

        int width =Utils.getScreenWidth(activity);
        // On screens narrower than 1140 the width is set again to the same screen width and the
        // image is center-cropped to fill the box, cutting off its edges; wider screens keep the
        // layout's scale type.
        if(width<1140)
        {
            imageView.getLayoutParams().width = width;

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.requestLayout();

        }

        imageView.requestLayout();
        // A null title or the literal "null" in any case leaves the title view without text or
        // gradient.
        if (video.title_ar != null&&!video.title_ar.equalsIgnoreCase("null")) {
            ((TextView) convertView.findViewById(R.id.title_display)).setText(video.title_ar);
            convertView.findViewById(R.id.title_display).setBackgroundResource(R.mipmap.gradient_big);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics is logged with the item's own id, while the fragment receives cat_id,
                // video_id and url.
                Utils.Analytics(activity, video.id, video.title_ar);
                Bundle args = new Bundle();
                args.putString("cat_id", video.cat_id);
                args.putString("video_id", video.video_id);
                args.putString("url", video.url);
                Utils.pushFragment(activity, "VideoFragment", R.id.main_fragment, true, args);
            }
        });

        return convertView;
    }
}
