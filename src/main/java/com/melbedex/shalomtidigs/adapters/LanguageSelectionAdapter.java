/*
 * Lists the available languages, showing each with its native name and highlighting the one the
 * user last tapped. selectedIndex holds that choice; a tap records the position, reports the
 * language code and the displayed label to the RecyclerviewClickListener, and then rebinds every
 * row so that exactly one row is shown highlighted.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
import com.melbedex.shalomtidigs.utils.RecyclerviewClickListener;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.ViewHolder> {
    private Context mContext;
    private List<LanguageResponseModel> languageResponseModelList;
    private RecyclerviewClickListener recyclerviewClickListener;
    /**
     * -1 means no row is highlighted; it is set only by a row click.
     */
    private int selectedIndex = -1;


    public LanguageSelectionAdapter(Context context, List<LanguageResponseModel> languageResponseModelList , RecyclerviewClickListener recyclerviewClickListener) {
        this.mContext = context;
        this.languageResponseModelList = languageResponseModelList;
        this.recyclerviewClickListener = recyclerviewClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.language_selection_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (languageResponseModelList != null && languageResponseModelList.size() > 0) {
            final LanguageResponseModel languageResponseModel = languageResponseModelList.get(position);
            // The flag image is hidden on every bind, so the image Picasso loads into it below is
            // not shown.
            holder.languageFlagImage.setVisibility(View.GONE);
            if (languageResponseModel != null) {
                // Change background color
                if(position == selectedIndex) {

                    holder.parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }else {
                    holder.parentLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }
                Picasso.get().load(languageResponseModel.getCountryFlagUrl()).into(holder.languageFlagImage);
                // Rows for code "en" show only the native name; others add the translated name in
                // brackets, so native "Français" with translated "French" reads "Français
                // (French)".
                if (languageResponseModel.getCode().equals("en")) {
                    holder.languageNameTV.setText(languageResponseModel.getNativeName());
                } else {
                    holder.languageNameTV.setText(languageResponseModel.getNativeName() + " (" + languageResponseModel.getTranslatedName() + ")");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updating old as well as new positions
                        selectedIndex = position;
                        // The listener receives the same label that the row displays, built by the
                        // same "en" rule.
                        if (languageResponseModel.getCode().equals("en")) {
                            recyclerviewClickListener.onClick(position, languageResponseModel.getLanguageCode(), languageResponseModel.getNativeName());
                        }else {
                            recyclerviewClickListener.onClick(position, languageResponseModel.getLanguageCode(), languageResponseModel.getNativeName() + " (" + languageResponseModel.getTranslatedName() + ")");
                        }
                        // Rebinding all rows clears the highlight from the previously selected row
                        // and draws it on the new one.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return languageResponseModelList.size();
    }

    /**
     * Returning the position makes every row its own view type, so a holder is never reused for a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Row views are looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView languageNameTV;
        ImageView languageFlagImage;
        RelativeLayout parentLayout;

        ViewHolder(View view) {
            super(view);
            languageNameTV = view.findViewById(R.id.languageNameTV);
            languageFlagImage = view.findViewById(R.id.languageFlagImage);
            parentLayout = view.findViewById(R.id.parentLayout);
        }
    }
}
