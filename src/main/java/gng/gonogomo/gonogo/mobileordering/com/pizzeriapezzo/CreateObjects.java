/*
 * Static factory methods turn the nested HashMap and ArrayList data the app receives into
 * CustomObjects models. Each field gets a default when its key is missing or, in most builders,
 * holds the literal string "null". The builders nest: createMenuItems calls createPriceLevels and
 * createOptionSets, and createOptionSets groups flat rows and hands each group to createModifiers,
 * which can call createOptionSets again for sub-option sets. createTicket uses createTotals and
 * createTicketItems, and createCloverLineItems, createUpsells, createCustomOrderTypes and
 * createHoursSets each delegate their nested lists to a matching helper. The methods keep no state
 * of their own, but createModifiers reads the selected location's api_src from static fields of
 * MapsActivity and SelectFoodActivity. Random-string helpers and AES-CBC encrypt and decrypt
 * helpers, which derive a 16-byte IV the same way, sit alongside the builders.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//used for creating custom objects from parsed maps

public class CreateObjects{
    /**
     * Log tag used only by encryptMsg2 when it logs a caught exception.
     */
    private static final String TAG = "CreateObjects";
    /**
     * Builds one MenuItem from a flat map whose values are mostly Strings, where the literal
     * "null" stands for no value. Every key read with get(...).toString() must be present, because
     * a missing key returns null and toString throws NullPointerException. Only itemDesc, cat,
     * catDesc, the two ID pairs, priceLevels and optionSets are guarded by containsKey. Each field
     * starts at a default, is replaced only when the map supplies a usable value, and is then
     * pushed into the new item through its setter.
     */
    public static CustomObjects.MenuItem createMenuItems(HashMap<String, Object> menuItem){

        // Defaults used when a key holds "null": flags start false except loyaltyEligible,
        // in_stock and discEligible, which start true. Quantity bounds start at 0 and 999, and
        // minStockCtAllowed starts at 1.
        Boolean open = false;
        Boolean loyaltyEligible = true;
        Boolean in_stock = true;
        Double price_per_unit = 0.0;
        String pos_id = "";
        String cleanName = "";
        String cleanDesc = "";
        String catDesc = "";
        String cleanCat = "";
        String id = "";
        Boolean defaultBool = false;
        Boolean modsReviewed = defaultBool;
        String dbMenuItemID = "";
        String dbMenuCatID = "";
        String img = "";
        Boolean modPriceLevels = false;
        String baseMenuCatID = "";
        String baseMenuItemID = "";
        String altName = "";
        String prepTime = "";
        String availableDays = "";
        String passcode = "";
        Boolean discEligible = true;
        Integer minQty = 0;
        Integer maxQty = 999;
        Boolean trackInventory = false;
        Integer minStockCtAllowed = 1;

        HashMap<String, Object> embedded = new HashMap<String, Object>();
        HashMap<String, Object> links = new HashMap<String, Object>();
        ArrayList<CustomObjects.OptionSet> optionSets = new ArrayList<CustomObjects.OptionSet>();
        ArrayList<CustomObjects.PriceLevel> priceLevels = new ArrayList<CustomObjects.PriceLevel>();
        ArrayList<CustomObjects.Category> menuCats =  new ArrayList<CustomObjects.Category>();

        CustomObjects.MenuItem menuItem2 = new CustomObjects.MenuItem();

        // posName becomes the item's name; the cast requires a String, so any other value type
        // that doesn't print as "null" throws ClassCastException.
        String name = menuItem.get("posName").toString().equals("null") == false ? (String) menuItem.get("posName") : "";

        // price_per_unit arrives as a decimal string: "8.75" becomes 8.75, and a non-numeric
        // string throws NumberFormatException.
        if(menuItem.get("price_per_unit").toString().equals("null") == false){
            price_per_unit =  Double.parseDouble((String) menuItem.get("price_per_unit"));
        }
        // Only the exact string "1" opens the item; "0", "" or any other value leaves open false.
        if(menuItem.get("open").toString().equals("null") == false && ((String) menuItem.get("open")).equals("1")){
            open = true;
        }
        // loyaltyEligible stays true unless the value is exactly "0"; "null", "1" or the key's own
        // name all keep the default.
        if(menuItem.get("loyaltyEligible").toString().equals("loyaltyEligible") == false && ((String) menuItem.get("loyaltyEligible")).equals("0")){
            loyaltyEligible = false;
        }
        // in_stock defaults to true, and only "0" marks the item out of stock.
        if(menuItem.get("in_stock").toString().equals("null") == false && ((String) menuItem.get("in_stock")).equals("0")){
            in_stock = false;
        }
        if(menuItem.get("pos_id").toString().equals("null") == false){
            pos_id = (String ) menuItem.get("pos_id");
        }
        if(menuItem.get("id").toString().equals("null") == false){
            id =(String) menuItem.get("id");
        }
        if(menuItem.get("itemName").toString().equals("null") == false){
            cleanName = (String) menuItem.get("itemName");
        }
        // Description, category and category description are optional keys; when absent or "null"
        // they stay empty strings.
        if(menuItem.containsKey("itemDesc")){
            if(menuItem.get("itemDesc").toString().equals("null") == false) {
                cleanDesc = menuItem.get("itemDesc").toString();
            }
        }
        if(menuItem.containsKey("cat")){
            if(menuItem.get("cat").toString().equals("null") == false) {
                cleanCat = (String) menuItem.get("cat");
            }
        }
        if(menuItem.containsKey("catDesc")){
            if(menuItem.get("catDesc").toString().equals("null") == false) {
                catDesc = (String) menuItem.get("catDesc");
            }
        }
        // The database item ID comes from dbMenuItemID whenever that key exists, even if it holds
        // "null". It falls back to menuItemID only when the key is missing entirely. So
        // {dbMenuItemID:"null", menuItemID:"42"} yields an empty ID, while {menuItemID:"42"}
        // yields "42".
        if(menuItem.containsKey("dbMenuItemID")){
            if(menuItem.get("dbMenuItemID").toString().equals("null") == false) {
                dbMenuItemID = (String) menuItem.get("dbMenuItemID");
            }
        }
        else {
            if (menuItem.get("menuItemID").toString().equals("null") == false) {
                dbMenuItemID = (String) menuItem.get("menuItemID");
            }
        }
        // Same precedence for the category ID: the lower-case key dbmenuCatID is used when
        // present, and menuCatID only when that key is absent.
        if(menuItem.containsKey("dbmenuCatID")) {
            if (menuItem.get("dbmenuCatID").toString().equals("null") == false) {
                dbMenuCatID = (String) menuItem.get("dbmenuCatID");
            }
        }
        else {
            if (menuItem.get("menuCatID").toString().equals("null") == false) {
                dbMenuCatID = (String) menuItem.get("menuCatID");
            }
        }
        if(menuItem.get("img").toString().equals("null") == false){
            img = (String) menuItem.get("img");
        }
        // The optional lists. Without price levels or option sets the item keeps an empty list.
        if(menuItem.containsKey("priceLevels") && menuItem.get("priceLevels").toString().equals("null") == false){
            // createPriceLevels converts each price-level map; the cast requires a list of maps
            // here, and any other type throws ClassCastException.
            priceLevels = createPriceLevels((ArrayList<HashMap<String, Object>>) menuItem.get("priceLevels"));
        }
        if(menuItem.containsKey("optionSets") && menuItem.get("optionSets").toString().equals("null") == false){
            // createOptionSets groups the flat option-set rows into OptionSet objects, each with
            // its modifier group and the modifiers built by createModifiers.
            optionSets = createOptionSets((ArrayList<HashMap<String, Object>>) menuItem.get("optionSets"));
        }
        // baseMenuCatID and baseMenuItemID are required keys; a "null" value leaves them empty.
        if(menuItem.get("baseMenuCatID").toString().equals("null") == false){
            baseMenuCatID = (String) menuItem.get("baseMenuCatID");
        }
        if(menuItem.get("baseMenuItemID").toString().equals("null") == false){
            baseMenuItemID = (String) menuItem.get("baseMenuItemID");
        }
        // modPriceLevels becomes true only for "1".
        if(menuItem.get("modPriceLevels").toString().equals("null") == false && ((String) menuItem.get("modPriceLevels")).equals("1")){
            modPriceLevels = true;
        }
        if(menuItem.get("prepTime").toString().equals("null") == false){
            prepTime = (String) menuItem.get("prepTime");
        }
        if(menuItem.get("availableDays").toString().equals("null") == false){
            availableDays = (String) menuItem.get("availableDays");
        }
        if(menuItem.get("passCode").toString().equals("null") == false){
            passcode = (String) menuItem.get("passCode");
        }
        // discEligible follows the same rule as loyaltyEligible: only "0" clears it.
        if(menuItem.get("discEligible").toString().equals("discEligible") == false && ((String) menuItem.get("discEligible")).equals("0")){
            discEligible = false;
        }
        // minQty is parsed only when it differs from "0", the default, so "2" sets minQty to 2. A
        // present value that isn't a number, including "null", makes Integer.valueOf throw
        // NumberFormatException.
        if  (menuItem.get("minQty").toString().equals("minQty")==false){
            String minQtyStr = ((String) menuItem.get("minQty"));
            if(minQtyStr.equals("0")==false) {
                minQty = Integer.valueOf(minQtyStr);
                System.out.println(minQty);
            }
        }
        // maxQty is replaced only when it differs from "999", the default ceiling; "10" gives 10.
        if  (menuItem.get("maxQty").toString().equals("maxQty")==false){
            String maxQtyStr = (String) menuItem.get("maxQty");
            if(maxQtyStr.equals("999")==false) {
                maxQty = Integer.valueOf(maxQtyStr);
                System.out.println(maxQty);
            }
        }
        // Any value other than "0" turns inventory tracking on, so "1" and also "null" set
        // trackInventory to true.
        if  (menuItem.get("trackInventory").toString().equals("trackInventory")==false){
            String trackInventoryStr = (String) menuItem.get("trackInventory");
            if (trackInventoryStr.equals("0")==false){
                trackInventory=true;
                System.out.println(trackInventory);
            }
        }
        // minStockCtAllowed keeps its default of 1 unless the value holds another number; "3"
        // gives 3.
        if  (menuItem.get("minStockCtAllowed").toString().equals("minStockCtAllowed")==false){
            String minStockCtAllowedStr = (String) menuItem.get("minStockCtAllowed");
            if (minStockCtAllowedStr.equals("1") == false) {
                minStockCtAllowed = Integer.valueOf(minStockCtAllowedStr);
                System.out.println(minStockCtAllowed);
            }
        }
        // altName must be present, since it is not guarded by containsKey.
        if(menuItem.get("altName").toString().equals("null") == false){
            altName = (String) menuItem.get("altName");
        }



        menuItem2.setName(name);
        menuItem2.setPrice_per_unit(price_per_unit);
        menuItem2.setOpen(open);
        menuItem2.setPos_id(pos_id);
        menuItem2.setIn_stock(in_stock);
        menuItem2.setId(id);
        // Categories, embedded and links are always empty on a new item; modsReviewed is always
        // false.
        menuItem2.setEmbedded(embedded);
        menuItem2.setLinks(links);
        menuItem2.setOption_sets(optionSets);
        menuItem2.setMenu_categories(menuCats);
        menuItem2.setPrice_levels(priceLevels);
        menuItem2.setCleanName(cleanName);
        menuItem2.setCleanDesc(cleanDesc);
        menuItem2.setCatDesc(catDesc);
        menuItem2.setCleanCat(cleanCat);
        menuItem2.setDbMenuItemID(dbMenuItemID);
        menuItem2.setDbMenuCatID(dbMenuCatID);
        menuItem2.setImg(img);
        // The item's comment always starts as an empty string and is never read from the map.
        menuItem2.setComment("");
        menuItem2.setModsReviewed(modsReviewed);
        menuItem2.setBaseMenuCatID(baseMenuCatID);
        menuItem2.setBaseMenuItemID(baseMenuItemID);
        menuItem2.setLoyaltyEligible(loyaltyEligible);
        menuItem2.setModPriceLevels(modPriceLevels);
        menuItem2.setPrepTime(prepTime);
        menuItem2.setAvailableDays(availableDays);
        menuItem2.setPasscode(passcode);
        menuItem2.setDiscountEligible(discEligible);
        menuItem2.setMinQty(minQty);
        menuItem2.setMaxQty(maxQty);
        menuItem2.setTrackInventory(trackInventory);
        menuItem2.setMinStockCtAllowed(minStockCtAllowed);
        menuItem2.setAltName(altName);

        return menuItem2;
    }

    /**
     * Turns one modifier group's rows into Modifier objects, one per row, in input order. Each row
     * must hold Strings for modPosID, modPosName, modName, price_per_unit and the flag keys;
     * price_per_unit is parsed as a double and throws when it is missing or not numeric. Nested
     * optionSets recurse through createOptionSets, so sub-option sets are built exactly like
     * top-level ones. The list must not be empty: the first row is read before the loop, and
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public static ArrayList<CustomObjects.Modifier> createModifiers(ArrayList<HashMap<String, Object>> modGroupList){
        ArrayList<CustomObjects.Modifier> modifiers = new ArrayList<CustomObjects.Modifier>();
        // priceLevels is declared outside the loop but replaced with a fresh list at the end of
        // every pass, so no two modifiers share a price-level list.
        ArrayList<CustomObjects.PriceLevel> priceLevels =  new ArrayList<CustomObjects.PriceLevel>();
        String currModGroupID =  modGroupList.get(0).get("modGroupID").toString();

        for(HashMap<String, Object> mod: modGroupList){
            String modPosID = (String)mod.get("modPosID");
            String posName = (String) mod.get("modPosName");
            String name = (String) mod.get("modName");
            Double price_per_unit = Double.parseDouble((String)mod.get("price_per_unit"));
            Boolean selected = false;
            Boolean open =  false;
            Integer qtyOnTicket = 0;
            Boolean onTicket = false;
            // Flags are true only for "1". Each flag key must be present, because a null value
            // reaches the equals call and throws NullPointerException.
            if(mod.get("modOpen") != "null" && ((String) mod.get("modOpen")).equals("1")){
                open = true;
            }
            Boolean isDefault =  false;
            // A default modifier starts selected, and further down its price-level index is looked
            // up.
            if(mod.get("isDefault") != "null" && ((String) mod.get("isDefault")).equals("1")){
                isDefault = true;
                selected = true;
            }
            Boolean in_stock = false;
            if(mod.get("in_stock") != "null" && ((String) mod.get("in_stock")).equals("1")){
                in_stock = true;
            }
            Boolean isNote =  false;
            if(mod.get("isNote")!= "null" && ((String) mod.get("isNote")).equals("1")){
                isNote = true;
            }

            Boolean hasPriceLevels = false;
            if(mod.get("hasPriceLevels") != "null" && ((String) mod.get("hasPriceLevels")).equals("1")){
                hasPriceLevels = true;
            }
            Boolean hasSubOptionSets = false;
            if(mod.get("hasSubOptionSets") != "null" && ((String) mod.get("hasSubOptionSets")).equals("1")){
                hasSubOptionSets = true;
            }

            // plName is copied as is, so it is null when the row lacks the key.
            String plName = (String) mod.get("plName");

            // id and dbModID both come from modifierID; dbModID is also the value the default
            // price-level search matches against.
            String id = (String) mod.get("modifierID");
            String dbModID = (String) mod.get("modifierID");

            HashMap<String, Object> embedded = new HashMap<String, Object>();
            HashMap<String, Object> links = new HashMap<String, Object>();


            ArrayList<CustomObjects.OptionSet> optionSets = new ArrayList<CustomObjects.OptionSet>();
            ArrayList<CustomObjects.Category> menuCats =  new ArrayList<CustomObjects.Category>();

            String altName = (String) mod.get("altName");

            // Sub-option sets are optional here: both a Java null and the "null" literal skip the
            // recursive build and leave an empty list.
            if(mod.get("optionSets") != "null" && mod.get("optionSets") != null){
                optionSets = createOptionSets((ArrayList<HashMap<String, Object>>) mod.get("optionSets"));

            }

            // This block runs for every row, because priceLevels is always empty when a pass
            // begins.
            if(priceLevels.size() == 0) {
                if(mod.get("priceLevels") != "null" && mod.get("priceLevels") != null ) {
                    priceLevels = createPriceLevels((ArrayList<HashMap<String, Object>>) mod.get("priceLevels"));
                }

                // api_src comes from shared order details: the locations list in
                // MapsActivity.orderDetailDict, indexed by SelectFoodActivity.locationIdx. If
                // orderDetailDict has no locations entry, apiSrc stays empty, and the "None" level
                // below is still added. When locations exist, locationIdx must be a valid index
                // into that list, or get throws.
                String apiSrc = "";
                if(MapsActivity.orderDetailDict.get("locations") != null){
                    ArrayList<HashMap<String, Object>> loc = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
                    apiSrc = (String) loc.get(SelectFoodActivity.locationIdx).get("api_src");
                }
                // When the modifier has price levels and the location's api_src isn't the excluded
                // value, a zero-price level named "NO <name>" is inserted at index 0, shifting
                // every real level up by one. A modifier named Onions with levels Light and Extra
                // ends up with NO Onions, Light, Extra.
                if(priceLevels.size() > 0 && apiSrc.equals("omnivore") == false) {
                        //create a price level option for removing the modifier
                        CustomObjects.PriceLevel nullPriceLevel =  new CustomObjects.PriceLevel();
                        nullPriceLevel.setPlName("None");
                        nullPriceLevel.setName("NO "+name);
                        nullPriceLevel.setId("");
                        nullPriceLevel.setDbID("");
                        nullPriceLevel.setPrice_per_unit(0.0);
                        nullPriceLevel.setSelected(false);
                        // The inserted level's dbID is empty, so it never matches a non-empty
                        // dbModID in the search below.
                        priceLevels.add(0, nullPriceLevel);
                }

                //run this code if isDefault so a price level is selected
                if(isDefault){
                    if(priceLevels.size() > 0) {
                        // The search stores in qtyOnTicket the index of the first level whose dbID
                        // equals the modifier's own ID, reusing the quantity as a selection index.
                        // With levels NO Onions (dbID ""), Light ("12") and Extra ("15") and
                        // dbModID "15", the result is 2. With no match it stays 0, which points at
                        // the "None" level whenever that level was added.
                        if(dbModID.equals("") == false) {
                            for (int i = 0; i < priceLevels.size(); i++) {
                                if (priceLevels.get(i).getDbID().equals(dbModID)) {
                                    qtyOnTicket = i; //quantity represents index
                                    break;
                                }
                            }
                        }

                    }
                }

            }



            // The POS name is stored as name and modName as cleanName. Embedded, links and menu
            // categories are always the fresh empty collections from this pass, and onTicket is
            // always false.
            CustomObjects.Modifier modifier = new CustomObjects.Modifier();
            modifier.setName(posName);
            modifier.setCleanName(name);
            modifier.setPrice_per_unit(price_per_unit);
            modifier.setPrice_levels(priceLevels);
            modifier.setDbModID(dbModID);
            modifier.setDefault(isDefault);
            modifier.setEmbedded(embedded);
            modifier.setId(id);
            modifier.setIn_stock(in_stock);
            modifier.setLinks(links);
            modifier.setMenu_categories(menuCats);
            modifier.setOpen(open);
            modifier.setOption_sets(optionSets);
            modifier.setPos_id(modPosID);
            modifier.setSelected(selected);
            modifier.setIsNote(isNote);
            modifier.setHasPriceLevels(hasPriceLevels);
            modifier.setPlName(plName);
            modifier.setHasSubOptionSets(hasSubOptionSets);
            modifier.setQuantity(qtyOnTicket);
            modifier.setAltName(altName);
            modifier.setOnTicket(onTicket);



            modifiers.add(modifier);

            // Reset so the next row starts with its own empty list. Without it, later modifiers
            // would skip the size()==0 block and share this list.
            priceLevels = new ArrayList<CustomObjects.PriceLevel>();
        }
        return modifiers;
    }

    /**
     * Converts modification rows into CloverModifier objects in input order. Unlike
     * createModifiers it tolerates missing keys: a field is read only when its value is non-null
     * and not the "null" literal, and otherwise keeps an empty string or 0. The row's own id
     * becomes lineItemID, while id comes from the nested modifier map, so the two IDs come from
     * different levels of the row. Every result is marked onTicket.
     */
    public static ArrayList<CustomObjects.CloverModifier> createCloverModifiers(ArrayList<HashMap<String, Object>> modGroupList){

        ArrayList<CustomObjects.CloverModifier> modifiers =  new ArrayList<CustomObjects.CloverModifier>();
        for(HashMap<String, Object> mod: modGroupList){


            String name = "";
            String altName = "";
            String id = "";
            Integer price = 0;
            String lineItemID = "";

            // equals is called on the raw Object, so a String "null" is skipped just like a Java
            // null.
            if (mod.get("name")!=null &&  ! mod.get("name").equals("null")) {
                name = (String) mod.get("name");
            }

            if (mod.get("modifier")!=null &&  ! mod.get("modifier").equals("null")) {
                HashMap<String, Object> modifier = (HashMap <String, Object>) mod.get("modifier");
                if(modifier != null) {
                    String modifierID = (String) modifier.get("id");
                    if (modifierID!=null &&  ! modifierID.equals("null")) {
                        id = modifierID;
                    }
                }
            }

            if (mod.get("alternateName")!=null &&  ! mod.get("alternateName").equals("null")) {
                altName = (String) mod.get("alternateName");
            }

            // amount must be an Integer when present, and a Long or String value throws
            // ClassCastException. It is widened to a double for setPrice, so 150 becomes 150.0.
            if (mod.get("amount")!=null &&  ! mod.get("amount").equals("null")) {
                price = (Integer) mod.get("amount");
            }

            if (mod.get("id")!=null &&  ! mod.get("id").equals("null")) {
                lineItemID = (String) mod.get("id");
            }

            CustomObjects.CloverModifier modifier = new CustomObjects.CloverModifier();

            modifier.setId(id);
            modifier.setName(name);
            modifier.setPrice(price.doubleValue());
            modifier.setAltName(altName);
            modifier.setLineItemID(lineItemID);
            modifier.setOnTicket(true);




            modifiers.add(modifier);
        }




        return modifiers;
    }

    /**
     * Builds OptionSet objects from a flat list in which each row describes one modifier together
     * with its option-set and modifier-group fields. Rows are deduplicated by optionSetID: the
     * first row seen for an ID defines the set's flags, limits, id, _embedded and links, and later
     * rows with that ID are skipped. For each kept set, the modifiers are gathered from every row
     * in the whole input that shares the set's modGroupID and are then passed to createModifiers.
     */
    public static ArrayList<CustomObjects.OptionSet> createOptionSets(ArrayList<HashMap<String, Object>> optionSetList){
        ArrayList<CustomObjects.OptionSet> optionSets = new ArrayList<CustomObjects.OptionSet>();
        // optionSetIDs lives across the whole loop and records which optionSetID values have
        // already produced an OptionSet.
        ArrayList<String> optionSetIDs = new ArrayList<String>();

        for(HashMap<String, Object> optionSet: optionSetList){
            String id = "";
            Integer minimum = 0;
            Integer maximum = 999;
            Boolean required = false;

            String autoSelectID = "";

            HashMap<String, Object> embedded = new HashMap<String, Object>();
            HashMap<String, Object> links = new HashMap<String, Object>();

            // modGroups is created anew for every row, so the check against it below always
            // passes, and the group is built for each kept option set.
            ArrayList<String> modGroups =  new ArrayList<String>();
            ArrayList<CustomObjects.Category> menuCats =  new ArrayList<CustomObjects.Category>();


            CustomObjects.MenuModifierGroup modGroup = new CustomObjects.MenuModifierGroup();
            CustomObjects.OptionSet optionSet2 = new CustomObjects.OptionSet();

            Boolean isQuant = false;

            String dbOptionSetID = "";
            if(optionSet.get("optionSetID") != "null"){
                dbOptionSetID = (String) optionSet.get("optionSetID");
            }

            // Rows (set 5, group A, modifier x), (set 5, group A, modifier y) and (set 6, group B,
            // modifier z) produce two OptionSets: set 5 with modifiers x and y, and set 6 with z.
            if(doesContain(optionSetIDs, dbOptionSetID) == false) {
                optionSetIDs.add(dbOptionSetID);

                if (optionSet.get("required") != "null" && ((String) optionSet.get("required")).equals("1")) {
                    required = true;
                }

                if (optionSet.get("isQuant") != "null" && ((String) optionSet.get("isQuant")).equals("1")) {
                    isQuant = true;
                }

                if (optionSet.get("autoSelectID") != "null") {
                    autoSelectID = (String) optionSet.get("autoSelectID");
                }
                // String.valueOf reads a missing key as "null" too.
                if (!String.valueOf(optionSet.get("minimum")).equals("null")) {
                    // minimum and maximum arrive as numeric strings, so "2" sets minimum to 2.
                    // Absence or "null" leaves 0 and 999, and a non-numeric string throws
                    // NumberFormatException.
                    minimum = Integer.parseInt((String) optionSet.get("minimum"));
                }

                if (!String.valueOf(optionSet.get("maximum")).equals("null")) {
                    maximum = Integer.parseInt((String) optionSet.get("maximum"));
                }

                if (optionSet.get("id") != "null") {
                    id = (String) optionSet.get("id");
                }

                if (optionSet.get("_embedded") != "null") {
                    embedded = (HashMap<String, Object>) optionSet.get("_embedded");
                }

                if (optionSet.get("links") != "null") {
                    links = (HashMap<String, Object>) optionSet.get("links");
                }

                // Rows are collected by modGroupID, not by optionSetID, so two option sets sharing
                // a group both receive all of that group's rows. Every row needs a non-null
                // modGroupID, because equals is called on each row's value. The kept row matches
                // itself, so the list given to createModifiers always has at least one row and its
                // get(0) succeeds.
                String currModGroupID = (String) optionSet.get("modGroupID");
                if (doesContain(modGroups, currModGroupID) == false) {
                    modGroups.add(currModGroupID);
                    ArrayList<HashMap<String, Object>> currModGroup = new ArrayList<HashMap<String, Object>>();

                    for (HashMap<String, Object> mod : optionSetList) {
                        if (mod.get("modGroupID").equals(currModGroupID)) {
                            currModGroup.add(mod);
                        }
                    }

                    // Group name, POS name and ID are copied as is; only the POS id is guarded,
                    // and it defaults to an empty string for null or "null".
                    String modGroupName = (String) optionSet.get("modGroupName");
                    String modGroupPosID = "";
                    if(optionSet.get("modGroupPosId") != null &&  ! optionSet.get("modGroupPosId").equals("null")) {
                        modGroupPosID = (String) optionSet.get("modGroupPosId");
                    }
                    String modGroupID = (String) optionSet.get("modGroupID");

                    HashMap<String, Object> embedded_mg = new HashMap<String, Object>();
                    HashMap<String, Object> links_mg = new HashMap<String, Object>();

                    // This call recurses: a modifier row with its own optionSets calls back into
                    // createOptionSets.
                    ArrayList<CustomObjects.Modifier> modifiers = createModifiers(currModGroup);

                    Boolean hasMenuItems = false;
                    if (optionSet.get("hasMenuItems") != "null" && ((String) optionSet.get("hasMenuItems")).equals("1")) {
                        hasMenuItems = true;
                    }

                    String modGroupPosName = (String) optionSet.get("modGroupPosName");

                    modGroup.setName(modGroupName);
                    modGroup.setPos_id(modGroupPosID);
                    modGroup.setPosName(modGroupPosName);
                    modGroup.setId(modGroupID);
                    modGroup.setEmbedded(embedded_mg);
                    modGroup.setLinks(links_mg);
                    modGroup.setModifiers(modifiers);
                    modGroup.setHasMenuItems(hasMenuItems);
                }

                // Everything is attached to optionSet2, which is added once per distinct
                // optionSetID, in first-seen order.
                optionSet2.setRequired(required);
                optionSet2.setMinimum(minimum);
                optionSet2.setMaximum(maximum);
                optionSet2.setId(id);
                optionSet2.setEmbedded(embedded);
                optionSet2.setLinks(links);
                optionSet2.setModifier_group(modGroup);

                optionSet2.setDbOptionSetID(dbOptionSetID);
                optionSet2.setIsQuant(isQuant);
                optionSet2.setAutoSelectID(autoSelectID);

                optionSets.add(optionSet2);
            }
        }
        return optionSets;
    }

    /**
     * Copies ten integer fields of a totals map into a Totals object. Each present value must be
     * an Integer, so a Long or String throws ClassCastException. deliveryFee is never read from
     * the map and is always 0.
     */
    public static CustomObjects.Totals createTotals(HashMap<String, Object> totals){

        CustomObjects.Totals total = new CustomObjects.Totals();
        Integer deliveryFee = 0;

        Integer totalAmount = 0;
        if(totals.get("total") != "null") {
            totalAmount =  (Integer) totals.get("total");
        }
        Integer tips = 0;
        if(totals.get("tips") != "null") {
            tips =  (Integer) totals.get("tips");
        }
        Integer tax = 0;
        if(totals.get("tax") != "null") {
            tax =  (Integer) totals.get("tax");
        }
        Integer sub_total = 0;
        if(totals.get("sub_total") != "null") {
            sub_total =  (Integer) totals.get("sub_total");
        }
        Integer service_charges = 0;
        if(totals.get("service_charges") != "null") {
            service_charges =  (Integer) totals.get("service_charges");
        }
        Integer paid = 0;
        if(totals.get("paid") != "null") {
            paid =  (Integer) totals.get("paid");
        }
        Integer other_charges = 0;
        if(totals.get("other_charges") != "null") {
            other_charges =  (Integer) totals.get("other_charges");
        }
        Integer items = 0;
        if(totals.get("items") != "null") {
            items =  (Integer) totals.get("items");
        }
        Integer due = 0;
        if(totals.get("due") != "null") {
            due =  (Integer) totals.get("due");
        }
        Integer discounts = 0;
        if(totals.get("discounts") != "null") {
            discounts =  (Integer) totals.get("discounts");
        }

        total.setTotal(totalAmount);
        total.setSub_total(sub_total);
        total.setTips(tips);
        total.setTax(tax);
        total.setDiscounts(discounts);
        total.setDue(due);
        total.setService_charges(service_charges);
        total.setItems(items);
        total.setOther_charges(other_charges);
        total.setPaid(paid);

        total.setDeliveryFee(deliveryFee);

        return total;
    }
    /**
     * Linear scan that returns true at the first element equal to id and false for an empty list.
     * Equality uses String.equals on each element, so a null element throws NullPointerException,
     * while a null id simply never matches.
     */
    public static boolean doesContain(ArrayList<String> list, String id){
        boolean doesContain = false;
        for(String str: list){
            if(str.equals(id)){
                doesContain = true;
                break;
            }
        }
        return doesContain;
    }

    /**
     * Builds a Ticket from a ticket map with nested totals and an _embedded section. Scalar values
     * are cast straight to Boolean, Integer or String, so their types in the map must match.
     * Totals go through createTotals, and the embedded items and voided_items lists go through
     * createTicketItems. Timestamps are epoch seconds, turned into Dates shifted by the device's
     * zone offset. Fields not supplied keep their defaults: empty strings, false, 0, the current
     * time, or new empty sub-objects.
     */
    public static CustomObjects.Ticket createTicket(HashMap<String, Object> ticket){
        String name = "";
        Boolean open = false;
        Boolean voidd =  false;
        String ticket_number = "";
        // opened_at and closed_at default to the moment this method runs, so a ticket without
        // timestamps appears opened and closed now.
        Date opened_at = new Date();
        String id = "";
        Integer guest_count = 0;
        Date closed_at = new Date();
        Boolean auto_send = false;

        Boolean selected = false;


        HashMap<String, Object> embedded = new HashMap<String, Object>();
        HashMap<String, Object> links = new HashMap<String, Object>();

        CustomObjects.Totals totals = new CustomObjects.Totals();

        ArrayList<CustomObjects.Discount> discounts = new ArrayList<CustomObjects.Discount>();

        CustomObjects.Employee employee =  new CustomObjects.Employee();

        ArrayList<CustomObjects.TicketItem> items =  new ArrayList<CustomObjects.TicketItem>();

        CustomObjects.OrderType order_type = new CustomObjects.OrderType();

        ArrayList<CustomObjects.Payment> payments =  new ArrayList<CustomObjects.Payment>();

        CustomObjects.RevenueCenter revenue_center = new CustomObjects.RevenueCenter();

        ArrayList<CustomObjects.TicketServiceCharge> service_charges =  new ArrayList<CustomObjects.TicketServiceCharge>();

        CustomObjects.Table table = new CustomObjects.Table();

        ArrayList<CustomObjects.TicketItem> voided_items =  new ArrayList<CustomObjects.TicketItem>();

        CustomObjects.Ticket ticket1 = new CustomObjects.Ticket();

        if(ticket.get("name") != "null") {
            name = (String) ticket.get("name");
        }
        if(ticket.get("totals") != "null") {
            totals = createTotals((HashMap<String, Object>) ticket.get("totals"));
        }

        // open, void and auto_send must be Boolean objects in the map; a string such as "1" throws
        // ClassCastException.
        if(ticket.get("open") != "null") {
            open = (Boolean) ticket.get("open");
        }

        if(ticket.get("void") != "null"){
            voidd = (Boolean) ticket.get("void");
        }

        if(ticket.get("ticket_number") != "null"){
            // ticket_number arrives as an Integer and is stored as its decimal string, so 1042
            // becomes "1042".
            ticket_number = ((Integer) ticket.get("ticket_number")).toString();
        }

        if(ticket.get("opened_at") != "null" && !ticket.get("opened_at").equals(null)){
            Integer seconds = (Integer) ticket.get("opened_at");
            Calendar calendar = Calendar.getInstance(Locale.US);
            TimeZone timeZone = TimeZone.getDefault();


            // The seconds are widened to long before multiplying, because an int product overflows
            // for current epoch values: 1,700,000,000 × 1000 is far above the int maximum of
            // 2,147,483,647.
            calendar.setTimeInMillis(((long) seconds) * 1000);
            // The zone offset at that instant is then added, so the Date holds local wall-clock
            // time expressed as if it were UTC. For 0 seconds in a zone at UTC−5, the offset is
            // −18,000,000 ms and the Date lands 5 hours before the epoch.
            calendar.add(Calendar.MILLISECOND, timeZone.getOffset(calendar.getTimeInMillis()));


            opened_at =  calendar.getTime();
        }

        if(ticket.get("id") != "null") {
            id = (String) ticket.get("id");
        }

        if(ticket.get("guest_count") != "null"){
            guest_count = (Integer) ticket.get("guest_count");
        }

        if(ticket.get("closed_at") != "null" && !ticket.get("closed_at").equals(null)){
            Integer seconds = (Integer) ticket.get("closed_at");
            Calendar calendar = Calendar.getInstance(Locale.US);
            TimeZone timeZone = TimeZone.getDefault();


            calendar.setTimeInMillis(((long) seconds) * 1000);
            // Same seconds-to-milliseconds conversion and zone shift as for opened_at.
            calendar.add(Calendar.MILLISECOND, timeZone.getOffset(calendar.getTimeInMillis()));


            closed_at =  calendar.getTime();
        }

        if(ticket.get("auto_send") != "null"){
            auto_send = (Boolean) ticket.get("auto_send");
        }

        if (ticket.get("_embedded") != "null") {
            embedded = (HashMap<String, Object>) ticket.get("_embedded");
        }
        // Only a non-empty _embedded map is inspected, and of its entries only items and
        // voided_items are converted into TicketItem lists.
        if(embedded.size() > 0){
            if(embedded.get("discounts") != "null"){
                ArrayList<HashMap<String, Object>> discounts1 = (ArrayList<HashMap<String, Object>>) embedded.get("discounts");
            }
            if(embedded.get("employee") != "null"){
                HashMap<String, Object> employee1 = (HashMap<String, Object>) embedded.get("employee");
            }
            if(embedded.get("items") != "null") {
                        items = createTicketItems((ArrayList<HashMap<String, Object>>) embedded.get("items"));
            }
            if(embedded.get("employee") != "null"){
                HashMap<String, Object> employee1 = (HashMap<String, Object>) embedded.get("employee");
            }
            if(embedded.get("order_type") != "null"){
                HashMap<String, Object> order_type1 = (HashMap<String, Object>) embedded.get("order_type");
            }
            if(embedded.get("items") != "null"){
                ArrayList<HashMap<String, Object>> payments1 = (ArrayList<HashMap<String, Object>>) embedded.get("payments");
            }
            if(embedded.get("revenue_center") != "null"){
                HashMap<String, Object> revenue_center1 = ( HashMap<String, Object>) embedded.get("revenue_center");
            }
            if(embedded.get("service_charges") != "null"){
                ArrayList<HashMap<String, Object>> service_charges1 = (ArrayList<HashMap<String, Object>>) embedded.get("service_charges");
            }
            if(embedded.get("table") != "null"){
                HashMap<String, Object> table1 = (HashMap<String, Object>) embedded.get("table");
            }
            if(embedded.get("voided_items") != "null") {
                        voided_items = createTicketItems((ArrayList<HashMap<String, Object>>) embedded.get("voided_items"));

            }
        }
        if(ticket.get("_links") != "null") {
            links = (HashMap<String, Object>) ticket.get("_links");
        }

        // discounts, employee, order_type, payments, revenue_center, service_charges and table are
        // set from the empty objects created at the top. The raw _embedded map is also stored on
        // the ticket, and selected is always false.
        ticket1.setName(name);
        ticket1.setTotals(totals);
        ticket1.setSelected(selected);
        ticket1.setOpen(open);
        ticket1.setVoid(voidd);
        ticket1.setTicketNumber(ticket_number);
        ticket1.setId(id);
        ticket1.setGuest_count(guest_count);
        ticket1.setOpened_at(opened_at);
        ticket1.setClosed_at(closed_at);
        ticket1.setAuto_send(auto_send);
        ticket1.setEmbedded(embedded);
        ticket1.setLinks(links);
        ticket1.setDiscounts(discounts);
        ticket1.setEmployee(employee);
        ticket1.setItems(items);
        ticket1.setOrder_type(order_type);
        ticket1.setPayments(payments);
        ticket1.setRevenue_center(revenue_center);
        ticket1.setService_charges(service_charges);
        ticket1.setTable(table);
        ticket1.setVoided_items(voided_items);


        return ticket1;
    }

    /**
     * Converts each item map into a TicketItem, in input order. sent, quantity, price, name and id
     * are cast directly; sent_at is an epoch-seconds value converted like the ticket timestamps;
     * _links and _embedded are stored raw. split is always 0, the comment is empty, and the
     * modifiers, menu item and discounts are new empty objects that are not parsed from _embedded.
     */
    public static ArrayList<CustomObjects.TicketItem> createTicketItems(ArrayList<HashMap<String, Object>> ticketList){
        ArrayList<CustomObjects.TicketItem> items =  new ArrayList<CustomObjects.TicketItem>();

        for(HashMap<String, Object> item: ticketList) {

            Integer split = 0;
            // sent_at defaults to the current time when the map gives none.
            Date sent_at = new Date();
            Boolean sent = false;
            Integer quantity = 0;
            Integer price = 0;
            String name = "";
            String id = "";
            Boolean onTicket = true;
            String comment = "";
            Boolean prepaid = false;


            HashMap<String, Object> embedded = new HashMap<String, Object>();
            HashMap<String, Object> links = new HashMap<String, Object>();

            CustomObjects.TicketItem item2 = new CustomObjects.TicketItem();

            ArrayList<CustomObjects.Discount> discounts = new ArrayList<CustomObjects.Discount>();

            CustomObjects.MenuItem menu_item = new CustomObjects.MenuItem();

            ArrayList<CustomObjects.Modifier> modifiers = new ArrayList<CustomObjects.Modifier>();

            if (item.get("sent") !="null"){
                sent = (Boolean) item.get("sent");
            }
            // quantity and price are cast to Integer, so their values must be Integer objects in
            // the map.
            if (item.get("quantity") != "null"){
                quantity = (Integer) item.get("quantity");
            }
            if(item.get("sent_at") != "null" && !item.get("sent_at").equals(null)){
                Integer seconds = (Integer) item.get("sent_at");
                Calendar calendar = Calendar.getInstance(Locale.US);
                TimeZone timeZone = TimeZone.getDefault();


                // Widen to long before multiplying by 1000 to avoid int overflow, then add the
                // device zone offset as in createTicket.
                calendar.setTimeInMillis(((long) seconds) * 1000);
                calendar.add(Calendar.MILLISECOND, timeZone.getOffset(calendar.getTimeInMillis()));


                sent_at =  calendar.getTime();
            }
            if (item.get("name") != "null"){
                name = (String) item.get("name");
            }
            if (item.get("id") != "null"){
                id = (String) item.get("id");
            }
            if(item.get("price") != "null" && !item.get("price").equals(null)){
                price = (Integer) item.get("price");
            }
            if(item.get("_links") != "null"){
                links = (HashMap<String, Object>) item.get("_links");
            }
            if (item.get("_embedded") != "null"){
                embedded = (HashMap<String, Object>) item.get("_embedded");
            }
            if(embedded.size() > 0) {
                if (embedded.get("discounts") != "null") {
                    ArrayList<HashMap<String, Object>> discounts1 = (ArrayList<HashMap<String, Object>>) embedded.get("discounts");
                }
                if (embedded.get("menu_item") != "null") {
                    HashMap<String, Object> menu_item1 = (HashMap<String, Object>) embedded.get("menu_item");
                }
                if (embedded.get("modifiers") != "null") {
                    ArrayList<HashMap<String, Object>> modifiers1 = (ArrayList<HashMap<String, Object>>) embedded.get("modifiers");
                }
            }

            item2.setSplit(split);
            item2.setSent_at(sent_at);
            item2.setSent(sent);
            item2.setQuantity(quantity);
            item2.setPrice(price);
            item2.setName(name);
            item2.setId(id);
            item2.setComment("");
            item2.setEmbedded(embedded);
            item2.setLinks(links);
            item2.setModifiers(modifiers);
            item2.setMenu_item(menu_item);
            item2.setDiscounts(discounts);


            items.add(item2);
        }


        return items;
    }

    /**
     * Builds a string of the requested length, each character drawn independently and uniformly
     * from the 43-character allChars set using SecureRandom. With start 0 and end 42, nextInt((end
     * - start) + 1) + start is nextInt(43), giving every index 0..42. A length of 0 or less
     * returns the empty string, and a null length throws NullPointerException when unboxed.
     */
    public static String createRandomStr(Integer length){
        Random rand = new SecureRandom();
        ArrayList<Integer> randNums = new ArrayList<Integer>();
        String allChars = "01^2ABCDE345FGHIJ@#.KLMNOPQRS6789TUVWXYZ!$-";
        Integer start = 0;
        Integer end = allChars.length() - 1;

        String randStr = "";

        for(int i=0; i < length; i++){
            int value =  rand.nextInt((end - start) + 1) + start;
            randNums.add(value);
            char randChar = allChars.charAt(value);
            randStr += randChar;
        }

        return randStr;
    }
    /**
     * Same construction as createRandomStr, but over 36 characters (digits and uppercase letters
     * only) and using java.util.Random instead of SecureRandom; nextInt(36) picks each index
     * 0..35.
     */
    public static String createAlphaNumStr(Integer length){
        Random rand = new Random();
        ArrayList<Integer> randNums = new ArrayList<Integer>();
        String allChars = "012ABCDE345FGHIJKLMNOPQRS6789TUVWXYZ";
        Integer start = 0;
        Integer end = allChars.length() - 1;

        String randStr = "";

        for(int i=0; i < length; i++){
            int value =  rand.nextInt((end - start) + 1) + start;
            randNums.add(value);
            char randChar = allChars.charAt(value);
            randStr += randChar;
        }

        return randStr;
    }


    //encryption code
    public static SecretKey generateKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Wraps the given bytes as an AES key without deriving or checking anything, so the array
        // length sets the key size. The cipher accepts only 16, 24 or 32 bytes when it is
        // initialised. A null or empty array makes SecretKeySpec throw IllegalArgumentException,
        // and the declared checked exceptions are never thrown by this body.
        return  new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Encrypts the UTF-8 bytes of message with AES in CBC mode under the PKCS7Padding name, which
     * Android's providers accept; for AES's 16-byte blocks it pads the same way as PKCS5Padding in
     * encryptMsg. Any failure, from an unavailable transformation to a bad key length, is caught,
     * logged under TAG and returned as null. Callers therefore must check for null rather than
     * rely on the declared exceptions.
     */
    public static byte[] encryptMsg2(String message, SecretKey secret, byte[] dynamicIV)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        /* Encrypt the message. */
        byte[] encryptedTextBytes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // The IV is always 16 bytes, the AES block size: up to 16 bytes of dynamicIV are
            // copied and the rest stays zero. An 8-byte dynamicIV fills the first 8 bytes and
            // leaves 8 zeros, while a 20-byte one is cut to its first 16. Decryption must derive
            // the IV the same way, which decryptMsg does.
            byte[] fixedIV = new byte[16];
            System.arraycopy(dynamicIV, 0, fixedIV, 0, dynamicIV.length <= 16 ? dynamicIV.length : 16);
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(fixedIV));
            // Output length is the input length rounded up to the next multiple of 16, plus a full
            // extra block when the input is already aligned: 5 bytes give 16, and 16 bytes give
            // 32.
            encryptedTextBytes = cipher.doFinal(message.getBytes("UTF-8"));
        } catch (Exception exception) {
            Log.d(TAG, "exception: " + exception);
        }
        return encryptedTextBytes;
    }

    /**
     * Same AES-CBC encryption and IV handling as encryptMsg2, but named with PKCS5Padding and
     * returning null on any exception without logging. decryptMsg reverses its output when given
     * the same key and IV bytes.
     */
    public static byte[] encryptMsg(String message, SecretKey secret, byte[] dynamicIV)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        /* Encrypt the message. */
        byte[] encryptedTextBytes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] fixedIV = new byte[16];
            System.arraycopy(dynamicIV, 0, fixedIV, 0, dynamicIV.length <= 16 ? dynamicIV.length : 16);
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(fixedIV));
            encryptedTextBytes = cipher.doFinal(message.getBytes("UTF-8"));
        } catch (Exception exception) {
            return null;
        }
        return encryptedTextBytes;
    }

    /**
     * Reverses encryptMsg: it builds the same 16-byte IV from dynamicIV, decrypts, strips the
     * padding and decodes the bytes as UTF-8. A wrong key or corrupted ciphertext usually fails
     * the padding check, which is caught like every other exception and returned as null. A wrong
     * IV only changes the first 16 bytes of plaintext, so it can still return a string.
     */
    public static String decryptMsg(byte[] cipherText, SecretKey secret, byte[] dynamicIV)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        String decryptedText = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] fixedIV = new byte[16];
            System.arraycopy(dynamicIV, 0, fixedIV, 0, dynamicIV.length <= 16 ? dynamicIV.length : 16);
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(fixedIV));
            decryptedText = new String(cipher.doFinal(cipherText), "UTF-8");
        }catch(Exception e){
            return null;
        }
        return decryptedText;
    }

    /**
     * Builds a CloverTicket from an order map whose missing keys are Java nulls rather than the
     * "null" literal. Strings and Booleans are cast directly. The three timestamps are epoch
     * milliseconds stored as Long and converted to Dates without any zone shift, unlike
     * createTicket's seconds. modifiers, lineItems and totals are set to new empty objects, and
     * locked to false.
     */
    public static CustomObjects.CloverTicket createCloverTicket (HashMap<String, Object> ticket){
        CustomObjects.CloverTicket cloverTicket = new CustomObjects.CloverTicket();

        Boolean groupLineItems = false;
        Boolean testMode = false;
        Boolean vat = false;
        Boolean taxRemoved = false;
        Boolean manualTransaction = false;
        Date createdTime = new Date();
        Date modifiedTime = new Date();
        Date clientCreatedTime = new Date();
        ArrayList<CustomObjects.CloverModifier> modifiers =  new ArrayList<CustomObjects.CloverModifier>();
        ArrayList<CustomObjects.CloverLineItem> lineItems = new ArrayList<CustomObjects.CloverLineItem>();
        Boolean locked = false;
        CustomObjects.Totals totals = new CustomObjects.Totals();

        String state = "";
        String currency = "";
        String title = "";
        String href = "";
        String id = "";

        // Every key here is tested against Java null only, so a "null" string is stored as text,
        // or fails the cast where a Boolean is expected.
        if  (ticket.get("state") !=null){
            state = (String) ticket.get("state");
        }
        if  (ticket.get("currency") !=null){
            currency = (String) ticket.get("currency");
        }
        if  (ticket.get("title") !=null){
            title = (String) ticket.get("title");
        }
        if  (ticket.get("href") !=null){
            href = (String) ticket.get("href");
        }
        if  (ticket.get("id") !=null){
            id = (String) ticket.get("id");
        }
        if  (ticket.get("groupLineItems") !=null){
            groupLineItems = (Boolean) ticket.get("groupLineItems");
        }
        if  (ticket.get("testMode") !=null){
            testMode = (Boolean) ticket.get("testMode");
        }
        // The map's isVat key fills the ticket's vat flag.
        if  (ticket.get("isVat") !=null){
            vat = (Boolean) ticket.get("isVat");
        }
        if  (ticket.get("taxRemoved") !=null){
            taxRemoved = (Boolean) ticket.get("taxRemoved");
        }
        if  (ticket.get("manualTransaction") !=null){
            manualTransaction = (Boolean) ticket.get("manualTransaction");
        }
        if  (ticket.get("createdTime") !=null){
            if (ticket.get("createdTime") != null) {
                // The value must be a Long, so an Integer-typed timestamp throws
                // ClassCastException. 1,000 ms becomes one second after the epoch.
                Long millis = (Long) ticket.get("createdTime");
                Calendar calendar = Calendar.getInstance(Locale.US);
                calendar.setTimeInMillis(millis);
                createdTime = calendar.getTime();
            }
        }
        if  (ticket.get("modifiedTime") !=null && !ticket.get("modifiedTime").equals(null)){
            Long millis = (Long) ticket.get("modifiedTime");
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTimeInMillis(millis);
            modifiedTime = calendar.getTime();

        }
        if  (ticket.get("clientCreatedTime") !=null && !ticket.get("clientCreatedTime").equals(null)){
            Long millis = (Long) ticket.get("clientCreatedTime");
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTimeInMillis(millis);
            clientCreatedTime = calendar.getTime();
        }
        if  (ticket.get("modifiers") !=null){
            ArrayList<HashMap<String, Object>> modsList = (ArrayList<HashMap<String, Object>>) ticket.get("modifiers");
        }
        if  (ticket.get("lineItems") !=null){
            HashMap<String, Object> lineItemElements = (HashMap<String, Object>)ticket.get("lineItems");
        }


        cloverTicket.setState(state);
        cloverTicket.setCurrency(currency);
        cloverTicket.setTitle(title);
        cloverTicket.setHref(href);
        cloverTicket.setId(id);
        cloverTicket.setGroupLineItems(groupLineItems);
        cloverTicket.setTestMode(testMode);
        cloverTicket.setVat(vat);
        cloverTicket.setTaxRemoved(taxRemoved);
        cloverTicket.setManualTransaction(manualTransaction);
        cloverTicket.setCreatedTime(createdTime);
        cloverTicket.setModifiedTime(modifiedTime);
        cloverTicket.setClientCreatedTime(clientCreatedTime);
        cloverTicket.setModifiers(modifiers);
        cloverTicket.setLineItems(lineItems);
        cloverTicket.setLocked(locked);
        cloverTicket.setTotals(totals);



        return  cloverTicket;
    }

    /**
     * Converts each line-item map into a CloverLineItem, in input order, with each absent value
     * keeping a blank, 0, false or current-time default. Every line item is marked onTicket. When
     * its nested modifications.elements list is present, createCloverModifiers turns it into
     * CloverModifier objects.
     */
    public static ArrayList<CustomObjects.CloverLineItem> createCloverLineItems (ArrayList<HashMap<String, Object>> lineItems){
        ArrayList<CustomObjects.CloverLineItem> lineItemsList = new ArrayList<CustomObjects.CloverLineItem>();
        for(HashMap<String, Object> lineItem: lineItems){
            CustomObjects.CloverLineItem thisLineItem = new CustomObjects.CloverLineItem();

            String name = "";
            String id = "";
            String note = "";
            String binName = "";
            Integer price = 0;
            Integer subOrderID = 0;
            Boolean printed = false;
            Boolean exchanged = false;
            Boolean refunded = false;
            Boolean isRevenue = false;
            Boolean onTicket = true;
            Boolean modifiersAdded = false;
            Boolean modifiersSent = false;
            Date createdTime = new Date();
            Date orderClientCreatedTime = new Date();
            ArrayList<CustomObjects.CloverModifier> modifiers =  new ArrayList<CustomObjects.CloverModifier>();

            String posID = "";

            // Keys are tested against Java null only, and present values are cast to the String,
            // Integer or Boolean type their default has.
            if (lineItem.get("name") !=null){
                name = (String) lineItem.get("name");
            }
            if (lineItem.get("id") !=null){
                id = (String) lineItem.get("id");
            }
            if (lineItem.get("note") !=null){
                note = (String) lineItem.get("note");
            }
            if (lineItem.get("binName") !=null){
                binName = (String) lineItem.get("binName");
            }
            if (lineItem.get("price") !=null){
                price = (Integer) lineItem.get("price");
            }
            if (lineItem.get("subOrderID") !=null){
                subOrderID = (Integer) lineItem.get("subOrderID");
            }
            if (lineItem.get("printed") !=null){
                printed = (Boolean) lineItem.get("printed");
            }
            if (lineItem.get("exchanged") !=null){
                exchanged = (Boolean) lineItem.get("exchanged");
            }
            if (lineItem.get("refunded") !=null){
                refunded = (Boolean) lineItem.get("refunded");
            }
            if (lineItem.get("isRevenue") !=null){
                isRevenue = (Boolean) lineItem.get("isRevenue");
            }
            if (lineItem.get("modifiersAdded") !=null){
                modifiersAdded = (Boolean) lineItem.get("modifiersAdded");
            }
            if (lineItem.get("modifiersSent") !=null){
                modifiersSent = (Boolean) lineItem.get("modifiersSent");
            }
            // posID comes from the nested item map's id. If item isn't a map or its id isn't a
            // String, the catch leaves posID empty instead of aborting the whole list.
            if (lineItem.get("item") !=null){
                posID =  "";
                try{
                    posID = (String) ((HashMap<String, Object>)lineItem.get("item")).get("id");
                }catch(Exception e){
                    posID = "";
                }

            }
            // createdTime and orderClientCreatedTime are epoch milliseconds held as Long and are
            // converted without a zone shift.
            if  (lineItem.get("createdTime") !=null){
                if (lineItem.get("createdTime") != null) {
                    Long millis = (Long) lineItem.get("createdTime");
                    Calendar calendar = Calendar.getInstance(Locale.US);
                    calendar.setTimeInMillis(millis);
                    createdTime = calendar.getTime();
                }
            }
            if  (lineItem.get("orderClientCreatedTime") !=null && !lineItem.get("orderClientCreatedTime").equals(null)){
                Long millis = (Long) lineItem.get("orderClientCreatedTime");
                Calendar calendar = Calendar.getInstance(Locale.US);
                calendar.setTimeInMillis(millis);
                orderClientCreatedTime = calendar.getTime();
            }

            // modifications is a map whose elements key holds the list of modifier rows; each
            // level is checked for null before createCloverModifiers runs.
            if(lineItem.get("modifications") !=null && !lineItem.get("modifications").equals(null)){
                HashMap<String, Object> modifications = ((HashMap<String, Object>) lineItem.get("modifications"));
                if(modifications != null){
                    ArrayList<HashMap<String, Object>> modsList = ((ArrayList<HashMap<String, Object>>) modifications.get("elements"));
                    if(modsList != null) {
                        modifiers = createCloverModifiers(modsList);
                    }
                }
            }



            thisLineItem.setExchanged(exchanged);
            thisLineItem.setName(name);
            thisLineItem.setId(id);
            thisLineItem.setNote(note);
            thisLineItem.setBinName(binName);
            thisLineItem.setPrice(price);
            thisLineItem.setSubOrderID(subOrderID);
            thisLineItem.setPrinted(printed);
            thisLineItem.setRefunded(refunded);
            thisLineItem.setRevenue(isRevenue);
            thisLineItem.setOnTicket(onTicket);
            thisLineItem.setModifiersAdded(modifiersAdded);
            thisLineItem.setModifiersSent(modifiersSent);
            thisLineItem.setCreatedTime(createdTime);
            thisLineItem.setOrderClientCreatedTime(orderClientCreatedTime);
            thisLineItem.setModifiers(modifiers);
            thisLineItem.setPosID(posID);

            lineItemsList.add(thisLineItem);
        }

        return lineItemsList;
    }

    /**
     * Converts each price-level map into a PriceLevel. Absent keys are detected as Java null, and
     * some text fields also treat the "null" literal as absent. name falls back to plName and id
     * to posID when the first key is missing. selected always starts false and links empty.
     */
    public static ArrayList<CustomObjects.PriceLevel> createPriceLevels(ArrayList<HashMap<String, Object>> priceLevels){
        ArrayList<CustomObjects.PriceLevel> priceLevels1 = new ArrayList<CustomObjects.PriceLevel>();
        for (HashMap<String, Object> priceLevel: priceLevels){
            CustomObjects.PriceLevel priceLevel1 =  new CustomObjects.PriceLevel();
            String name = "";
            String id = "";
            String dbID = "";
            String parentPLName = "";
            Double price_per_unit = 0.0;
            Boolean selected = false;
            HashMap<String, Object> links = new HashMap<String, Object>();
            String baseMenuItemID = "";
            String dbModGroupID = "";
            String plName = "";

            Boolean open = false;
            String prepTime = "";
            String availableDays = "";
            String passCode = "";
            Boolean discountEligible = true;
            Integer minQty = 0;
            Integer maxQty = 999;
            Boolean trackInventory = false;
            Integer minStockCtAllowed = 1;
            Boolean in_stock = false;
            String altName = "";

            // {plName:"Large"} with no name key gives name "Large" and plName "Large"; {name:"Lg",
            // plName:"Large"} gives name "Lg".
            if (priceLevel.get("name") != null){
                name = (String) priceLevel.get("name");
            }
            else{
                if(priceLevel.get("plName") != null){
                    name = (String) priceLevel.get("plName");
                }
            }
            // price_per_unit is parsed from a decimal string, so "1.50" gives 1.5; an absent value
            // keeps 0.0.
            if(priceLevel.get("price_per_unit") != null && priceLevel.get("price_per_unit") != "null") {
                price_per_unit =  Double.parseDouble( (String) priceLevel.get("price_per_unit"));

            }
            if (priceLevel.get("id") != null){
                id = (String) priceLevel.get("id");
            }
            else{
                if(priceLevel.get("posID") != null){
                    id = (String) priceLevel.get("posID");
                }
            }
            if (priceLevel.get("dbID") != null){
                dbID = (String) priceLevel.get("dbID");
            }
            if (priceLevel.get("parentPL_name") != null){
                parentPLName = (String) priceLevel.get("parentPL_name");
            }

            if (priceLevel.get("baseMenuItemID") != null){
                baseMenuItemID = (String) priceLevel.get("baseMenuItemID");
            }

            if (priceLevel.get("modGroupID") != null){
                dbModGroupID = (String) priceLevel.get("modGroupID");
            }
            if (priceLevel.get("plName") != null){
                plName = (String) priceLevel.get("plName");
            }
            if (priceLevel.get("open") != null && ((String) priceLevel.get("open")).equals("1")){
                open = true;
            }

            if  (priceLevel.get("prepTime")!= null && priceLevel.get("prepTime").toString().equals("null")==false){
                prepTime = (String) priceLevel.get("prepTime");
            }
            if  (priceLevel.get("availableDays")!= null && priceLevel.get("availableDays").toString().equals("null")==false){
                availableDays = (String) priceLevel.get("availableDays");
            }
            if  (priceLevel.get("passCode")!= null && priceLevel.get("passCode").toString().equals("null")==false){
                passCode = (String) priceLevel.get("passCode");
            }
            // Only "0" clears discount eligibility, and the value must be a String when present.
            if  (priceLevel.get("discEligible")!= null){
                String discountEligible_str = ((String) priceLevel.get("discEligible"));
                if(discountEligible_str.equals("discEligible")==false && discountEligible_str.equals("0")) {
                    discountEligible = false;
                }
            }
            // These four quantity and stock fields follow the same rules as in createMenuItems,
            // except that a missing key is tolerated here. minQty other than "0", maxQty other
            // than "999" and minStockCtAllowed other than "1" are parsed, and any trackInventory
            // value except "0" turns tracking on.
            if  (priceLevel.get("minQty")!= null && priceLevel.get("minQty").toString().equals("minQty")==false){
                String minQtyStr = ((String) priceLevel.get("minQty"));
                if(minQtyStr.equals("0")==false) {
                    minQty = Integer.valueOf(minQtyStr);
                    System.out.println(minQty);
                }
            }
            if  (priceLevel.get("maxQty")!= null && priceLevel.get("maxQty").toString().equals("maxQty")==false){
                String maxQtyStr = (String) priceLevel.get("maxQty");
                if(maxQtyStr.equals("999")==false) {
                    maxQty = Integer.valueOf(maxQtyStr);
                    System.out.println(maxQty);
                }
            }
            if  (priceLevel.get("trackInventory")!= null && priceLevel.get("trackInventory").toString().equals("trackInventory")==false){
                String trackInventoryStr = (String) priceLevel.get("trackInventory");
                if (trackInventoryStr.equals("0")==false){
                    trackInventory=true;
                    System.out.println(trackInventory);
                }
            }
            if  (priceLevel.get("minStockCtAllowed")!= null && priceLevel.get("minStockCtAllowed").toString().equals("minStockCtAllowed")==false){
                String minStockCtAllowedStr = (String) priceLevel.get("minStockCtAllowed");
                if (minStockCtAllowedStr.equals("1") == false) {
                    minStockCtAllowed = Integer.valueOf(minStockCtAllowedStr);
                    System.out.println(minStockCtAllowed);
                }
            }
            // Unlike a menu item, a price level starts out of stock, and only "1" puts it in
            // stock.
            if  (priceLevel.get("in_stock")!= null && priceLevel.get("in_stock").toString().equals("in_stock")==false){
                String inStockStr = (String) priceLevel.get("in_stock");
                if (inStockStr.equals("1")){
                    in_stock=true;
                    System.out.println(in_stock);
                }
            }
            if(priceLevel.get("altName") != null){
                altName = (String) priceLevel.get("altName");
            }

            priceLevel1.setId(id);
            priceLevel1.setName(name);
            priceLevel1.setPrice_per_unit(price_per_unit);
            priceLevel1.setSelected(selected);
            priceLevel1.setLinks(links);
            priceLevel1.setDbID(dbID);
            priceLevel1.setParentName(parentPLName);
            priceLevel1.setBaseMenuItemId(baseMenuItemID);
            priceLevel1.setDbModGroupID(dbModGroupID);
            priceLevel1.setPlName(plName);
            priceLevel1.setOpen(open);
            priceLevel1.setPrepTime(prepTime);
            priceLevel1.setAvailableDays(availableDays);
            priceLevel1.setPassCode(passCode);
            priceLevel1.setDiscountEligible(discountEligible);
            priceLevel1.setMinQty(minQty);
            priceLevel1.setMaxQty(maxQty);
            priceLevel1.setTrackInventory(trackInventory);
            priceLevel1.setMinStockCtAllowed(minStockCtAllowed);
            priceLevel1.setIn_stock(in_stock);
            priceLevel1.setAltName(altName);

            priceLevels1.add(priceLevel1);
        }

        return priceLevels1;
    }
    /**
     * Converts each upsell map into an Upsell, in input order, copying its string fields when
     * present and turning an isCat of "1" into true. presented and accepted must already be
     * Boolean objects in the map, unlike the string flags used elsewhere. eligible always starts
     * false, and the nested mappings list goes through createUpsellMappings.
     */
    public static ArrayList<CustomObjects.Upsell> createUpsells(ArrayList<HashMap<String, Object>> upsells){
        ArrayList <CustomObjects.Upsell> upsells1 = new ArrayList<CustomObjects.Upsell>();

        for (HashMap<String, Object> upsell : upsells){
            CustomObjects.Upsell upsell1 = new CustomObjects.Upsell();
            String upsellID = "";
            String desc = "";
            String img = "";
            String dbID = "";
            String priority = "";
            String menuCatID = "";
            Boolean isCat = false;
            Boolean presented = false;
            Boolean accepted = false;
            Boolean eligible = false;

            ArrayList<CustomObjects.UpsellMappings> mappings = new ArrayList<CustomObjects.UpsellMappings>();

            // Upsell string fields are copied whenever the key is present, so a "null" literal is
            // kept as text.
            if(upsell.get("upsellID") != null){
                upsellID = (String) upsell.get("upsellID");
            }

            if(upsell.get("upsellDesc") != null){
                desc = (String) upsell.get("upsellDesc");
            }
            if(upsell.get("img") != null){
                img = (String) upsell.get("img");
            }

            if(upsell.get("dbID") != null){
                dbID = (String) upsell.get("dbID");
            }

            if(upsell.get("priority") != null){
                priority = (String) upsell.get("priority");
            }

            if(upsell.get("menuCatID") != null){
                menuCatID = (String) upsell.get("menuCatID");
            }

            if(upsell.get("isCat") != null){
                if(((String) upsell.get("isCat") ).equals("1")) {
                    isCat = true;
                }
            }

            if(upsell.get("presented") != null){

                presented = (Boolean) upsell.get("presented");

            }

            if(upsell.get("accepted") != null){

                accepted = (Boolean) upsell.get("accepted");

            }

            if(upsell.get("mappings") != null){
                ArrayList<HashMap<String, Object>> mappingMaps = (ArrayList<HashMap<String, Object>>) upsell.get("mappings");
                mappings = createUpsellMappings(mappingMaps);
            }


            upsell1.setUpsellID(upsellID);
            upsell1.setDesc(desc);
            upsell1.setImg(img);
            upsell1.setDbID(dbID);
            upsell1.setPriority(priority);
            upsell1.setMenuCatID(menuCatID);
            upsell1.setCat(isCat);
            upsell1.setPresented(presented);
            upsell1.setAccepted(accepted);
            upsell1.setEligible(eligible);
            upsell1.setMappings(mappings);

            upsells1.add(upsell1);
        }

        return upsells1;
    }

    /**
     * Converts each mapping row into an UpsellMappings with dbID copied, and isCat and avoid true
     * only for "1"; absent keys keep an empty ID and false flags.
     */
    public static ArrayList<CustomObjects.UpsellMappings> createUpsellMappings(ArrayList<HashMap<String, Object>> mappings ){
        ArrayList<CustomObjects.UpsellMappings> mappingsList = new ArrayList<CustomObjects.UpsellMappings>();

        for (HashMap<String, Object> mapping: mappings){
            CustomObjects.UpsellMappings mapping1 = new CustomObjects.UpsellMappings();

            String dbID = "";
            Boolean avoid = false;
            Boolean isCat = false;

            if  (mapping.get("dbID") != null){
                dbID =(String) mapping.get("dbID");
            }

            if  (mapping.get("isCat") != null){
                if(((String) mapping.get("isCat") ).equals("1")) {
                    isCat = true;
                }

            }

            if  (mapping.get("avoid") != null){
                if(((String) mapping.get("avoid") ).equals("1")) {
                    avoid = true;
                }
            }

            mapping1.setDbID(dbID);
            mapping1.setCat(isCat);
            mapping1.setAvoid(avoid);


            mappingsList.add(mapping1);
        }



        return mappingsList;
    }

    /**
     * Copies one day's hours into a BusinessHours object, keeping the times as the strings
     * supplied. The one derived value is deliveryCutoff, which is clamped so that, when both times
     * parse, it is never later than closeTime. Because the clamp parses closeTime, closeTime must
     * be read before deliveryCutoff.
     */
    public static CustomObjects.BusinessHours createBusinessHours(HashMap<String, Object> day){
        CustomObjects.BusinessHours dayHours = new CustomObjects.BusinessHours();

        String weekday = "";
        String status = "";
        String openTime = "";
        String closeTime = "";
        String deliveryStart = "";
        String deliveryCutoff = "";
        String timeZone = "";
        String gapStart = "";
        String gapEnd = "";

        if(day.get("weekday") != null){
            weekday = (String) day.get("weekday");
        }

        if(day.get("status") != null){
            status = (String) day.get("status");
        }

        if(day.get("openTime") != null){
            openTime = (String) day.get("openTime");
        }
        if(day.get("closeTime") != null){
            closeTime = (String) day.get("closeTime");
        }
        if(day.get("deliveryStart") != null){
            deliveryStart = (String) day.get("deliveryStart");
        }

        if(day.get("deliveryCutoff") != null){

            // Both times are parsed as HH:mm:ss in UTC, which puts them on the same day with no
            // daylight-saving shift, so comparing the two Dates compares clock times.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String tempDeliveryCutoff = (String) day.get("deliveryCutoff");
            if (tempDeliveryCutoff.equals("null")==false && tempDeliveryCutoff.equals("")==false) {
                try {
                    Date dateDeliveryCutoff = formatter.parse(tempDeliveryCutoff);
                    Date dateCloseTime = formatter.parse(closeTime);
                    // A cutoff of "22:30:00" with close "22:00:00" becomes "22:00:00", while
                    // "21:00:00" stays as given. A cutoff equal to the close time is not after it
                    // and is kept.
                    if (dateDeliveryCutoff.after(dateCloseTime)){
                        tempDeliveryCutoff = closeTime;
                    }
                    else{
                        tempDeliveryCutoff = (String) day.get("deliveryCutoff"); //leave as original input
                    }
                    deliveryCutoff = tempDeliveryCutoff;

                } catch (ParseException e) {
                    // If either string fails to parse, for example because closeTime was missing
                    // and is therefore empty, the stack trace is printed and deliveryCutoff stays
                    // empty.
                    e.printStackTrace();
                }
            }else{
                // A "null" or empty cutoff is stored unchanged, with no comparison.
                deliveryCutoff = (String) day.get("deliveryCutoff");
            }
        }

        if(day.get("timeZone") != null){
            timeZone = (String) day.get("timeZone");
        }
        if(day.get("gapStart") != null){
            gapStart = (String) day.get("gapStart");
        }
        if(day.get("gapEnd") != null){
            gapEnd = (String) day.get("gapEnd");
        }

        dayHours.setWeekday(weekday);
        dayHours.setStatus(status);
        dayHours.setOpenTime(openTime);
        dayHours.setCloseTime(closeTime);
        dayHours.setDeliveryStart(deliveryStart);
        dayHours.setDeliveryCutoff(deliveryCutoff);
        dayHours.setTimeZone(timeZone);
        dayHours.setGapStart(gapStart);
        dayHours.setGapEnd(gapEnd);


        return dayHours;
    }

    /**
     * Converts each mapping row into a CotMapping, with its user input initialised to an empty
     * string. All four keys must be present: a missing one leaves a null String, and the equals
     * call then throws NullPointerException. dispOrder is parsed from a numeric string, so "3"
     * gives 3, and a non-numeric value throws NumberFormatException.
     */
    public static ArrayList<CustomObjects.CotMapping> createCotMappings(ArrayList<HashMap<String, Object>> oldMappings){
        ArrayList<CustomObjects.CotMapping> cotMappingList = new ArrayList<CustomObjects.CotMapping>();
        for(HashMap<String, Object> mapping:oldMappings){
            CustomObjects.CotMapping newMapping = new CustomObjects.CotMapping();
            String mappingID = "";
            String value = "";
            String userHint = "";
            Integer dispOrder = 999;

            String mapping_id = (String) mapping.get("mappingID");

            if(mapping_id.equals(null) == false){
                mappingID = mapping_id;
            }

            String mapping_val = (String) mapping.get("value");
            if(mapping_val.equals(null) == false){
                value = mapping_val;
            }
            String mapping_uh = (String) mapping.get("userHint");
            if(mapping_uh.equals(null) == false){
                userHint = mapping_uh;
            }
            String mapping_order = (String) mapping.get("dispOrder");
            if(mapping_order.equals(null) == false){
                dispOrder = Integer.valueOf(mapping_order);
            }

            newMapping.setMappingDBID(mappingID);
            newMapping.setValue(value);
            newMapping.setUserHint(userHint);
            newMapping.setDispOrder(dispOrder);
            newMapping.setUserInput("");

            cotMappingList.add(newMapping);
        }



        return cotMappingList;
    }

    /**
     * Converts each order-type map into a CustomOrderType and returns the list sorted by display
     * order. Text fields treat both a missing key and the "null" literal as absent, while
     * dispOrder, orderTypeID, fee and the flags check only for a missing key. Each type gets an
     * empty userInput and a new empty HoursSet, alongside the hourSetID read from the map.
     */
    public static ArrayList<CustomObjects.CustomOrderType> createCustomOrderTypes(ArrayList<HashMap<String, Object>> oldCOTs){
        ArrayList<CustomObjects.CustomOrderType> cotList = new ArrayList<CustomObjects.CustomOrderType>();

        for(HashMap<String, Object> oldCot:oldCOTs){
            CustomObjects.CustomOrderType cot = new CustomObjects.CustomOrderType();
            String dispName = "";
            Integer dispOrder = 999;
            String type = "";
            String posID = "";
            String orderTypeID = "";
            String prompt = "";
            Boolean isDelivery = false;
            ArrayList<CustomObjects.CotMapping> mappings = new ArrayList<CustomObjects.CotMapping>();
            String completionMsg = "";
            String orderType = "";
            String dollarPercent = "";
            Integer fee = 0;
            Boolean taxable = true;
            String otDesc = "";
            Boolean allowsFuture = false;
            String feeLabel = "Ordering Fee";
            String iconImg = "";
            String hourSetID = "";

            String cot_dispName = (String) oldCot.get("dispName");
            if(cot_dispName != null && cot_dispName.equals("null")==false){
                dispName = cot_dispName;
            }
            String cot_dispOrder = (String) oldCot.get("dispOrder");
            if(cot_dispOrder != null){
                // dispOrder and fee are parsed with Integer.valueOf, so a present "null" or other
                // non-numeric string throws NumberFormatException. A missing dispOrder keeps 999
                // and sorts after smaller explicit orders.
                dispOrder = Integer.valueOf(cot_dispOrder);
            }

            String cot_type = (String) oldCot.get("type");
            if(cot_type != null && cot_type.equals("null")==false){
                type = cot_type;
            }

            String cot_posID = (String) oldCot.get("posID");
            if(cot_posID != null && cot_posID.equals("null")==false){
                posID = cot_posID;
            }

            String cot_orderTypeID = (String) oldCot.get("orderTypeID");
            if(cot_orderTypeID != null){
                orderTypeID = cot_orderTypeID;
            }

            String cot_prompt = (String) oldCot.get("prompt");
            if(cot_prompt != null && cot_prompt.equals("null")==false){
                prompt = cot_prompt;
            }

            String cot_isDelivery = (String) oldCot.get("isDelivery");
            if(cot_isDelivery != null){
                // isDelivery and allowsFuture are true only for "1".
                if(cot_isDelivery.equals("1")){
                    isDelivery = true;
                }
            }
            ArrayList<HashMap<String, Object>> cot_mappings = (ArrayList<HashMap<String, Object>>) oldCot.get("mappings");
            if(cot_mappings != null){
                mappings = createCotMappings(cot_mappings);
            }

            String cot_completionMsg  = (String) oldCot.get("completionMsg");
            if(cot_completionMsg != null && cot_completionMsg.equals("null")==false){
                completionMsg = cot_completionMsg;
            }

            String cot_orderType = (String) oldCot.get("orderType");
            if(cot_orderType != null && cot_orderType.equals("null")==false){
                orderType = cot_orderType;
            }

            String cot_dollarPercent = (String) oldCot.get("dollarPercent");
            if(cot_dollarPercent != null && cot_dollarPercent.equals("null")==false){
                // With no usable dollarPercent, the fee type defaults to "dollar".
                dollarPercent = cot_dollarPercent;
            }else{ dollarPercent = "dollar";}


            String cot_fee = (String) oldCot.get("fee");
            if(cot_fee != null){
                fee = Integer.valueOf(cot_fee);
            }

            String cot_taxable = (String) oldCot.get("taxable");
            // taxable starts true and stays true when the key is missing; once present, any value
            // other than "1" makes it false.
            if(cot_taxable != null){
                if(cot_taxable.equals("1")){
                    taxable = true;
                }else{
                    taxable = false;
                }
            }

            String cot_otDesc = (String) oldCot.get("otDesc");
            if(cot_otDesc != null && cot_otDesc.equals("null")==false){
                otDesc = cot_otDesc;
            }

            String cot_allowsFuture = (String) oldCot.get("allowsFuture");
            if(cot_allowsFuture != null){
                if(cot_allowsFuture.equals("1")){
                    allowsFuture = true;
                }

            }

            String cot_feeLabel = (String) oldCot.get("feeLabel");
            if(cot_feeLabel != null && cot_feeLabel.equals("null")==false){
                feeLabel = cot_feeLabel;
            }else{
                // A missing or "null" feeLabel falls back to "Ordering Fee", the same as its
                // initial value.
                feeLabel = "Ordering Fee";
            }
            String cot_iconImg = (String) oldCot.get("iconImg");
            if(cot_iconImg != null && cot_iconImg.equals("null")==false){
                iconImg = cot_iconImg;
            }

            String cot_hourSetID = (String) oldCot.get("hourSetID");
            if(cot_hourSetID != null && cot_hourSetID.equals("null")==false){
                hourSetID = cot_hourSetID;
            }


            cot.setDispName(dispName);
            cot.setDispOrder(dispOrder);
            cot.setType(type);
            cot.setPosID(posID);
            // orderTypeID is stored as the type's database ID.
            cot.setDbID(orderTypeID);
            cot.setPrompt(prompt);
            cot.setUserInput("");
            cot.setDelivery(isDelivery);
            cot.setMappings(mappings);
            cot.setCompletionMsg(completionMsg);
            cot.setOrderType(orderType);
            cot.setFee(fee);
            cot.setTaxable(taxable);
            cot.setDescription(otDesc);
            cot.setAllowsFuture(allowsFuture);
            cot.setDollarPercent(dollarPercent);
            cot.setFeeLabel(feeLabel);
            cot.setIconImg(iconImg);
            cot.setHourSetID(hourSetID);
            cot.setHourSet(new CustomObjects.HoursSet());

            cotList.add(cot);
        }
        //sort by dispOrder
        Collections.sort(cotList, new Comparator<CustomObjects.CustomOrderType>() {
            @Override
            public int compare(CustomObjects.CustomOrderType o1, CustomObjects.CustomOrderType o2) {
                // Ascending order by subtraction, so orders 2, 999 and 1 sort to 1, 2, 999.
                // Collections.sort is stable, so types with equal dispOrder keep their input
                // order.
                return o1.getDispOrder() - o2.getDispOrder();
            }
        });


        return cotList;
    }

    /**
     * Converts each tender map into a CustomTender, in input order, copying string fields when the
     * key is present and keeping dispOrder as a string. enabled defaults to true when absent but
     * becomes false for any present value other than "1"; sandbox is true only for "1". selected
     * must already be a Boolean object in the map.
     */
    public static ArrayList<CustomObjects.CustomTender> createCustomTenders(ArrayList<HashMap<String, Object>> oldTenders){
        ArrayList<CustomObjects.CustomTender> tenders_list = new ArrayList<CustomObjects.CustomTender>();
        for (HashMap<String, Object> t: oldTenders){
            CustomObjects.CustomTender ct = new CustomObjects.CustomTender();
            String name = "";
            String cleanName = "";
            String posID = "";
            String payeeID = "";
            String tenderDesc = "";
            String type = "";
            String message = "";
            String icon = "";
            String dispOrder = "";
            Boolean enabled = true;
            Boolean selected = false;
            Boolean sandbox = false;
            String tenderID = "";
            String baseColor = "";

            if(t.get("name") != null){
                name = (String) t.get("name");
            }

            if(t.get("cleanName") != null){
                cleanName = (String) t.get("cleanName");
            }

            if(t.get("posID") != null){
                posID = (String) t.get("posID");
            }

            if(t.get("payeeID") != null){
                payeeID = (String) t.get("payeeID");
            }

            if(t.get("tenderDesc") != null){
                tenderDesc = (String) t.get("tenderDesc");
            }

            // The map's tenderType key fills the tender's type.
            if(t.get("tenderType") != null){
                type = (String) t.get("tenderType");
            }

            if(t.get("message") != null){
                message = (String) t.get("message");
            }

            if(t.get("icon") != null){
                icon = (String) t.get("icon");
            }

            if(t.get("dispOrder") != null){
                dispOrder = (String) t.get("dispOrder");
            }

            if(t.get("enabled") != null){
                String enableTest = (String) t.get("enabled");
                if(enableTest.equals("1")==false){
                    enabled = false;
                }
            }
            if(t.get("selected") != null){
                selected = (Boolean) t.get("selected");
            }

            if(t.get("tenderID") != null){
                tenderID = (String) t.get("tenderID");
            }

            if(t.get("baseColor") != null){
                baseColor = (String) t.get("baseColor");
            }

            if(t.get("sandbox") != null){
                String sandboxTest = (String) t.get("sandbox");
                if(sandboxTest.equals("1")){
                    sandbox = true;
                }
            }



            ct.setPosID(posID);
            ct.setName(name);
            ct.setDescription(tenderDesc);
            ct.setCleanName(cleanName);
            ct.setType(type);
            ct.setPayeeID(payeeID);
            ct.setEnabled(enabled);
            ct.setDispOrder(dispOrder);
            ct.setMessage(message);
            ct.setIcon(icon);
            ct.setSelected(selected);
            ct.setTenderID(tenderID);
            ct.setBaseColor(baseColor);
            ct.setSandbox(sandbox);


            tenders_list.add(ct);
        }




        return tenders_list;
    }

    /**
     * Converts each hours-set map into an HoursSet, reading hsName and hsDesc into name and
     * description and treating both a missing key and the "null" literal as absent. isDefault is
     * true only for "1", and createHoursSetMappings converts the nested mappings list.
     */
    public static ArrayList<CustomObjects.HoursSet> createHoursSets(ArrayList<HashMap<String, Object>> oldSets){
        ArrayList<CustomObjects.HoursSet> hsList = new ArrayList<CustomObjects.HoursSet>();
        for (HashMap<String, Object> s: oldSets){
            CustomObjects.HoursSet hs = new CustomObjects.HoursSet();
            String hourSetID = "";
            String name = "";
            String description = "";
            Boolean isDefault = false;
            ArrayList<CustomObjects.HoursSetMapping> mappings = new ArrayList<CustomObjects.HoursSetMapping>();
            String timeZoneAbb = "";
            String timeZoneLong = "";

            String hs_id = (String) s.get("hourSetID");
            if(hs_id != null && hs_id.equals("null")==false){
                hourSetID = hs_id;
            }
            String hs_name = (String) s.get("hsName");
            if(hs_name != null && hs_name.equals("null")==false){
                name = hs_name;
            }
            String hs_desc = (String) s.get("hsDesc");
            if(hs_desc != null && hs_desc.equals("null")==false){
                description = hs_desc;
            }
            String hs_isdefault = (String) s.get("isDefault");
            if(hs_isdefault != null){
                if(hs_isdefault.equals("1")){
                    isDefault = true;
                }
            }

            ArrayList<HashMap<String, Object>> hs_mappings = (ArrayList<HashMap<String, Object>>) s.get("mappings");
            if(hs_mappings != null){
                mappings = createHoursSetMappings(hs_mappings);
            }

            String hs_tza = (String) s.get("timeZoneAbb");
            if(hs_tza != null && hs_tza.equals("null")==false){
                timeZoneAbb = hs_tza;
            }
            String hs_tzl = (String) s.get("timeZoneLong");
            if(hs_tzl != null && hs_tzl.equals("null")==false){
                timeZoneLong = hs_tzl;
            }

            hs.setHourSetID(hourSetID);
            hs.setName(name);
            hs.setDescription(description);
            hs.setDefault(isDefault);
            hs.setTimeZoneAbb(timeZoneAbb);
            hs.setTimeZoneLong(timeZoneLong);
            hs.setMappings(mappings);

            hsList.add(hs);
        }


        return hsList;
    }
    /**
     * Converts each mapping row into an HoursSetMapping, copying ten string fields, each of which
     * stays an empty string when missing or "null". hsLat and hsLong remain strings and are stored
     * through setLat and setLongt; the address and location name go through setAddress and
     * setLocName.
     */
    public static ArrayList<CustomObjects.HoursSetMapping> createHoursSetMappings(ArrayList<HashMap<String, Object>> oldHSM){
        ArrayList<CustomObjects.HoursSetMapping> hsmList = new ArrayList<CustomObjects.HoursSetMapping>();
        for (HashMap<String, Object> hsm: oldHSM){
            CustomObjects.HoursSetMapping map = new CustomObjects.HoursSetMapping();
            String hsmID = "";
            String hsID = "";
            String dayStart = "";
            String dayCutoff = "";
            String startUTC = "";
            String cutoffUTC = "";
            String hsLat = "";
            String hsLong = "";
            String hsLocAddr = "";
            String hsLocName = "";

            String hsm_id = (String)hsm.get("hsmID");
            if(hsm_id != null && hsm_id.equals("null")==false){
                hsmID = hsm_id;
            }
            String hs_id = (String)hsm.get("hsID");
            if(hs_id != null && hs_id.equals("null")==false){
                hsID = hs_id;
            }
            String ds = (String)hsm.get("dayStart");
            if (ds != null && ds.equals("null")==false){
                dayStart = ds;
            }
            String dc = (String)hsm.get("dayCutoff");
            if(dc !=null && dc.equals("null")==false){
                dayCutoff =dc;
            }
            String startut = (String)hsm.get("startUTC");
            if (startut != null && startut.equals("null")==false){
                startUTC = startut;
            }
            String dcut = (String)hsm.get("cutoffUTC");
            if (dcut !=null && dcut.equals("null")==false){
                cutoffUTC = dcut;
            }
            String latitude = (String)hsm.get("hsLat");
            if(latitude != null && latitude.equals("null")==false){
                hsLat = latitude;
            }
            String longitude = (String)hsm.get("hsLong");
            if(longitude != null && longitude.equals("null")==false){
                hsLong = longitude;
            }
            String locadd = (String)hsm.get("hsLocAddr");
            if(locadd != null && locadd.equals("null")==false){
                hsLocAddr = locadd;
            }
            String locname = (String)hsm.get("hsLocName");
            if(locname != null && locname.equals("null")==false){
                hsLocName = locname;
            }
            map.setHsmID(hsmID);
            map.setHsID(hsID);
            map.setDayStart(dayStart);
            map.setDayCutoff(dayCutoff);
            map.setStartUTC(startUTC);
            map.setCutoffUTC(cutoffUTC);
            map.setLat(hsLat);
            map.setLongt(hsLong);
            map.setAddress(hsLocAddr);
            map.setLocName(hsLocName);


            hsmList.add(map);
        }

        return hsmList;
    }


}
