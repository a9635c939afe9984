package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import java.util.List;

/**
 * One past order in the history list: its header texts and its item rows.
 */
public class SectionHeader {
    List<Child> childList;
    String dateStamp;
    String locShortName;
    int index;

    /**
     * The item list is kept as passed, not copied, so later changes to it show in this header.
     */
    public SectionHeader(List<Child> childList, String dateStamp, String locShortName, int index) {
        this.childList = childList;
        this.dateStamp = dateStamp;
        this.locShortName = locShortName;
        this.index = index;
    }
}
