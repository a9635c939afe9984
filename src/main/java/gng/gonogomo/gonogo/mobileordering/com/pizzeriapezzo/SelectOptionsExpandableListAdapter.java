/*
 * Backs an expandable list in which each group is one option set and each child is a modifier from
 * that set's modifier group. The header list and the option-set list are read in parallel by group
 * position. Child rows show the modifier's name, price and check icon. Quantity sets and modifiers
 * with price levels also get a slider with one label per step. Slider listeners write the new
 * quantity and selection straight into the shared Modifier objects and update the activity's
 * static lists. Each listener ends with vibration and SelectOptionsActivity.checkForRequired, so
 * the activity's required-option state stays current.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectOptionsExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * One option set per group, read at the same index as _listDataHeader. The empty list set here
     * is replaced by the constructor's argument.
     */
    private ArrayList<CustomObjects.OptionSet> OptionSetArray = new ArrayList<>();
    /**
     * The same activity is also held as mContext. This typed reference serves inflation,
     * findViewById and Glide; mContext serves resources, new views and the vibrator.
     */
    private SelectOptionsActivity _context;
    private List<String> _listDataHeader; // header titles
    private static final String TAG = "SelectOptionsList";
    /**
     * The price-level modifiers that have taken their starting index from the level name matching
     * getPlName(); each does so once.
     */
    private ArrayList<CustomObjects.Modifier> firstLoaded = new ArrayList<>();
    private Context mContext;

    /**
     * Stores the caller's lists by reference, so later changes the caller makes to them appear in
     * the list, and modifier edits made here are visible to the activity.
     */
    public SelectOptionsExpandableListAdapter(SelectOptionsActivity context, List<String> listDataHeader, ArrayList<CustomObjects.OptionSet> optionset) {
        this._context = context;
        this.mContext = context;

        this._listDataHeader = listDataHeader;

        this.OptionSetArray = optionset;

    }

    /**
     * Returns the modifier's clean name rather than the Modifier object, looked up through
     * OptionSetArray; the header lookup has no effect on the result.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        String key = this._listDataHeader.get(groupPosition);
        return OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosititon).getCleanName();
    }

    /**
     * Returns the raw stored price, in cents. After getChildView has bound the row, this is the
     * price level's price for the group when one matched, because binding overwrites
     * price_per_unit.
     */
    public Object getChildPrice(int groupPosition, int childPosititon) {
        String key = this._listDataHeader.get(groupPosition);
        return OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosititon).getPrice_per_unit();
    }


    /**
     * Child ids are plain positions and repeat across groups; hasStableIds returns false, so the
     * list does not rely on them.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a fresh row on every call and ignores the recycled view. It first picks the price
     * for the group, then builds the slider UI the option set needs, then sets the name, price
     * text and check icon. Listeners read the modifier again by position at event time rather than
     * keeping the one captured here.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        String groupName = this._listDataHeader.get(groupPosition);

        String autoSelectID = OptionSetArray.get(groupPosition).getAutoSelectID();
        final CustomObjects.Modifier currentModifier = this.OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosition);
        final String itemName = currentModifier.getCleanName();

        final String[] numbers = {"None","Single","Double","Triple","Quadruple"};

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An empty auto-select id gets the full row layout; any other id gets the blank layout.
        if (autoSelectID.equals("")) {
            convertView = infalInflater.inflate(R.layout.listview_childrow, null);
        } else {
            convertView = infalInflater.inflate(R.layout.listview_childrow_blank, null);
        }


        // The tag joins group and child positions, e.g. "2-5" for child 5 of group 2.
        convertView.setTag(groupPosition + "-" + childPosition);

        Boolean sel = OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosition).getSelected();

        // Every bind of a selected modifier appends the newly inflated view to the activity's
        // static list; nothing here removes earlier entries.
        if (sel) {
            SelectOptionsActivity.selectedViewArray.add(convertView);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem_offerName);
        TextView pricePerUnitText = (TextView) convertView.findViewById(R.id.textView_offerPercent);

        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_Selected);



        // When the inflated layout has no offer-name view, the row is returned without any
        // binding.
        if (txtListChild != null) {

            // Looked up in the activity, not the row. The listeners call checkForRequired with
            // true only while this view is visible.
            final  RelativeLayout mL_mod_view = (RelativeLayout) _context.findViewById(R.id.mL_mod_view);


            CustomObjects.OptionSet optionSet = OptionSetArray.get(groupPosition);

            final SeekBar optionSlider = (SeekBar) convertView.findViewById(R.id.seekBar_slider);
            final TextView txtListChild_Quantity = (TextView) convertView.findViewById(R.id.textView_optionQuantity);
            LinearLayout allOptions = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            final LinearLayout allLabels = (LinearLayout) convertView.findViewById(R.id.linearLayout2);

            // Cleared first; only quantity sets write an "xN" count here.
            txtListChild_Quantity.setText("");


            final Boolean isQuant = optionSet.getIsQuant();

            // Slider, tick row and label row start visible. The check image starts invisible, and
            // the branches below swap them when no slider is wanted.
            optionSlider.setVisibility(View.VISIBLE);
            allOptions.setVisibility(View.VISIBLE);
            allLabels.setVisibility(View.VISIBLE);

            imageView.setVisibility(View.INVISIBLE);
            final CustomObjects.MenuModifierGroup mg = optionSet.getModifier_group();

            final String GroupID = mg.getId();

            // Sizes are in dp converted to pixels. At density 2.0, steps are 560 px wide, ticks
            // 220 px tall and labels 100 px tall. Each step gets the same weight, so the steps
            // share the row width equally.
            final float scale = mContext.getResources().getDisplayMetrics().density;

            allOptions.setGravity(Gravity.CENTER_VERTICAL);
            allOptions.setOrientation(LinearLayout.HORIZONTAL);

            allLabels.setGravity(Gravity.CENTER_VERTICAL);
            allLabels.setOrientation(LinearLayout.HORIZONTAL);

            Integer pixelWidth = Math.round(280 * scale);
            Integer pixelIHeight = Math.round(110 * scale);
            Integer pixelTHeight = Math.round(50 * scale);


            LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams(
                    pixelWidth,
                    pixelIHeight,
                    16.0f
            );

            LinearLayout.LayoutParams txtviewParams = new LinearLayout.LayoutParams(
                    pixelWidth,
                    pixelTHeight,
                    16.0f
            );

            // Stays empty unless the modifier reports price levels, so the matching loop below is
            // skipped.
            ArrayList<CustomObjects.PriceLevel> pls = new ArrayList<>();

            if (currentModifier.getHasPriceLevels()) {

                pls = currentModifier.getPrice_levels();
            }

            Double c_price = currentModifier.getPrice_per_unit();

            // The loop overwrites the shared modifier's price_per_unit with the level whose group
            // id matches this group; if several match, the last one wins. The change persists
            // beyond this row.
            if (pls.size() > 0) {
                // use the price level that belongs to this modifier group
                for (CustomObjects.PriceLevel pl2 : pls) {

                    if (pl2.getDbModGroupID().equals(GroupID)) {
                        currentModifier.setPrice_per_unit(pl2.getPrice_per_unit());
                        c_price = pl2.getPrice_per_unit();

                    }
                }
            }


            // Converts cents to dollars for display; e.g. 150 becomes 1.5 and is shown as "$1.50".
            // Zero and negative values are not divided.
            Double price_PC = c_price;

            // prices are stored in cents
            if(price_PC>0){
                price_PC = price_PC/100;
            }

            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            String pricePU = "$" + String.format(Locale.US,"%.2f", price_PC);


            // Quantity sets use a slider range of 0..maximum. Exactly maximum+1 label views are
            // added, which the listener later reads by index.
            if (isQuant) {
                final int maximum = optionSet.getMaximum();
                final int minimum = optionSet.getMinimum();

                optionSlider.setMax(maximum);


                txtListChild_Quantity.setText("x0");



                txtListChild_Quantity.setText("x" + currentModifier.getQuantity());


                // For maximum 3, labels tagged 0..3 are added, and the one equal to the current
                // quantity is drawn bold black. Each label is paired with a spacer view in the
                // tick row.
                for (int i=0; i<maximum+1; i++)
                {
                    TextView tv = new TextView(mContext);
                    tv.setTag(i);
                    if(i == currentModifier.getQuantity())
                    {
                        tv.setTextColor(Color.BLACK);
                        tv.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        tv.setTextColor(Color.LTGRAY);
                    }

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                    tv.setGravity(Gravity.CENTER);

                    tv.setLayoutParams(txtviewParams);
                    allLabels.addView(tv);
                    View line = new ImageView(mContext);

                    line.setLayoutParams(imageviewParams);



                    allOptions.addView(line);
                }




                // The progress is set before the listener is attached, so this initial value runs
                // no listener code.
                optionSlider.setProgress(currentModifier.getQuantity());

                optionSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Only user drags are handled. The setProgress call made while clamping
                        // arrives with fromUser false, so it does not run this logic again.
                        if (b) {
                            final CustomObjects.Modifier currentModifier = OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosition);
                            final CustomObjects.MenuModifierGroup mg2 = OptionSetArray.get(groupPosition).getModifier_group();

                            int itemQuantity = currentModifier.getQuantity();

                            final int maximum = OptionSetArray.get(groupPosition).getMaximum();
                            final int minimum = OptionSetArray.get(groupPosition).getMinimum();


                            int progress = optionSlider.getProgress();


                            // The group total below includes this modifier's old quantity, so the
                            // room left is that total's remainder plus what this modifier already
                            // holds.
                            if (progress != itemQuantity) {
                                int q_c = 0;

                                for (CustomObjects.Modifier MC : mg2.getModifiers()) {

                                    if (MC.getQuantity() > 0) {
                                        q_c += MC.getQuantity();
                                    }

                                }

                            // Example: maximum 4, this modifier at 1 and another at 2 gives q_c 3,
                            // quantity_r 1 and real_max 2. A drag to 4 is then pulled back to 2.
                            int quantity_r = maximum - q_c;
                            int real_max = itemQuantity+quantity_r;


                                // Clamp to the quantity still available in the group
                                if(progress>real_max)
                                {
                                    progress = real_max;
                                    optionSlider.setProgress(progress);
                                }

                                // The quantity is stored only after clamping, so the group total
                                // never exceeds maximum through this slider.
                                currentModifier.setQuantity(progress);
                                txtListChild_Quantity.setText("x" + progress);


                                // Restyles every label so only the one at the new progress is
                                // large bold black. This relies on allLabels holding maximum+1
                                // children in step order.
                                for (int i2=0; i2<maximum+1; i2++)
                                {
                                    TextView tv = (TextView) allLabels.getChildAt(i2);
                                    if(i2 == progress)
                                    {
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                        tv.setTypeface(null, Typeface.BOLD);
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    else
                                    {
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                                        tv.setTypeface(null, Typeface.NORMAL);
                                        tv.setTextColor(Color.LTGRAY);
                                    }
                                }


                                // The selected flag follows the quantity: any count above zero
                                // marks the modifier selected.
                                if(progress>0)
                                {
                                    currentModifier.setSelected(true);
                                }
                                else
                                {
                                    currentModifier.setSelected(false);
                                }


                                // A 100 ms buzz confirms the change; vibrating needs the VIBRATE
                                // permission.
                                Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(100);

                                int totalOrder = 0;



                                for (CustomObjects.Modifier MC : mg2.getModifiers()) {

                                    if (MC.getQuantity() > 0) {
                                        int q = MC.getQuantity();
                                        totalOrder += q;
                                    }
                                }

                                // Required-option checking is requested only while the activity's
                                // modifier view is visible.
                                Boolean shouldCheck = false;

                                if(mL_mod_view.getVisibility()==View.VISIBLE)
                                {
                                    shouldCheck = true;
                                }
                                else
                                {
                                    System.out.println("Catch");
                                }

                                SelectOptionsActivity.checkForRequired(shouldCheck);

                        }

                        }

                    }


                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

            else {

                // Non-quantity sets show a slider only when the source is not "omnivore" and the
                // modifier has price levels. Every other case shows just the check image.
                if(!SelectOptionsActivity.api_src.equals("omnivore")) {
                    if (currentModifier.getHasPriceLevels()) {

                        // The second call wins, giving a range of 0..size-1 with one step per
                        // level; e.g. 3 levels give steps 0, 1 and 2.
                        optionSlider.setMax(currentModifier.getPrice_levels().size());
                        optionSlider.setMax(currentModifier.getPrice_levels().size() - 1);

                        for (int i = 0; i < currentModifier.getPrice_levels().size(); i++) {

                            CustomObjects.PriceLevel level = currentModifier.getPrice_levels().get(i);
                            // Sets the starting index from the saved level name, once per modifier.
                            if (!firstLoaded.contains(currentModifier) && level.getName().equals(currentModifier.getPlName())) {
                                // For price-level modifiers the quantity field holds the chosen
                                // level index, not a count.
                                currentModifier.setQuantity(i);
                                firstLoaded.add(currentModifier);
                            }

                            TextView tv = new TextView(mContext);
                            // Level labels use getPlName while the starting match above uses
                            // getName. A positive price shows as a surcharge, e.g. 75 becomes
                            // "+$0.75" on a second line; otherwise only the name shows.
                            Double price = level.getPrice_per_unit();


                            if (price > 0) {
                                price = price / 100;
                                String format = "+$" + String.format(Locale.US, "%.2f", price);
                                tv.setText(level.getPlName() + "\n" + format);
                            } else {
                                tv.setText(level.getPlName());
                            }

                            tv.setTag(i);
                            if (i == currentModifier.getQuantity()) {
                                tv.setTextColor(Color.BLACK);
                                tv.setTypeface(null, Typeface.BOLD);
                            } else {
                                tv.setTextColor(Color.LTGRAY);
                            }

                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                            tv.setGravity(Gravity.CENTER);

                            tv.setLayoutParams(txtviewParams);
                            allLabels.addView(tv);
                            View line = new ImageView(mContext);

                            // Each level gets a vertical-line drawable as its tick mark, unlike
                            // the blank spacers of quantity sets.
                            line.setBackgroundResource(R.drawable.vertical_line);

                            line.setLayoutParams(imageviewParams);


                            allOptions.addView(line);


                        }


                        optionSlider.setProgress(currentModifier.getQuantity());
                        optionSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                if (b) {
                                    // hasLevels is true whenever the modifier's level list is
                                    // non-empty, which enables the per-level limit below.
                                    boolean hasLevels = false;
                                    final CustomObjects.Modifier currentModifier = OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosition);
                                    final CustomObjects.MenuModifierGroup mg2 = OptionSetArray.get(groupPosition).getModifier_group();
                                    final int maximum = OptionSetArray.get(groupPosition).getMaximum();


                                    if (OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosition).getPrice_levels().size() > 0) {
                                        hasLevels = true;
                                    }


                                    int itemQuantity = OptionSetArray.get(groupPosition).getModifier_group().getModifiers().get(childPosition).getQuantity();


                                    int progress = optionSlider.getProgress();

                                    // Counts the selected modifiers in the group before this
                                    // change takes effect; the single-choice branch compares this
                                    // count with maximum.
                                    int selected_cnt = 0;

                                    for(CustomObjects.Modifier MC : mg2.getModifiers())
                                    {
                                        if(MC.getSelected())
                                        {
                                            selected_cnt++;
                                        }
                                    }


                                    if (progress != itemQuantity) {
                                        int q_c = 0;

                                        // modifiers with price levels count once, others by their quantity
                                        for (CustomObjects.Modifier MC : mg2.getModifiers()) {

                                            if (MC.getSelected()) {
                                                if (MC.getHasPriceLevels() || MC.getQuantity() == 0) {
                                                    q_c += 1;

                                                } else {
                                                    q_c += MC.getQuantity();
                                                }

                                            }

                                        }

                                        // Example: maximum 2 with two selected modifiers, one with
                                        // levels and one plain at quantity 0, gives q_c 2 and
                                        // real_max equal to this modifier's index. If this
                                        // modifier is selected and has levels, real_max becomes
                                        // its level count, e.g. 3.
                                        int quantity_r = maximum - q_c;
                                        int real_max = itemQuantity+quantity_r;


                                        if(hasLevels && currentModifier.getSelected()){
                                            real_max = currentModifier.getPrice_levels().size();
                                        }


                                        // Example for a single-choice group: maximum 1, another
                                        // modifier selected and this one at 0 give q_c 1 and
                                        // real_max 0. A drag to 1 exceeds that, selected_cnt
                                        // equals maximum, so the other modifier is deselected and
                                        // progress stays at 1.
                                        if(progress>real_max)
                                        {

                                            // With a single allowed choice, switching deselects the other modifiers;
                                            // otherwise the slider is held at the remaining maximum.
                                            if(selected_cnt == maximum)
                                            {

                                                if(maximum==1)
                                                {
                                                    for(CustomObjects.Modifier MC : mg2.getModifiers())
                                                    {
                                                        if(MC.getSelected())
                                                        {
                                                            if(MC==currentModifier)
                                                            {

                                                            }
                                                            else
                                                            {
                                                                MC.setSelected(false);
                                                            }

                                                        }
                                                    }


                                                }
                                                else
                                                {
                                                    progress = real_max;
                                                    optionSlider.setProgress(progress);

                                                }
                                            }
                                            else
                                            {
                                                progress = real_max;
                                                optionSlider.setProgress(progress);
                                            }

                                        }


                                        // Restyles the level labels and stores the new index as
                                        // the quantity. The store happens only when progress
                                        // matches a label index from 0 to size-1.
                                        for (int i2=0; i2<currentModifier.getPrice_levels().size(); i2++)
                                        {
                                            TextView tv = (TextView) allLabels.getChildAt(i2);
                                            if(i2 == progress)
                                            {
                                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                                tv.setTypeface(null, Typeface.BOLD);
                                                tv.setTextColor(Color.BLACK);
                                                currentModifier.setQuantity(progress);
                                            }
                                            else
                                            {
                                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                                                tv.setTypeface(null, Typeface.NORMAL);
                                                tv.setTextColor(Color.LTGRAY);
                                            }
                                        }


                                    }


                                    // Level index 0 counts as not selected, and any higher index
                                    // selects the modifier.
                                    if(progress>0)
                                    {
                                        currentModifier.setSelected(true);
                                        System.out.println(currentModifier.getDefault()&&currentModifier.getHasPriceLevels());
                                        // For a default modifier with levels, moving off index 0
                                        // takes its name out of eightySixArray. When an item is
                                        // being edited, it also strips the "NO" text from the item
                                        // comment. The hyphenated form is replaced first so that
                                        // "-NO Onion-" leaves no stray hyphens.
                                        if (currentModifier.getDefault() && currentModifier.getHasPriceLevels()) {
                                            if (SelectOptionsActivity.doesContain(SelectOptionsActivity.eightySixArray, currentModifier.getCleanName())) {
                                                // Passing an int index removes exactly the first
                                                // matching entry.
                                                SelectOptionsActivity.eightySixArray.remove(SelectOptionsActivity.eightySixArray.indexOf(currentModifier.getCleanName()));
                                                if (SelectOptionsActivity.editingItem) {
                                                    SelectOptionsActivity.currMenuItem.setComment(SelectOptionsActivity.currMenuItem.getComment().replace("-NO " + currentModifier.getCleanName() + "-", "").replace("NO " + currentModifier.getCleanName() , ""));
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Returning to index 0 deselects the modifier, and for
                                        // default modifiers with levels appends its name to
                                        // eightySixArray again on each such move.
                                        currentModifier.setSelected(false);
                                        if (currentModifier.getDefault() && currentModifier.getHasPriceLevels()) {
                                                    SelectOptionsActivity.eightySixArray.add(currentModifier.getCleanName());
                                                }
                                    }

                                   // Rebinds every row, so modifiers deselected in the
                                   // single-choice branch redraw with the grey check. Because rows
                                   // are reinflated, selected rows are also appended again to
                                   // selectedViewArray.
                                   notifyDataSetChanged();


                                    Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(100);


                                    Boolean shouldCheck = false;

                                    if(mL_mod_view.getVisibility()==View.VISIBLE)
                                    {
                                        shouldCheck = true;
                                    }
                                    else
                                    {
                                        System.out.println("Catch");
                                    }
                                    SelectOptionsActivity.checkForRequired(shouldCheck);

                                }

                            }


                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    } else {
                        // A non-quantity modifier without price levels is a plain on/off choice
                        // shown by its check image alone.
                        imageView.setVisibility(View.VISIBLE);
                        optionSlider.setVisibility(View.GONE);
                        allOptions.setVisibility(View.GONE);
                        allLabels.setVisibility(View.GONE);
                    }
                }
                else {
                    // With the "omnivore" source, every non-quantity modifier is shown as a check
                    // image without a slider.
                    imageView.setVisibility(View.VISIBLE);
                    optionSlider.setVisibility(View.GONE);
                    allOptions.setVisibility(View.GONE);
                    allLabels.setVisibility(View.GONE);
                }
            }




            if(!currentModifier.getDbModID().equals(autoSelectID)) {

                txtListChild.setText(itemName);


            }
            else
            {
                txtListChild.setText(itemName);

            }


            // Tests the possibly level-overwritten price, which matches c_price when a level
            // matched. Zero or negative prices show no price text.
            if(currentModifier.getPrice_per_unit()>0)
            {
                pricePerUnitText.setText(pricePU);

            }
            else
            {
                pricePerUnitText.setText("");
            }

            // Maps the two check states to drawable ids: green for selected and grey otherwise.
            final Map<String, Integer> images = new HashMap<>();
            images.put("gray",R.drawable.icon_ios_gray_check_new);
            images.put("green",R.drawable.icon_ios_green_check);

            // The icon is loaded even when the image is invisible, so it is already correct if a
            // later bind shows it.
            if(currentModifier.getSelected())
            {
                Glide.with(_context).load(images.get("green")).into(imageView);
            }
            else
            {
                Glide.with(_context).load(images.get("gray")).into(imageView);
            }

            convertView.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    /**
     * Counts the modifiers in the group's modifier group; the header list lookup does not affect
     * the result.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        String key = this._listDataHeader.get(groupPosition);
        return OptionSetArray.get(groupPosition).getModifier_group().getModifiers().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    /**
     * The group count comes from the header list, so OptionSetArray must hold at least as many
     * entries.
     */
    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a fresh header on each call, using the same auto-select rule as child rows. It then
     * appends a requirement note to the title for required sets.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // getRequired must not return null, since the value is unboxed in the if test below.
        final Boolean requred = OptionSetArray.get(groupPosition).getRequired();

        String autoSelectID = OptionSetArray.get(groupPosition).getAutoSelectID();

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (autoSelectID.equals("")) {
            convertView = infalInflater.inflate(R.layout.listview_parentrow, null);
        } else {
            convertView = infalInflater.inflate(R.layout.listview_blank_layout, null);
        }

        LinearLayout linearLayout_parentRow = (LinearLayout) convertView.findViewById(R.id.linearLayout_parentRow);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        if (lblListHeader != null) {

            lblListHeader.setTypeface(null, Typeface.BOLD);

            String lbl = (String) getGroup(groupPosition);


            // Examples: a required quantity set "Toppings" with minimum 2 reads "Toppings (2
            // required)" when markRequiredOptionSets is on and "Toppings (2)" when off. A required
            // non-quantity set gains " (required)" only when the flag is on.
            if (requred) {

                boolean isQuant = OptionSetArray.get(groupPosition).getIsQuant();

                if (isQuant) {
                    Integer minimum = OptionSetArray.get(groupPosition).getMinimum();

                    if (Constants.markRequiredOptionSets) {
                        lbl = lbl + " (" + minimum + " required)";
                    } else {
                        lbl = lbl + " (" + minimum + ")";
                    }

                } else {
                    if (Constants.markRequiredOptionSets) {
                        lbl = lbl + " (required)";
                    }


                }
            }

            lblListHeader.setText(lbl);

            convertView.setVisibility(View.VISIBLE);
        } else {
            System.out.println("would have crashed here");
        }


        return convertView;

    }

    /**
     * Ids are positions that shift when data changes, so they are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row can be selected, including blank-layout rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
