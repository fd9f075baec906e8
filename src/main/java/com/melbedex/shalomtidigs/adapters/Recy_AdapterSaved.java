/*
 * Shows the user's saved articles as a list of cards, and lets each card be opened, shared or
 * removed from the saved set. The constructor keeps the list and builds a parallel list of the ids
 * as strings. The detail fragment receives that id list together with the article list and the
 * tapped position. Each bind fills one card from its model, styles the text with asset fonts and
 * wires three actions. Confirming an unlike hands the id to Utils and, after a short delay, drops
 * the row, rebuilds the id list and shows the caller's empty-state text view once nothing is left.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.fragments.SavedArticleDetailsFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.SavedArticlesModel;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Recy_AdapterSaved extends RecyclerView.Adapter<Recy_AdapterSaved.ViewHolder> {

    private Context mContext;
    private Fragment fragment;
    private List<SavedArticlesModel> savedArticlesModelList;
    /**
     * Ids as strings, in the same order as the article list; this stays null when the list is null
     * or empty at construction.
     */
    private List<String> mIdList;
    /**
     * Text view owned by the caller; it is made visible once the last saved article has been
     * removed.
     */
    private TextView mDataTxt;
    // Provide a suitable constructor (depends on the kind of dataset)
    public Recy_AdapterSaved(Context context, Fragment frag, List<SavedArticlesModel> articlesModelArrayList, TextView mData_txt) {
        mContext = context;
        fragment = frag;
        savedArticlesModelList = articlesModelArrayList;
        mDataTxt = mData_txt;
        if (savedArticlesModelList != null && savedArticlesModelList.size() > 0){
            mIdList = new ArrayList<>();
            for (SavedArticlesModel articlesModel: savedArticlesModelList) {
                mIdList.add(String.valueOf(articlesModel.getId()));
            }
        }

    }
    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView encounter_item, title_adapter, desc_adapter, tiding_adadpter_staff, tiding_adadpter_date;
        ImageView recy_like, articleImage,recy_share;

        ViewHolder(View v) {
            super(v);
            encounter_item = (TextView) v.findViewById(R.id.encounter_item);
            title_adapter = (TextView) v.findViewById(R.id.title_adapter);
            desc_adapter = (TextView) v.findViewById(R.id.desc_adapter);
            tiding_adadpter_staff = (TextView) v.findViewById(R.id.tiding_adadpter_staff);
            tiding_adadpter_date = (TextView) v.findViewById(R.id.tiding_adadpter_date);
            recy_like = (ImageView) v.findViewById(R.id.recy_like);
            articleImage = v.findViewById(R.id.articleImage);
            recy_share=v.findViewById(R.id.recy_share);
        }
    }

