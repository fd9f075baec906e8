/*
 * Builds the rows of the navigation drawer, each with an optional icon and a title. When the recy
 * flag equals "1", the first row is drawn as highlighted: gray by default, and in the cherry color
 * with its divider showing on normal or small screens. Every other row keeps its divider hidden.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.extras.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    /**
     * Starts as an empty list, and the constructor replaces it with the caller's list.
     */
    private List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared case-insensitively with "1" to decide whether row 0 gets the highlighted look.
     */
    private String recy;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data,String recy) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.recy = recy;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current = data.get(position);
        // The icon starts hidden on every bind, and Picasso only loads into it when the URL is
        // non-empty.
        holder.mImage.setVisibility(View.GONE);
        if (current.getImage()!=null && !current.getImage().equals("")) {
            Picasso.get().load(current.getImage()).into(holder.mImage);
        }
        if (current.getTitle()!=null)
            holder.mTitle.setText(current.getTitle());

        // Only row 0 with recy "1" takes this path; every other case just hides the divider.
        if(position==0 && recy.equalsIgnoreCase("1")) {
            holder.view.setVisibility(View.VISIBLE);
            int darkGrayColor = Color.parseColor("#454444");
            int grayColor = Color.parseColor("#999999");
            int colorCherry = Color.parseColor("#ca2027");

            // Gray icon, dark gray text and a hidden divider are the defaults for large and
            // extra-large screens, which neither check below matches.
            holder.mImage.setColorFilter(grayColor);
            holder.mTitle.setTextColor(darkGrayColor);
            holder.view.setVisibility(View.GONE);
            // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the screen size class;
            // normal and small sizes switch to the cherry color and show the divider.
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                holder.mImage.setColorFilter(colorCherry);
                holder.mTitle.setTextColor(colorCherry);
                holder.view.setVisibility(View.VISIBLE);
            }
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                holder.mImage.setColorFilter(colorCherry);
                holder.mTitle.setTextColor(colorCherry);
                holder.view.setVisibility(View.VISIBLE);

            }
        }
        else
            holder.view.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;
        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.nav_row_image);
            mTitle = (TextView) itemView.findViewById(R.id.nav_row_title);
            view =  itemView.findViewById(R.id.view);
            // The title font is set once per holder, when it is created, and not on each bind.
            mTitle.setTypeface(Typeface.createFromAsset(mTitle.getContext().getAssets(), "fonts/Poppins-Medium.ttf"));
        }
    }

}
