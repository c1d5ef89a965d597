/*
 * Supplies rows for a list of PoleBean entries, each showing an address, a distance in km and a
 * tappable image. getView reuses recycled rows through ViewHolder. Every image carries its row
 * position as a tag, so the one click listener passed in by ShowCategory can tell which entry was
 * tapped.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarex.eknumber.PoleBean;
import com.torlarex.eknumber.R;
import com.torlarex.eknumber.ShowCategory;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomAdapterCategory extends BaseAdapter {
	Context c;
	View.OnClickListener clicklistener;
	ArrayList<PoleBean> arrayList;

 	/**
 	 * The ShowCategory instance is stored as the View.OnClickListener shared by every row image.
 	 */
 	public CustomAdapterCategory(Context c, ArrayList<PoleBean> arrayList,ShowCategory listener) {
		this.c = c;
		this.arrayList = arrayList;
		this.clicklistener = listener;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return arrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(c);
			row = inflater.inflate(R.layout.category_row, null);
			// Views are looked up only when a row is first inflated, then cached in the holder
			// that is stored as the row's tag.
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.textAddress = (TextView) row.findViewById(R.id.txtCategoryAddress);
			viewHolder.imageCategory=(ImageView)row.findViewById(R.id.imagecategory);
			viewHolder.txtShortkilo=(TextView)row.findViewById(R.id.txtShortkilo);

			row.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) row.getTag();


		try{
			holder.textAddress.setText(arrayList.get(position).getAddress());
			// The pattern "##.##" keeps at most two decimals and drops trailing zeros, so 3.14159
			// gives "3.14 km" and 12.0 gives "12 km".
			DecimalFormat decimalFormat = new DecimalFormat("##.##");
			String dist=decimalFormat.format(arrayList.get(position).getDistance());
			holder.txtShortkilo.setText(dist + " km");
			// The position tag is set again on every bind because a recycled row still holds the
			// tag of the entry it last showed.
			holder.imageCategory.setTag(position);
			holder.imageCategory.setOnClickListener(clicklistener);
		}catch (Exception e){
			e.printStackTrace();
		}
		return row;
	}//end getView()

	//--------------class to hold layout views----------------------
	static class ViewHolder {
		public TextView textAddress,txtShortkilo;
		public ImageView imageCategory;
	}// end of viewholder class
}
