/*
 * Displays editorial items, each with a title, a magazine name, an HTML description, a cover image
 * and a read-more button. Items enter the adapter's own list through add, which the constructor
 * and addAll both use, and each insertion notifies the RecyclerView. The most recently created
 * holder is kept in mHolder, so refresh and reMove can switch that row between its content and a
 * progress bar. Read-more hands a new EditorialDetailFragment to the hosting context, which must
 * implement OnFragmentInteractionListener.
 */
package com.melbedex.shalomtidigs.adapters;

import static android.os.Build.VERSION_CODES.N;
import static android.text.Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE;
import static android.text.Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV;
import static android.text.Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING;
import static android.text.Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST;
import static android.text.Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM;
import static android.text.Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.fragments.EditorialDetailFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.EditorialListModel;

import java.util.ArrayList;
import java.util.List;

public class Recy_AdapterEditorial extends RecyclerView.Adapter<Recy_AdapterEditorial.ViewHolder> {

    /**
     * Set only in onCreateViewHolder, so refresh and reMove throw until a holder exists, and they
     * affect only the row created last.
     */
    private ViewHolder mHolder;
    private Context mContext;
    private List<EditorialListModel> mEditorialModelList;
    private Fragment fragment_new;

    /**
     * Kept from the constructor; no method of the adapter reads it.
     */
    private TextView noDataTxt;

    /**
     * Items are copied one by one through add into a new list, so the caller's list is never
     * stored; a null list throws here.
     */
    public Recy_AdapterEditorial(FragmentActivity context, Fragment fragment, List<EditorialListModel> mEditorialModelList, TextView noDataTxt) {
        this.mContext = context;
        this.fragment_new = fragment;
        this.mEditorialModelList = new ArrayList<>();
        for (int i = 0; i < mEditorialModelList.size(); i++) {
            add(mEditorialModelList.get(i));
        }

        this.noDataTxt = noDataTxt;
    }

    public void addAll(List<EditorialListModel> editorialListModelList) {
        for (int i = 0; i < editorialListModelList.size(); i++) {
            add(editorialListModelList.get(i));
        }
    }

    /**
     * Appends at the end and notifies both the single insertion at the last index and a full data
     * change.
     */
    public void add(EditorialListModel item) {
        mEditorialModelList.add(item);
        notifyItemInserted(mEditorialModelList.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Hides the content of mHolder's row and shows its progress bar; reMove reverses this.
     */
    public void refresh() {
        // For making the progress bar visible
        mHolder.linearEditorialsItem.setVisibility(View.GONE);
        mHolder.progressBar.setVisibility(View.VISIBLE);
    }

    public void reMove() {
        mHolder.linearEditorialsItem.setVisibility(View.VISIBLE);
        mHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.editorial_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Overwritten on each call, so the field always refers to the newest holder.
        mHolder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (mEditorialModelList != null && mEditorialModelList.size() > 0) {
            if (mEditorialModelList.get(position).getTitle() != null) {
                holder.txtEditorialTitle.setText(mEditorialModelList.get(position).getTitle());
            }
            if (mEditorialModelList.get(position).getMagazine() != null) {
                holder.txtEditorialPublish.setText(mEditorialModelList.get(position).getMagazine());
            }
            if (mEditorialModelList.get(position).getContent() != null) {
                holder.txtEditorialDescription.setText(getSafeSubstring(mEditorialModelList.get(position).getContent(), 100));
                // On API 24 and above the separator flags make fromHtml put a single line break
                // after headings, list items, lists, divs, blockquotes and paragraphs; older
                // versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= N) {
                    holder.txtEditorialDescription.setText(Html.fromHtml((mEditorialModelList.get(position).getContent()), FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | FROM_HTML_SEPARATOR_LINE_BREAK_DIV | FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | FROM_HTML_SEPARATOR_LINE_BREAK_LIST | FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                } else {
                    holder.txtEditorialDescription.setText(Html.fromHtml((mEditorialModelList.get(position).getContent())));
                }
            }
            if (mEditorialModelList.get(position).getImage() != null && !mEditorialModelList.get(position).getImage().equals("")) {
                // The cover is resized to 200x264; only below API 19 does the load use a
                // placeholder and skip Picasso's memory cache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Picasso.get().load(mEditorialModelList.get(position).getImage()).resize(200, 264).into(holder.imgEditorial);
                } else {
                    Picasso.get().load(mEditorialModelList.get(position).getImage()).placeholder(R.drawable.placeholder).resize(200, 264).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imgEditorial);
                }
            }
        }

        // Fonts are applied on every bind, whether or not the list has items.
        holder.btnReadMore.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtEditorialDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtEditorialPublish.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtEditorialTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        holder.btnReadMore.setOnClickListener(new View.OnClickListener() {
            // The click builds the detail fragment from the bound position's id; mContext must
            // implement OnFragmentInteractionListener or the cast throws ClassCastException.
            @Override
            public void onClick(View view) {
                ((OnFragmentInteractionListener) mContext).changePage(EditorialDetailFragment.newInstance(fragment_new, mEditorialModelList.get(position).getId()), false, true);

            }
        });
    }

    /**
     * Cuts s at a word boundary and appends "....". With maxLength 100, any string of length 96 or
     * more is cut; if index 95 is a space the kept prefix is 96 characters, and every step back
     * shortens it by one.
     */
    private String getSafeSubstring(String s, int maxLength) {

        if (!TextUtils.isEmpty(s)) {
            if (s.length() >= maxLength - 4) {
                int i = 4, j = 5;
                // step back until the character before the cut is a space
                try {
                    // Tests one character at a time, moving left from index maxLength-5, until it
                    // finds a space.
                    while (!s.substring(maxLength - j, maxLength - i).equals(" ")) {
                        i++;
                        j++;
                    }
                    s = s.substring(0, maxLength - i);
                } catch (Exception e) {
                    // Used when no space turns up before the scan runs past the start of the
                    // string, where substring throws; the text is then cut hard at maxLength-5
                    // characters.
                    s = s.substring(0, maxLength - 5);
                }
                s = s + "....";
            }

        }


        return s;
    }

    @Override
    public int getItemCount() {
        return mEditorialModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearEditorialsItem;
        Button btnReadMore;
        TextView txtEditorialTitle, txtEditorialPublish, txtEditorialDescription;
        ImageView imgEditorial;
        ProgressBar progressBar;

        /**
         * Looks up every view of the row once, when the row is inflated.
         */
        ViewHolder(View v) {
            super(v);
            imgEditorial = v.findViewById(R.id.imgEditorial);
            txtEditorialTitle = v.findViewById(R.id.txtEditorialTitle);
            txtEditorialPublish = v.findViewById(R.id.txtEditorialPublish);
            txtEditorialDescription = v.findViewById(R.id.txtEditorialDescription);
            linearEditorialsItem = v.findViewById(R.id.linearEditorialsItem);
            progressBar = v.findViewById(R.id.progressBar);
            btnReadMore = v.findViewById(R.id.btnReadMore);
        }
    }
}
