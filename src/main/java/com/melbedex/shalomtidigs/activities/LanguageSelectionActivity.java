/*
 * Shows the language picker and turns the chosen language into the app locale before moving on to
 * sign-up. The list comes from a cache held in Utils when it is non-empty, otherwise from a
 * Retrofit call to the languages endpoint, with a bundled local list used when that response is
 * empty, unsuccessful or fails. Each path stores its result back into Utils, so later visits take
 * the cached branch. A selection, reported through the RecyclerviewClickListener callback, records
 * the choice in shared preferences and Constants, updates the resources locale, logs an analytics
 * event and replaces this screen with SignUpActivity.
 */
package com.melbedex.shalomtidigs.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.adapters.LanguageSelectionAdapter;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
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

public class LanguageSelectionActivity extends AppCompatActivity implements RecyclerviewClickListener {

    /**
     * Replaced with a new instance each time the list is swapped, rather than notified of changes.
     */
    private LanguageSelectionAdapter languageSelectionAdapter;
    private RecyclerView languageListRecyclerView;
    private RelativeLayout selectLanguageLayout;
    /**
     * Starts empty so initUI can attach an adapter before any data arrives; later reassigned to a
     * new list, not filled in place.
     */
    private List<LanguageResponseModel> languageResponseModelList = new ArrayList<>();

    private void initUI() {
        selectLanguageLayout     = findViewById(R.id.selectLanguageLayout);
        languageListRecyclerView = findViewById(R.id.languageListRecyclerView);

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        languageListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager languageManager = new LinearLayoutManager(this);
        languageListRecyclerView.setLayoutManager(languageManager);

        // Placeholder adapter over the empty list, so the RecyclerView has one until onCreate or
        // the network callback installs an adapter with data.
        languageSelectionAdapter = new LanguageSelectionAdapter(LanguageSelectionActivity.this, languageResponseModelList,LanguageSelectionActivity.this);
        languageListRecyclerView.setAdapter(languageSelectionAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the list setup below, which uses the views created here.
        initUI();
        //To check if language list already available
        if (Utils.getLanguageResponseModelList() != null && Utils.getLanguageResponseModelList().size() > 0) {

            // A list cached by an earlier load is reused, so no network call is made.
            languageResponseModelList = Utils.getLanguageResponseModelList();
            languageSelectionAdapter = new LanguageSelectionAdapter(LanguageSelectionActivity.this, languageResponseModelList, LanguageSelectionActivity.this);
            languageListRecyclerView.setAdapter(languageSelectionAdapter);

        } else {
            //To setup the languages list
            setUpLanguages();
        }


        /*selectLanguageLayout click listener START*/
        selectLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the header flips the list between visible and GONE.
                if (languageListRecyclerView.getVisibility() == View.VISIBLE) {
                    languageListRecyclerView.setVisibility(View.GONE);
                } else {
                    languageListRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        /*selectLanguageLayout click listener END*/
    }

    /**
     * To setup the languages list
     */
    private void setUpLanguages() {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<LanguageResponseModel>> call = apiInterface.getLanguages();
        call.enqueue(new Callback<List<LanguageResponseModel>>() {
            @Override
            public void onResponse(Call<List<LanguageResponseModel>> call, Response<List<LanguageResponseModel>> response) {
                // Retrofit gives a null body for non-2xx responses, so those land in the local
                // fallback together with an empty list.
                List<LanguageResponseModel> languages = response.body();

                if (languages != null && languages.size() > 0) {
                    languageResponseModelList = languages;
                    // Caching the remote list means the next onCreate of this screen takes the
                    // cached branch.
                    Utils.setLanguageResponseModelList(languageResponseModelList);
                    languageSelectionAdapter = new LanguageSelectionAdapter(LanguageSelectionActivity.this, languageResponseModelList, LanguageSelectionActivity.this);
                    languageListRecyclerView.setAdapter(languageSelectionAdapter);
                } else {

                    // The local list is cached as well, so if it is non-empty later visits use it
                    // instead of retrying the network.
                    languageResponseModelList = Utils.loadLanguagesFromLocal(LanguageSelectionActivity.this);
                    Utils.setLanguageResponseModelList(languageResponseModelList);
                    languageSelectionAdapter = new LanguageSelectionAdapter(LanguageSelectionActivity.this, languageResponseModelList, LanguageSelectionActivity.this);
                    languageListRecyclerView.setAdapter(languageSelectionAdapter);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Fall back to the locally bundled languages
                languageResponseModelList = Utils.loadLanguagesFromLocal(LanguageSelectionActivity.this);
                Utils.setLanguageResponseModelList(languageResponseModelList);
                languageSelectionAdapter = new LanguageSelectionAdapter(LanguageSelectionActivity.this, languageResponseModelList, LanguageSelectionActivity.this);
                languageListRecyclerView.setAdapter(languageSelectionAdapter);
            }
        });
    }

    /**
     * Forces this activity's Resources to a language-only locale; strings loaded afterwards
     * through these Resources use it.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale     = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Same as the one-argument form but with a country, used here for the two Chinese variants.
     */
    public void setLocale(String lang,String country) {

        Locale myLocale = new Locale(lang,country);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale     = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * languageCode must be non-null, since equals is called on it.
     */
    private void selectLanguage(String languageCode,String languageName){
        // The flag marks that a language has been chosen and is written before any branch, so
        // every selection sets it.
        SharedPrefsUtils.setIntegerPreference(LanguageSelectionActivity.this, "LanguageSelected", 1);

        // Codes that Locale cannot take as they are get mapped: zh-hans becomes zh with country
        // CN, zh-hant becomes zh with TW, and pt-br becomes plain pt without a region. Any other
        // code is used as the language directly. Constants.appLanguage always keeps the original
        // code, e.g. zh-hans, not the mapped one.
        if(languageCode.equals("zh-hans")){
            Constants.appLanguage = languageCode;
            LocaleHelper.setLocaleWithCountry(LanguageSelectionActivity.this,"zh","CN", languageName);
            setLocale("zh","CN");
        }else if(languageCode.equals("zh-hant")){
            Constants.appLanguage = languageCode;
            LocaleHelper.setLocaleWithCountry(LanguageSelectionActivity.this,"zh","TW", languageName);
            setLocale("zh","TW");
        }else if(languageCode.equals("pt-br")){
            Constants.appLanguage = languageCode;
            LocaleHelper.setLocaleWithoutCountry(LanguageSelectionActivity.this,"pt", languageName);
            setLocale("pt");
        }else {
            Constants.appLanguage = languageCode;
            LocaleHelper.setLocaleWithoutCountry(LanguageSelectionActivity.this,languageCode, languageName);
            setLocale(languageCode);
        }
        Constants.appLanguageName = languageName;


        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(LanguageSelectionActivity.this);
        Bundle bundle = new Bundle();
        // The language name serves as both item id and item name in the SELECT_CONTENT event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, languageName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, languageName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LANGUAGE_SELECTED");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        Intent intent = new Intent(LanguageSelectionActivity.this, SignUpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        // Finishing removes the picker from the back stack, so Back from sign-up does not return
        // here.
        finish();
    }

    /**
     * Language list item click listener
     *
     * @param position     Position of the selected RecyclerView item
     * @param languageCode Code of the selected language
     * @param languageName Name of the selected language
     */
    @Override
    public void onClick(final int position, String languageCode, String languageName) {
        // position is not used; only the code and name drive the selection.
        selectLanguage(languageCode,languageName);

    }
}
