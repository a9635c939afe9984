/*
 * Lets the user edit a free-text note, either on the menu item currently being configured or on an
 * existing order line, and writes it straight into that shared object. onCreate first loads theme
 * colors from resources and overrides them from MapsActivity.ntwkConstants when that map has
 * entries. It then picks the target: posIdx 999 means SelectOptionsActivity.currMenuItem, and any
 * other value indexes MapsActivity.finalOrderArray, using the first element of that line. The
 * add-note button and the save menu item both strip double quotes, store the comment, and show a
 * confirmation whose OK button closes the screen. posIdx survives recreation through
 * onSaveInstanceState, so the restore path can find the same target.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NotesActivity extends AppCompatActivity {
    private static final String TAG = "NotesActivity";

    /**
     * Static, so the value is shared by every instance of this activity, and the last onCreate to
     * run sets it.
     */
    static private Integer localButtonBackgroundColor = 0;

    private ProgressDialog mDialog;
    private RecyclerView mRvMyBusinesses;
    private ListView listview;
    private LinearLayoutManager layoutManager;

    private EditText mEtSearch;
    private Button mBtnCancel;
    private Button button_Save_Notes;

    private LinearLayout linearLayout;

    private EditText editText_notes;
    private Button button_addNote;
    private Toolbar mToolBar;
    private ImageButton mIbfoodBasket;

    Integer itemCt = 0;
    private Integer foodTypeFlag = 0;
    private int offset = 0;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;

    private static final int PAGE_SIZE = 20;

    private Integer posIdx = 0;
    private String note = "";
    /**
     * Replaced in onCreate by the reference held in SelectOptionsActivity, so this initial empty
     * object is only a placeholder until then.
     */
    private CustomObjects.MenuItem currMenuItem = new CustomObjects.MenuItem();

    private Integer localBaseColor = 0;
    private Integer localAccentColor = 0;
    private Integer localAccentColorSecondary = 0;
    private Integer localNavigationBackgroundColor = 0;
    private Integer localNavigationTitleColor = 0;
    private Integer localButtonTextColor = 0;
    private Integer localTextFieldColor = 0;
    private Integer localTextFieldActive = 0;
    private Integer localToolbarTintColor = 0;
    private Integer localActivityIndicatorColor = 0;

    /**
     * Upper bound on the note's length, applied as an input filter; a numeric notesCharLength
     * network constant can override it.
     */
    private Integer localNotesCharLength = Constants.notesCharLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set system colors
        localBaseColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
        // Resource colors come first so that every field has a value even when no network
        // constants exist or a key is missing.
        localAccentColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
        localAccentColorSecondary = AppApplication.getContext().getResources().getColor(R.color.colorAccentSecondary);
        localNavigationBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.navigationBarBackground);
        localButtonBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
        localButtonTextColor = AppApplication.getContext().getResources().getColor(R.color.buttonTextColor);
        localTextFieldColor = AppApplication.getContext().getResources().getColor(R.color.textFieldColor);
        localTextFieldActive = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
        localToolbarTintColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
        localActivityIndicatorColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
        //check to see if network specific colors are set
        if (MapsActivity.ntwkConstants != null) {
            if (MapsActivity.ntwkConstants.size() > 0) {
                String tmpColor = MapsActivity.ntwkConstants.get("baseColor_app");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    // Network colors arrive as comma-separated decimal components, for example
                    // "255,128,0", which the format turns into "#ff8000" for Color.parseColor;
                    // each component must be 0–255 to give exactly two hex digits.
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    // One base color drives the primary, text-field and toolbar-tint values
                    // together.
                    localBaseColor = Color.parseColor(tmpColor);
                    localTextFieldColor = Color.parseColor(tmpColor);
                    localTextFieldActive = Color.parseColor(tmpColor);
                    localToolbarTintColor = Color.parseColor(tmpColor);
                }
                tmpColor = MapsActivity.ntwkConstants.get("accentColor_app");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localAccentColor = Color.parseColor(tmpColor);
                }
                tmpColor = MapsActivity.ntwkConstants.get("accentColorSecondary_app");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localAccentColorSecondary = Color.parseColor(tmpColor);
                }
                tmpColor = MapsActivity.ntwkConstants.get("navColor_app");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localNavigationBackgroundColor = Color.parseColor(tmpColor);
                } else {
                    // With no navColor_app, the value falls back to the resource navigation color.
                    localNavigationBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.navigationBarBackground);
                }
                tmpColor = MapsActivity.ntwkConstants.get("buttonColor_app");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                }
                tmpColor = MapsActivity.ntwkConstants.get("navigationTitleColor");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localNavigationTitleColor = Color.parseColor(tmpColor);
                }
                tmpColor = MapsActivity.ntwkConstants.get("buttonBackgroundColor");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localButtonBackgroundColor = Color.parseColor(tmpColor);
                } else {
                    // With no override, the button background falls back to the resource value,
                    // which also updates the static copy shared across instances.
                    localButtonBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
                }
                tmpColor = MapsActivity.ntwkConstants.get("buttonTextColor");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localButtonTextColor = Color.parseColor(tmpColor);
                }
                tmpColor = MapsActivity.ntwkConstants.get("activityIndicatorColor");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    String[] arrayColornew = tmpColor.split(",");
                    tmpColor = String.format("#%02x%02x%02x", Integer.valueOf(arrayColornew[0]), Integer.valueOf(arrayColornew[1]), Integer.valueOf(arrayColornew[2]));
                    localActivityIndicatorColor = Color.parseColor(tmpColor);
                } else {
                    localActivityIndicatorColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
                }
                tmpColor = MapsActivity.ntwkConstants.get("notesCharLength");
                if (tmpColor != null && !tmpColor.equals("null") && !tmpColor.equals("")) {
                    // Unlike the color keys, this value is parsed as a plain decimal integer, not
                    // as an RGB triple.
                    localNotesCharLength = Integer.valueOf(tmpColor);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // finally change the color
                    window.setStatusBarColor(localNavigationBackgroundColor);
                    // The action bar takes the same navigation color as the status bar, so the two
                    // match.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(localNavigationBackgroundColor));
                }
            }
        }

        // This copies the reference, not the object, so setComment on currMenuItem later edits the
        // item that SelectOptionsActivity holds.
        currMenuItem = SelectOptionsActivity.currMenuItem;

        setContentView(R.layout.activity_notes);

        // create ProgressBar and show
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);

        mDialog.show();

        editText_notes = (EditText)findViewById(R.id.editText_notes);
        button_addNote = (Button)findViewById(R.id.button_addNote);
        //set colors in  button
        button_addNote.getBackground().setColorFilter( localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);

        // On a fresh launch, the target comes from the intent: with no extras at all, posIdx
        // becomes the sentinel 999 for the single item being configured. With extras, selPosition
        // is read (0 if the key is absent), so selPosition=2 loads the comment of
        // finalOrderArray.get(2).get(0).
        if(savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            if(extras == null){
                posIdx = 999;
                note = currMenuItem.getComment();
            }else{
                posIdx = extras.getInt("selPosition");
                note = MapsActivity.finalOrderArray.get(posIdx).get(0).getComment();
            }
        }else{
            // Restored from onSaveInstanceState.
            posIdx = (Integer)savedInstanceState.getSerializable("selPosition");
            // On recreation, the saved posIdx chooses the same target again; Integer 999 is
            // unboxed for the comparison.
            note = posIdx == 999 ? currMenuItem.getComment() : MapsActivity.finalOrderArray.get(posIdx).get(0).getComment();
        }

        //Adding the filters to restrict the length of the notes
        //This is the number of chars you want to restrict it to
        InputFilter[] inputFilter = new InputFilter[1];
        // Because the filter is set before setText, a stored note longer than localNotesCharLength
        // is also cut to that length when it is displayed.
        inputFilter[0] = new InputFilter.LengthFilter(localNotesCharLength);
        editText_notes.setFilters(inputFilter);
        editText_notes.setText(note);

        button_addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //strip double quotes from the note
                String strNotes = editText_notes.getText().toString().replaceAll("\"","");

                //add the notes here to the selected object

                if(posIdx == 999){//single item
                    // The sentinel 999 routes the note to the shared single item; otherwise it
                    // goes to the first object of the selected order line.
                    currMenuItem.setComment(strNotes);
                }else {//multiple item
                    //the current Order Object ArrayList
                    MapsActivity.finalOrderArray.get(posIdx).get(0).setComment(strNotes);
                }

                //confirm the note update
                AlertDialog.Builder builder = new AlertDialog.Builder(NotesActivity.this);
                builder.setTitle("Success");
                builder.setMessage("Note updated!");
                // Being cancelable lets the user dismiss the confirmation without pressing OK; the
                // note is already stored, but the activity then stays open.
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Closing the activity from OK returns the user to the screen that opened
                        // it, with the note already written into the shared object.
                        finish();
                        return;
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        // hide ProgressBar
        mDialog.hide();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the target index so the restore branch in onCreate resolves the same item or order
        // line.
        outState.putSerializable("selPosition", posIdx);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hide() only hides the progress dialog; dismiss() removes its window when the activity
        // goes away.
        mDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Returning true makes the inflated save menu visible.
        return true;
    }

    /**
     * Back closes the screen without copying the edit text into any object, so unsaved edits are
     * discarded.
     */
    @Override
    public void onBackPressed(){
        //TODO should ask to save in case a note has been entered
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.save) {
            // The same flow as the add-note button: strip quotes, write to the 999 item or to the
            // order line, then confirm and finish on OK.
            String strNotes = editText_notes.getText().toString().replaceAll("\"","");
            if(posIdx == 999){//single item
                currMenuItem.setComment(strNotes);
            }else {//multiple item
                //the current Order Object ArrayList
                MapsActivity.finalOrderArray.get(posIdx).get(0).setComment(strNotes);
            }

            //confirm the note update
            AlertDialog.Builder builder = new AlertDialog.Builder(NotesActivity.this);
            builder.setTitle("Success");
            builder.setMessage("Note updated!");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                    return;
                }
            });

            AlertDialog alert11 = builder.create();
            alert11.show();
        }

        // Other items, including Home/Up, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
