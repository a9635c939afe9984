/*
 * Inflates the date picker dialog layout. getDateSelected must return exactly what setTime was
 * given, and after the inner DatePicker changes day it must combine the new day with the earlier
 * hour and minute.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DialogDatePickerViewTest {

    @Test
    public void selectedDateIsTheDateSetThenThePickedOne() {
        DialogDatePickerView view = (DialogDatePickerView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dialog_date_picker, null);
        long set = new GregorianCalendar(2021, Calendar.MARCH, 14, 10, 30).getTimeInMillis();
        view.setTime(set);
        assertEquals(set, view.getDateSelected());
        ((DatePicker) view.findViewById(R.id.date_picker)).updateDate(2022, Calendar.JUNE, 2);
        assertEquals(new GregorianCalendar(2022, Calendar.JUNE, 2, 10, 30).getTimeInMillis(), view.getDateSelected());
    }
}
