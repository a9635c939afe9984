/*
 * Shows the member's user ID as a text label and as a 256 by 256 pixel QR code for scanning. The
 * label's font asset and size in sp come from Constants. ZXing encodes the ID into a BitMatrix,
 * which is copied into a bitmap pixel by pixel and then shown. If encoding throws WriterException,
 * only the label is shown.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The member's code as a QR code for the till to scan, labelled with the code.
 */
public class ScanViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_view);
        String memberCode = (String) LoginActivity.userDetailDict.get("userid");

        TextView tV_label = (TextView) findViewById(R.id.textView_qr_code_label);
        tV_label.setTypeface(Typeface.createFromAsset(getAssets(), Constants.presentQRCodeLabel));
        tV_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.presentQRCodeLabelSize);
        tV_label.setText(memberCode);

        try {
            // Asking for 256 by 256 makes ZXing scale the code, quiet zone included, to fill that
            // size, so the loops below can read every cell from 0 to 255.
            BitMatrix matrix = new QRCodeWriter().encode(memberCode, BarcodeFormat.QR_CODE, 256, 256);
            // RGB_565 stores no alpha and uses half the memory of ARGB_8888, which is enough for a
            // pure black and white image.
            Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.RGB_565);
            for (int x = 0; x < 256; x++) {
                for (int y = 0; y < 256; y++) {
                    // A set matrix cell is a dark module and is painted black; every other pixel
                    // is painted white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.imageView_qr_code)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            // Only the label is shown.
        }
    }
}
