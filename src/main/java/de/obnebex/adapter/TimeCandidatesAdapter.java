/*
 * Shows a list of Hour values as text cells, each labelled with its start date, and paints the
 * cell of the selected hour blue and every other cell transparent. The list passed in is kept by
 * reference, so removeTimeCandidates also clears the caller's list. setSelectedHour only stores
 * the value, so the caller must refresh the view to show the new highlight.
 */
package de.obnebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.obnebex.json.Hour;
import de.obnebex.main.R;

import java.util.List;

public class TimeCandidatesAdapter extends BaseAdapter {

    private Context context;
    private List<Hour> timeCandidates;
    private Hour selectedHour;

    public TimeCandidatesAdapter(final Activity context, final List<Hour> timeCandidates) {

        this.context = context.getBaseContext();
        this.timeCandidates = timeCandidates;
    }

    @Override
    public int getCount() {
        return timeCandidates.size();
    }

    @Override
    public Hour getItem(int position) {
        return timeCandidates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell positions apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextView timeCell;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated without a parent, and the cast requires the layout's root view to be a
            // TextView.
            timeCell = (TextView) inflater.inflate(R.layout.time_candidates_fragment_grid, null);

        } else {
            timeCell = (TextView) convertView;
        }
        // The highlight test below uses indexOf, which matches by equals and returns the first
        // equal entry, so with duplicates only the first is painted; a selection not in the list
        // gives -1, which matches no position.
        timeCell.setText(timeCandidates.get(position).getStartDate());
        // Cells are recycled, so a reused view loses the highlight of another position.
        if (timeCandidates.indexOf(this.selectedHour)== position){
            timeCell.setBackgroundColor(Color.BLUE);
        } else {
            timeCell.setBackgroundColor(Color.TRANSPARENT);
        }
        return timeCell;
    }


    public void removeTimeCandidates(){
        timeCandidates.clear();
        // Makes the attached view redraw with zero cells.
        notifyDataSetChanged();
    }

    public List<Hour> getTimeCandidates() {

        return timeCandidates;
    }

    public Hour getSelectedHour() {
        return selectedHour;
    }

    public void setSelectedHour(Hour selectedHour) {
        this.selectedHour = selectedHour;
    }
}
