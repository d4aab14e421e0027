/*
 * Binds Parent items from a search into reusable RecyclerView cards from item_search_show, each
 * showing a thumbnail loaded by Picasso from Constants.IMG_BASE_URL, a title and a ribbon image.
 * The adapter keeps the caller's list by reference and one Picasso instance built in the
 * constructor, and it sizes each thumbnail from Utils.getCellHeight of the hosting Activity.
 */
package quanenia.orangetvegypt.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.orangetv.egypt.R;
import quanenia.orangetvegypt.data.Parent;
import quanenia.orangetvegypt.global.Constants;
import quanenia.orangetvegypt.global.Utils;

import java.util.List;

public class SearchShowAdapter extends RecyclerView.Adapter<SearchShowAdapter.MyViewHolder> {

    private List<Parent> showList;
    private Picasso picasso;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        private ImageView imageView, ribbon;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            ribbon = (ImageView) view.findViewById(R.id.ribbon);
        }
    }


    public SearchShowAdapter(List<Parent> showList, Context context) {
        this.showList = showList;
        this.context = context;
        // Built once here and reused for every bind, so the context must already be valid at
        // construction.
        picasso = Picasso.with(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_show, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Parent show = showList.get(position);

        // Set on every bind because holders are recycled; the cast requires the context to be an
        // Activity.
        holder.imageView.getLayoutParams().height = Utils.getCellHeight((Activity) context);
        holder.imageView.requestLayout();

        // image
        if (show != null && show.getThumbnail() != null
                && !show.getThumbnail().isEmpty()
                && !show.getThumbnail().equals("")) {

            picasso.load(Constants.IMG_BASE_URL + show.getThumbnail()).into(holder.imageView);
        } else {
            // Without cancelling and clearing, a recycled holder could keep or later receive the
            // image of the item it showed before.
            picasso.cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        // title
        holder.title.setVisibility(View.VISIBLE);
        // Visibility is reset to VISIBLE just before this, since a recycled holder may still be
        // GONE from an untitled item; the Arabic title wins over the English one.
        if (show != null && show.getTitleAr() != null) {

            holder.title.setText(show.getTitleAr());

        } else if (show != null && show.getTitleEn() != null) {

            holder.title.setText(show.getTitleEn());

        } else if (show != null && show.getTitleAr() != null) {

            holder.title.setText(show.getTitleAr());

        } else {
            // With no title at all the text view is removed from layout rather than left blank.
            holder.title.setVisibility(View.GONE);
        }


        // ribbon
        if (show.getPremium().contains("1")) {

            holder.ribbon.setVisibility(View.GONE);

        } else {

            holder.ribbon.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    @Override
    public int getItemCount() {
        return showList.size();
    }
}
