/*
 * Collects the claim for a visit that was not scanned. onCreate fills a spinner from the static
 * businessArray and wires the submit button. submit checks that every field is filled and then
 * posts the chosen location's ntwkid with the visit details through VoucherActivity.postAndClose.
 * Spinner position i stands for businessArray entry i.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Claims the points of a visit the member forgot to scan: the location, the visit's date, amount
 * and receipt number.
 */
public class ForgotToScanActivity extends AppCompatActivity {

    /**
     * Filled by other code before this screen opens; its order sets which location each spinner
     * position names.
     */
    public static ArrayList<HashMap<String, Object>> businessArray = new ArrayList<>();

    private Spinner spinner;
    private EditText editTextVisitDate, editTextAmount, editTextReceiptNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_to_scan);
        spinner = (Spinner) findViewById(R.id.spinner_location);
        editTextVisitDate = (EditText) findViewById(R.id.editText_visit_date);
        editTextAmount = (EditText) findViewById(R.id.editText_amount);
        editTextReceiptNum = (EditText) findViewById(R.id.editText_receipt_num);

        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, Object> location : businessArray) {
            // A location with loc_shortName "North" and businesslocation "Main St" is shown as
            // "North - Main St"; a missing key shows as the text "null".
            names.add(location.get("loc_shortName") + " - " + location.get("businesslocation"));
        }
        // The labels are built once here, so changes to businessArray after onCreate are not
        // shown, and the position mapping in submit holds only while businessArray is unchanged.
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_large_text, names));

        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String visitDate = editTextVisitDate.getText().toString().trim();
        String amount = editTextAmount.getText().toString().trim();
        String receiptNum = editTextReceiptNum.getText().toString().trim();
        // getSelectedItem is null when businessArray was empty, which also keeps the
        // businessArray.get below from failing on an empty list.
        if (spinner.getSelectedItem() == null || visitDate.equals("") || amount.equals("") || receiptNum.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Uh Oh!");
            alertDialog.setMessage("Please fill in every field.");
            // A null listener means OK only dismisses the dialog.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) null);
            alertDialog.show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
        // Looks up the selected location by spinner position, which works because the labels were
        // added in businessArray order.
        params.put("ntwkid", (String) businessArray.get(spinner.getSelectedItemPosition()).get("ntwkid"));
        params.put("visitDate", visitDate);
        params.put("amount", amount);
        params.put("receiptNum", receiptNum);
        VoucherActivity.postAndClose(this, "forgotToScan", params);
    }
}
