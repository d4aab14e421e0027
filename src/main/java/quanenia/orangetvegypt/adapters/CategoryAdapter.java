/*
 * Builds one full-width picture tile per category, loading the image with Picasso from
 * Constants.IMG_BASE_URL plus the item's img path and laying the Arabic title over it. Tapping a
 * tile logs an analytics event and pushes a fragment into R.id.main_fragment, passing the category
 * id as "channel" and the title as "title"; the category id decides which fragment opens.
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

public class CategoryAdapter extends BaseAdapter {

    /**
     * Created once in the constructor from the activity and reused for every tile's image load.
     */
    private Picasso picasso;
    FragmentActivity activity;
    List<LatestVideos> objects;
    HomeFragment homeFragment;
    public CategoryAdapter(FragmentActivity context, List<LatestVideos> objects) {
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
        // A fresh row is inflated on every call rather than reusing convertView, so every size,
        // text and listener below is applied to a clean view.
        convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_image, null, false);
        final LatestVideos category = objects.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_display);
        imageView.setAdjustViewBounds(true);
        // Without a non-empty img path no load is started and the image view stays as the layout
        // inflates it.
        if (category.img != null && !category.img.isEmpty() && !category.img.equals("")) {
            picasso.load(Constants.IMG_BASE_URL + category.img).into(imageView);
        }
        // Every category except id "81" (compared ignoring case) gets the film cell height; id 81
        // keeps the height from the layout, while the width is set to the screen width in all
        // cases.
        if(!category.id.equalsIgnoreCase("81"))
        imageView.getLayoutParams().height = (int) Utils.getCellHeightFilm(activity);
        imageView.getLayoutParams().width = Utils.getScreenWidth(activity);
        imageView.requestLayout();
        // With a null title the title view keeps the layout's text, size and background.
        if (category.title_ar != null) {
            ((TextView) convertView.findViewById(R.id.title_display)).setText(category.title_ar);
            ((TextView) convertView.findViewById(R.id.title_display)).setTextSize(18);
            convertView.findViewById(R.id.title_display).setBackgroundResource(R.mipmap.gradient_big);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Analytics(activity, category.id, category.title_ar);
                Bundle args = new Bundle();
                args.putString("channel", category.id);
                args.putString("title", category.title_ar);

                // Ids "110" and "131" open StarzItemFragment; any other id, including an empty
                // one, opens CategoryItemFragment with the same arguments.
                if (category.id.equals("110") || category.id.equals("131"))
                    Utils.pushFragment(activity, "StarzItemFragment", R.id.main_fragment, true, args);
                else
                    Utils.pushFragment(activity, "CategoryItemFragment", R.id.main_fragment, true, args);
            }
        });

        return convertView;
    }
}
