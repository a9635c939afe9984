/*
 * Defines plain data holders that the ordering app fills and reads: order types with their
 * prompts, fees and hours sets, tax rates, business hours and pickup time slots, upsells, stored
 * cards and tenders, POS ticket structures, line items and modifiers, and a menu tree of items,
 * option sets, modifier groups, modifiers, categories and price levels. Nearly every member is a
 * getter and setter over a private field with no checks. A setter stores exactly the reference it
 * is given, and a getter hands back the live object, including lists and maps. Nine classes
 * override clone, and each builds a fresh instance through its setters. The menu classes recurse
 * through one another, so copying a MenuItem or Modifier also copies its nested option sets,
 * groups, modifiers, categories and price levels. No class holds static state, and no call order
 * is needed beyond setting a field before reading it.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves only as a namespace. It has no fields or methods of its own, and every nested class is
 * static, so each one can be created as new CustomObjects.X() without an outer instance.
 */
public class CustomObjects
{
    /**
     * Describes one way an order can be placed, combining display text, identifiers, fee settings,
     * a list of CotMapping entries and the HoursSet that governs it. Every field starts with a
     * non-null default, so a new instance can be read without null checks. None of the setters
     * reject null, so a field can become null once a caller stores it.
     */
    public static class CustomOrderType
    {
        private String dispName = "";
        /**
         * Defaults to 999 when no display order is set; any sorting on this value happens outside
         * this class.
         */
        private Integer dispOrder = 999;
        private String type = "";
        private String posID = "";
        private String dbID = "";
        private String prompt = "";
        /**
         * Starts as an empty list owned by this object. getMappings returns this same list, so
         * callers that add CotMapping entries through it change this order type directly.
         */
        private ArrayList<CotMapping> mappings = new ArrayList<CotMapping>();
        private String userInput = "";
        /**
         * A boxed Boolean starting false. After setDelivery(null) the getter returns null, and
         * unboxing that in a condition would throw NullPointerException.
         */
        private Boolean isDelivery = false;
        private String completionMsg = "";
        private Boolean selected = false;
        private String orderType = "";
        /**
         * Starts as the text "dollar". The class stores whatever string it is given and neither
         * checks it nor uses it to interpret fee.
         */
        private String dollarPercent = "dollar";
        /**
         * An Integer fee defaulting to 0. Nothing here combines it with dollarPercent or taxable,
         * so any charge worked out from these three fields is computed in calling code.
         */
        private Integer fee = 0;
        private Boolean taxable = true;
        private String description = "";
        private Boolean allowsFuture = false;
        /**
         * Starts as "Ordering Fee" and changes only through setFeeLabel.
         */
        private String feeLabel = "Ordering Fee";
        private String iconImg = "";
        /**
         * hourSetID and hourSet are kept separately. Setting the ID does not load or change the
         * HoursSet object, and setting the object does not update the ID, so callers must keep the
         * two matching themselves.
         */
        private String hourSetID = "";
        /**
         * Starts as an empty HoursSet rather than null, so getHourSet().getMappings() works on a
         * new instance without a null check.
         */
        private HoursSet hourSet = new HoursSet();



        public String getDispName() {
            return dispName;
        }

        public void setDispName(String dispName) {
            this.dispName = dispName;
        }

        public Integer getDispOrder() {
            return dispOrder;
        }

