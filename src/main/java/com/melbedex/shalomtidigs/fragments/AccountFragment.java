/*
 * Builds an account screen with two lists: account actions chosen by a saved login flag, and a
 * collapsible list of app languages. The language list comes from a list cached in Utils when one
 * exists; otherwise a Retrofit call fetches it, and an empty reply or a failure falls back to
 * Utils.loadLanguagesFromLocal. Each time a list is loaded, the entry whose code equals
 * Constants.appLanguage is marked selected, and a new AccountLanguageAdapter is set. Tapping a
 * language row calls back into onClick, which empties the shared ListModel lists, updates
 * Constants, logs an analytics event and asks HomeActivity to switch language. The code assumes
 * its host activity is a HomeActivity and reads that activity's public toolbar, drawer and font
 * views.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.AccountLanguageAdapter;
import com.melbedex.shalomtidigs.adapters.Account_adapter;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.RecyclerviewClickListener;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to every AccountLanguageAdapter it builds, so taps on a language row come back
 * through onClick(int, String, String).
 */
public class AccountFragment extends Fragment implements RecyclerviewClickListener {

    /**
     * Replaced by a new adapter each time languageResponseModelList is reassigned, because the
     * adapter is built around the list it is given.
     */
    private AccountLanguageAdapter accountLanguageAdapter;
    private RelativeLayout linearLanguage;
    private RecyclerView recyclerViewLanguage;
    private TextView languageTextView;
    private ProgressDialog mProgressDialog;
    /**
     * Starts empty so the first adapter in onCreateView has a list to bind before any language
     * data is loaded.
     */
    private List<LanguageResponseModel> languageResponseModelList = new ArrayList<>();
    /**
     * Flipped at once by each tap on linearLanguage; false means the next tap shows the language
     * list, true means it hides it.
     */
    private boolean isOpenedLanguage = false;


