/*
 * Holds app-wide settings as public static final fields grouped by comment headers: display text,
 * image and font names, feature toggles, numeric ids, a default map position, and sizes for
 * settings, loyalty, menu and option screens. There are no methods or state changes, and code
 * elsewhere reads the fields by name. String fields with literal values are compile-time constants
 * that Java copies into the classes that use them, so those classes must be rebuilt after an edit.
 * The boxed Boolean, Integer and Float fields and the LatLng are instead read from this class once
 * it loads.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import com.google.android.gms.maps.model.LatLng;

public class Constants
{
    //CustomerBuiltSettings
    public static final String BusinessName = "Example Eatery";

    //Icons & Images
    public static final String addButtonImage = "add_button";
    /**
     * Most image names here are bare, but link1Image and link2Image include a .png extension.
     */
    public static final String subtractButtonImage = "subtract_button";
    public static final String faqImage = "icon_faqs1";
    public static final String checkMarkImage = "icon_ios_green_check";
    public static final String link1Image = "icon_join_us.png";
    public static final String link2Image = "icon_feedback.png";
    public static final String noteImage = "add_note_icon";
    /**
     * noteString is display text, not an image name, though it sits in this group.
     */
    public static final String noteString = "+ Note";
    public static final String noOptionSetIcon = "no_options_icon";
    //Text
    public static final String emptyCartTitle = "What's the deal?";
    public static final String emptyCartMessage = "Add some food to your order so you can checkout and eat!";
    public static final Integer notesCharLength = 44;
    //Toggles
        public static final Boolean notesEnabled = true;
        public static final Boolean showNoOptionSetImage = true;
        public static final Boolean vibrationEnabled = true;
        public static final Boolean showBalTferBtn = false;
        public static final Boolean showReservationBtn = false;
        public static final Boolean hasSubBrands = false;
        public static final Boolean registrationPhoneNumber = false;
        public static final Boolean markRequiredOptionSets = true;
    //Misc Custom Features
        public static final Boolean hasMobilePay = false;
        /**
         * forgotToScan is the only flag set true in this group.
         */
        public static final Boolean forgotToScan = true;
        public static final Boolean requiresProfileChg = false;

//FutureFeatures
    public static final Boolean mapBG = false;
    public static final Boolean showOnboardingTutorial = false;
    public static final Boolean showConfirmLocationPrompt = false;
    public static final String btForMsg = "";

//Partner
    public static final Integer partnerID = 387;
    public static final Integer guestID = 109888;

//BackendCheckout defaults
        public static final Boolean hasLoyalty = true;
        public static final Boolean showEarn = true;//show earnings after payment is completed
        public static final Boolean isGNG = false;

//MiscSettings
    public static final String cateringLink = "";
    public static final String mapCateringTitle = "Catering";
    public static final Boolean forceOrderTypeSelection = false;
    public static final Boolean defaultDelivery = false;
//PlatformSpecific
    public static final String supportEmail = "info@eatery.example";
    public static final String supportEmailBCC = "";
    public static final String supportEmailCC = "support@vendor.example";
    /**
     * Built once when the class initializes; latitude comes first and longitude second, as
     * LatLng's constructor takes them.
     */
    public static final LatLng defaultLocation = new LatLng(44.9183741019085, -92.93290508264613);
    public static final Integer defaultTip = 0;
//MenuToggles
    public static final Boolean hideItemDesc = false;
    public static final Boolean custInfoAsNote = true;
    public static final Boolean useAddressAsOrderName = false;
//LoyaltySettings
    public static final Boolean aspectFit = true;
    public static final Boolean hasBgImage = true;
    public static final Boolean hasLoyaltyIcon = false;
    public static final Boolean hasLoyaltyBgImage = false;
//Other
    public static final String loyaltyCurrency = "POINTS";
