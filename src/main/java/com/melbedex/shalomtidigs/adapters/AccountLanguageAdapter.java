/*
 * Lists languages in a single-choice RecyclerView, with each row showing a label built from the
 * model's names and a tick on the selected entry. The adapter shares the caller's list and writes
 * the selected flag directly into its models. A row click moves the selection, reports it through
 * the RecyclerviewClickListener and redraws every row. Because the position is returned as the
 * view type, each row has its own type, so holders are never reused across positions.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
import com.melbedex.shalomtidigs.utils.CircleImageView;
import com.melbedex.shalomtidigs.utils.RecyclerviewClickListener;

import java.util.List;

public class AccountLanguageAdapter extends RecyclerView.Adapter<AccountLanguageAdapter.MyViewHolder> {
    /**
     * Held by reference, so selection changes made on click are also seen by whoever owns this
     * list.
     */
    private List<LanguageResponseModel> languageResponseModelList;

    private RecyclerviewClickListener recyclerviewClickListener;

    private Context mContext;

    public AccountLanguageAdapter(Context context, List<LanguageResponseModel> languageResponseModelList,
                                  RecyclerviewClickListener recyclerviewClickListener) {
        this.mContext = context;
        this.languageResponseModelList = languageResponseModelList;
        this.recyclerviewClickListener = recyclerviewClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapter_account_language, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        if (languageResponseModelList != null && languageResponseModelList.size() > 0) {
            // The flag view is hidden on every bind, so the Picasso load below fills an image that
            // stays invisible.
            holder.languageFlagImage.setVisibility(View.GONE);
            final LanguageResponseModel languageResponseModel = languageResponseModelList.get(position);
            if (languageResponseModel != null) {
                if (languageResponseModel.isSelected()) {
                    holder.selectTick.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the tick's space, so labels stay aligned
                    // whether or not a row is selected.
                    holder.selectTick.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(languageResponseModel.getCountryFlagUrl()).into(holder.languageFlagImage);
                // English rows show only the native name; every other row adds the translated name
                // in brackets, e.g. "Deutsch (German)".
                if (languageResponseModel.getCode().equals("en")) {
                    holder.languageNameTV.setText(languageResponseModel.getNativeName());
                } else {
                    holder.languageNameTV.setText(languageResponseModel.getNativeName() + " (" + languageResponseModel.getTranslatedName() + ")");
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing, so the listener
                        // fires only when the choice actually changes.
                        if (!languageResponseModel.isSelected()) {
                            // Clearing every model first keeps at most one entry selected at a
                            // time.
                            for (LanguageResponseModel responseModel : languageResponseModelList) {
                                responseModel.setSelected(false);
                            }
                            languageResponseModel.setSelected(true);
                            if (languageResponseModel.getCode().equals("en")) {
                                // The listener receives getLanguageCode, not the getCode value
                                // used for the "en" test, along with the same label the row
                                // displays.
                                recyclerviewClickListener.onClick(position, languageResponseModel.getLanguageCode(), languageResponseModel.getNativeName());
                            } else {
                                recyclerviewClickListener.onClick(position, languageResponseModel.getLanguageCode(), languageResponseModel.getNativeName() + " (" + languageResponseModel.getTranslatedName() + ")");
                            }
                            // A full refresh is needed because the previously ticked row, wherever
                            // it sits in the list, must lose its tick.
                            notifyDataSetChanged();
                        }
                    }
                });

            }
        }

    }


    @Override
    public int getItemCount() {
        return languageResponseModelList
                .size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView languageFlagImage;
        TextView languageNameTV;
        ImageView selectTick;

        MyViewHolder(View itemView) {
            super(itemView);
            languageFlagImage = (CircleImageView) itemView.findViewById(R.id.languageFlagImage);
            languageNameTV = (TextView) itemView.findViewById(R.id.languageNameTV);
            selectTick = (ImageView) itemView.findViewById(R.id.selectTick);
        }
    }
}