    /**
     * Configures the host activity's drawer and toolbar before any view exists, so the menu button
     * opens this screen's drawer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                TextView textSize = ((HomeActivity) getActivity()).textSize;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription( getString(R.string.menu ));
                // Each tap toggles the start drawer: it opens when closed and closes when open.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START))
                                ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                            else ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                    }
                });
                // Hides the activity's textSize view and, if it is showing, the fragment_font
                // panel, so neither stays on screen here.
                textSize.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception here, including a ClassCastException from a host that is not a
            // HomeActivity, is printed and swallowed so fragment creation continues.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, HomeFragment.newInstance("",""));
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null, HomeFragment.newInstance("",""));
            languageTextView = view.findViewById(R.id.languageTextView);
            languageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            linearLanguage = view.findViewById(R.id.linearLanguage);
            recyclerViewLanguage = view.findViewById(R.id.recycler_language);
            RecyclerView.LayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewLanguage.setLayoutManager(mLayoutManager);
            recyclerViewLanguage.setItemAnimator(new DefaultItemAnimator());
            // Bound to the still-empty list; a filled adapter replaces it further down, either at
            // once from the cache or when the request returns.
            accountLanguageAdapter = new AccountLanguageAdapter(getActivity(), languageResponseModelList, this);
            recyclerViewLanguage.setAdapter(accountLanguageAdapter);

            RecyclerView recyclerViewAccount = view.findViewById(R.id.recycler_account);
            TextView accTxt = (TextView) view.findViewById(R.id.txt_acc);
            accTxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));
            // Defaults to false when no login status has been saved, so a new install gets the
            // logged-out rows.
            boolean loginStatus = SharedPrefsUtils.getBooleanPreference(getActivity(), "loginStatus", false);
            if (loginStatus) {
                // Titles and icons are matched by index, so both arrays must keep the same length
                // and order; logged in gives three rows.
                String[] tabTitles = new String[]{getString(R.string.str_changeassword), getString(R.string.feedback), getString(R.string.label_logout)};
                int[] tabIcons = new int[]{R.drawable.ic_change_password_account, R.drawable.ic_feedback_account, R.drawable.ic_logout_account};
                Account_adapter account_adapter = new Account_adapter(getActivity(), tabTitles, tabIcons);
                RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
                recyclerViewAccount.setLayoutManager(mLayoutManager1);
                recyclerViewAccount.setItemAnimator(new DefaultItemAnimator());
                recyclerViewAccount.setAdapter(account_adapter);
            } else {
                // Logged-out variant with two rows; the trailing comma in the icon array does not
                // add a third element.
                String[] tabTitles = new String[]{getString(R.string.login), getString(R.string.feedback)};
                int[] tabIcons = new int[]{R.drawable.ic_login_account, R.drawable.ic_feedback_account,};

                Account_adapter account_adapter = new Account_adapter(getActivity(), tabTitles, tabIcons);
                RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
                recyclerViewAccount.setLayoutManager(mLayoutManager1);
                recyclerViewAccount.setItemAnimator(new DefaultItemAnimator());
                recyclerViewAccount.setAdapter(account_adapter);
            }
            // Turns off the layout manager's measurement cache so item sizes are measured again
            // rather than reused from an earlier pass.
            recyclerViewAccount.getLayoutManager().setMeasurementCacheEnabled(false);

            // A cached non-empty list skips the network request. For example, if
            // Constants.appLanguage is "en", only entries whose code is "en" get selected; if no
            // code matches, none are selected.
            if (Utils.getLanguageResponseModelList() != null && Utils.getLanguageResponseModelList().size() > 0) {
                languageResponseModelList = Utils.getLanguageResponseModelList();
                String languageCode = Constants.appLanguage;
                for (LanguageResponseModel languageResponseModel : languageResponseModelList) {
                    if (languageResponseModel.getLanguageCode().equals(languageCode)) {
                        languageResponseModel.setSelected(true);
                    } else {
                        languageResponseModel.setSelected(false);
                    }
                }
                // A new adapter is required because the first one still holds the old empty list,
                // not the cached one.
                accountLanguageAdapter = new AccountLanguageAdapter(getActivity(), languageResponseModelList, this);
                recyclerViewLanguage.setAdapter(accountLanguageAdapter);
            } else {
                setUpLanguages();
            }
        }


        // Expands or collapses the language list. The flag changes at once, but the visibility
        // change runs 200 ms later on a Handler bound to the main looper; two quick taps therefore
        // post two runnables that run in tap order.
        linearLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOpenedLanguage) {
                        isOpenedLanguage = false;
                        if(getActivity()!=null){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerViewLanguage.setVisibility(View.GONE);
                                }
                            }, 200);
                        }
                    } else {
                        if(getActivity()!=null){
                            isOpenedLanguage = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerViewLanguage.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }


    /**
     * Only calls through to the superclass; no state is refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Only calls through to the superclass; nothing is saved on pause.
     */
    @Override
    public void onPause() {
        super.onPause();

    }




