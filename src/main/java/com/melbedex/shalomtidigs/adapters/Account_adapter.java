/*
 * Drives the account menu: a RecyclerView over parallel arrays of labels and icons, where tapping
 * a row runs the action chosen by its text. Most actions call methods on the hosting Activity
 * after casting it to HomeActivity. The login row and the logout confirmation instead open
 * LoginActivity and finish the current screen. Logout goes ahead only when a network is reported
 * available. It then empties the cached article and magazine lists in ListModel, resets the stored
 * session preferences and shows a confirmation toast before leaving.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LoginActivity;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;

public class Account_adapter extends RecyclerView.Adapter<Account_adapter.MyViewHolder> {
    /**
     * Labels and icons are matched by index, so the images array needs at least as many entries as
     * items.
     */
    private String[] items;
    private int[] itemImages;
    /**
     * Typed as an Activity rather than a plain Context because clicks call startActivity,
     * overridePendingTransition and finish, and most actions cast it to HomeActivity.
     */
    private Activity context;
    /**
     * Written only inside the logout confirmation, where it holds the result of the latest network
     * check.
     */
    private boolean networkAvailable;

    public Account_adapter(Activity context, String[] items, int[] images) {
        this.items = items;
        this.itemImages = images;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapter_account, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The font is loaded from assets again on every bind, once for each row shown.
        holder.text_item.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.text_item.setText(items[position]);
        holder.language_icon.setImageResource(itemImages[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actions are chosen by comparing the row text, ignoring case, with the localized
                // string resources, so labels must come from those same resources to match. The
                // position is read at click time through getAdapterPosition rather than taken from
                // the bound position.
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.login))) {
                    // Resets the remembered tab to the first one before leaving for the login
                    // screen.
                    SharedPrefsUtils.setIntegerPreference(context, "TabPosition", 0);
                    Intent in = new Intent(context, LoginActivity.class);
                    context.startActivity(in);
                    context.overridePendingTransition(R.anim.right, R.anim.left);
                    context.finish();
                }

                // This branch and the ones below cast the host to HomeActivity, so rows with these
                // labels need the adapter to be created by that activity.
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.feedback))) {
                    ((HomeActivity) context).start_feedback();
                }
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.settings))) {
                    ((HomeActivity) context).start_settings();
                }
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.saved_articles))) {
                    ((HomeActivity) context).start_saved_articles();
                }
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.label_logout))) {
                    showLogOutDialog();
                }
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.str_changeassword))) {
                    ((HomeActivity) context).start_change_password();
                }

                // The language row opens the same settings screen as the settings row.
                if (items[holder.getAdapterPosition()].equalsIgnoreCase(context.getString(R.string.label_select_your_language))) {
                    ((HomeActivity) context).start_settings();
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the OK button changes any state, and Cancel just closes
     * the dialog.
     */
    private void showLogOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlert);
        builder.setMessage(R.string.logOut);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                networkAvailable = Utils.isNetworkAvailable(context);
                // Without a network nothing is cleared: a toast reports that logout can't happen,
                // and the user stays signed in.
                if (networkAvailable) {
                    // Replaces each shared cached list with a fresh empty one so content from the
                    // old session is not shown after the next login.
                    ListModel.setArticleModelLatest(new ArrayList<>());
                    ListModel.setArticleModelTrending(new ArrayList<>());
                    ListModel.setArticleModelRecommended(new ArrayList<>());
                    ListModel.setArticleModelFeature(new ArrayList<>());
                    ListModel.setSavedArticlesModelList(new ArrayList<>());
                    ListModel.setMagazineListBaseModelList(new ArrayList<>());
                    ListModel.setMagazineArticleModelList(new ArrayList<>());
                    ListModel.setNavListArticleModelList(new ArrayList<>());
                    SharedPrefsUtils.setIntegerPreference(context, "TabPosition", 0);
                    // Empties the stored token, profile fields and saved credentials, and together
                    // with loginStatus set to false this marks the session as ended.
                    SharedPrefsUtils.setStringPreference(context, "token", "");
                    SharedPrefsUtils.setStringPreference(context, "user_email", "");
                    SharedPrefsUtils.setStringPreference(context, "user_nicename", "");
                    SharedPrefsUtils.setStringPreference(context, "user_display_name", "");
                    SharedPrefsUtils.setStringPreference(context, "userName", "");
                    SharedPrefsUtils.setStringPreference(context, "userPassword", "");
                    SharedPrefsUtils.setBooleanPreference(context, "loginStatus", false);

                    StyleableToast st = new StyleableToast.Builder(context)
                            .duration(Toast.LENGTH_SHORT)
                            .text(context.getString(R.string.label_successfully_logged_out))
                            .textColor(Color.parseColor("#ca2027"))
                            .strokeWidth(2)
                            .typeface(Typeface.createFromAsset(context.getAssets(), "fonts/Myriadproregular.ttf"))
                            .backgroundColor(Color.parseColor("#FFFFFF"))
                            .build();
                    // StyleableToast is used on API 16 and above; older devices get a plain Toast
                    // with the same message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        st.show();
                    else
                        Toast.makeText(context, context.getString(R.string.label_successfully_logged_out), Toast.LENGTH_SHORT).show();

                    Intent in = new Intent(context, LoginActivity.class);
                    context.startActivity(in);
                    context.overridePendingTransition(R.anim.right, R.anim.left);
                    // Finishing after LoginActivity starts removes this screen from the back
                    // stack, so back does not return to the signed-out menu.
                    context.finish();
                } else
                    Toast.makeText(context, R.string.label_cant_login_no_internet, Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so row views are not recycled between
        // positions.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_item;
        ImageView language_icon;

        MyViewHolder(View itemView) {
            super(itemView);
            text_item = itemView.findViewById(R.id.text_item);
            language_icon = itemView.findViewById(R.id.language_icon);
        }
    }
}
