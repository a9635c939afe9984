/*
 * Lays out sections and their children as one flat list for a RecyclerView. The constructor builds
 * that list once, so each position maps straight to a row object. getItemViewType picks the holder
 * kind from the row's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the holder by the same test. That matching test is what keeps the casts valid.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows each order as a section row followed by one child row per item.
 */
public class AdapterSectionRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on.
     */
    private static final int SECTION = 0, CHILD = 1;

    public static ArrayList<HashMap<String, Object>> locationDataArray = new ArrayList<>();

    private final Context context;
    // Each row is a SectionHeader or a Child, in display order.
    private final List<Object> rows = new ArrayList<>();

    /**
     * For two sections with 2 and 1 children, rows becomes header, child, child, header, child: 5
     * rows, with headers at positions 0 and 3. Later changes to sections or their child lists are
     * not seen, because rows is filled only here.
     */
    public AdapterSectionRecycler(Context context, List<SectionHeader> sections) {
        this.context = context;
        for (SectionHeader section : sections) {
            rows.add(section);
            rows.addAll(section.childList);
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView date, location;

        SectionViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.textView_section_date);
            location = itemView.findViewById(R.id.textView_section_location);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The same instanceof test drives onBindViewHolder, so each row gets a holder of the
        // matching class.
        return rows.get(position) instanceof SectionHeader ? SECTION : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == SECTION) {
            return new SectionViewHolder(inflater.inflate(R.layout.layout_section_row, parent, false));
        }
        return new ChildViewHolder(inflater.inflate(R.layout.layout_child_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof SectionHeader) {
            // This cast is valid only because getItemViewType returned SECTION for this position
            // and onCreateViewHolder then built a SectionViewHolder.
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.date.setText(((SectionHeader) row).dateStamp);
            sectionHolder.location.setText(((SectionHeader) row).locShortName);
        } else {
            Child child = (Child) row;
            ChildViewHolder childHolder = (ChildViewHolder) holder;
            childHolder.name.setText(child.getName());
            childHolder.modifiers.setText(child.getModifiers());
            childHolder.notes.setText(child.getNotes());
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