    /**
     * Shows a loading dialog worded in the app's chosen language, then fetches languages
     * asynchronously; every path caches the result in Utils, so later views take the cached branch
     * in onCreateView.
     */
    private void setUpLanguages() {
        Resources resource;

        if (getActivity() != null) {
            // Maps the stored code to a locale for the dialog text: "zh-rCN" and "zh-CN" become
            // zh/CN, "zh-rTW" and "zh-TW" become zh/TW, "pt-br" becomes plain "pt", and any other
            // code is passed as is; e.g. "zh-rTW" calls setLocaleWithCountry(activity, "zh", "TW",
            // name).
            String languageCode = LocaleHelper.getLanguage(getActivity());
            String appLanguageName = LocaleHelper.getLanguageName(getActivity());
            if (languageCode.equals("zh-rCN")) {
                Context mContext = LocaleHelper.setLocaleWithCountry(getActivity(), "zh", "CN", appLanguageName);
                resource = mContext.getResources();
            } else if (languageCode.equals("zh-CN")) {
                Context mContext = LocaleHelper.setLocaleWithCountry(getActivity(), "zh", "CN", appLanguageName);
                resource = mContext.getResources();
            } else if (languageCode.equals("zh-rTW")) {
                Context mContext = LocaleHelper.setLocaleWithCountry(getActivity(), "zh", "TW", appLanguageName);
                resource = mContext.getResources();
            } else if (languageCode.equals("zh-TW")) {
                Context mContext = LocaleHelper.setLocaleWithCountry(getActivity(), "zh", "TW", appLanguageName);
                resource = mContext.getResources();
            } else if (languageCode.equals("pt-br")) {
                Context mContext = LocaleHelper.setLocaleWithoutCountry(getActivity(), "pt", appLanguageName);
                resource = mContext.getResources();
            } else {
                Context mContext = LocaleHelper.setLocaleWithoutCountry(getActivity(), languageCode, appLanguageName);
                resource = mContext.getResources();
            }

            // The dialog is created and shown only while attached; the request below is sent
            // either way.
            mProgressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            Utils.showProgressDialog(mProgressDialog, "", resource.getString(R.string.label_loading));
            // Not cancelable, so the user cannot dismiss it before the response or failure
            // callback hides it.
            mProgressDialog.setCancelable(false);
        }

        APIInterface apiService = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<LanguageResponseModel>> call = apiService.getLanguages();
        call.enqueue(new Callback<List<LanguageResponseModel>>() {
            @Override
            public void onResponse(Call<List<LanguageResponseModel>> call, Response<List<LanguageResponseModel>> response) {
                // Hidden first so the dialog closes whatever the outcome of the request.
                Utils.hideProgressDialog(mProgressDialog);
                List<LanguageResponseModel> list = response.body();
                // Only a non-null, non-empty body is accepted; Retrofit gives a null body for
                // non-2xx replies, so those take the local fallback too.
                if (list != null && list.size() > 0) {
                    languageResponseModelList = list;
                    // The list is cached even if the fragment has detached; only the adapter
                    // update needs an attached activity.
                    Utils.setLanguageResponseModelList(languageResponseModelList);
                    String languageCode = Constants.appLanguage;
                    for (LanguageResponseModel languageResponseModel : languageResponseModelList) {
                        if (languageResponseModel.getLanguageCode().equals(languageCode)) {
                            languageResponseModel.setSelected(true);
                        } else {
                            languageResponseModel.setSelected(false);
                        }
                    }
                    // Guard against a callback arriving after the fragment has detached, when
                    // getActivity() is null.
                    if (getActivity() != null) {
                        accountLanguageAdapter = new AccountLanguageAdapter(getActivity(), languageResponseModelList, AccountFragment.this);
                        recyclerViewLanguage.setAdapter(accountLanguageAdapter);
                    }
                } else {
                    if (getActivity() != null) {
                        // The local list is also cached, so later visits use it without a new
                        // request.
                        languageResponseModelList = Utils.loadLanguagesFromLocal(getActivity());
                        Utils.setLanguageResponseModelList(languageResponseModelList);
                        String languageCode = Constants.appLanguage;
                        for (LanguageResponseModel languageResponseModel : languageResponseModelList) {
                            if (languageResponseModel.getLanguageCode().equals(languageCode)) {
                                languageResponseModel.setSelected(true);
                            } else {
                                languageResponseModel.setSelected(false);
                            }
                        }
                        accountLanguageAdapter = new AccountLanguageAdapter(getActivity(), languageResponseModelList, AccountFragment.this);
                        recyclerViewLanguage.setAdapter(accountLanguageAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure takes the same local fallback as an empty reply, after the
                // dialog is hidden.
                Utils.hideProgressDialog(mProgressDialog);
                if (getActivity() != null) {
                    languageResponseModelList = Utils.loadLanguagesFromLocal(getActivity());
                    Utils.setLanguageResponseModelList(languageResponseModelList);
                    String languageCode = Constants.appLanguage;
                    for (LanguageResponseModel languageResponseModel : languageResponseModelList) {
                        if (languageResponseModel.getLanguageCode().equals(languageCode)) {
                            languageResponseModel.setSelected(true);
                        } else {
                            languageResponseModel.setSelected(false);
                        }
                    }
                    accountLanguageAdapter = new AccountLanguageAdapter(getActivity(), languageResponseModelList, AccountFragment.this);
                    recyclerViewLanguage.setAdapter(accountLanguageAdapter);
                }
            }
        });
    }

    /**
     * Callback from AccountLanguageAdapter; forwards the tapped row's code and display name.
     */
    @Override
    public void onClick(int position, String languageCode, String languageName) {
        selectLanguage(languageCode, languageName);
    }

    /**
     * Applies a new app language; does nothing when the fragment is detached.
     */
    private void selectLanguage(String languageCode, String languageName) {
        if (getActivity() != null) {
            // Stores 1 under "LanguageSelected" in shared preferences.
            SharedPrefsUtils.setIntegerPreference(getActivity(), "LanguageSelected", 1);
            // Each shared list in ListModel gets a fresh empty list, so content loaded under the
            // previous language is not shown again.
            ListModel.setArticleModelFeature(new ArrayList<>());
            ListModel.setArticleModelLatest(new ArrayList<>());
            ListModel.setArticleModelTrending(new ArrayList<>());
            ListModel.setArticleModelRecommended(new ArrayList<>());
            ListModel.setmMediaScanListModelList(new ArrayList<>());
            ListModel.setmEventListModelList(new ArrayList<>());
            ListModel.setmEditorialListModelList(new ArrayList<>());
            ListModel.setmPrayerCategoryModels(new ArrayList<>());
            ListModel.setNavListArticleModelList(new ArrayList<>());
            ListModel.setMagazineListBaseModelList(new ArrayList<>());
            ListModel.setmMagazineListVideoModelList(new ArrayList<>());
            ListModel.setMagazineArticleModelList(new ArrayList<>());
            ListModel.setSavedArticlesModelList(new ArrayList<>());
            ListModel.setUrlModels(new ArrayList<>());
            ListModel.setSearchSavedModelList(new ArrayList<>());
            // Updated before the activity switches language, so code reading Constants afterwards
            // sees the new code and name.
            Constants.appLanguage = languageCode;
            Constants.appLanguageName = languageName;
            // Logs a SELECT_CONTENT event with the language name as both item id and item name.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, languageName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, languageName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LANGUAGE_SELECTED");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            // Maps list codes to locale parts: "zh-hans" becomes zh/CN, "zh-hant" becomes zh/TW,
            // "pt-br" becomes plain "pt", and any other code is passed unchanged, e.g. "fr" calls
            // changeLanguageNew("fr", name).
            if (languageCode.equals("zh-hans")) {
                ((HomeActivity) getActivity()).changeLanguageNew("zh", "CN", languageName);
            } else if (languageCode.equals("zh-hant")) {
                ((HomeActivity) getActivity()).changeLanguageNew("zh", "TW", languageName);
            } else if (languageCode.equals("pt-br")) {
                ((HomeActivity) getActivity()).changeLanguageNew("pt", languageName);
            } else {
                ((HomeActivity) getActivity()).changeLanguageNew(languageCode, languageName);
            }
        }
    }

    /**
     * Sets a language-only locale, e.g. "pt" gives pt with no country, by changing the
     * configuration of this fragment's Resources in place and applying it with the current display
     * metrics.
     */
    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Same as setLocale(String) but with a country; for example ("zh", "TW") gives the locale
     * zh_TW.
     */
    public void setLocale(String language, String country) {
        Locale locale = new Locale(language, country);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

}