        public void setDispOrder(Integer dispOrder) {
            this.dispOrder = dispOrder;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPosID() {
            return posID;
        }

        public void setPosID(String posID) {
            this.posID = posID;
        }

        public String getDbID() {
            return dbID;
        }

        public void setDbID(String dbID) {
            this.dbID = dbID;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public ArrayList<CotMapping> getMappings() {
            return mappings;
        }

        /**
         * Replaces the list reference outright. The previous list is dropped, and the caller's
         * list becomes shared with this object rather than copied.
         */
        public void setMappings(ArrayList<CotMapping> mappings) {
            this.mappings = mappings;
        }

        public String getUserInput() {
            return userInput;
        }

        public void setUserInput(String userInput) {
            this.userInput = userInput;
        }

        /**
         * Reads the isDelivery field. The accessor pair drops the "is" prefix, so code looking for
         * isDelivery must call getDelivery and setDelivery.
         */
        public Boolean getDelivery() {
            return isDelivery;
        }

        public void setDelivery(Boolean delivery) {
            isDelivery = delivery;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public String getCompletionMsg() {
            return completionMsg;
        }

        public void setCompletionMsg(String completionMsg) {
            this.completionMsg = completionMsg;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getDollarPercent() {
            return dollarPercent;
        }

        public void setDollarPercent(String dollarPercent) {
            this.dollarPercent = dollarPercent;
        }

        public Integer getFee() {
            return fee;
        }

        public void setFee(Integer fee) {
            this.fee = fee;
        }

        public Boolean getTaxable() {
            return taxable;
        }

        public void setTaxable(Boolean taxable) {
            this.taxable = taxable;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Boolean getAllowsFuture() {
            return allowsFuture;
        }

        public void setAllowsFuture(Boolean allowsFuture) {
            this.allowsFuture = allowsFuture;
        }

        public String getFeeLabel() {
            return feeLabel;
        }

        public void setFeeLabel(String feeLabel) {
            this.feeLabel = feeLabel;
        }

        public String getIconImg() {
            return iconImg;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getHourSetID() {
            return hourSetID;
        }

        public void setHourSetID(String hourSetID) {
            this.hourSetID = hourSetID;
        }

        public HoursSet getHourSet() {
            return hourSet;
        }

        public void setHourSet(HoursSet hourSet) {
            this.hourSet = hourSet;
        }
    }

    /**
     * One entry in a CustomOrderType's mapping list, pairing a stored ID and value with hint and
     * input text. Fields start as empty strings, and the display order starts at 999, the same
     * default CustomOrderType uses.
     */
    public static class CotMapping
    {
        private String mappingDBID = "";
        private String value = "";
        private String userHint = "";
        private Integer dispOrder = 999;
        /**
         * Holds its own user input, separate from CustomOrderType.userInput. This class never
         * synchronises the two.
         */
        private String userInput = "";


        public String getMappingDBID() {
            return mappingDBID;
        }

        public void setMappingDBID(String mappingDBID) {
            this.mappingDBID = mappingDBID;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUserHint() {
            return userHint;
        }

        public void setUserHint(String userHint) {
            this.userHint = userHint;
        }

        public Integer getDispOrder() {
            return dispOrder;
        }

        public void setDispOrder(Integer dispOrder) {
            this.dispOrder = dispOrder;
        }

        public String getUserInput() {
            return userInput;
        }

        public void setUserInput(String userInput) {
            this.userInput = userInput;
        }
    }

    /**
     * Holds one named tax with a rate, a flat amount and three running totals. The running fields
     * start at 0.0 and change only when a caller sets them; the class does no accumulation or tax
     * arithmetic itself.
     */
    public static class TaxRate implements Cloneable
    {
        private String name = "";
        private Double rate = 0.0D;
        private Double flatAmount = 0.0D;
        /**
         * runningTaxAmt is not derived from runningFlatTaxAmt and runningPctTaxAmt. A caller that
         * wants it to equal their sum must set it to that value.
         */
        private Double runningTaxAmt = 0.0D;
        private Double runningFlatTaxAmt = 0.0D;
        private Double runningPctTaxAmt =  0.0D;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public Double getRate()
        {
            return rate;
        }

        public void setRate(Double rate)
        {
            this.rate = rate;
        }

        public Double getFlatAmount()
        {
            return flatAmount;
        }

        public void setFlatAmount(Double flatAmount)
        {
            this.flatAmount = flatAmount;
        }

        public Double getRunningTaxAmt()
        {
            return runningTaxAmt;
        }

        public void setRunningTaxAmt(Double runningTaxAmt)
        {
            this.runningTaxAmt = runningTaxAmt;
        }


        public Double getRunningFlatTaxAmt()
        {
            return runningFlatTaxAmt;
        }

        public void setRunningFlatTaxAmt(Double runningFlatTaxAmt)
        {
            this.runningFlatTaxAmt = runningFlatTaxAmt;
        }

        public Double getRunningPctTaxAmt()
        {
            return runningPctTaxAmt;
        }

        public void setRunningPctTaxAmt(Double runningPctTaxAmt)
        {
            this.runningPctTaxAmt = runningPctTaxAmt;
        }

        /**
         * Returns a new TaxRate with the same six values. Every field is a String or Double, both
         * immutable, so copying the references gives a copy whose fields can be reassigned without
         * touching the original.
         */
        @Override
        public Object clone()
        {
            // The first instance is a fallback source of values in case super.clone throws; the
            // second is the object actually returned.
            CustomObjects.TaxRate taxRate = new CustomObjects.TaxRate();
            CustomObjects.TaxRate cloneRate = new CustomObjects.TaxRate();

            try
            {
                // Object.clone makes a field-for-field copy. Because this class implements
                // Cloneable, the call does not throw CloneNotSupportedException here.
                taxRate = (CustomObjects.TaxRate) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                // On failure only a debug log is written, and copying proceeds from the
                // default-valued fallback. The caller would then get a TaxRate with an empty name
                // and zero amounts rather than an exception.
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneRate.setName(taxRate.getName());
            cloneRate.setRate(taxRate.getRate());
            cloneRate.setFlatAmount(taxRate.getFlatAmount());
            cloneRate.setRunningTaxAmt(taxRate.getRunningTaxAmt());
            cloneRate.setRunningFlatTaxAmt(taxRate.getRunningFlatTaxAmt());
            cloneRate.setRunningPctTaxAmt(taxRate.getRunningPctTaxAmt());

            // cloneRate is returned rather than the super.clone result. The returned object was
            // therefore built by the field initialisers and then overwritten by the six setters
            // above.
            return cloneRate;

        }
    }

    /**
     * Carries one weekday's hours as raw strings: status, opening and closing times, delivery
     * window and time zone. Nothing is parsed or validated here, so the format of the time strings
     * is set by whatever code reads and writes them.
     */
    public static class BusinessHours implements Cloneable
    {
        /**
         * weekday and status are plain strings; nothing here restricts their values.
         */
        private String weekday = "";
        private String status = "";
        private String openTime = "";
        private String closeTime = "";
        /**
         * deliveryStart and deliveryCutoff are independent of openTime and closeTime. This class
         * does not check that the delivery window falls inside opening hours.
         */
        private String deliveryStart = "";
        private String deliveryCutoff = "";
        private String timeZone = "";
        private String gapStart = "";  //gapStart and gapEnd are for passing two sets of business hours in one object
        private String gapEnd = "";


        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getDeliveryStart() {
            return deliveryStart;
        }

        public void setDeliveryStart(String deliveryStart) {
            this.deliveryStart = deliveryStart;
        }

        public String getDeliveryCutoff() {
            return deliveryCutoff;
        }

        public void setDeliveryCutoff(String deliveryCutoff) {
            this.deliveryCutoff = deliveryCutoff;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getGapStart() {
            return gapStart;
        }

        public void setGapStart(String gapStart) {
            this.gapStart = gapStart;
        }

        public String getGapEnd() {
            return gapEnd;
        }

        public void setGapEnd(String gapEnd) {
            this.gapEnd = gapEnd;
        }

        /**
         * Copies all nine string fields into a fresh BusinessHours using the same pattern as
         * TaxRate.clone. super.clone supplies the values, and a separately constructed instance
         * receives them through its setters.
         */
        @Override
        public Object clone()
        {
            CustomObjects.BusinessHours busHrs = new CustomObjects.BusinessHours();
            CustomObjects.BusinessHours cloneBusHrs = new CustomObjects.BusinessHours();

            try
            {
                busHrs = (CustomObjects.BusinessHours) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                // A failure here leaves busHrs as a default instance, so the returned copy would
                // carry empty strings in every field.
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneBusHrs.setWeekday(busHrs.getWeekday());
            cloneBusHrs.setStatus(busHrs.getStatus());
            cloneBusHrs.setOpenTime(busHrs.getOpenTime());
            cloneBusHrs.setCloseTime(busHrs.getCloseTime());
            cloneBusHrs.setDeliveryStart(busHrs.getDeliveryStart());
            cloneBusHrs.setDeliveryCutoff(busHrs.getDeliveryCutoff());
            cloneBusHrs.setTimeZone(busHrs.getTimeZone());
            // gapStart and gapEnd are copied too, so a copy keeps both sets of hours that the
            // source object packs together.
            cloneBusHrs.setGapStart(busHrs.getGapStart());
            cloneBusHrs.setGapEnd(busHrs.getGapEnd());

            return cloneBusHrs;

        }
    }

    /**
     * Represents one selectable day, holding Date values for the day and its opening and delivery
     * bounds, plus the lists of order times and delivery slots offered on it. The scalar fields
     * have no initialiser and start null, while the two lists start empty, so code reading a new
     * PickupDay must set the dates before using them.
     */
    public static class PickupDay
    {
        private String dayDesc;
        private Date dayDate;
        private Date openTime;   //The time the business opens
        private Date closeTime;  //The time the business CLOSES
        private Date deliveryStart;   //The first time where a delivery could be allowed.  Could be the same as openTime
        private Date deliveryCutoff;  //The latest time where a delivery could be allowed.  Could be the same as closeTime
        /**
         * timeZone is a plain string kept next to the Date fields. Date itself carries no zone, so
         * any conversion using this value happens outside the class.
         */
        private String timeZone;
        /**
         * Empty on construction. getAvailableTimes returns this list itself, so adding
         * OrderAvailTime entries through the getter fills this day directly.
         */
        private ArrayList<OrderAvailTime> availableTimes = new ArrayList<OrderAvailTime>();
        /**
         * Slots are deliveryRange objects. The list is not sorted or checked for overlaps here.
         */
        private ArrayList<deliveryRange> deliveryTimeSlots = new ArrayList<deliveryRange>();

        public ArrayList<OrderAvailTime> getAvailableTimes() { return availableTimes; }

        public void setAvailableTimes(ArrayList<OrderAvailTime> availableTimes) { this.availableTimes = availableTimes; }

        public ArrayList<deliveryRange> getDeliveryTimeSlots() { return deliveryTimeSlots; }

        public void setDeliveryTimeSlots(ArrayList<deliveryRange> deliveryTimeSlots) { this.deliveryTimeSlots = deliveryTimeSlots; }

        public String getDayDesc() { return dayDesc; }

        public void setDayDesc(String dayDesc) { this.dayDesc = dayDesc; }

        public Date getDayDate() { return dayDate; }

        public void setDayDate(Date dayDate) { this.dayDate = dayDate; }

        public Date getOpenTime() { return openTime; }

        public void setOpenTime(Date openTime) { this.openTime = openTime; }

        public Date getCloseTime() { return closeTime; }

        public void setCloseTime(Date closeTime) { this.closeTime = closeTime; }

        public Date getDeliveryStart() { return deliveryStart; }

        public void setDeliveryStart(Date deliveryStart) { this.deliveryStart = deliveryStart; }

        public Date getDeliveryCutoff() { return deliveryCutoff; }

        public void setDeliveryCutoff(Date deliveryCutoff) { this.deliveryCutoff = deliveryCutoff; }

        public String getTimeZone() { return timeZone; }

        public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    }

    /**
     * One selectable order time, pairing a display string with a Date and a start and end range.
     */
    public static class OrderAvailTime
    {
        private String str;
        private Date dateObj;
        private Date startDate;
        private Date endDate;

        /**
         * Unlike most classes here, the Date fields are set in the constructor rather than left
         * null. Each gets its own new Date() taken at construction time, and str starts empty.
         */
        public OrderAvailTime()
        {
            str = "";
            // Three separate new Date() calls give three distinct objects, so mutating one through
            // setTime does not change the others.
            dateObj = new Date();
            startDate = new Date();
            endDate = new Date();
        }

        public String getStr() { return str; }

        public void setStr(String str) { this.str = str; }

        public Date getDateObj() { return dateObj; }

        public void setDateObj(Date dateObj) { this.dateObj = dateObj; }

        public Date getStartDate() { return startDate; }

        public void setStartDate(Date startDate) { this.startDate = startDate; }

        public Date getEndDate() { return endDate; }

        public void setEndDate(Date endDate) { this.endDate = endDate; }


    }

    /**
     * A delivery time slot with a start, an end and a mid point. All three start as distinct Date
     * objects holding the construction time. midPoint is only a stored value and is never computed
     * from start and end, so callers that change either end must set it again themselves.
     */
    public static class deliveryRange
    {
        private Date start = new Date();
        private Date end = new Date();
        private Date midPoint = new Date();


        public Date getStart() { return start; }

        public void setStart(Date start) { this.start = start; }

        public Date getEnd() { return end; }

        public void setEnd(Date end) { this.end = end; }

        public Date getMidPoint() { return midPoint; }

        public void setMidPoint(Date midPoint) { this.midPoint = midPoint; }
    }



    /**
     * Stores a lock-out span as separate days, hours and minutes, a totalMinutes value, the
     * affected item name and a day string. totalMinutes is not computed from the other three, so
     * setting days, hours or minutes leaves it at whatever was last stored, which is 0.0 on a new
     * instance.
     */
    public static class LockOutPeriod
    {
        private Double days = 0.0D;
        private Double hours = 0.0D;
        private Double minutes = 0.0D;
        private Double totalMinutes = 0.0D;
        private String itemName = "";
        /**
         * lockOutDay is a free-form string; no format is enforced here.
         */
        private String lockOutDay = "";


        public Double getDays() {
            return days;
        }

        public void setDays(Double days) {
            this.days = days;
        }

        public Double getHours() {
            return hours;
        }

        public void setHours(Double hours) {
            this.hours = hours;
        }

        public Double getMinutes() {
            return minutes;
        }

        public void setMinutes(Double minutes) {
            this.minutes = minutes;
        }

        public Double getTotalMinutes() {
            return totalMinutes;
        }

        public void setTotalMinutes(Double totalMinutes) {
            this.totalMinutes = totalMinutes;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getLockOutDay() {
            return lockOutDay;
        }

        public void setLockOutDay(String lockOutDay) {
            this.lockOutDay = lockOutDay;
        }
    }


    /**
     * Groups a named set of hours with its time zone names, HoursSetMapping rows and a list of
     * time periods. Collections start empty and flags start false, so a new HoursSet reports not
     * closed and not default until told otherwise.
     */
    public static class HoursSet
    {
        private String hourSetID = "";
        private String name = "";
        private String description = "";
        private Boolean isDefault = false; //Should this HoursSet be the default hoursSet for all order types?
        /**
         * timeZoneAbb and timeZoneLong are both stored as given; neither is derived from the
         * other.
         */
        private String timeZoneAbb = "";
        private String timeZoneLong =  "";
        private ArrayList<HoursSetMapping> mappings = new ArrayList<HoursSetMapping>();
        /**
         * isClosed is a stored flag only; it is not derived from mappings or timePeriods being
         * empty.
         */
        private Boolean isClosed = false;
        /**
         * Each element is itself a List of Date. This class fixes neither the inner list's length
         * nor its order, so the shape of a period is set by the code that fills it.
         */
        private ArrayList<List<Date>> timePeriods = new ArrayList<List<Date>>();



        public String getHourSetID() {
            return hourSetID;
        }

        public void setHourSetID(String hourSetID) {
            this.hourSetID = hourSetID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The accessors for isDefault are named getDefault and setDefault, following the same
         * prefix-dropping pattern used for other Boolean fields in this file.
         */
        public Boolean getDefault() {
            return isDefault;
        }

        public void setDefault(Boolean aDefault) {
            isDefault = aDefault;
        }

        public String getTimeZoneAbb() {
            return timeZoneAbb;
        }

        public void setTimeZoneAbb(String timeZoneAbb) {
            this.timeZoneAbb = timeZoneAbb;
        }

        public String getTimeZoneLong() {
            return timeZoneLong;
        }

        public void setTimeZoneLong(String timeZoneLong) {
            this.timeZoneLong = timeZoneLong;
        }

        public ArrayList<HoursSetMapping> getMappings() {
            return mappings;
        }

        public void setMappings(ArrayList<HoursSetMapping> mappings) {
            this.mappings = mappings;
        }

        public Boolean getClosed() {
            return isClosed;
        }

        public void setClosed(Boolean closed) {
            isClosed = closed;
        }

        public ArrayList<List<Date>> getTimePeriods() {
            return timePeriods;
        }

        public void setTimePeriods(ArrayList<List<Date>> timePeriods) {
            this.timePeriods = timePeriods;
        }
    }

    /**
     * One row of an HoursSet, holding its own ID, the parent set's ID in hsID, day start and
     * cutoff strings in local and UTC form, and location details. All ten fields are strings
     * starting empty, including lat and longt, so any numeric use of the coordinates requires
     * parsing by the caller.
     */
    public static class HoursSetMapping
    {
        private String hsmID = "";
        /**
         * hsID links back to the owning HoursSet's hourSetID only by value; nothing here checks
         * that the two agree.
         */
        private String hsID = "";
        private String dayStart = "";
        private String dayCutoff = "";
        /**
         * startUTC and cutoffUTC sit beside dayStart and dayCutoff with no conversion between
         * them, so each pair must be set separately.
         */
        private String startUTC = "";
        private String cutoffUTC = "";
        private String lat = "";
        private String longt = "";
        private String address = "";
        private String locName =  "";



        public String getHsmID() {
            return hsmID;
        }

        public void setHsmID(String hsmID) {
            this.hsmID = hsmID;
        }

        public String getHsID() {
            return hsID;
        }

        public void setHsID(String hsID) {
            this.hsID = hsID;
        }

        public String getDayStart() {
            return dayStart;
        }

        public void setDayStart(String dayStart) {
            this.dayStart = dayStart;
        }

        public String getDayCutoff() {
            return dayCutoff;
        }

        public void setDayCutoff(String dayCutoff) {
            this.dayCutoff = dayCutoff;
        }

        public String getStartUTC() {
            return startUTC;
        }

        public void setStartUTC(String startUTC) {
            this.startUTC = startUTC;
        }

        public String getCutoffUTC() {
            return cutoffUTC;
        }

        public void setCutoffUTC(String cutoffUTC) {
            this.cutoffUTC = cutoffUTC;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLongt() {
            return longt;
        }

        public void setLongt(String longt) {
            this.longt = longt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocName() {
            return locName;
        }

        public void setLocName(String locName) {
            this.locName = locName;
        }
    }

    /**
     * Links an upsell to one target by dbID, with two flags, isCat and avoid, both starting false.
     * dbID has no initialiser and starts null.
     */
    public static class UpsellMappings
    {
        private String dbID;
        private Boolean isCat = false;
        private Boolean avoid = false;


        public String getDbID() {
            return dbID;
        }

        public void setDbID(String dbID) {
            this.dbID = dbID;
        }

        public Boolean getCat() {
            return isCat;
        }

        public void setCat(Boolean cat) {
            isCat = cat;
        }


        public Boolean getAvoid() {
            return avoid;
        }

        public void setAvoid(Boolean avoid) {
            this.avoid = avoid;
        }
    }


    /**
     * Holds one upsell offer: identifiers, text, image, priority and category, plus state flags
     * and its UpsellMappings list. The presented, accepted and eligible flags start false and are
     * independent stored values, so any required ordering among them is kept by callers.
     */
    public static class Upsell
    {
        private String upsellID;
        private String desc;
        private String img;
        private String dbID;
        /**
         * priority is a String, so comparing priorities as text puts "10" before "9"; a numeric
         * ranking needs the value parsed first.
         */
        private String priority;
        private String menuCatID;
        private Boolean isCat = false;
        private Boolean presented = false;
        private Boolean accepted = false;
        private Boolean eligible = false;
        private Boolean avoid = false;
        /**
         * Starts empty and is returned by getMappings without copying.
         */
        private ArrayList<UpsellMappings> mappings = new ArrayList<UpsellMappings>();


        public String getUpsellID() {
            return upsellID;
        }

        public void setUpsellID(String upsellID) {
            this.upsellID = upsellID;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDbID() {
            return dbID;
        }

        public void setDbID(String dbID) {
            this.dbID = dbID;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getMenuCatID() {
            return menuCatID;
        }

        public void setMenuCatID(String menuCatID) {
            this.menuCatID = menuCatID;
        }

        public Boolean getCat() {
            return isCat;
        }

        public void setCat(Boolean cat) {
            isCat = cat;
        }

        public Boolean getPresented() {
            return presented;
        }

        public void setPresented(Boolean presented) {
            this.presented = presented;
        }

        public Boolean getAccepted() {
            return accepted;
        }

        public void setAccepted(Boolean accepted) {
            this.accepted = accepted;
        }

        public Boolean getEligible() {
            return eligible;
        }

        public void setEligible(Boolean eligible) {
            this.eligible = eligible;
        }

        public Boolean getAvoid() {
            return avoid;
        }

        public void setAvoid(Boolean avoid) {
            this.avoid = avoid;
        }

        public ArrayList<UpsellMappings> getMappings() {
            return mappings;
        }

        public void setMappings(ArrayList<UpsellMappings> mappings) {
            this.mappings = mappings;
        }
    }

    /**
     * Holds one stored payment method's display data, identifiers, tokens, billing address and QR
     * code state, plus a list of customer ID maps. The first twelve string fields have no
     * initialiser and start null. qrCode, sourceToken, custID and the card address fields start
     * empty, so on a new instance only the first group needs null checks.
     */
    public static class CreditCard
    {
        private String last4;
        private String nickName;
        private String cardType;
        private String methodID;
        private String exDate;
        private String rawCode;
        private String keyset;
        private String salt;
        /**
         * makeDefault is a String rather than a Boolean, so the code that sets and reads it
         * decides which values mean true or false.
         */
        private String makeDefault;
        private String cvv;
        private String fullName;
        private String token;
        private String qrCode = "";
        /**
         * sourceToken and custID are separate from token and from custIdArr; none of them is
         * derived from another inside this class.
         */
        private String sourceToken = "";
        private String custID = "";
        private String cardAddress = "";
        private String cardZip = "";
        private String cardState = "";
        private String cardCity = "";
        private Date qrCreatedAt; //The time the qrCode was created
        /**
         * Each element is a HashMap from String to Object whose keys are not defined here.
         * getCustIdArr returns this live list.
         */
        private ArrayList<HashMap<String,Object>> custIdArr = new ArrayList<HashMap<String,Object>>();



        public ArrayList<HashMap<String, Object>> getCustIdArr() {
            return custIdArr;
        }

        public void setCustIdArr(ArrayList<HashMap<String, Object>> custIdArr) {
            this.custIdArr = custIdArr;
        }

        public String getCustID() {
            return custID;
        }

        public void setCustID(String custID) {
            this.custID = custID;
        }


        public String getSourceToken() {
            return sourceToken;
        }

        public void setSourceToken(String sourceToken) {
            this.sourceToken = sourceToken;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getLast4() {
            return last4;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getMethodID() {
            return methodID;
        }

        public void setMethodID(String methodID) {
            this.methodID = methodID;
        }

        public String getRawCode() {
            return rawCode;
        }

        public void setRawCode(String rawCode) {
            this.rawCode = rawCode;
        }

        public String getExDate() {
            return exDate;
        }

        public void setExDate(String exDate) {
            this.exDate = exDate;
        }

        public String getKeyset() {
            return keyset;
        }

        public void setKeyset(String keyset) {
            this.keyset = keyset;
        }

        public String getSalt() {
            return salt;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public String getMakeDefault() {
            return makeDefault;
        }

        public void setMakeDefault(String makeDefault) {
            this.makeDefault = makeDefault;
        }

        public String getCvv() {
            return cvv;
        }

        public void setCvv(String cvv) {
            this.cvv = cvv;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public Date getQrCreatedAt() {
            return qrCreatedAt;
        }

        public void setQrCreatedAt(Date qrCreatedAt) {
            this.qrCreatedAt = qrCreatedAt;
        }

        public String getCardAddress() {
            return cardAddress;
        }

        public void setCardAddress(String cardAddress) {
            this.cardAddress = cardAddress;
        }

        public String getCardZip() {
            return cardZip;
        }

        public void setCardZip(String cardZip) {
            this.cardZip = cardZip;
        }

        public String getCardState() {
            return cardState;
        }

        public void setCardState(String cardState) {
            this.cardState = cardState;
        }

        public String getCardCity() {
            return cardCity;
        }

        public void setCardCity(String cardCity) {
            this.cardCity = cardCity;
        }
    }

    /**
     * Describes a finished payment with its type, id, last four digits and comment, the TenderType
     * used and the Ticket it was applied to, plus embedded and links maps. tender_type and ticket
     * start null; the two maps start empty.
     */
    public static class PaymentCompleted
    {
        private String type;
        private String id;
        private String last4;
        private String comment;
        private TenderType tender_type;
        private Ticket ticket;
        /**
         * embedded and links are untyped String-to-Object maps. Callers must cast the values they
         * read, and a wrong cast fails only at that point with ClassCastException.
         */
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public TenderType getTender_type() {
            return tender_type;
        }

        public void setTender_type(TenderType tender_type) {
            this.tender_type = tender_type;
        }

        public Ticket getTicket() {
            return ticket;
        }

        public void setTicket(Ticket ticket) {
            this.ticket = ticket;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLast4() {
            return last4;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * Describes one payment option as configured for the app: display and POS identifiers, payee,
     * message, icon, colour and three flags. The eleven strings declared together start null;
     * enabled starts true, while selected and sandbox start false.
     */
    public static class CustomTender
    {
       /**
        * dispOrder is stored as a String, so sorting tenders by it compares text unless the value
        * is parsed; as text, "10" comes before "2".
        */
       private String posID,description,type,name,cleanName,payeeID, dispOrder, message, icon, tenderID, baseColor;
       private Boolean enabled = true;
       private Boolean selected = false;
       private Boolean sandbox = false;

        public String getPosID() {
            return posID;
        }

        public void setPosID(String posID) {
            this.posID = posID;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCleanName() {
            return cleanName;
        }

        public void setCleanName(String cleanName) {
            this.cleanName = cleanName;
        }

        public String getPayeeID() {
            return payeeID;
        }

        public void setPayeeID(String payeeID) {
            this.payeeID = payeeID;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public String getDispOrder() {
            return dispOrder;
        }

        public void setDispOrder(String dispOrder) {
            this.dispOrder = dispOrder;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public String getTenderID() {
            return tenderID;
        }

        public void setTenderID(String tenderID) {
            this.tenderID = tenderID;
        }

        public String getBaseColor() {
            return baseColor;
        }

        public void setBaseColor(String baseColor) {
            this.baseColor = baseColor;
        }

        public Boolean getSandbox() {
            return sandbox;
        }

        public void setSandbox(Boolean sandbox) {
            this.sandbox = sandbox;
        }
    }

    /**
     * A tender type as reported by the POS, with ids, name, comment, a tips flag and a links map.
     * allows_tips starts null, so a caller that unboxes it before it is set gets
     * NullPointerException.
     */
    public static class TenderType
    {
        private String pos_id, name, id,comment;
        private Boolean allows_tips;
        private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public Boolean getAllows_tips() {
            return allows_tips;
        }

        public void setAllows_tips(Boolean allows_tips) {
            this.allows_tips = allows_tips;
        }
    }

    /**
     * Holds a ticket's money totals as Integer fields. All eleven start null, and none is computed
     * from the others here: total is not recalculated when sub_total, tax or tips change, so
     * callers must set each figure they need.
     */
    public static class Totals
    {
       private Integer total,tips,tax,sub_total,service_charges,paid,other_charges,items,due,discount,deliveryFee;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getTips() {
            return tips;
        }

        public void setTips(Integer tips) {
            this.tips = tips;
        }

        public Integer getTax() {
            return tax;
        }

        public void setTax(Integer tax) {
            this.tax = tax;
        }

        public Integer getSub_total() {
            return sub_total;
        }

        public void setSub_total(Integer sub_total) {
            this.sub_total = sub_total;
        }

        public Integer getService_charges() {
            return service_charges;
        }

        public void setService_charges(Integer service_charges) {
            this.service_charges = service_charges;
        }

        public Integer getPaid() {
            return paid;
        }

        public void setPaid(Integer paid) {
            this.paid = paid;
        }

        public Integer getOther_charges() {
            return other_charges;
        }

        public void setOther_charges(Integer other_charges) {
            this.other_charges = other_charges;
        }

        public Integer getItems() {
            return items;
        }

        public void setItems(Integer items) {
            this.items = items;
        }

        public Integer getDue() {
            return due;
        }

        public void setDue(Integer due) {
            this.due = due;
        }

        /**
         * getDiscounts and setDiscounts read and write the field named discount; the plural name
         * appears only on the accessors.
         */
        public Integer getDiscounts() {
            return discount;
        }

        public void setDiscounts(Integer discount) {
            this.discount = discount;
        }

        public Integer getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(Integer deliveryFee) {
            this.deliveryFee = deliveryFee;
        }
    }

    /**
     * A POS order type with ids, a name, an availability flag and a links map. The explicit empty
     * constructor leaves every field at its declared default, which is null for the four scalars.
     */
    public static class OrderType
    {
       private String pos_id,name, id;
       private Boolean available;
        private HashMap<String,Object> links = new HashMap<String,Object>();


       public OrderType()
       {}

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getAvailable() {
            return available;
        }

        public void setAvailable(Boolean available) {
            this.available = available;
        }
    }

    /**
     * One item on a POS ticket: name, ids and comment; split, quantity and price as Integers; a
     * sent flag and time; embedded and links maps; lists of discounts and modifiers; and the
     * MenuItem it came from.
     */
    public static class TicketItem
    {
       private String name, id, comment;
       /**
        * price is an Integer here, while TicketServiceCharge.price and Payment.amount are Doubles,
        * so totals that mix them need a conversion in calling code.
        */
       private Integer split, quantity,price;
       private Boolean sent;
       /**
        * sent_at starts as the construction time rather than null, even while sent is still null.
        * A caller checking whether an item was sent must read sent rather than rely on sent_at
        * being empty.
        */
       private Date sent_at = new Date();
       private HashMap<String,Object> embedded = new HashMap<String,Object>();
       private HashMap<String,Object> links = new HashMap<String,Object>();
       private ArrayList<Discount> discounts = new ArrayList<Discount>();
       /**
        * menu_item starts null. It holds a reference, not a copy, so changes to the MenuItem
        * object are visible through every TicketItem that points to it.
        */
       private MenuItem menu_item;
       private ArrayList<Modifier> modifiers = new ArrayList<Modifier>();



        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public ArrayList<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(ArrayList<Discount> discounts) {
            this.discounts = discounts;
        }

        public MenuItem getMenu_item() {
            return menu_item;
        }

        public void setMenu_item(MenuItem menu_item) {
            this.menu_item = menu_item;
        }

        public ArrayList<Modifier> getModifiers() {
            return modifiers;
        }

        public void setModifiers(ArrayList<Modifier> modifiers) {
            this.modifiers = modifiers;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public Integer getSplit() {
            return split;
        }

        public void setSplit(Integer split) {
            this.split = split;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Boolean getSent() {
            return sent;
        }

        public void setSent(Boolean sent) {
            this.sent = sent;
        }

        public Date getSent_at() {
            return sent_at;
        }

        public void setSent_at(Date sent_at) {
            this.sent_at = sent_at;
        }
    }

    /**
     * A POS table with ids, a name, a seat count, a number and availability, plus embedded and
     * links maps. All non-map fields start null.
     */
    public static class Table
    {
        private String pos_id,name,id;
        private Integer seats, number;
        private Boolean available;
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getSeats() {
            return seats;
        }

        public void setSeats(Integer seats) {
            this.seats = seats;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public Boolean getAvailable() {
            return available;
        }

        public void setAvailable(Boolean available) {
            this.available = available;
        }
    }

    /**
     * A service charge on a ticket, with a name, ids, a comment, a Double price, and embedded and
     * links maps.
     */
    public static class TicketServiceCharge
    {
       private String id, name, comment;
       private Double price;
       private HashMap<String,Object> embedded = new HashMap<String,Object>();
       private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }
    }

    /**
     * A POS revenue center with name, ids and maps. asDefault marks one center as the default and
     * starts null.
     */
    public static class RevenueCenter
    {
       private String name, pos_id, id;
       private Boolean asDefault;
       private HashMap<String,Object> embedded = new HashMap<String,Object>();
       private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public Boolean getAsDefault() {
            return asDefault;
        }

        public void setAsDefault(Boolean asDefault) {
            this.asDefault = asDefault;
        }
    }

    /**
     * One payment on a ticket, with ids, last four digits, type, comment, and Double amount, tip
     * and change. None of the amounts is derived from another, so change is not computed from
     * amount here.
     */
    public static class Payment
    {
       private String id, last4,type,comment;
       private Double amount, tip, change;
       private HashMap<String,Object> embedded = new HashMap<String,Object>();
       private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getLast4() {
            return last4;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Double getTip() {
            return tip;
        }

        public void setTip(Double tip) {
            this.tip = tip;
        }

        public Double getChange() {
            return change;
        }

        public void setChange(Double change) {
            this.change = change;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }

    /**
     * A POS employee record: ids, login and three name fields as strings, plus embedded and links
     * maps.
     */
    public static class Employee
    {
       private String pos_id, login, id, last_name, first_name, check_name;
       private HashMap<String,Object> embedded = new HashMap<String,Object>();
       private HashMap<String,Object> links = new HashMap<String,Object>();


        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getCheck_name() {
            return check_name;
        }

        public void setCheck_name(String check_name) {
            this.check_name = check_name;
        }
    }

    /**
     * Describes one discount or promo code: identity, type and value, limits on ticket total and
     * amount, percent bounds, state flags, and maps and lists for applies-to counts, links, items
     * and raw JSON data. Scalar fields all start null, and the four collections start empty. clone
     * builds an independent object with its own four collections, though the maps stored inside
     * items are shared.
     */
    public static class Discount implements Cloneable
    {
       private String name;
       private String pos_id;
       private String id;
       private String type;
       /**
        * min_amount, max_amount and min_ticket_total are Doubles, while max_percent and
        * min_percent are Integers. No relation between the bounds is checked here.
        */
       private Double min_ticket_total, value, min_amount, max_amount;
       private Integer max_percent, min_percent;
       private Boolean available, open, applied, isPromoCode;
       /**
        * Maps a String key to an Integer count. Because the values are Integers, clone's copy of
        * this map shares no mutable state with the original.
        */
       private HashMap<String,Integer> applies_to = new HashMap<String,Integer>();
       private HashMap<String,Object> links = new HashMap<String, Object>();
       private ArrayList<HashMap<String,Object>> items = new ArrayList<HashMap<String, Object>>();
       /**
        * jsonData is an untyped map. clone copies the map itself, but any nested maps or lists
        * inside it stay shared.
        */
       private HashMap<String,Object> jsonData = new HashMap<String,Object>();
       private String dbOfferID;
       private String itemPosID; //This will be the posID of the item that was added to the order as this discount occurred on this order.
       private String orderType;
       private String comment;  //Use this to store the actual coupon code that was entered.
       private Double origDiscAmt; //Use this to store the original discount amount.
       private String origDiscType; //Use this to store the original discount type.

       public Discount()
       {}

        public String getOrigDiscType() {
            return origDiscType;
        }

        public void setOrigDiscType(String origDiscType) {
            this.origDiscType = origDiscType;
        }

        public Double getOrigDiscAmt() {
            return origDiscAmt;
        }

        public void setOrigDiscAmt(Double origDiscAmt) {
            this.origDiscAmt = origDiscAmt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Double getMin_ticket_total() {
            return min_ticket_total;
        }

        public void setMin_ticket_total(Double min_ticket_total) {
            this.min_ticket_total = min_ticket_total;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double value) {
            this.value = value;
        }

        public Double getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(Double min_amount) {
            this.min_amount = min_amount;
        }

        public Double getMax_amount() {
            return max_amount;
        }

        public void setMax_amount(Double max_amount) {
            this.max_amount = max_amount;
        }

        public Integer getMax_percent() {
            return max_percent;
        }

        public void setMax_percent(Integer max_percent) {
            this.max_percent = max_percent;
        }

        public Integer getMin_percent() {
            return min_percent;
        }

        public void setMin_percent(Integer min_percent) {
            this.min_percent = min_percent;
        }

        public Boolean getAvailable() {
            return available;
        }

        public void setAvailable(Boolean available) {
            this.available = available;
        }

        public Boolean getOpen() {
            return open;
        }

        public void setOpen(Boolean open) {
            this.open = open;
        }

        public Boolean getIsPromoCode() {
            return isPromoCode;
        }

        public void setIsPromoCode(Boolean isPromoCode) {
            this.isPromoCode = isPromoCode;
        }

        public HashMap<String, Integer> getApplies_to() {
            return applies_to;
        }

        public void setApplies_to(HashMap<String, Integer> applies_to) {
            this.applies_to = applies_to;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getDbOfferID() {
            return dbOfferID;
        }

        public void setDbOfferID(String dbOfferID) {
            this.dbOfferID = dbOfferID;
        }

        public String getItemPosID() {
            return itemPosID;
        }

        public void setItemPosID(String itemPosID) {
            this.itemPosID = itemPosID;
        }

        public Boolean getApplied() {
            return applied;
        }

        public void setApplied(Boolean applied) {
            this.applied = applied;
        }

        public ArrayList<HashMap<String, Object>> getItems() {
            return items;
        }

        public void setItems(ArrayList<HashMap<String, Object>> items) {
            this.items = items;
        }

        public HashMap<String, Object> getJsonData() {
            return jsonData;
        }

        public void setJsonData(HashMap<String, Object> jsonData) {
            this.jsonData = jsonData;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * Returns a new Discount carrying every field of this one. Scalars are copied by
         * reference, and the four collections are replaced by copies made with HashMap.clone and
         * ArrayList.clone.
         */
        @Override
        public Object clone()
        {
            // disc is replaced by the super.clone result below. If that call failed, disc would
            // stay a new, all-null Discount, and its empty collections would be cloned instead.
            CustomObjects.Discount disc = new CustomObjects.Discount();
            CustomObjects.Discount cloneDisc = new CustomObjects.Discount();

            try
            {
                // Object.clone copies field references, so disc shares this object's maps and
                // lists. That is why the collections are cloned again below rather than set from
                // disc directly.
                disc = (CustomObjects.Discount) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneDisc.setName(disc.getName());
            cloneDisc.setPos_id(disc.getPos_id());
            cloneDisc.setId(disc.getId());
            cloneDisc.setType(disc.getType());
            cloneDisc.setDbOfferID(disc.getDbOfferID());
            cloneDisc.setItemPosID(disc.getItemPosID());
            cloneDisc.setMin_ticket_total(disc.getMin_ticket_total());
            cloneDisc.setValue(disc.getValue());
            cloneDisc.setMin_amount(disc.getMin_amount());
            cloneDisc.setMax_amount(disc.getMax_amount());
            cloneDisc.setMax_percent(disc.getMax_percent());
            cloneDisc.setMin_percent(disc.getMin_percent());
            cloneDisc.setAvailable(disc.getAvailable());
            cloneDisc.setOpen(disc.getOpen());
            cloneDisc.setApplied(disc.getApplied());
            cloneDisc.setIsPromoCode(disc.getIsPromoCode());
            // HashMap.clone makes a shallow copy: a new map holding the same keys and values. Here
            // the values are Integers, so after this step adding or removing entries in either map
            // leaves the other untouched.
            cloneDisc.setApplies_to((HashMap<String, Integer>) disc.getApplies_to().clone());
            cloneDisc.setLinks((HashMap<String, Object>) disc.getLinks().clone());
            // ArrayList.clone copies the list but not the HashMaps in it. Removing an element from
            // the copy leaves the original list at its old size, but putting a key into one of the
            // copy's maps changes the same map seen by the original.
            cloneDisc.setItems((ArrayList<HashMap<String, Object>>) disc.getItems().clone());
            cloneDisc.setJsonData((HashMap<String, Object>) disc.getJsonData().clone());
            // orderType, comment and the two original-discount fields are copied last. The order
            // of these setters does not matter, since each writes a separate field.
            cloneDisc.setOrderType(disc.getOrderType());
            cloneDisc.setComment(disc.getComment());
            cloneDisc.setOrigDiscAmt(disc.getOrigDiscAmt());
            cloneDisc.setOrigDiscType(disc.getOrigDiscType());

            return cloneDisc;
        }

    }

    /**
     * A modifier held on a CloverLineItem or CloverTicket, with ids, names, a Double price, flags,
     * and maps for its payload and modifier group. lineItemID starts empty and links the modifier
     * to a line item only by value.
     */
    public static class CloverModifier
    {
        private String altName;
        private String id;
        private String name;
        private Boolean onTicket;
        private Double price;
        private Boolean reviewed;
        /**
         * payLoad and modifierGroup are untyped maps returned without copying, so values read from
         * them need casts.
         */
        private HashMap<String,Object> payLoad = new HashMap<String,Object>();
        private HashMap<String,Object> modifierGroup = new HashMap<String,Object>();
        private String lineItemID = "";


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAltName() {
            return altName;
        }

        public void setAltName(String altName) {
            this.altName = altName;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public Boolean getOnTicket() {
            return onTicket;
        }

        public void setOnTicket(Boolean onTicket) {
            this.onTicket = onTicket;
        }

        public HashMap<String, Object> getPayLoad() {
            return payLoad;
        }

        public void setPayLoad(HashMap<String, Object> payLoad) {
            this.payLoad = payLoad;
        }

        public HashMap<String, Object> getModifierGroup() {
            return modifierGroup;
        }

        public void setModifierGroup(HashMap<String, Object> modifierGroup) {
            this.modifierGroup = modifierGroup;
        }

        public Boolean getReviewed() {
            return reviewed;
        }

        public void setReviewed(Boolean reviewed) {
            this.reviewed = reviewed;
        }

        public String getLineItemID() {
            return lineItemID;
        }

        public void setLineItemID(String lineItemID) {
            this.lineItemID = lineItemID;
        }
    }

    /**
     * A modifier item with names, an id, an Integer amount and sold quantity, and a modifier map.
     * amount here is an Integer while CloverModifier.price is a Double, so code moving values
     * between the two must convert.
     */
    public static class CloverModifierItem
    {
        private String alternateName;
        private Integer amount;
        private String id;
        private String name;
        private Integer quantitySold;
        private HashMap<String,Object> modifier = new HashMap<String,Object>();


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlternateName() {
            return alternateName;
        }

        public void setAlternateName(String alternateName) {
            this.alternateName = alternateName;
        }

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public Integer getQuantitySold() {
            return quantitySold;
        }

        public void setQuantitySold(Integer quantitySold) {
            this.quantitySold = quantitySold;
        }

        public HashMap<String, Object> getModifier() {
            return modifier;
        }

        public void setModifier(HashMap<String, Object> modifier) {
            this.modifier = modifier;
        }
    }

    /**
     * One line item of a CloverTicket, holding timestamps, flags, a name and note, a POS id, an
     * Integer price and suborder number, and its own CloverModifier list. Every scalar starts
     * null; only the modifier list starts empty.
     */
    public static class CloverLineItem
    {
        private String binName;
        private Date createdTime;
        private Boolean exchanged;
        private String id;
        private Boolean isRevenue;
        /**
         * modifiersAdded and modifiersSent are separate stored flags; neither is set automatically
         * when the modifiers list changes.
         */
        private Boolean modifiersAdded;
        private Boolean modifiersSent;
        private String name;
        private String note;
        private Boolean onTicket;
        private Date orderClientCreatedTime;
        private String posID;
        private Integer price;
        private Boolean printed;
        private Boolean refunded;
        private Integer subOrderID;
        private ArrayList<CloverModifier> modifiers = new ArrayList<CloverModifier>();


        public Boolean getExchanged() {
            return exchanged;
        }

        public void setExchanged(Boolean exchanged) {
            this.exchanged = exchanged;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getBinName() {
            return binName;
        }

        public void setBinName(String binName) {
            this.binName = binName;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Integer getSubOrderID() {
            return subOrderID;
        }

        public void setSubOrderID(Integer subOrderID) {
            this.subOrderID = subOrderID;
        }

        public Boolean getPrinted() {
            return printed;
        }

        public void setPrinted(Boolean printed) {
            this.printed = printed;
        }

        public Boolean getRefunded() {
            return refunded;
        }

        public void setRefunded(Boolean refunded) {
            this.refunded = refunded;
        }

        /**
         * The accessors for isRevenue drop the "is" prefix and are named getRevenue and
         * setRevenue.
         */
        public Boolean getRevenue() {
            return isRevenue;
        }

        public void setRevenue(Boolean revenue) {
            isRevenue = revenue;
        }

        public Boolean getOnTicket() {
            return onTicket;
        }

        public void setOnTicket(Boolean onTicket) {
            this.onTicket = onTicket;
        }

        public Boolean getModifiersAdded() {
            return modifiersAdded;
        }

        public void setModifiersAdded(Boolean modifiersAdded) {
            this.modifiersAdded = modifiersAdded;
        }

        public String getPosID() {
            return posID;
        }

        public void setPosID(String posID) {
            this.posID = posID;
        }

        public Boolean getModifiersSent() {
            return modifiersSent;
        }

        public void setModifiersSent(Boolean modifiersSent) {
            this.modifiersSent = modifiersSent;
        }

        public Date getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Date createdTime) {
            this.createdTime = createdTime;
        }

        public Date getOrderClientCreatedTime() {
            return orderClientCreatedTime;
        }

        public void setOrderClientCreatedTime(Date orderClientCreatedTime) {
            this.orderClientCreatedTime = orderClientCreatedTime;
        }

        public ArrayList<CloverModifier> getModifiers() {
            return modifiers;
        }

        public void setModifiers(ArrayList<CloverModifier> modifiers) {
            this.modifiers = modifiers;
        }
    }

    /**
     * A ticket in the CloverTicket model, with timestamps, state, currency, title, flags, a Totals
     * object, and lists of line items, ticket-level modifiers and discounts. This modifier list is
     * separate from each CloverLineItem's own list, so a modifier stored on a line item does not
     * appear here unless it is added to both.
     */
    public static class CloverTicket
    {
        private Boolean auto_send;
        private Date clientCreatedTime;
        private Date createdTime;
        private String currency;
        private Boolean groupLineItems;
        private String href;
        private String id;
        private Boolean isVat;
        private Boolean locked;
        private Boolean manualTransaction;
        private Date modifiedTime;
        private String state;
        private Boolean taxRemoved;
        private Boolean testMode;
        private String title;
        /**
         * totals starts null, so getTotals().getTotal() on a new ticket throws
         * NullPointerException until setTotals is called.
         */
        private Totals totals;
        private ArrayList<CloverLineItem> lineItems = new ArrayList<CloverLineItem>();
        private ArrayList<CloverModifier> modifiers = new ArrayList<CloverModifier>();
        /**
         * Holds Discount objects by reference; reading or setting this list does not clone them.
         */
        private ArrayList<Discount> discounts = new ArrayList<Discount>();


        public ArrayList<CloverLineItem> getLineItems() {
            return lineItems;
        }

        public void setLineItems(ArrayList<CloverLineItem> lineItems) {
            this.lineItems = lineItems;
        }

        public ArrayList<CloverModifier> getModifiers() {
            return modifiers;
        }

        public void setModifiers(ArrayList<CloverModifier> modifiers) {
            this.modifiers = modifiers;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Boolean getTestMode() {
            return testMode;
        }

        public void setTestMode(Boolean testMode) {
            this.testMode = testMode;
        }

        public Boolean getVat() {
            return isVat;
        }

        public void setVat(Boolean vat) {
            isVat = vat;
        }

        public Boolean getTaxRemoved() {
            return taxRemoved;
        }

        public void setTaxRemoved(Boolean taxRemoved) {
            this.taxRemoved = taxRemoved;
        }

        public Boolean getManualTransaction() {
            return manualTransaction;
        }

        public void setManualTransaction(Boolean manualTransaction) {
            this.manualTransaction = manualTransaction;
        }

        public Boolean getGroupLineItems() {
            return groupLineItems;
        }

        public void setGroupLineItems(Boolean groupLineItems) {
            this.groupLineItems = groupLineItems;
        }

        public Boolean getAuto_send() {
            return auto_send;
        }

        public void setAuto_send(Boolean auto_send) {
            this.auto_send = auto_send;
        }

        public Date getModifiedTime() {
            return modifiedTime;
        }

        public void setModifiedTime(Date modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public Date getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Date createdTime) {
            this.createdTime = createdTime;
        }

        public Date getClientCreatedTime() {
            return clientCreatedTime;
        }

        public void setClientCreatedTime(Date clientCreatedTime) {
            this.clientCreatedTime = clientCreatedTime;
        }

        public ArrayList<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(ArrayList<Discount> discounts) {
            this.discounts = discounts;
        }

        public Boolean getLocked() {
            return locked;
        }

        public void setLocked(Boolean locked) {
            this.locked = locked;
        }

        public Totals getTotals() {
            return totals;
        }

        public void setTotals(Totals totals) {
            this.totals = totals;
        }
    }

    /**
     * A POS ticket tying together its employee, order type, revenue center, table and Totals with
     * lists of items, voided items, discounts, payments and service charges. The five single
     * references start null and the lists start empty; the empty constructor adds nothing to these
     * defaults.
     */
    public static class Ticket
    {
       private Boolean locked;
       private String name, id;
       private Boolean selected;
       private Boolean open;
       private Boolean isVoid;
       private Boolean auto_send;
       private Integer guest_count;
       private String ticketNumber;
       private Date closed_at;
       private Date opened_at;
       private HashMap<String,Object> embedded = new HashMap<String,Object>();
       private HashMap<String,Object> links = new HashMap<String,Object>();
       private ArrayList<Discount> discounts = new ArrayList<Discount>();
       private ArrayList<Payment> payments = new ArrayList<Payment>();
       private ArrayList<TicketServiceCharge> service_charges = new ArrayList<TicketServiceCharge>();
       /**
        * voided_items is kept apart from items. Moving a TicketItem from one list to the other is
        * left to callers, and the same object can sit in both lists if it is added to each.
        */
       private ArrayList<TicketItem> voided_items = new ArrayList<TicketItem>();
       private Employee employee;
       private OrderType order_type;
       private RevenueCenter revenue_center;
       private Table table;
       private Totals totals;
       private ArrayList<TicketItem> items = new ArrayList<TicketItem>();

       public Ticket()
       {}

        public Boolean getLocked() {
            return locked;
        }

        public void setLocked(Boolean locked) {
            this.locked = locked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean getOpen() {
            return open;
        }

        public void setOpen(Boolean open) {
            this.open = open;
        }

        /**
         * getVoid and setVoid read and write the isVoid field.
         */
        public Boolean getVoid() {
            return isVoid;
        }

        public void setVoid(Boolean aVoid) {
            isVoid = aVoid;
        }

        public Boolean getAuto_send() {
            return auto_send;
        }

        public void setAuto_send(Boolean auto_send) {
            this.auto_send = auto_send;
        }

        public Integer getGuest_count() {
            return guest_count;
        }

        public void setGuest_count(Integer guest_count) {
            this.guest_count = guest_count;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public void setTicketNumber(String ticketNumber) {
            this.ticketNumber = ticketNumber;
        }

        public Date getClosed_at() {
            return closed_at;
        }

        public void setClosed_at(Date closed_at) {
            this.closed_at = closed_at;
        }

        public Date getOpened_at() {
            return opened_at;
        }

        public void setOpened_at(Date opened_at) {
            this.opened_at = opened_at;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public ArrayList<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(ArrayList<Discount> discounts) {
            this.discounts = discounts;
        }

        public ArrayList<Payment> getPayments() {
            return payments;
        }

        public void setPayments(ArrayList<Payment> payments) {
            this.payments = payments;
        }

        public ArrayList<TicketServiceCharge> getService_charges() {
            return service_charges;
        }

        public void setService_charges(ArrayList<TicketServiceCharge> service_charges) {
            this.service_charges = service_charges;
        }

        public ArrayList<TicketItem> getVoided_items() {
            return voided_items;
        }

        public void setVoided_items(ArrayList<TicketItem> voided_items) {
            this.voided_items = voided_items;
        }

        public Employee getEmployee() {
            return employee;
        }

        public void setEmployee(Employee employee) {
            this.employee = employee;
        }

        public OrderType getOrder_type() {
            return order_type;
        }

        public void setOrder_type(OrderType order_type) {
            this.order_type = order_type;
        }

        public RevenueCenter getRevenue_center() {
            return revenue_center;
        }

        public void setRevenue_center(RevenueCenter revenue_center) {
            this.revenue_center = revenue_center;
        }

        public Table getTable() {
            return table;
        }

        public void setTable(Table table) {
            this.table = table;
        }

        public Totals getTotals() {
            return totals;
        }

        public void setTotals(Totals totals) {
            this.totals = totals;
        }

        public ArrayList<TicketItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<TicketItem> items) {
            this.items = items;
        }
    }

    /**
     * A discount applied to a ticket, with a name, id, comment, Double value, and embedded and
     * links maps. Its only constructor takes all six values, so a TicketDiscount cannot be created
     * without supplying them.
     */
    public static class TicketDiscount
    {
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();
        private String name;
        private String id;
        private String comment;
        private Double value;

        /**
         * The raw HashMap parameters are assigned without a type check, so a map with non-String
         * keys is accepted and fails with ClassCastException only when a key is used as a String.
         * Passing null for either map replaces the empty default, and getEmbedded or getLinks then
         * return null.
         */
        public TicketDiscount(String name, String id, String comment, Double value, HashMap embedded, HashMap links)
        {
            this.name = name;
            this.id = id;
            this.comment = comment;
            this.value = value;
            this.embedded = embedded;
            this.links = links;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double value) {
            this.value = value;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }
    }

    /**
     * A menu modifier with ids, names, flags, a per-unit price and a count of how many were added,
     * plus the categories, option sets and price levels nested under it. clone recurses through
     * OptionSet and MenuModifierGroup back into Modifier, so copying one modifier copies the whole
     * subtree below it.
     */
    public static class Modifier implements Cloneable
    {
        private String name;
        private String pos_id;
        private String id;
        private Boolean selected; // Whether or not this mod is currently part of an order or will be a potential candidate for an order
        private Boolean open; //Use this if you want to make this mod available for certain times only
        /**
         * in_stock starts null. Modifier has no constructor to set defaults, so this flag and the
         * other Booleans without an initialiser stay null until set.
         */
        private Boolean in_stock;
        private Double price_per_unit;
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();
        private ArrayList<Category> menu_categories = new ArrayList<Category>();
        private ArrayList<OptionSet> option_sets = new ArrayList<OptionSet>();
        private ArrayList<PriceLevel> price_levels = new ArrayList<PriceLevel>();
        private String cleanName; //Clean up menu names before they're presented to the user.
        private Boolean isDefault;
        private String dbModID;
        private Boolean isNote;
        private int quantity; //This is how many of this menu mod was added to the order.
        private Boolean hasPriceLevels;
        private String plName; //Use only if this is the name of a price level
        private Boolean hasSubOptionSets;
        private String refID;
        private String altName;
        /**
         * onTicket is the only Boolean here with an initialiser, so getOnTicket returns false on a
         * new Modifier while every other Boolean getter returns null.
         */
        private Boolean onTicket = false;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean getOpen() {
            return open;
        }

        public void setOpen(Boolean open) {
            this.open = open;
        }

        public Boolean getIsNote() {
            return isNote;
        }

        public void setIsNote(Boolean isNote) {
            this.isNote = isNote;
        }

        public Double getPrice_per_unit() {
            return price_per_unit;
        }

        public void setPrice_per_unit(Double price_per_unit) {
            this.price_per_unit = price_per_unit;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public ArrayList<Category> getMenu_categories() {
            return menu_categories;
        }

        public void setMenu_categories(ArrayList<Category> menu_categories) {
            this.menu_categories = menu_categories;
        }

        public ArrayList<OptionSet> getOption_sets() {
            return option_sets;
        }

        public void setOption_sets(ArrayList<OptionSet> option_sets) {
            this.option_sets = option_sets;
        }

        public ArrayList<PriceLevel> getPrice_levels() {
            return price_levels;
        }

        public void setPrice_levels(ArrayList<PriceLevel> price_levels) {
            this.price_levels = price_levels;
        }

        public Boolean getDefault() {
            return isDefault;
        }

        public void setDefault(Boolean aDefault) {
            isDefault = aDefault;
        }

        public Boolean getIn_stock() {
            return in_stock;
        }

        public void setIn_stock(Boolean in_stock) {
            this.in_stock = in_stock;
        }

        public String getDbModID() {
            return dbModID;
        }

        public void setDbModID(String dbModID) {
            this.dbModID = dbModID;
        }

        public String getCleanName() {
            return cleanName;
        }

        public void setCleanName(String cleanName) {
            this.cleanName = cleanName;
        }

        /**
         * quantity is a primitive int, so it starts at 0 and can never be null, unlike the boxed
         * fields around it.
         */
        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public Boolean getHasPriceLevels() {
            return hasPriceLevels;
        }

        public void setHasPriceLevels(Boolean hasPriceLevels) {
            this.hasPriceLevels = hasPriceLevels;
        }

        public String getPlName() {
            return plName;
        }

        public void setPlName(String plName) {
            this.plName = plName;
        }

        public Boolean getHasSubOptionSets() {
            return hasSubOptionSets;
        }

        public void setHasSubOptionSets(Boolean hasSubOptionSets) {
            this.hasSubOptionSets = hasSubOptionSets;
        }

        public String getRefID() {
            return refID;
        }

        public void setRefID(String refID) {
            this.refID = refID;
        }

        public String getAltName() {
            return altName;
        }

        public void setAltName(String altName) {
            this.altName = altName;
        }

        public Boolean getOnTicket() {
            return onTicket;
        }

        public void setOnTicket(Boolean onTicket) {
            this.onTicket = onTicket;
        }

        /**
         * Builds a fresh Modifier and fills it field by field through the setters. The super.clone
         * result is used only as the source of values and is never returned. The three nested
         * lists are copied element by element, and embedded and links are copied as maps, so list
         * and map changes on the copy do not reach the original. Values inside the two maps are
         * still shared objects.
         */
        @Override
        public Object clone()
        {
            // mod is overwritten by super.clone below. The fresh instance matters only if that
            // call fails, in which case every copied value would be the default of a new Modifier.
            CustomObjects.Modifier mod = new CustomObjects.Modifier();
            CustomObjects.Modifier cloneMod = new CustomObjects.Modifier();

            try
            {
                // super.clone shares this object's lists and maps, so mod.getMenu_categories() and
                // the similar calls below return the very lists this Modifier holds.
                mod = (Modifier) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            // Scalar fields are copied first. Strings and boxed Booleans and Doubles are
            // immutable, so later reassigning them on the copy does not affect this object.
            cloneMod.setName(mod.getName());
            cloneMod.setPos_id(mod.getPos_id());
            cloneMod.setId(mod.getId());
            cloneMod.setSelected(mod.getSelected());
            cloneMod.setOpen(mod.getOpen());
            cloneMod.setIn_stock(mod.getIn_stock());
            cloneMod.setPrice_per_unit(mod.getPrice_per_unit());
            cloneMod.setCleanName(mod.getCleanName());
            cloneMod.setDefault(mod.getDefault());
            cloneMod.setDbModID(mod.getDbModID());
            cloneMod.setIsNote(mod.getIsNote());
            // quantity passes through as an int, so no null can arise here.
            cloneMod.setQuantity(mod.getQuantity());
            cloneMod.setHasPriceLevels(mod.getHasPriceLevels());
            cloneMod.setPlName(mod.getPlName());
            cloneMod.setHasSubOptionSets(mod.getHasSubOptionSets());
            cloneMod.setAltName(mod.getAltName());
            cloneMod.setOnTicket(mod.getOnTicket());
            cloneMod.setRefID(mod.getRefID());


            ArrayList<Category> menuCategories = mod.getMenu_categories();
            ArrayList<OptionSet> optionSets = mod.getOption_sets();
            ArrayList<PriceLevel> priceLevels = mod.getPrice_levels();


            //Now do a deep cloning of each of the items included in the arrays above
            //For the menu_categories array
            ArrayList<Category> cloneMenuCatArr = new ArrayList<>(menuCategories.size());
            // Each Category is copied through Category.clone, which gives the copy its own name,
            // flags and maps. A null element in the list would make this call throw
            // NullPointerException.
            for (Category menuCat : menuCategories)
            {
                cloneMenuCatArr.add((Category) menuCat.clone());
            }

            cloneMod.setMenu_categories(cloneMenuCatArr);

            //For the optionSet array
            ArrayList<OptionSet> clonOptSetArr = new ArrayList<>(optionSets.size());
            // OptionSet.clone copies its MenuModifierGroup, which in turn clones every Modifier in
            // the group, so this loop may reach several levels down before returning.
            for (OptionSet optSet : optionSets)
            {
                clonOptSetArr.add((OptionSet) optSet.clone());
            }

            cloneMod.setOption_sets(clonOptSetArr);

            //For the priceLevels array
            ArrayList<PriceLevel> clonePriceArr = new ArrayList<>(priceLevels.size());
            // PriceLevel.clone builds each copy from a fresh PriceLevel, so its constructor
            // defaults are overwritten field by field.
            for (PriceLevel priceLvl : priceLevels)
            {
                clonePriceArr.add((PriceLevel) priceLvl.clone());
            }

            cloneMod.setPrice_levels(clonePriceArr);

            cloneMod.setEmbedded((HashMap<String, Object>) mod.getEmbedded().clone());
            cloneMod.setLinks((HashMap<String, Object>) mod.getLinks().clone());

            return cloneMod;

        }
    }

    /**
     * A menu category with ids, a name, a selected flag, an Integer nesting level, and embedded
     * and links maps.
     */
    public static class Category implements Cloneable
    {
        private String name;
        private String pos_id;
        private String id;
        private Boolean selected;
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();
        private Integer level; //nesting level

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        /**
         * Returns a fresh Category with the same name, ids, flag and level and its own copies of
         * the two maps. Values stored inside those maps remain shared with this category.
         */
        @Override
        public Object clone()
        {
            CustomObjects.Category cat = new CustomObjects.Category();
            CustomObjects.Category cloneCat = new CustomObjects.Category();

            try
            {
                // If super.clone failed, cat would stay a new Category whose fields are all null
                // apart from its two empty maps, and the copy would take those values.
                cat = (CustomObjects.Category) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneCat.setName(cat.getName());
            cloneCat.setPos_id(cat.getPos_id());
            cloneCat.setId(cat.getId());
            cloneCat.setSelected(cat.getSelected());
            cloneCat.setLevel(cat.getLevel());
            cloneCat.setEmbedded((HashMap<String, Object>) cat.getEmbedded().clone());
            cloneCat.setLinks((HashMap<String, Object>) cat.getLinks().clone());

            return cloneCat;

        }
    }



    /**
     * A group of modifiers offered together, with names, ids, a flag for whether the group holds
     * menu items, and its Modifier list. It sits between OptionSet and Modifier in the menu tree,
     * and its clone copies every modifier it contains.
     */
    public static class MenuModifierGroup implements Cloneable
    {
        private String name;
        private String pos_id;
        private String posName; // what the group is called within the POS
        private String id;
        /**
         * hasMenuItems is a stored flag; it is not derived from the modifiers list.
         */
        private Boolean hasMenuItems;
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();
        private ArrayList<Modifier> modifiers = new ArrayList<Modifier>();


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPosName() {
            return posName;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public ArrayList<Modifier> getModifiers() {
            return modifiers;
        }

        public void setModifiers(ArrayList<Modifier> modifiers) {
            this.modifiers = modifiers;
        }

        public Boolean getHasMenuItems() {
            return hasMenuItems;
        }

        public void setHasMenuItems(Boolean hasMenuItems) {
            this.hasMenuItems = hasMenuItems;
        }

        /**
         * Returns a new group with the same names and ids, a new list of cloned modifiers, and
         * copied embedded and links maps.
         */
        @Override
        public Object clone()
        {
            CustomObjects.MenuModifierGroup menuModGrp = new CustomObjects.MenuModifierGroup();
            CustomObjects.MenuModifierGroup cloneMenuModGrp = new CustomObjects.MenuModifierGroup();

            try
            {
                menuModGrp = (CustomObjects.MenuModifierGroup) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneMenuModGrp.setName(menuModGrp.getName());
            cloneMenuModGrp.setPos_id(menuModGrp.getPos_id());
            cloneMenuModGrp.setId(menuModGrp.getId());
            cloneMenuModGrp.setHasMenuItems(menuModGrp.getHasMenuItems());
            cloneMenuModGrp.setPosName(menuModGrp.getPosName());

            // This is the same list this group holds, because super.clone shares references; it is
            // only read here.
            ArrayList<Modifier> modifiers = menuModGrp.getModifiers();

            //Now do a deep cloning of each of the items included in the arrays above
            //For the modifiers array
            ArrayList<Modifier> cloneModArr = new ArrayList<>(modifiers.size());
            // Each Modifier.clone may recurse into option sets and further groups. For example, a
            // group with two modifiers, each owning one option set whose group has three modifiers
            // with nothing below them, produces 2 + 2×3 = 8 new Modifier objects in total.
            for (Modifier mod : modifiers)
            {
                cloneModArr.add((Modifier) mod.clone());
            }

            cloneMenuModGrp.setModifiers(cloneModArr);


            cloneMenuModGrp.setEmbedded((HashMap<String, Object>) menuModGrp.getEmbedded().clone());
            cloneMenuModGrp.setLinks((HashMap<String, Object>) menuModGrp.getLinks().clone());

            return cloneMenuModGrp;

        }
    }

    /**
     * A set of options tied to a MenuModifierGroup, with a required flag, Integer minimum and
     * maximum counts, a DB ID, a quantity flag and an auto-select ID. minimum and maximum are
     * stored without checking that minimum does not exceed maximum.
     */
    public static class OptionSet implements Cloneable
    {
        private String id;
        private Boolean required;
        private Integer minimum;
        private Integer maximum;
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();
        private String dbOptionSetID;
        private MenuModifierGroup modifier_group;
        private Boolean isQuant;
        /**
         * autoSelectID is a String kept as given; nothing here checks that it matches a modifier
         * in modifier_group.
         */
        private String autoSelectID;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getRequired() {
            return required;
        }

        public void setRequired(Boolean required) {
            this.required = required;
        }

        public Integer getMinimum() {
            return minimum;
        }

        public void setMinimum(Integer minimum) {
            this.minimum = minimum;
        }

        public Integer getMaximum() {
            return maximum;
        }

        public void setMaximum(Integer maximum) {
            this.maximum = maximum;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public MenuModifierGroup getModifier_group() {
            return modifier_group;
        }

        public String getDbOptionSetID() {
            return dbOptionSetID;
        }

        public void setDbOptionSetID(String dbOptionSetID) {
            this.dbOptionSetID = dbOptionSetID;
        }

        public void setModifier_group(MenuModifierGroup modifier_group) {
            this.modifier_group = modifier_group;
        }

        public Boolean getIsQuant() {
            return isQuant;
        }

        public void setIsQuant(Boolean isQuant) {
            this.isQuant = isQuant;
        }

        public String getAutoSelectID() { return autoSelectID; }

        public void setAutoSelectID(String autoSelectID) { this.autoSelectID = autoSelectID; }

        /**
         * Builds a new OptionSet through setters and gives it a cloned MenuModifierGroup, so
         * choices edited on the copy do not reach the source.
         */
        @Override
        public Object clone()
        {
            CustomObjects.OptionSet optSet = new CustomObjects.OptionSet();
            CustomObjects.OptionSet cloneOptSet = new CustomObjects.OptionSet();

            try
            {
                optSet = (CustomObjects.OptionSet) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneOptSet.setId(optSet.getId());
            cloneOptSet.setRequired(optSet.getRequired());
            cloneOptSet.setMinimum(optSet.getMinimum());
            cloneOptSet.setMaximum(optSet.getMaximum());
            cloneOptSet.setDbOptionSetID(optSet.getDbOptionSetID());
            // modifier_group must be set before clone is called, because a null group makes
            // getModifier_group().clone() throw NullPointerException. The cast is needed because
            // clone is declared to return Object.
            cloneOptSet.setModifier_group((CustomObjects.MenuModifierGroup)optSet.getModifier_group().clone());
            cloneOptSet.setIsQuant(optSet.getIsQuant());
            cloneOptSet.setAutoSelectID(optSet.getAutoSelectID());

            return cloneOptSet;

        }
    }

    /**
     * A priced variant of a menu item or modifier, with quantity limits, availability and
     * inventory settings. The constructor fills most fields with defaults, and clone copies every
     * field into a new instance.
     */
    public static class PriceLevel implements Cloneable
    {
        private String name;
        private String id;
        private Boolean selected; //This will indicate whether or not this price interval is to be included in the current orders
        private Double price_per_unit;
        private HashMap<String,Object> links = new HashMap<String,Object>();
       private String dbID;
       private String parentName;
       private String baseMenuItemId;
       private String dbModGroupID;
       private String plName;
       private Boolean open; //Use this if you want to make this plevel available for certain times only
       private String prepTime; //This will apply to the menuItem it is associated with
       /**
        * availableDays lists weekday indices separated by commas, with 0 for Sunday, 1 for Monday
        * and so on up to 6 for Saturday. For example, "1,3,5" means Monday, Wednesday and Friday.
        * An empty string is the default.
        */
        //use format like "dow," where commas separate valid days of the week.  The days are indicated by valid indices of the week like like: 0 - Sunday, 1 - Monday, 2 - Tuesday... and so on
       private String availableDays;
       /**
        * passCode starts empty; no comparison against it happens in this class.
        */
       private String passCode;
       private Boolean discountEligible;
       /**
        * minQty and maxQty are Integers set to 0 and 999 by the constructor. Nothing here checks
        * that an ordered quantity falls between them.
        */
       private Integer minQty;
       private Integer maxQty;
       /**
        * trackInventory, minStockCtAllowed and in_stock are three independent stored values;
        * in_stock is not computed from the stock threshold here.
        */
       private Boolean trackInventory;
       private Integer minStockCtAllowed; //This is the minimum possible number of available units in stock that allows either the modifier or the menuItem to be classified as 'in stock' like minStockCtAllowed=1 means that this modifier will be in stock if there's at least 1 unit left.
       private Boolean in_stock;
       private String altName;


        /**
         * Sets the defaults. name, id,
         * selected, price_per_unit, dbID, parentName and open are left null. in_stock starts
         * false.
         */
        public PriceLevel()
        {
            // links gets an empty map, so getLinks().clone() in clone never meets null on a
            // default instance.
            links = new HashMap<String, Object>();
            baseMenuItemId = "";
            dbModGroupID = "";
            plName = "";
            prepTime = "";
            availableDays = "";
            passCode = "";
            // discountEligible starts true, so a new price level counts as discount-eligible until
            // it is set otherwise.
            discountEligible = true;
            minQty = 0;
            maxQty = 999;
            trackInventory = false;
            minStockCtAllowed = 1;
            in_stock = false;
            altName = "";
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Double getPrice_per_unit() {
            return price_per_unit;
        }

        public void setPrice_per_unit(Double price_per_unit) {
            this.price_per_unit = price_per_unit;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public String getDbID() {
            return dbID;
        }

        public void setDbID(String dbID) {
            this.dbID = dbID;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getBaseMenuItemId() {
            return baseMenuItemId;
        }

        public void setBaseMenuItemId(String baseMenuItemId) {
            this.baseMenuItemId = baseMenuItemId;
        }

        public String getDbModGroupID() {
            return dbModGroupID;
        }

        public void setDbModGroupID(String dbModGroupID) {
            this.dbModGroupID = dbModGroupID;
        }

        public String getPlName() {
            return plName;
        }

        public void setPlName(String plName) {
            this.plName = plName;
        }

        public Boolean getOpen() {
            return open;
        }

        public void setOpen(Boolean open) {
            this.open = open;
        }

        public String getPrepTime() {
            return prepTime;
        }

        public void setPrepTime(String prepTime) {
            this.prepTime = prepTime;
        }

        public String getAvailableDays() {
            return availableDays;
        }

        public void setAvailableDays(String availableDays) {
            this.availableDays = availableDays;
        }

        public String getPassCode() {
            return passCode;
        }

        public void setPassCode(String passCode) {
            this.passCode = passCode;
        }

        public Boolean getDiscountEligible() {
            return discountEligible;
        }

        public void setDiscountEligible(Boolean discountEligible) {
            this.discountEligible = discountEligible;
        }

        public Integer getMinQty() {
            return minQty;
        }

        public void setMinQty(Integer minQty) {
            this.minQty = minQty;
        }

        public Integer getMaxQty() {
            return maxQty;
        }

        public void setMaxQty(Integer maxQty) {
            this.maxQty = maxQty;
        }

        public Boolean getTrackInventory() {
            return trackInventory;
        }

        public void setTrackInventory(Boolean trackInventory) {
            this.trackInventory = trackInventory;
        }

        public Integer getMinStockCtAllowed() {
            return minStockCtAllowed;
        }

        public void setMinStockCtAllowed(Integer minStockCtAllowed) {
            this.minStockCtAllowed = minStockCtAllowed;
        }

        public Boolean getIn_stock() {
            return in_stock;
        }

        public void setIn_stock(Boolean in_stock) {
            this.in_stock = in_stock;
        }

        public String getAltName() {
            return altName;
        }

        public void setAltName(String altName) {
            this.altName = altName;
        }

        /**
         * Copies every field into a new PriceLevel. Because the copy starts from new PriceLevel(),
         * the constructor defaults are set first and then overwritten, so any field left out of
         * the setter list would keep its default rather than the source's value.
         */
        @Override
        public Object clone()
        {
            CustomObjects.PriceLevel priceLvl = new CustomObjects.PriceLevel();
            CustomObjects.PriceLevel clonePriceLvl = new CustomObjects.PriceLevel();

            try
            {
                // After super.clone, priceLvl shares this object's links map, which is why links
                // is cloned again when it is copied.
                priceLvl = (CustomObjects.PriceLevel) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            clonePriceLvl.setName(priceLvl.getName());
            clonePriceLvl.setId(priceLvl.getId());
            clonePriceLvl.setSelected(priceLvl.getSelected());
            clonePriceLvl.setPrice_per_unit(priceLvl.getPrice_per_unit());
            // A shallow HashMap copy: the copy can gain or lose keys independently, but the values
            // inside stay shared.
            clonePriceLvl.setLinks((HashMap<String, Object>) priceLvl.getLinks().clone());
            clonePriceLvl.setDbID(priceLvl.getDbID());
            clonePriceLvl.setParentName(priceLvl.getParentName());
            clonePriceLvl.setBaseMenuItemId(priceLvl.getBaseMenuItemId());
            clonePriceLvl.setDbModGroupID(priceLvl.getDbModGroupID());
            clonePriceLvl.setPlName(priceLvl.getPlName());
            clonePriceLvl.setOpen(priceLvl.getOpen());
            clonePriceLvl.setPrepTime(priceLvl.getPrepTime());
            clonePriceLvl.setAvailableDays(priceLvl.getAvailableDays());
            clonePriceLvl.setPassCode(priceLvl.getPassCode());
            clonePriceLvl.setDiscountEligible(priceLvl.getDiscountEligible());
            clonePriceLvl.setMinQty(priceLvl.getMinQty());
            clonePriceLvl.setMaxQty(priceLvl.getMaxQty());
            clonePriceLvl.setTrackInventory(priceLvl.getTrackInventory());
            clonePriceLvl.setMinStockCtAllowed(priceLvl.getMinStockCtAllowed());
            clonePriceLvl.setIn_stock(priceLvl.getIn_stock());
            clonePriceLvl.setAltName(priceLvl.getAltName());

            return clonePriceLvl;

        }
    }

    /**
     * A sellable menu item with display names, ids, pricing, schedule and inventory settings, an
     * image, tax rates, and the categories, option sets and price levels nested under it. The
     * constructor gives most fields non-null defaults, and clone produces a copy whose nested menu
     * objects and tax-rate maps are all new.
     */
    public static class MenuItem implements Cloneable
    {
       private String name;
        private String pos_id;
        private String id;
        private String comment; //This field will be an additional field to use if needed
        private Boolean selected; // Whether or not this mod is currently part of an order or will be a potential candidate for an order
        private Boolean open; //Use this if you want to make this mod available for certain times only
        private Boolean in_stock;
        private Double price_per_unit;
        private HashMap<String,Object> embedded = new HashMap<String,Object>();
        private HashMap<String,Object> links = new HashMap<String,Object>();
        private ArrayList<Category> menu_categories = new ArrayList<>();
       private ArrayList<OptionSet> option_sets = new ArrayList<>();
       private ArrayList<PriceLevel> price_levels = new ArrayList<>();
       private String cleanName; //Clean up menu names before they're presented to the user.
       private String cleanDesc;
       private String cleanCat; //This is the name of the UX category under which this menuItem will be classified
       private String catDesc; //This can be used to store the description information for the category described above
       private String dbMenuItemID;
        /**
         * Each tax rate is an untyped String-to-Object map rather than a TaxRate object, so
         * TaxRate.clone is not involved when a MenuItem is copied.
         */
        private ArrayList<HashMap<String,Object>> taxRates = new ArrayList<>();
        private Boolean isMenuMod;
        private Boolean modsReviewed;
        private String img;
       private String baseMenuCatID;
        private String baseMenuItemID;
        /**
         * catStartTime and catCutOffTime get no value in the constructor and start null, unlike
         * most string fields here.
         */
        private String catStartTime;
        private String catCutOffTime;
        private Boolean loyaltyEligible;
        private Boolean modPriceLevels;//Tells us whether the price levels for this menuItem belong to the menu item or refer to the price levels of an attached modifier
        private String dbMenuCatID;
       private String refID;
       private String prepTime; //This will apply to the menuItem it is associated with
       //use format like "dow," where commas separate valid days of the week.  The days are indicated by valid indices of the week like like: 0 - Sunday, 1 - Monday, 2 - Tuesday... and so on
       private String availableDays;
       private String passCode;
       private Boolean discountEligible;
       private Integer minQty;
       private Integer maxQty;
       private Boolean trackInventory;
       private Integer minStockCtAllowed; //This is the minimum possible number of available units in stock that allows either the modifier or the menuItem to be classified as 'in stock' like minStockCtAllowed=1 means that this modifier will be in stock if there's at least 1 unit left.
        private String altName;

       /**
        * Sets the collections to empty instances and most strings to empty text. name, pos_id, id,
        * comment, selected, open, in_stock, price_per_unit, img, catStartTime and catCutOffTime
        * are not touched and start null. loyaltyEligible and discountEligible start true.
        * isMenuMod, modsReviewed, modPriceLevels and trackInventory start false. minQty, maxQty
        * and minStockCtAllowed start at 0, 999 and 1.
        */
       public MenuItem()
       {
            // These collections also have field initialisers. The constructor assigns fresh empty
            // ones again, so each new MenuItem ends up with its own empty lists and maps.
            embedded = new HashMap<String,Object>();
            links = new HashMap<String,Object>();
            menu_categories = new ArrayList<>();
            option_sets = new ArrayList<>();
            price_levels = new ArrayList<>();
            taxRates = new ArrayList<>();
            cleanName = "";
            cleanDesc = "";
            cleanCat = "";
            catDesc = "";
            dbMenuItemID = "";
           baseMenuCatID = "";
           baseMenuItemID = "";
           dbMenuCatID = "";
            isMenuMod = false;
            modsReviewed = false;
           loyaltyEligible = true;
           modPriceLevels = false;
           refID = "";
           prepTime = "";
           availableDays = "";
           passCode = "";
           discountEligible = true;
           minQty = 0;
           maxQty = 999;
           trackInventory = false;
           minStockCtAllowed = 1;
           altName = "";
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPos_id() {
            return pos_id;
        }

        public void setPos_id(String pos_id) {
            this.pos_id = pos_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCatStartTime() { return catStartTime; }

        public void setCatStartTime(String catStartTime) { this.catStartTime = catStartTime; }

        public String getCatCutOffTime() { return catCutOffTime; }

        public void setCatCutOffTime(String catCutOffTime) { this.catCutOffTime = catCutOffTime; }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean getOpen() {
            return open;
        }

        public void setOpen(Boolean open) {
            this.open = open;
        }

        public Boolean getIn_stock() {
            return in_stock;
        }

        public void setIn_stock(Boolean in_stock) {
            this.in_stock = in_stock;
        }

        public Double getPrice_per_unit() {
            return price_per_unit;
        }

        public void setPrice_per_unit(Double price_per_unit) {
            this.price_per_unit = price_per_unit;
        }

        public HashMap<String, Object> getEmbedded() {
            return embedded;
        }

        public void setEmbedded(HashMap<String, Object> embedded) {
            this.embedded = embedded;
        }

        public HashMap<String, Object> getLinks() {
            return links;
        }

        public void setLinks(HashMap<String, Object> links) {
            this.links = links;
        }

        public ArrayList<Category> getMenu_categories() {
            return menu_categories;
        }

        public void setMenu_categories(ArrayList<Category> menu_categories) {
            this.menu_categories = menu_categories;
        }

        public ArrayList<OptionSet> getOption_sets() {
            return option_sets;
        }

        public void setOption_sets(ArrayList<OptionSet> option_sets) {
            this.option_sets = option_sets;
        }

        public ArrayList<PriceLevel> getPrice_levels() {
            return price_levels;
        }

        public void setPrice_levels(ArrayList<PriceLevel> price_levels) {
            this.price_levels = price_levels;
        }

        public String getCleanName() {
            return cleanName;
        }

        public void setCleanName(String cleanName) {
            this.cleanName = cleanName;
        }

        public String getCleanDesc() {
            return cleanDesc;
        }

        public void setCleanDesc(String cleanDesc) {
            this.cleanDesc = cleanDesc;
        }

        public String getCleanCat() {
            return cleanCat;
        }

        public void setCleanCat(String cleanCat) {
            this.cleanCat = cleanCat;
        }

        public String getCatDesc() {
            return catDesc;
        }

        public void setCatDesc(String catDesc) {
            this.catDesc = catDesc;
        }

        public String getDbMenuItemID() {
            return dbMenuItemID;
        }

        public void setDbMenuItemID(String dbMenuItemID) {
            this.dbMenuItemID = dbMenuItemID;
        }

        /**
         * The accessors for isMenuMod keep a lower-case "is" after get and set: getisMenuMod and
         * setisMenuMod.
         */
        public Boolean getisMenuMod() {
            return isMenuMod;
        }

        public void setisMenuMod(Boolean isMenuMod) {
            this.isMenuMod = isMenuMod;
        }

        public ArrayList<HashMap<String, Object>> getTaxRates() {
            return taxRates;
        }

        public void setTaxRates(ArrayList<HashMap<String, Object>> taxRates) {
            this.taxRates = taxRates;
        }

        public Boolean getModsReviewed() {
            return modsReviewed;
        }

        public void setModsReviewed(Boolean modsReviewed) {
            this.modsReviewed = modsReviewed;
        }

        public String getBaseMenuCatID() {
            return baseMenuCatID;
        }

        public void setBaseMenuCatID(String baseMenuCatID) {
            this.baseMenuCatID = baseMenuCatID;
        }

        public String getBaseMenuItemID() {
            return baseMenuItemID;
        }

        public void setBaseMenuItemID(String baseMenuItemID) {
            this.baseMenuItemID = baseMenuItemID;
        }

        public Boolean getLoyaltyEligible() {
            return loyaltyEligible;
        }

        public void setLoyaltyEligible(Boolean loyaltyEligible) {
            this.loyaltyEligible = loyaltyEligible;
        }

        public Boolean getModPriceLevels() {
            return modPriceLevels;
        }

        public void setModPriceLevels(Boolean modPriceLevels) {
            this.modPriceLevels = modPriceLevels;
        }

        public String getDbMenuCatID() {
            return dbMenuCatID;
        }

        public void setDbMenuCatID(String dbMenuCatID) {
            this.dbMenuCatID = dbMenuCatID;
        }

        public String getRefID() {
            return refID;
        }

        public void setRefID(String refID) {
            this.refID = refID;
        }

        public String getPrepTime() {
            return prepTime;
        }

        public void setPrepTime(String prepTime) {
            this.prepTime = prepTime;
        }

        public String getAvailableDays() {
            return availableDays;
        }

        public void setAvailableDays(String availableDays) {
            this.availableDays = availableDays;
        }

        /**
         * These are named getPasscode and setPasscode with a lower-case c, while PriceLevel uses
         * getPassCode, so code copying between the two must use each class's own spelling.
         */
        public String getPasscode() {
            return passCode;
        }

        public void setPasscode(String passCode) {
            this.passCode = passCode;
        }

        public Boolean getDiscountEligible() {
            return discountEligible;
        }

        public void setDiscountEligible(Boolean discountEligible) {
            this.discountEligible = discountEligible;
        }

        public Integer getMinQty() {
            return minQty;
        }

        public void setMinQty(Integer minQty) {
            this.minQty = minQty;
        }

        public Integer getMaxQty() {
            return maxQty;
        }

        public void setMaxQty(Integer maxQty) {
            this.maxQty = maxQty;
        }

        public Boolean getTrackInventory() {
            return trackInventory;
        }

        public void setTrackInventory(Boolean trackInventory) {
            this.trackInventory = trackInventory;
        }

        public Integer getMinStockCtAllowed() {
            return minStockCtAllowed;
        }

        public void setMinStockCtAllowed(Integer minStockCtAllowed) {
            this.minStockCtAllowed = minStockCtAllowed;
        }

        public String getAltName() {
            return altName;
        }

        public void setAltName(String altName) {
            this.altName = altName;
        }

        /**
         * Builds a fresh MenuItem, copies the scalar fields through setters, then replaces the
         * nested lists and maps with copies. Edits to the copy's categories, option sets, price
         * levels, tax rates, embedded or links therefore do not reach this item.
         */
        @Override
        public Object clone()
        {
            // item receives the super.clone result below and keeps this new instance only if that
            // call fails. cloneItem starts with the constructor defaults, which the setters then
            // overwrite.
            MenuItem item = new MenuItem();
            MenuItem cloneItem = new MenuItem();

            try
            {
                // After super.clone, item shares this object's lists and maps, so the lists read
                // from it further down are this item's own lists.
                item = (MenuItem)super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                Log.d("CustomObjects: ", "clone failed") ;
            }

            cloneItem.setName(item.getName());
            cloneItem.setPos_id(item.getPos_id());
            cloneItem.setId(item.getId());
            cloneItem.setComment(item.getComment());
            cloneItem.setSelected(item.getSelected());
            cloneItem.setOpen(item.getOpen());
            cloneItem.setIn_stock(item.getIn_stock());
            cloneItem.setPrice_per_unit(item.getPrice_per_unit());
            cloneItem.setCleanName(item.getCleanName());
            cloneItem.setCleanDesc(item.getCleanDesc());
            cloneItem.setCleanCat(item.getCleanCat());
            cloneItem.setCatDesc(item.getCatDesc());
            cloneItem.setDbMenuItemID(item.getDbMenuItemID());
            cloneItem.setDbMenuCatID(item.getDbMenuCatID());
            cloneItem.setisMenuMod(item.getisMenuMod());
            cloneItem.setImg(item.getImg());
            // This first assignment shares the source's tax-rate list. It is replaced by the
            // copied list further down, so the returned item does not keep the shared one.
            cloneItem.setTaxRates(item.getTaxRates());
            cloneItem.setModsReviewed(item.getModsReviewed());
            cloneItem.setBaseMenuCatID(item.getBaseMenuCatID());
            cloneItem.setBaseMenuItemID(item.getBaseMenuItemID());
            cloneItem.setLoyaltyEligible(item.getLoyaltyEligible());
            cloneItem.setModPriceLevels(item.getModPriceLevels());
            cloneItem.setAvailableDays(item.getAvailableDays());
            cloneItem.setPrepTime(item.getPrepTime());
            cloneItem.setPasscode(item.getPasscode());
            cloneItem.setDiscountEligible(item.getDiscountEligible());
            cloneItem.setMinQty(item.getMinQty());
            cloneItem.setMaxQty(item.getMaxQty());
            cloneItem.setTrackInventory(item.getTrackInventory());
            cloneItem.setMinStockCtAllowed(item.getMinStockCtAllowed());
            cloneItem.setCatStartTime(item.getCatStartTime());
            cloneItem.setCatCutOffTime(item.getCatCutOffTime());
            cloneItem.setAltName(item.getAltName());
            cloneItem.setRefID(item.getRefID());

            ArrayList<Category> menuCategories = item.getMenu_categories();
            ArrayList<OptionSet> optionSets = item.getOption_sets();
            ArrayList<PriceLevel> priceLevels = item.getPrice_levels();
            // Reads the same shared tax-rate list again, this time to build the copy element by
            // element.
            ArrayList<HashMap<String,Object>> taxRates = item.getTaxRates();


            //Now do a deep cloning of each of the items included in the arrays above
            //For the menu_categories array
            ArrayList<Category> cloneMenuCatArr = new ArrayList<>(menuCategories.size());
            // The same per-element copy as in Modifier.clone: each Category becomes a new object
            // with its own maps.
            for (Category menuCat : menuCategories)
            {
                cloneMenuCatArr.add((Category) menuCat.clone());
            }

            cloneItem.setMenu_categories(cloneMenuCatArr);

            //For the optionSet
            ArrayList<OptionSet> clonOptSetArr = new ArrayList<>(optionSets.size());
            // Each OptionSet.clone clones its MenuModifierGroup, so every modifier reachable
            // through this item's option sets is duplicated as well.
            for (OptionSet optSet : optionSets)
            {
                clonOptSetArr.add((OptionSet) optSet.clone());
            }

            cloneItem.setOption_sets(clonOptSetArr);

            //For the priceLevels array
            ArrayList<PriceLevel> clonePriceArr = new ArrayList<>(priceLevels.size());
            // Each price level is rebuilt through PriceLevel.clone, so editing the copy's price
            // levels leaves the source item's untouched.
            for (PriceLevel priceLvl : priceLevels)
            {
                clonePriceArr.add((PriceLevel) priceLvl.clone());
            }

            cloneItem.setPrice_levels(clonePriceArr);

            // For the HashMap<String,Object> items in the taxRates
            ArrayList<HashMap<String,Object>> clonTaxRateArr = new ArrayList<>(taxRates.size());
            // Each tax-rate map is copied shallowly with HashMap.clone. For example, an item with
            // two tax-rate maps yields a new list of two new maps. Putting a key into the copy's
            // first map leaves the original's first map unchanged, but a mutable object stored as
            // a value would still be shared.
            for (HashMap<String,Object> taxRate : taxRates)
            {
                clonTaxRateArr.add((HashMap<String, Object>) taxRate.clone());
            }

            cloneItem.setTaxRates(clonTaxRateArr);

            // embedded and links get shallow map copies, the same way Category and Modifier copy
            // theirs.
            cloneItem.setEmbedded((HashMap<String, Object>) item.getEmbedded().clone());
            cloneItem.setLinks((HashMap<String, Object>) item.getLinks().clone());

            return cloneItem;

        }



    }
}
