/*
 * Loads theme and link settings from the local Realm store into a lazily created singleton. It
 * recolors Android views by swapping the app's built-in primary and secondary resource colors for
 * the colors configured in those settings. The constructor runs loadApplicationsSettings once to
 * fill the color, image and URL fields. The applySkin overloads walk view trees, and
 * translateColor does each swap. The helper also holds the NepApplicationData passed to
 * setApplication, which must be set before getMenuLinks or getPagesForResources is called.
 */
package com.pridavio.nep.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.local.entity.NepApplicationSetting;
import com.pridavio.nep.models.NepLink;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationSettingsHelper {

    private String mAndroidPlatformApplicationARN;
    /**
     * Setting-name keys, matched case-insensitively against NepApplicationSetting names when the
     * settings are loaded.
     */
    private static final String CONTACT_EMAIL = "ContactEmail";
    private static final String ANDROID_PLATFORM_APPLICATION_ARN = "AndroidPlatformApplicationARN";
    private static final String DASHBOARD_BANNER_IMAGE = "HomeBannerImage";
    private static final String MENU_APP_LOGO = "MenuAppLogo";

    private static final String MENU_BAR_BACKGROUND_HEADER_IMAGE = "MenuBarBackgroundHeaderImage";
    private static final String PRIMARY_BACKGROUND_COLOR = "PrimaryBackgroundColor";
    private static final String SECONDARY_BACKGROUND_COLOR = "SecondaryBackgroundColor";
    public static final String BACKGROUND_IMAGE = "BackgroundImage";
    public static final String APPLICATION_LOGO = "ApplicationLogo";
    public static final String LOGIN_BANNER = "LoginBanner";

    public static final String PRIMARY_BUTTON_BACKGROUND_COLOR = "PrimaryButtonBackgroundColor";
    public static final String PRIMARY_BUTTON_FONT_COLOR = "PrimaryButtonFontColor";

    public static final String SECONDARY_BUTTON_BACKGROUND_COLOR = "SecondaryButtonBackgroundColor";
    public static final String SECONDARY_BUTTON_FONT_COLOR = "SecondaryButtonFontColor";

    public static final String INPUT_BACKGROUND_COLOR = "InputBackgroundColor";
    public static final String INPUT_BORDER_COLOR = "InputBorderColor";
    public static final String INPUT_FONT_COLOR = "InputFontColor";

    public static final String BODY_FONT_COLOR = "BodyFontColor";
    public static final String ASSOCIATE_NAME_FONT_COLOR = "AssociateNameFontColor";
    public static final String SEARCH_BAR_TEXT_COLOR = "SearchBarTextColor";

    private String mMenuBarBackgroundHeaderImage;
    private String mDashboardBannerImage;
    private String appLogo;
    /**
     * Parsed ARGB colors; each stays 0 when no matching setting was loaded.
     */
    private int mPrimaryBackgroundColor;
    private int mSecondaryBackgroundColor;
    private int mPrimaryButtonBackgroundColor;
    private int mPrimaryButtonFontColor;
    private String mContactEmail;
    /**
     * Realm query results; a null value makes the skinning methods and getRegistrationLink return
     * early, and getSettingValue replaces this list with a fresh query on each call.
     */
    private List<NepApplicationSetting> mApplicationSettings;
    private static ApplicationSettingsHelper sharedInstance;
    private String mBackgroundImageUrl;
    private String mApplicationLogoUrl;

    private ApplicationSettingsHelper(){
        loadApplicationsSettings();
    }

    /**
     * Created on first call, so that first call also reads all settings from Realm; later calls
     * return the same object without reloading.
     */
    public static ApplicationSettingsHelper getInstance() {
        if(sharedInstance == null){
            sharedInstance = new ApplicationSettingsHelper();
        }
        return sharedInstance;
    }


    /**
     * Each setting is compared against the keys in order, and a later row with the same name
     * overwrites an earlier one. Color.parseColor throws IllegalArgumentException for a value it
     * cannot parse, which stops the loop partway. Button colors and the two URLs are trimmed
     * first, so " #FF0000 " parses as red for the button background.
     */
    public void loadApplicationsSettings(){
        Realm realm = Realm.getDefaultInstance();
        mApplicationSettings = realm.where(NepApplicationSetting.class).findAll();
        if(mApplicationSettings != null) {
            for (NepApplicationSetting setting : mApplicationSettings) {
                if (setting.getSettingName().equalsIgnoreCase(PRIMARY_BACKGROUND_COLOR)) {
                    mPrimaryBackgroundColor = Color.parseColor(setting.getSettingValue());
                } else if (setting.getSettingName().equalsIgnoreCase(SECONDARY_BACKGROUND_COLOR)) {
                    mSecondaryBackgroundColor = Color.parseColor(setting.getSettingValue());
                } else if (setting.getSettingName().equalsIgnoreCase(MENU_BAR_BACKGROUND_HEADER_IMAGE)) {
                    mMenuBarBackgroundHeaderImage = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(DASHBOARD_BANNER_IMAGE)) {
                    mDashboardBannerImage = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(CONTACT_EMAIL)) {
                    mContactEmail = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(ANDROID_PLATFORM_APPLICATION_ARN)) {
                    mAndroidPlatformApplicationARN = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(MENU_APP_LOGO)) {
                    appLogo = setting.getSettingValue();
                } else if (setting.getSettingName().equalsIgnoreCase(PRIMARY_BUTTON_BACKGROUND_COLOR)) {
                    mPrimaryButtonBackgroundColor = Color.parseColor(setting.getSettingValue().trim());
                } else if(setting.getSettingName().equalsIgnoreCase(PRIMARY_BUTTON_FONT_COLOR)){
                    mPrimaryButtonFontColor = Color.parseColor(setting.getSettingValue().trim());
                } else if (setting.getSettingName().equalsIgnoreCase(BACKGROUND_IMAGE)) {
                    mBackgroundImageUrl = setting.getSettingValue().trim();
                } else if (setting.getSettingName().equalsIgnoreCase(APPLICATION_LOGO)) {
                    mApplicationLogoUrl = setting.getSettingValue().trim();
                }
            }
        }
        // All values have already been copied into plain fields, so they stay readable after the
        // Realm is closed.
        if(!realm.isClosed()) realm.close();
    }


    public int getPrimaryBackgroundColor() {
        return mPrimaryBackgroundColor;
    }

    public int getSecondaryBackgroundColor() {
        return mSecondaryBackgroundColor;
    }

    public String getMenuBarBackgroundHeaderImage() {
        return mMenuBarBackgroundHeaderImage;
    }

    public String getDashboardBannerImage() {
        return mDashboardBannerImage;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    /**
     * Returns an empty string rather than null when no ARN setting was loaded.
     */
    public String getAndroidPlatformApplicationArn() {
        if(mAndroidPlatformApplicationARN != null) return mAndroidPlatformApplicationARN;
        else return "";
    }

    public String getBackgroundImageUrl() {
        // Stores the empty string, so later calls skip this check and callers never receive null.
        if(mBackgroundImageUrl == null) {
            mBackgroundImageUrl = "";
        }

        return mBackgroundImageUrl;
    }

    public String getApplicationLogoUrl() {
        if(mApplicationLogoUrl == null) {
            mApplicationLogoUrl = "";
        }

        return mApplicationLogoUrl;
    }

    /**
     * App resource colors used as lookup keys by translateColor; 0 means they have not been read
     * yet, and they are filled on the first translateColor call.
     */
    private int mAppPrimaryBackgroundColor = 0;
    private int mAppSecondaryBackgroundColor = 0;

    /**
     * Apply the color theme to the provided Views.
     * This accepts simple Views or Layouts.
     * @param view
     */
    public void applySkin(Activity activity, View view) {
        // The status bar takes the primary color. Translucent status is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set because setStatusBarColor has no visible effect
        // without these flags.
        if (mApplicationSettings == null || view == null) return;

        Window window = activity.getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        applySkin(view);
    }

    public void applySkin(CollapsingToolbarLayout collapsingToolbarLayout){
        collapsingToolbarLayout.setContentScrimColor(mPrimaryBackgroundColor);
    }

    /**
     * Depth first: every child subtree is styled before its parent group gets its own colors.
     */
    public void applySkin(View view){
        if (mApplicationSettings == null) return;

        if (view instanceof ViewGroup) {
            ViewGroup mainGroup = (ViewGroup) view;
            for (int i = 0; i < mainGroup.getChildCount(); i++) {
                applySkin(mainGroup.getChildAt(i));
            }

            applyColors(mainGroup);
        }
        else{
            applyColors(view);
        }
    }

    /**
     * The type checks run in order, and only the first matching type is styled. Every view then
     * has its background translated.
     */
    private void applyColors(View view) {
        if (view instanceof TextView) {
            applySkinColors((TextView) view);
        }  else if (view instanceof ImageView) {
            applySkinColors((ImageView) view);
        } else if (view instanceof Toolbar) {
            applySkinColors((Toolbar) view);
        } else  if (view instanceof NavigationView) {
            applySkinColors((NavigationView) view);
        } else if (view instanceof SwitchCompat) {
            applySkinColors((SwitchCompat) view);
        } else if (view instanceof ProgressBar) {
            applySkinColors((ProgressBar) view);
        } else if (view instanceof CollapsingToolbarLayout) {
            applySkin((CollapsingToolbarLayout) view);
        }

        applyBackgroundColor(view);
    }

    private void applySkinColors(Toolbar toolbar){
        // A toolbar inside a CollapsingToolbarLayout is left alone; that layout's content scrim
        // supplies the color instead.
        if(toolbar.getParent() instanceof CollapsingToolbarLayout) return;
        toolbar.setBackgroundColor(mPrimaryBackgroundColor);
    }

    private void applySkinColors(SwitchCompat switchCompat){
        // StateListDrawable uses the first state set that matches, so checked comes first,
        // disabled second, and the empty set catches every other state. The checked color reads
        // mAppPrimaryBackgroundColor, which is 0 until translateColor has run once.
        int defaultColor = mAppPrimaryBackgroundColor;
        StateListDrawable drawable = new StateListDrawable();

        drawable.addState(new int[]{android.R.attr.state_checked},new ColorDrawable(defaultColor));
        drawable.addState(new int[]{-android.R.attr.state_enabled},new ColorDrawable(Color.GRAY));
        // Not checked
        drawable.addState(new int[]{},new ColorDrawable(Color.WHITE));
        switchCompat.setThumbDrawable(drawable);
    }


    private void applySkinColors(NavigationView navigationView) {
        // The icon tint's default color is translated and applied as a single-state list to both
        // icons and item text, so pressed or checked items get no separate color.
        int defaultColor = navigationView.getItemIconTintList().getDefaultColor();
        defaultColor = translateColor(navigationView.getContext(), defaultColor);
        ColorStateList csl = new ColorStateList(new int[][]{new int[0]},new int[] {defaultColor});
        navigationView.setItemIconTintList(csl);
        navigationView.setItemTextColor(csl);

        if (navigationView.getHeaderCount() > 0) {
            View header = navigationView.getHeaderView(0);
            // The first header view is not reached through the child walk, so it is styled
            // explicitly.
            applySkin(header);
        }
    }

    private void applySkinColors(TextView textView) {
        // The current text color is replaced only when it equals one of the app's two resource
        // background colors.
        int defaultColor = textView.getCurrentTextColor();
        defaultColor = translateColor(textView.getContext(), defaultColor);
        textView.setTextColor(defaultColor);
    }

    private void applySkinColors(ImageView imageView) {
        ColorStateList csl = imageView.getImageTintList();

        // Only images that carry a tint list are recolored; untinted images keep their own pixels.
        if (csl == null) return;

        int defaultColor = csl.getDefaultColor();
        defaultColor = translateColor(imageView.getContext(), defaultColor);
        // SRC_ATOP paints the translated color over the image's opaque pixels only.
        imageView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
    }

    public void applySkinColorsToImage(Context context, ImageView view){
        ColorStateList csl = view.getImageTintList();

        if (csl == null) return;

        // Same translation as the private ImageView overload, but it reads the view's own context
        // and uses SRC_IN.
        int defaultColor = csl.getDefaultColor();
        defaultColor = translateColor(view.getContext(), defaultColor);
        view.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
    }

    private void applySkinColors(ProgressBar progressBar) {
        Drawable drawable = progressBar.getIndeterminateDrawable();

        // The indeterminate drawable is tinted with the configured primary color directly, without
        // translation.
        drawable.setColorFilter(mPrimaryBackgroundColor, PorterDuff.Mode.SRC_IN);
    }

    public void applyColor(ProgressBar progressBar, int color) {
        if (progressBar == null) return;
        Drawable drawable = progressBar.getIndeterminateDrawable();

        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private void applyBackgroundColor(View view){
        if (view == null) return;

        Drawable drawable = view.getBackground();

        // Only plain ColorDrawable backgrounds are translated; shape, image and state backgrounds
        // are left unchanged.
        if (!(drawable instanceof ColorDrawable)) return;

        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        int defaultColor = colorDrawable.getColor();
        defaultColor = translateColor(view.getContext(), defaultColor);
        view.setBackgroundColor(defaultColor);
    }

    public void applyButtonBackgroundColor(Button button){
        if (button == null) return;

        Drawable drawable = button.getBackground();
        // The filter tints the existing background drawable, so the button keeps its shape and
        // takes the primary color.
        drawable.setColorFilter(mPrimaryBackgroundColor, PorterDuff.Mode.SRC_IN);
    }

    public void applyButtonSkin(Button button) {
        if (mApplicationSettings == null || button == null) return;

        // Only the text color is translated; the background is untouched.
        int defaultColor = button.getCurrentTextColor();
        defaultColor = translateColor(button.getContext(), defaultColor);
        button.setTextColor(defaultColor);
    }

    /**
     * translateColor
     * Helper method used to convert the default app colors
     * to the custom colors provided by the app backend.
     * @param context
     * @param defaultColor
     * @return color - (the translated color)
     */
    private int translateColor(Context context, int defaultColor) {
        // Example: if R.color.app_primary_background resolves to 0xFF3F51B5 and a view's color is
        // exactly 0xFF3F51B5, the configured primary color is returned. Any other value, including
        // the same RGB with different alpha, passes through unchanged.
        if (mAppPrimaryBackgroundColor == 0) {
            mAppPrimaryBackgroundColor = ContextCompat.getColor(context, R.color.app_primary_background);
            mAppSecondaryBackgroundColor = ContextCompat.getColor(context, R.color.app_secondary_background);
        }

        if (defaultColor == mAppPrimaryBackgroundColor) {
            return mPrimaryBackgroundColor;
        } else if (defaultColor == mAppSecondaryBackgroundColor) {
            return mSecondaryBackgroundColor;
        } else {
            return defaultColor;
        }
    }

    public void applySkin(ProgressDialog progressDialog) {
        // A throwaway ProgressBar supplies a default indeterminate drawable, which is tinted and
        // then handed to the dialog.
        ProgressBar progressBar = new ProgressBar(progressDialog.getContext());
        progressBar.setIndeterminate(true);
        Drawable drawable = progressBar.getIndeterminateDrawable();

        drawable.setColorFilter(mPrimaryBackgroundColor, PorterDuff.Mode.SRC_IN);

        progressDialog.setIndeterminateDrawable(progressBar.getIndeterminateDrawable());
    }

    public void applyEditTextHintColor(EditText editText){
        // Hint color is a single-state list, so focused and unfocused hints look the same.
        editText.setHintTextColor(ColorStateList.valueOf(mPrimaryBackgroundColor));
    }

    public void setLayoutPrimaryColor(View view) {
        if (view == null) return;

        // Tints the existing background rather than replacing it, so shaped backgrounds keep their
        // outline.
        view.setBackgroundTintList(ColorStateList.valueOf(mPrimaryBackgroundColor));
    }

    private NepApplicationData mApplication;

    public void setApplication(NepApplicationData nepApplicationData) {
        mApplication = nepApplicationData;

    }

    public NepApplicationData getApplication() {
        return mApplication;
    }

    /**
     * Top-level links qualify when they are available, shown on the navigation menu and named.
     * Sub-links also need link type 3. Only one level of sub-links is read.
     */
    public List<NepLink> getMenuLinks() {
        List<NepLink> menuLinks = new ArrayList<>();
        for (NepLink link : mApplication.getLinks()) {
            if (link.isAvailable() && link.isShowOnNavigationMenu() && link.getName() != null) {
                menuLinks.add(link);
            }

            if (!link.getSubLinks().isEmpty()) {
                for (NepLink subLink : link.getSubLinks()) {
                    if (subLink.isAvailable() && subLink.isShowOnNavigationMenu() && subLink.getLinkType() == 3 && subLink.getName() != null) {
                        menuLinks.add(subLink);
                        Log.v("MENU_LINKS", "Added link: " + subLink.getName());
                    }
                }
            }
        }

        // Ascending by sort order via subtraction, so sort orders 5, 2, 9 come out as 2, 5, 9.
        Collections.sort(menuLinks, (link1, link2) -> link1.getSortOrder() - link2.getSortOrder());
        return menuLinks;
    }

    /**
     * Unlike getMenuLinks, the result is not sorted: each parent comes before its own qualifying
     * sub-links, in traversal order.
     */
    public List<NepLink> getPagesForResources(boolean isAdmin) {
        List<NepLink> resources = new ArrayList<>();
        for (NepLink link : mApplication.getLinks()) {
            // && binds tighter than ||, so a link passes this part unless it is admin-only and
            // isAdmin is false. Top-level links must be type 3, while sub-links may be type 2 or
            // 3.
            if ((link.isAdminOnly() && isAdmin || !link.isAdminOnly()) && link.isAvailable() && link.isShowOnLinksPage() && link.getLinkType() == 3 && link.getName() != null) {
                resources.add(link);
            }

            if (!link.getSubLinks().isEmpty()) {
                for (NepLink subLink : link.getSubLinks()) {
                    if ((subLink.isAdminOnly() && isAdmin || !subLink.isAdminOnly()) && subLink.isAvailable() && subLink.isShowOnLinksPage() && (subLink.getLinkType()==3 || subLink.getLinkType()==2) && subLink.getName() != null) {
                        resources.add(subLink);
                        Log.v("RESOURCES_LINKS", "Added link: " + subLink.getName());
                    }
                }
            }
        }

        return resources;
    }

    /**
     * Returns the value of the first case-insensitive name match, or null when none matches. The
     * Realm is closed on both paths, after the value string has been read.
     */
    public String getSettingValue(String settingName){
        Realm realm = Realm.getDefaultInstance();
        mApplicationSettings = realm.where(NepApplicationSetting.class).findAll();
        for(NepApplicationSetting setting : mApplicationSettings){
            if(setting.getSettingName().equalsIgnoreCase(settingName)){
                String settingVal = setting.getSettingValue();
                if(!realm.isClosed())
                    realm.close();
                return settingVal;
            }
        }

        if(!realm.isClosed())
            realm.close();

        return null;
    }

    public String saveApplicationLogo(NepApplicationData data) {
        Realm realm = Realm.getDefaultInstance();
        // Runs on a background thread with its own Realm instance, so the method returns null
        // before the save finishes. A missing NEPAppState with id 1 ends the transaction without
        // saving. Failures are only logged.
        realm.executeTransactionAsync(realm1 -> {
            NEPAppState state = realm1.where(NEPAppState.class).equalTo("id", 1).findFirst();
            for (NepApplicationSetting setting : data.getApplicationSettings()) {
                if (setting.getSettingName().equalsIgnoreCase("AppLogo")) {
                    if (state == null) return;
                    state.setAppLogo(setting.getSettingValue());
                    realm1.copyToRealm(state);
                }
            }
        }, () -> {
        }, throwable -> Log.e("Save application error", "Error: " + throwable.getMessage()));

        if(!realm.isClosed())
            realm.close();

        return null;
    }

    public void applyPrimaryButtonColors(Button button){
        // 0 means not configured, so a setting of "#00000000" is also ignored and the button keeps
        // its current color.
        if(mPrimaryButtonFontColor != 0)
            button.setTextColor(mPrimaryButtonFontColor);

        if(mPrimaryButtonBackgroundColor != 0)
            button.setBackgroundColor(mPrimaryButtonBackgroundColor);

    }

    public String getRegistrationLink(){
        // Returns null when settings were never loaded; otherwise it queries Realm afresh for this
        // key.
        if(mApplicationSettings == null) return null;

        return getSettingValue("JoomlaWebsite");
    }

    /**
     * Holds the MenuAppLogo setting, which is a separate setting from the ApplicationLogo value
     * returned by getApplicationLogoUrl.
     */
    public String getAppLogo() {
        return appLogo;
    }
}
