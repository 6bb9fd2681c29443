/*
 * ArrayAdapter keeps the given list as its data, so add or clear on the adapter changes that same
 * list; each entry shows as one select_dialog_item row.
 */
package earn.recharge.slidingmenu.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import earn.recharge.CircleModel;

import java.util.ArrayList;

/** Lists the circles by area name (CircleModel.toString()). */
public class CircleAdapter extends ArrayAdapter<CircleModel> {

    public CircleAdapter(Context context, ArrayList<CircleModel> circles) {
        super(context, android.R.layout.select_dialog_item, circles);
    }
}
