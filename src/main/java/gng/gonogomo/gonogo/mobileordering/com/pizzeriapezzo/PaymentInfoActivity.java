package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentInfoActivity extends AppCompatActivity {
}
