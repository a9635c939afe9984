package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Date picker view that keeps the initial date and the chosen date in separate calendars.
 */
public class DialogDatePickerView extends LinearLayout implements DatePicker.OnDateChangedListener{

    private DatePicker mDatePicker;
    private Calendar mInputCalendar;
    private Calendar mCurrentCalendar;

    public DialogDatePickerView(Context context) {
        super(context);
    }

    public DialogDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogDatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are set only after inflation, so setTime before onFinishInflate would hit null
        // calendars.
        mDatePicker = (DatePicker)findViewById(R.id.date_picker);
        mInputCalendar = Calendar.getInstance();
        mCurrentCalendar = Calendar.getInstance();
    }

    /**
     * Sets the date the picker shows and the selected date; the user's edits then change the
     * selected date.
     */
    public void setTime(long time){
        mInputCalendar.setTimeInMillis(time);
        mCurrentCalendar.setTimeInMillis(time);
        updateUI();
    }

    private void updateUI(){

        int year = mInputCalendar.get(Calendar.YEAR);
        int month = mInputCalendar.get(Calendar.MONTH);

        int day = mInputCalendar.get(Calendar.DAY_OF_MONTH);
        // Passing this as listener routes each user change to onDateChanged.
        mDatePicker.init(year, month, day, this);

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Reads the picker directly instead of the callback arguments; both hold the same date.
        updateSelectedDate();
    }

    // Copies the picker's current date into the selected-date calendar
    private void updateSelectedDate(){
        mCurrentCalendar.set(Calendar.YEAR, mDatePicker.getYear());
        mCurrentCalendar.set(Calendar.MONTH, mDatePicker.getMonth());
        mCurrentCalendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
    }

    /**
     * Returns the date given to setTime, or the one the user has picked since.
     */
    public long getDateSelected(){
        return mCurrentCalendar.getTimeInMillis();
    }
}
