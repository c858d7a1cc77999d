/*
 * ListView adapter over a String array: each row shows one array entry in the nametv TextView of
 * setting_list_item, and the row index serves as the item id. updateData swaps in a new array and
 * notifies the list to redraw.
 */
package cem.wuhao.hcho;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SettingApater extends BaseAdapter {

    private String[] nameArray;
    private LayoutInflater mylayoutInflater;
    private Context context;

    public SettingApater(Context context, String[] name){
        this.context = context;
        this.nameArray = name;
        mylayoutInflater = LayoutInflater.from(context);
    }

    public void updateData(String[] names, boolean isUp){
        this.nameArray = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nameArray.length;
    }

    @Override
    public Object getItem(int i) {
        return nameArray[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row view is first inflated.
        if (view == null) {
            view = mylayoutInflater.inflate(R.layout.setting_list_item,null);
            viewholder = new Viewholder();
            viewholder.nameTV = view.findViewById(R.id.nametv);
            view.setTag(viewholder);
        }else {
            viewholder= (Viewholder) view.getTag();
        }
        viewholder.nameTV.setText(nameArray[i]);
        return view;
    }

    public class Viewholder{
        TextView nameTV;
    }
}