//Fonts
    public static final String settingsFont = "font/roboto_bold.ttf";
    public static final String settingsLabelFont = "font/roboto_bold.ttf";
    public static final String loyaltyFont = "font/roboto_bold.ttf";
    public static final String loyaltyRewardsLabelFont = "font/roboto_bold.ttf";
    public static final String voucherFont = "font/roboto_bold.ttf";
    public static final String presentQRCodeLabel = "font/roboto_bold.ttf";
    public static final String cardQRCodeLabel = "font/roboto_bold.ttf";
    public static final String menuCatFont = "font/roboto_bold.ttf";
    public static final String menuCatDescFont = "font/roboto_bold.ttf";
    public static final String menuItemFont = "font/roboto_bold.ttf";
    public static final String menuItemDescFont = "font/roboto_bold.ttf";
    public static final String menuItemPriceFont = "font/roboto_bold.ttf";
    public static final String optionItemFont = "font/roboto_bold.ttf";
    public static final String optionItemDescFont = "font/roboto_bold.ttf";
    public static final String optionItemPriceFont = "font/roboto_bold.ttf";
    public static final String optionQuantityFont = "font/HelveticaNeue.otf";
//Sizes
    public static final Boolean settingsHeaderUpper = true;
    public static final Boolean settingsUpper = true;
    public static final Float settingsFontSize = 14f;
    public static final Float settingsLabelSize = 32f;
    /**
     * final fixes only the array reference; its two lowercase entries stay assignable through the
     * array.
     */
    public static final String[] registrationGenderArray = {"male","female"};

    /**
     * Sizes pair by name with the font paths above, for example loyaltyFontSize 64f with
     * loyaltyFont and voucherFontSize 24f with voucherFont; voucherFontDescSize has no font field
     * of its own.
     */
    public static final Float loyaltyFontSize = 64f;
    public static final Float loyaltyRewardsLabelFontSize = 32f;
    public static final Float voucherFontSize = 24f;
    public static final Float voucherFontDescSize = 14f;
    public static final Float presentQRCodeLabelSize = 24f;
    public static final Float cardQRCodeLabelSize = 24f;
    public static final Boolean voucherChangeRewardIconColor = false;

//MenuSettings
    public static final Boolean menuTileBasedLayout = false;
    public static final Boolean menuCatUpper = true;
    public static final Boolean menuCatDescUpper = false;
    /**
     * Unlike the other font sizes here, this one is an Integer, so code reading it gets a
     * different type than menuItemFontSize.
     */
    public static final Integer menuCatFontSize = 15;
    public static final Boolean menuItemUpper = true;
    public static final Boolean menuItemDescUpper = false;
    public static final Float menuItemFontSize = 22f;
    public static final Float menuItemDescFontSize = 16f;
    public static final Integer menuImgHeightConstraint = 103;
    public static final Float menuItemPriceFontSize = 20f;
    public static final Float optionTvTopConstraint = 3f;

    public static final Boolean optionItemUpper = true;
    public static final Boolean optionItemDescUpper = false;
    public static final Float optionItemFontSize = 22f;
    public static final Float optionItemDescFontSize = 14f;
    public static final Float optionItemPriceFontSize = 14f;
    public static final Float optionQuantityFontSize = 32f;
        /**
         * Height and width for the subtract and add quantity controls, all set to 50.
         */
        public static final Integer optionQtySubtractHeight = 50;
        public static final Integer optionQtySubtractWidth = 50;
        public static final Integer optionQtyAddHeight = 50;
        public static final Integer optionQtyAddWidth = 50;

    public static final Integer optionImgHeightConstraint = 130;
    public static final Integer optionImgTopConstraint = 10;
//TotalButton Labels
    public static final String sAndpPaymentsLblTitle = "Choose Payment";
    public static final String sAndpDiscountBtnTitle = "Add Discount";
    public static final String faqTitleLabel = "FAQ's";

//Social
    public static final String link1Label = "Franchise";
    public static final String link1URL = "";
    public static final String link2Label = "Feedback";
    public static final String link2URL = "";
    public static final String faqURL = "";
}
