/*
 * Splash screen that settles the app language, then runs a chain of asynchronous network calls
 * before handing off to the next screen. On first run (the LanguageSelected preference is 0) it
 * fetches the language list from the server, or a local fallback, and picks the entry matching the
 * device locale. Otherwise it reapplies the saved language code. Both paths then call
 * loadDataAfterLanguageSetup and checkPermissions. Once doTaskAfterPermission runs with a network
 * present, it checks the latest version, may show an update dialog, fetches IP details, and
 * finally startNormal routes onward. State is shared through fields such as loginStatus and the
 * dialog strings, and through static Constants and Utils values.
 */
package com.melbedex.shalomtidigs.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.AppUpdateChecker;
import com.melbedex.shalomtidigs.interfaces.RuntimePermissionInterface;
import com.melbedex.shalomtidigs.model.AdUrlModel;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.Update;
import com.melbedex.shalomtidigs.model.UpdateModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.RunTimePermission;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.StoreMainListAsnyc;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity implements RuntimePermissionInterface {
    static {
        // Runs in a static block, so AppCompat can load vector drawables from resources before any
        // instance of this activity inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private ProgressBar progressBar;
    /**
     * Update dialog texts used by GetLatestAppVersion; they are resolved in
     * loadDataAfterLanguageSetup, after the locale is applied, so they come out in the chosen
     * language.
     */
    private String titleUpdate, btnUpdate, btnExit;
    /**
     * Passed to setCancelable on every update dialog; false means the dialog can only be closed
     * through one of its two buttons.
     */
    private Boolean isDialogCancelable = false;
    /**
     * Read from preferences in loadDataAfterLanguageSetup; it decides whether startNormal loads
     * the main list or opens sign-up.
     */
    private boolean loginStatus;
    /**
     * Replaced by the server response or the local fallback in setUpLanguages, then handed to
     * Utils in setDefaultLanguage.
     */
    private List<LanguageResponseModel> mLanguageResponseModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An OutOfMemoryError while inflating the layout is caught and logged instead of ending
        // the activity.
        try {
            setContentView(R.layout.activity_splashscreen);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Full screen and locked to portrait for the splash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView txt = findViewById(R.id.splashTitleTextView);
        txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // 0 is the default, meaning no language is stored yet; setUpLanguages then completes setup
        // asynchronously once the language list arrives.
        if (SharedPrefsUtils.getIntegerPreference(this, "LanguageSelected", 0) == 0) {
            setUpLanguages();
        } else {
            String langCode = LocaleHelper.getLanguage(this);
            String langName = LocaleHelper.getLanguageName(this);
            Constants.appLanguageName = langName;
            // Each launch with a saved language logs a SELECT_CONTENT event whose id and name are
            // both the language name and whose content type is LANGUAGE_SELECTED.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, langName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, langName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LANGUAGE_SELECTED");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                // Maps the stored code to the API code and to a Locale. "zh-rCN" and "zh-CN" both
                // become "zh-hans" with Locale zh_CN, and the TW forms become "zh-hant" with
                // zh_TW. "pt-br" keeps its API code, but its Locale is language-only "pt". Any
                // other code is used unchanged for both. Every branch ends with the same two
                // calls, so loading always follows the locale change.
                if (langCode.equals("zh-rCN")) {
                    Constants.appLanguage = "zh-hans";
                    setLocale("zh", "CN");
                    LocaleHelper.setLocaleWithCountry(this, "zh", "CN", langName);
                    loadDataAfterLanguageSetup();
                    checkPermissions();
                } else if (langCode.equals("zh-CN")) {
                        Constants.appLanguage = "zh-hans";
                        setLocale("zh", "CN");
                        LocaleHelper.setLocaleWithCountry(this, "zh", "CN", langName);
                    loadDataAfterLanguageSetup();
                    checkPermissions();
                } else if (langCode.equals("zh-rTW")) {
                        Constants.appLanguage = "zh-hant";
                        setLocale("zh", "TW");
                        LocaleHelper.setLocaleWithCountry(this, "zh", "TW", langName);
                    loadDataAfterLanguageSetup();
                    checkPermissions();
                } else if (langCode.equals("zh-TW")) {
                        Constants.appLanguage = "zh-hant";
                        setLocale("zh", "TW");
                        LocaleHelper.setLocaleWithCountry(this, "zh", "TW", langName);
                    loadDataAfterLanguageSetup();
                    checkPermissions();
                } else if (langCode.equals("pt-br")) {
                    Constants.appLanguage = "pt-br";
                    setLocale("pt");
                    LocaleHelper.setLocaleWithoutCountry(this, "pt", langName);
                    loadDataAfterLanguageSetup();
                    checkPermissions();
                } else {
                    Constants.appLanguage = langCode;
                    setLocale(langCode);
                    LocaleHelper.setLocaleWithoutCountry(this, langCode, langName);
                    loadDataAfterLanguageSetup();
                    checkPermissions();
                }
        }

    }

    private void loadDataAfterLanguageSetup() {
        // The ad request carries Constants.appLanguage, so it has to come after the language is
        // set.
        loadAd(Constants.appLanguage);
        // Registration happens here, not in onCreate, so on first run the receiver exists only
        // after the language list has been handled; onDestroy wraps unregistering in a try for
        // that reason.
        registerReceiver(mConnectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // txtPosition and TabPosition are reset to 0 on every launch.
        SharedPrefsUtils.setIntegerPreference(this, "txtPosition", 0);
        // Default text size depends on the screen size class
        if (SharedPrefsUtils.getIntegerPreference(getApplicationContext(), "txtSize", 0) == 0) {
            if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                SharedPrefsUtils.setIntegerPreference(getApplicationContext(), "txtSize", 17);
            } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                SharedPrefsUtils.setIntegerPreference(getApplicationContext(), "txtSize", 19);
            } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                SharedPrefsUtils.setIntegerPreference(getApplicationContext(), "txtSize", 14);
            } else if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                SharedPrefsUtils.setIntegerPreference(getApplicationContext(), "txtSize", 14);
            }
        }
        SharedPrefsUtils.setIntegerPreference(this, "TabPosition", 0);
        Utils.clearAllList();
        // Resolved through the already-updated resources, so the update dialog text matches the
        // selected language.
        titleUpdate = getApplicationContext().getResources().getString(R.string.appupdater_update_available);
        btnUpdate = getApplicationContext().getResources().getString(R.string.appupdater_btn_update);
        btnExit = getApplicationContext().getResources().getString(R.string.appupdater_btn_disable);
        isDialogCancelable = false;
        // Read here rather than in startNormal, so the value is fixed before any network callback
        // runs.
        loginStatus = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "loginStatus", false);
    }

    /**
     * Fetches the ad list for the given language without blocking navigation. Only an HTTP 200
     * with a non-null body replaces the list in ListModel. Other codes and failures leave whatever
     * ListModel held before.
     */
    private void loadAd(String appLanguage) {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<AdUrlModel>> checkMyCall = apiInterface.adload(appLanguage);
        checkMyCall.enqueue(new Callback<List<AdUrlModel>>() {
            @Override
            public void onResponse(Call<List<AdUrlModel>> call, Response<List<AdUrlModel>> response) {
                    if (response.code() == 200) {
                        List<AdUrlModel> model = response.body();
                        if (model != null) {
                            ListModel.setUrlModels(model);
                        }
                    }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through the RunTimePermission helper. This activity is
     * passed as both the context and the RuntimePermissionInterface callback, so
     * doTaskAfterPermission continues the startup chain.
     */
    private void checkPermissions() {
        RunTimePermission rt = new RunTimePermission(this, this);
        List<String> permissionString = new ArrayList<>();
        permissionString.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rt.runtimePermissions(permissionString);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == Utils.MULTIPLE_PERMISSIONS) {
            Boolean granted = true;
            // Any single denied entry clears granted. An empty grantResults array leaves granted
            // true.
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                }
            }
            if (granted) {
                doTaskAfterPermission();
            } else {
                // On denial, a dialog explains why storage is needed, and its yes button calls
                // checkPermissions again, so the request repeats until it is granted.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(getResources().getString(R.string.label_storage_permission));
                builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    checkPermissions();
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                builder.setCancelable(false);
            }
        }
    }

    @Override
    public void doTaskAfterPermission() {
        // The progress bar becomes visible here. Without a network no version check starts; the
        // connectivity receiver's offline dialog and recreate handle that case.
        progressBar.setVisibility(View.VISIBLE);
        if (isNetworkAvailable()) {
            getLatestVerisionApi();
        }
    }

    /**
     * Version check. Every outcome except the update dialog ends in getIpDetails, so a bad
     * response or a network failure never stops startup. In the dialog, the update button leaves
     * the app to update, and the later button resumes with getIpDetails.
     */
    private void getLatestVerisionApi() {

        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<UpdateModel> checkMyCall = apiInterface.getLatestVerision();
        checkMyCall.enqueue(new Callback<UpdateModel>() {
            @Override
            public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
                UpdateModel model = response.body();
                // Requires a body, an app version and a non-empty build number; otherwise the
                // check is skipped and the flow moves on.
                if (model != null && model.getAndroid().getAppVersion() != null && model.getAndroid().getBuildNumber() != null && !model.getAndroid().getBuildNumber().equals("")) {
                    Update update = new Update();
                    // The server's appVersion is the numeric code compared with the installed
                    // versionCode; buildNumber is stored as the version name.
                    update.setLatestVersionCode(model.getAndroid().getAppVersion());
                    update.setLatestVersion(model.getAndroid().getBuildNumber());
                    update.setReleaseNotes("New Update available");
                    try {
                        update.setUrlToDownload(new URL("https://play.google.com/store/apps/details?id=com.shalomworld.shalomtidings&hl=en_IN"));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        getIpDetails();
                    }
                    // For example, a server appVersion of 42 against an installed versionCode of
                    // 40 sets newVersion and shows the dialog. A server value of 40 or lower goes
                    // straight on to getIpDetails.
                    boolean newVersion = false;
                    try {
                        int versionCode = getPackageManager().getPackageInfo(SplashScreenActivity.this.getPackageName(), 0).versionCode;
                        if (model.getAndroid().getAppVersion() > versionCode) {
                            newVersion = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        getIpDetails();
                    }
                    if (newVersion) {
                        AlertDialog dialog = showUpdateAvailableDialog(SplashScreenActivity.this, getString(R.string.new_update_available), getString(R.string.new_feature), getString(R.string.update_now), getString(R.string.may_be_later), new UpdateClickListener(SplashScreenActivity.this, update.getUrlToDownload()), new DisableClickListener());
                        // With isDialogCancelable false, back or an outside touch cannot close the
                        // dialog, so the flow continues only through a button.
                        dialog.setCancelable(isDialogCancelable);
                        dialog.show();
                    } else {
                        getIpDetails();
                    }
                }else {
                    getIpDetails();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                getIpDetails();
            }
        });
    }

    /**
     * Fetches a raw string body and stores it in Utils.IPAddress; a null body is stored as is. On
     * failure, the address, country, state and city in Utils are all cleared to empty strings.
     * Both paths call startNormal, so this call never blocks startup.
     */
    private void getIpDetails(){
        APIInterface apiInterface = APIClient.IpDetails().create(APIInterface.class);
        Call<String> checkMyCall = apiInterface.getIpDetails();
        checkMyCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String ipAddress = response.body();
                Utils.IPAddress = ipAddress;
                startNormal();
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                Utils.IPAddress = "";
                Utils.countryName = "";
                Utils.stateName = "";
                Utils.cityName = "";
                startNormal();
            }
        });
    }

    /**
     * Final routing. If no language is stored, language selection opens and the splash finishes.
     * Otherwise the same code-to-locale mapping as onCreate is applied again, so Constants and
     * resources are set before the next screen. A logged-in user then gets StoreMainListAsnyc;
     * anyone else is sent to sign-up after a 2-second delay.
     */
    private void startNormal() {
        if (SharedPrefsUtils.getIntegerPreference(this, "LanguageSelected", 0) == 0) {
            Intent i = new Intent(this, LanguageSelectionActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else {
            String langCode = LocaleHelper.getLanguage(this);
            String langName = LocaleHelper.getLanguageName(this);
                if (langCode.equals("zh-rCN")) {
                    Constants.appLanguage = "zh-hans";
                    setLocale("zh", "CN");
                    LocaleHelper.setLocaleWithCountry(this, "zh", "CN", langName);
                } else if (langCode.equals("zh-CN")) {
                        Constants.appLanguage = "zh-hans";
                        setLocale("zh", "CN");
                        LocaleHelper.setLocaleWithCountry(this, "zh", "CN", langName);
                } else if (langCode.equals("zh-rTW")) {
                        Constants.appLanguage = "zh-hant";
                        setLocale("zh", "TW");
                        LocaleHelper.setLocaleWithCountry(this, "zh", "TW", langName);
                } else if (langCode.equals("zh-TW")) {
                        Constants.appLanguage = "zh-hant";
                        setLocale("zh", "TW");
                        LocaleHelper.setLocaleWithCountry(this, "zh", "TW", langName);
                } else if (langCode.equals("pt-br")) {
                    Constants.appLanguage = "pt-br";
                    setLocale("pt");
                    LocaleHelper.setLocaleWithoutCountry(this, "pt", langName);
                } else {
                    Constants.appLanguage = langCode;
                    setLocale(langCode);
                    LocaleHelper.setLocaleWithoutCountry(this, langCode, langName);
                }
                Constants.appLanguageName = langName;

            if (loginStatus) {
                new StoreMainListAsnyc(this).execute();
            } else {
                // The 2000 ms delay keeps the splash visible before sign-up opens. The no-argument
                // Handler uses the current thread's looper, which for Retrofit callbacks on
                // Android is the main thread.
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(SplashScreenActivity.this, SignUpActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }, 2000);
            }
        }

    }

    /**
     * Loads the language list from the server. A null or empty body, or a failure, falls back to
     * Utils.loadLanguagesFromLocal. Only a non-empty list from either source reaches
     * setDefaultLanguage, which is where setup continues.
     */
    private void setUpLanguages() {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<LanguageResponseModel>> checkMyCall = apiInterface.getLanguages();
        checkMyCall.enqueue(new Callback<List<LanguageResponseModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<LanguageResponseModel>> call, @NonNull Response<List<LanguageResponseModel>> response) {
                mLanguageResponseModelList = response.body();
                if (mLanguageResponseModelList != null && mLanguageResponseModelList.size() > 0) {
                    setDefaultLanguage();
                } else {
                    mLanguageResponseModelList = Utils.loadLanguagesFromLocal(SplashScreenActivity.this);
                    if (mLanguageResponseModelList != null && mLanguageResponseModelList.size() > 0) {
                        setDefaultLanguage();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                mLanguageResponseModelList = Utils.loadLanguagesFromLocal(SplashScreenActivity.this);
                if (mLanguageResponseModelList != null && mLanguageResponseModelList.size() > 0) {
                    setDefaultLanguage();
                }
            }
        });
    }

    /**
     * Picks the app language from the device locale. System resources are read, not this context,
     * because attachBaseContext has already replaced this context's locale through LocaleHelper.
     * On N and later, the first locale in the list is used.
     */
    private void setDefaultLanguage() {
        final Locale defaultLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            defaultLocale = Resources.getSystem().getConfiguration().locale;
        }
        String languageCode = "en";
        String languageName = "English";
        if (mLanguageResponseModelList != null && mLanguageResponseModelList.size() > 0) {
            // The loop never breaks, so later entries can overwrite earlier ones. Device "fr" with
            // the list [en, fr, de] ends as fr and fr's native name. Device "zh" matches no code
            // in [en, zh-hans], but each entry hits the zh branch, so the result is code "zh-hans"
            // with the name left at "English".
            for (LanguageResponseModel languageResponseModel : mLanguageResponseModelList) {
                if (languageResponseModel != null) {
                    if (defaultLocale.getLanguage().equalsIgnoreCase(languageResponseModel.getLanguageCode())) {
                        languageCode = languageResponseModel.getLanguageCode();
                        languageName = languageResponseModel.getNativeName();
                    } else if(defaultLocale.getLanguage().contains("zh")) {
                        languageCode = "zh-hans";
                    }
                }
            }
        }
        Constants.appLanguage = languageCode;
        Constants.appLanguageName = languageName;
        LocaleHelper.setLocaleWithoutCountry(this, languageCode, languageName);
        setLocale(Constants.appLanguage);
        // The final list is stored in Utils for use outside this activity.
        Utils.setLanguageResponseModelList(mLanguageResponseModelList);
        // Continues exactly like the saved-language path in onCreate: load data, then request
        // permission.
        loadDataAfterLanguageSetup();
        checkPermissions();
    }

    /**
     * Positive button of the update dialog. It hands the download URL to
     * AppUpdateChecker.goToUpdate and finishes the splash, so no navigation follows.
     */
    private class UpdateClickListener implements DialogInterface.OnClickListener {

        private final Context context;
        private final URL apk;

        private UpdateClickListener(Context context, URL apk) {
            this.context = context;
            this.apk = apk;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppUpdateChecker.goToUpdate(context, apk);
            finish();
        }

    }

    /**
     * Negative button of the update dialog. It dismisses the dialog and resumes the startup chain
     * at getIpDetails.
     */
    private class DisableClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            getIpDetails();
        }

    }

    /**
     * Update check done through AppUpdateChecker. doInBackground fetches the latest Update over
     * HTTP off the main thread, and onPostExecute compares it with the installed version on the
     * main thread and routes the user.
     */
    private class GetLatestAppVersion extends AsyncTask<Void, Void, Update> {

        private Context mContext;

        private GetLatestAppVersion(Context context) {
            this.mContext = context;
        }
        @Override
        protected Update doInBackground(Void... params) {
            return AppUpdateChecker.getLatestAppVersionHttp(this.mContext);
        }

        @Override
        protected void onPostExecute(Update update) {
            super.onPostExecute(update);

            // The installed name and code are wrapped in an Update, so isUpdateAvailable compares
            // two objects of the same type.
            String appInstalledVersion = AppUpdateChecker.getAppInstalledVersion(getApplicationContext());
            Integer appInstalledVersionCode = AppUpdateChecker.getAppInstalledVersionCode(getApplicationContext());
            String appVersion = update != null ? update.getLatestVersion() : null;
            Integer appVersionCode = update != null ? update.getLatestVersionCode() : null;
            System.out.println("appInstalledVersion>>>>>>>>>>>>>>>>"+appInstalledVersion);
            System.out.println("appInstalledVersionCode>>>>>>>>>>>>>>>>"+appInstalledVersionCode);
            System.out.println("appVersion>>>>>>>>>>>>>>>>"+appVersion);
            System.out.println("appVersionCode>>>>>>>>>>>>>>>>"+appVersionCode);
            Update installedVersion = new Update();
            installedVersion.setLatestVersion(appInstalledVersion);
            installedVersion.setLatestVersionCode(appInstalledVersionCode);

            // When an update is available, the dialog uses the localized strings loaded in
            // loadDataAfterLanguageSetup. When there is none, routing matches startNormal. A null
            // update means the fetch gave nothing: logged-in users then go straight to
            // HomeActivity after 2 seconds, and others go to sign-up.
            if (update != null) {
                Boolean isUpdateAvailable = AppUpdateChecker.isUpdateAvailable(installedVersion, update);
                System.out.println("isUpdateAvailable>>>>>>>>>>>>>>>>" + isUpdateAvailable);
                if (isUpdateAvailable) {
                    AlertDialog dialog = showUpdateAvailableDialog(SplashScreenActivity.this, titleUpdate, getDescriptionUpdate(mContext, update), btnUpdate, btnExit, new UpdateClickListener(mContext, update.getUrlToDownload()), new DisableClickListener());
                    dialog.setCancelable(isDialogCancelable);
                    dialog.show();
                } else {
                    if (loginStatus) {
                        new StoreMainListAsnyc(SplashScreenActivity.this).execute();
                    } else {
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(SplashScreenActivity.this, SignUpActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }, 2000);
                    }
                }
            } else {
                if (loginStatus) {
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }, 2000);
                } else {
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(SplashScreenActivity.this, SignUpActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }, 2000);
                }
            }
        }

    }

    /**
     * Chooses the description format. Without release notes, the format gets the latest version
     * name and the app name. With notes, it gets the version name and the notes instead.
     */
    private String getDescriptionUpdate(Context context, Update update) {
        if (update.getReleaseNotes() == null || TextUtils.isEmpty(update.getReleaseNotes())) {
            return String.format((context.getResources().getString(R.string.appupdater_update_available_description_dialog)), update.getLatestVersion(), AppUpdateChecker.getAppName(context));
        } else {
            return String.format((context.getResources().getString(R.string.appupdater_update_available_description_dialog_before_release_notes)), update.getLatestVersion(), update.getReleaseNotes());
        }
    }

    /**
     * Builds the dialog without showing it; callers set cancelability and call show themselves.
     */
    AlertDialog showUpdateAvailableDialog(Activity activity, String title, String stringDescription,
                                          String stringButtonDownload, String stringButtonDisable,
                                          DialogInterface.OnClickListener onClickListenerDownload,
                                          DialogInterface.OnClickListener onClickListenerDisable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(stringDescription)
                .setPositiveButton(stringButtonDownload, onClickListenerDownload)
                .setNegativeButton(stringButtonDisable, onClickListenerDisable);
        return builder.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws if registerReceiver never ran, for example when onDestroy comes
        // before the language list was handled; the catch only logs that.
        try{
            unregisterReceiver(mConnectivityChangeReceiver);
        }catch ( Exception e){e.printStackTrace();}

    }

    /**
     * The offline dialog last created by showNetworkCheckingDialog; the receiver dismisses it and
     * clears it once a connection returns.
     */
    private AlertDialog mDialog;

    /**
     * Handles each connectivity broadcast. When offline, it shows a new non-cancelable dialog.
     * When online and that dialog is showing, it dismisses it and recreates the activity. When
     * online and the dialog is not showing, it only drops the reference.
     */
    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isNetworkAvailable()) {
                showNetworkCheckingDialog();
            } else {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        // recreate runs onCreate again, restarting the language, permission and
                        // version chain, which doTaskAfterPermission does not start without a
                        // network.
                        recreate();
                    }
                    mDialog = null;
                }
            }
        }
    };

    private void showNetworkCheckingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_lost_internet);
        builder.setMessage(R.string.label_you_cannot_proceed_lost_internet);
        // The dialog is not cancelable, so the user can either close the app here or wait for the
        // connection to return.
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        mDialog = builder.create();
        try{
            mDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The result is true only if a connectivity manager exists and it reports an active, connected
     * network. A missing manager or any exception counts as offline.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets a language-only Locale on this activity's Resources configuration in place, so
     * getString calls made afterwards use that language.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Same as the single-argument version, but with a country; used for zh_CN and zh_TW.
     */
    public void setLocale(String lang, String country) {
        Locale myLocale = new Locale(lang, country);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper.onAttach, with "en" as the default argument,
        // before any resources are read.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }
}
