/*
 * Caches the three TextViews of one RecyclerView row, found once by id in the constructor so
 * binding code can fill them without repeated lookups.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    TextView name,modifiers, notes;
    public ChildViewHolder(View itemView) {
        super(itemView);
        name= itemView.findViewById(R.id.child);
        modifiers = itemView.findViewById(R.id.textView_modifiers);
        notes = itemView.findViewById(R.id.textView_note);
    }

}
