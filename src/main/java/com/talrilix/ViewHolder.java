/*
 * Caches the child views of one list row. Each getter calls findViewById on the wrapped row only
 * on its first call and returns the cached view after that, so a row that is reused does not
 * search its children again.
 */
package com.talrilix;

import android.view.View;
import android.widget.TextView;

/**
 * Owns no views: it keeps only the row passed to the constructor and the children found inside it.
 */
class ViewHolder
{
		private View rowView;
		private TextView tvTitle;
		private TextView tvSellCode;
		private TextView tvValue;
		private TextView tvRate;
		private TextView tvDays;
		private TextView tvFees;
		private TextView tvStatus;
		private TextView tvLastPayment;
		private TextView tvDate;
		private View vLine;
		
		public ViewHolder(View v)
		{
			this.rowView = v;
		}
		
		public TextView getTvDate() {
			
			// If the row has no view with this id, findViewById returns null, so the field stays
			// null, the lookup repeats on every call, and null is returned.
			if(tvDate == null)
			{
				tvDate = (TextView) rowView.findViewById(R.id.tvDate);
			}
			return tvDate;
		}
		
		public TextView getTvDays() {
			
			if(tvDays == null)
			{
				tvDays = (TextView) rowView.findViewById(R.id.tvDays);
			}
			return tvDays;
		}
		
		public TextView getTvFees() {
			
			if(tvFees == null)
			{
				tvFees = (TextView) rowView.findViewById(R.id.tvFees);
			}
			return tvFees;
		}
		
		public TextView getTvLastPayment() {
			
			if(tvLastPayment == null)
			{
				tvLastPayment = (TextView) rowView.findViewById(R.id.tvLastPayment);
			}
			return tvLastPayment;
		}
		
		public TextView getTvRate() {
			
			if(tvRate == null)
			{
				tvRate = (TextView) rowView.findViewById(R.id.tvRate);
			}
			return tvRate;
		}
		
		public TextView getTvSellCode() {
			
			if(tvSellCode == null)
			{
				tvSellCode = (TextView) rowView.findViewById(R.id.tvSellCode);
			}
			return tvSellCode;
		}
		
		public TextView getTvStatus() {
			
			if(tvStatus == null)
			{
				tvStatus = (TextView) rowView.findViewById(R.id.tvStatus);
			}
			return tvStatus;
		}
		
		public TextView getTvTitle() {
			
			if(tvTitle == null)
			{
				tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
			}
			return tvTitle;
		}
		
		public TextView getTvValue() {
			
			if(tvValue == null)
			{
				tvValue = (TextView) rowView.findViewById(R.id.tvValue);
			}
			return tvValue;
		}
		
		public View getVLine() {
			
			if(vLine == null)
			{
				// Kept as a plain View because this child is not cast to TextView.
				vLine = rowView.findViewById(R.id.vLine);
			}
			return vLine;
		}
}