// Create new views (invoked by the layout manager)
    @Override
    public Recy_AdapterSaved.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.grid_item_layout, parent, false);
        return new Recy_AdapterSaved.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // Each bind loads the font files from assets again: four text views get the regular face
        // and the title gets the medium face.
        holder.encounter_item.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.desc_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.title_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        // A field that is null leaves the view's current text as it is rather than clearing it.
        if (savedArticlesModelList != null && savedArticlesModelList.size() > 0){
            if (savedArticlesModelList.get(pos).getTitle() != null){
                holder.title_adapter.setText(savedArticlesModelList.get(pos).getTitle());
            }
            if (savedArticlesModelList.get(pos).getAuthor() != null){
                holder.tiding_adadpter_staff.setText(savedArticlesModelList.get(pos).getAuthor());
            }
            if (savedArticlesModelList.get(pos).getContent() != null){
                // The preview is the content cut to about 100 characters at a word boundary by
                // getSafeSubstring.
                holder.desc_adapter.setText(getSafeSubstring(savedArticlesModelList.get(pos).getContent(), 100));
            }
            if (savedArticlesModelList.get(pos).getDate() != null){
                holder.tiding_adadpter_date.setText(savedArticlesModelList.get(pos).getDate());
            }
            // Only the first category is shown, and a null or empty list shows none.
            if (savedArticlesModelList.get(pos).getCategory() != null && !savedArticlesModelList.get(pos).getCategory().isEmpty() && savedArticlesModelList.get(pos).getCategory().get(0).getName() != null){
                holder.encounter_item.setText(savedArticlesModelList.get(pos).getCategory().get(0).getName());
            }
            // Images load only for a non-empty URL. Below KitKat a smaller 300x155 bitmap is
            // decoded and Picasso's memory cache is neither read nor written; newer versions
            // decode at 400x207 with default caching.
            if (savedArticlesModelList.get(pos).getImage() != null && !savedArticlesModelList.get(pos).getImage().equals("")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    Picasso.get()
                    .load(savedArticlesModelList.get(pos).getImage())
                    .placeholder(R.drawable.placeholder)
                    .resize(400, 207)
                    .into(holder.articleImage);
                }else {
                    Picasso.get()
                            .load(savedArticlesModelList.get(pos).getImage())
                            .placeholder(R.drawable.placeholder)
                            .resize(300, 155)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(holder.articleImage);
                }
            }
        }
        // The hosting context must implement OnFragmentInteractionListener. The click passes the
        // article id, the id list, the position captured at bind time and the whole list to the
        // detail fragment.
        holder.itemView.setOnClickListener(view -> ((OnFragmentInteractionListener) mContext).changNextPage(SavedArticleDetailsFragment.newInstance(fragment, String.valueOf(savedArticlesModelList.get(pos).getId()), mIdList, pos, savedArticlesModelList), false, true));
        
        // The share icon is hidden when there is no URL, so only articles with a link can be
        // shared.
        if (savedArticlesModelList.get(pos).getUrl() != null && !savedArticlesModelList.get(pos).getUrl().equals("")){
            holder.recy_share.setVisibility(View.VISIBLE);
            holder.recy_share.setOnClickListener(view -> Utils.share(mContext, savedArticlesModelList.get(pos).getUrl()));
        }else {
            holder.recy_share.setVisibility(View.GONE);
        }
        // Every saved card starts with the filled like icon, and the tag is set to match the icon.
        holder.recy_like.setImageResource(R.drawable.like_large);
        holder.recy_like.setTag(R.drawable.like_large);
        holder.recy_like.setOnClickListener(view -> new AlertDialog.Builder(mContext)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(mContext.getString(R.string.unfav_article))
                .setPositiveButton(mContext.getString(R.string.yes), (dialog, which) -> {
                    // After confirmation the article id is handed to Utils.likeCategoryArticle,
                    // and the icon switches to the empty one at once, before the row leaves the
                    // list.
                    Utils.likeCategoryArticle(mContext, String.valueOf(savedArticlesModelList.get(pos).getId()));
                    holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                    holder.recy_like.setTag(R.drawable.empty_fav_large);

                    // Handler() with no argument posts to the current thread's looper, here the UI
                    // thread, so the row is removed about 400 ms later on that thread.
                    new Handler().postDelayed(() -> {
                        try {
                            // The live adapter position is read here instead of pos, because
                            // earlier removals shift the rows. If the holder is no longer bound,
                            // this is RecyclerView.NO_POSITION (-1), and the try block catches the
                            // exception that remove then throws.
                            int position = holder.getAdapterPosition();
                            savedArticlesModelList.remove(position);
                            notifyItemRemoved(position);
                            // Rebinding the rows from the removed position onward refreshes the
                            // position that each later card's listeners captured at bind time.
                            notifyItemRangeChanged(position, savedArticlesModelList.size());
                            // The id list is rebuilt so it again matches the shortened list that
                            // is passed to the detail fragment.
                            if (savedArticlesModelList != null && savedArticlesModelList.size() > 0) {
                                mIdList = new ArrayList<>();
                                for (SavedArticlesModel articlesModel : savedArticlesModelList) {
                                    mIdList.add(String.valueOf(articlesModel.getId()));
                                }

                            } else {
                                mDataTxt.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 400);


                })
                .setNegativeButton(R.string.no, null).show());
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    // Cuts the text at the last space before the given length and appends "...."
    private String getSafeSubstring(String string, int length) {
        // i and j bracket the single character at index length-j, just before the cut point
        // length-i. Both move left by one on each step until that character is a space.
        int i = 4;
        int j = 5;
        String desc;
        // A string shorter than length-4 (96 for a length of 100) is returned unchanged. A
        // 90-character text gets no ellipsis, while a 96-character one does.
        if (!TextUtils.isEmpty(string) && string.length() >= length - i) {
            try {
                while (true){
                    if (string.substring(length - j, length - i).equals(" ")){
                        break;
                    }
                    i++;
                    j++;
                }
                // With length 100: if index 95 is a space, characters 0 to 95 are kept, space
                // included. If the nearest space is at index 90, i reaches 9 and characters 0 to
                // 90 are kept.
                desc = string.substring(0, length-i);
            }catch (Exception e){
                // When there is no space before the cut point, the index goes negative and
                // substring throws, so a hard cut to 95 characters (length-5) is used instead.
                desc = string.substring(0, length - 5);
            }
            desc = desc + "....";
            return desc;

        } else {
            return string;
        }
    }

    @Override
    public int getItemCount() {
        return savedArticlesModelList.size();
    }
}
