/*
 * Renders ReportLoan entries as rows that show a summary title and can expand to show details.
 * getView stores the current item in reportLoan and copies the row's ViewHolder views into the
 * adapter's own TextView fields. getElementTitle and setDataOnGui then read these shared fields.
 * For this reason they are only valid right after getView has set them for that row. showData
 * works from the holder directly, hiding or showing every detail view based on the item's selected
 * flag.
 */
package com.talrilix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrilix.model.temporal.ReportLoan;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Misc;

import java.util.List;

class SellListAdapter extends ArrayAdapter<ReportLoan> {
	
	private Context context;
	/**
	 * Holds the item being drawn. It is overwritten on each getView call.
	 */
	private ReportLoan reportLoan;
	private LayoutInflater layoutInflater;
	
	private TextView tvTitle;
	private TextView tvSellCode;
	
	private View viewSeparator;
	private TextView tvDate;
	private TextView tvStatus;
	private TextView tvValue;
	private TextView tvFees;
	private TextView tvRate;
	private TextView tvLastPayment;
	private TextView tvDays;
	
	public SellListAdapter(Context context, int layoutResourceId, int textViewResourceId, List<ReportLoan> listReportLoan) {
		super(context, layoutResourceId, textViewResourceId, listReportLoan);
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns the text before the first space, so "A B" gives "A". This expects the string to
	 * contain a space; otherwise indexOf returns -1 and substring throws.
	 */
	private String getDate(String date) {
		return date.substring(0, date.indexOf(" "));
	}
	
	private String getPaymentFrequency(int paymentFrequency) {
		String sPaymentFrequency;
		
		switch (paymentFrequency) {
			case TabNewsellActivity.PAY_FREQ_DAILY:
				sPaymentFrequency = context.getString(R.string.payment_frequency_daily);
				break;
			case TabNewsellActivity.PAY_FREQ_WEEKLY_INTEREST:
				sPaymentFrequency = context.getString(R.string.payment_frequency_weekly_by_interest);
				break;
			case TabNewsellActivity.PAY_FREQ_WEEKLY_FEES:
				sPaymentFrequency = context.getString(R.string.payment_frequency_weekly_by_fee);
				break;
			case TabNewsellActivity.PAY_FREQ_BIWEEKLY:
				sPaymentFrequency = context.getString(R.string.payment_frequency_biweekly);
				break;
			case TabNewsellActivity.PAY_FREQ_MONTHLY:
				sPaymentFrequency = context.getString(R.string.payment_frequency_monthly);
				break;
			// Any code outside the five known frequencies shows the data-error string instead of
			// failing.
			default:
				sPaymentFrequency = context.getString(R.string.data_error_exclamation);
		}
		
		return sPaymentFrequency;
	}
	
	private String getRate(int paymentFrequency) {
		String sRate;
		
		// Verifica la frecuencia de pago
		if (paymentFrequency == TabNewsellActivity.PAY_FREQ_WEEKLY_FEES) {
			sRate = context.getString(R.string.payment_frequency_weekly_by_fee);
		} else {
			sRate = context.getString(R.string.interest_rate);
		}
		
		return sRate;
	}
	
	/**
	 * Muestra las ventas en la GUI
	 */
	private void setDataOnGui() {
		String sPaymentFrequency = getPaymentFrequency(reportLoan.getPayFreq());
		String sRate = getRate(reportLoan.getPayFreq());
		
		// Shown as "<frequency> : <rate label>". The rate text holds only labels and no numeric
		// rate from the loan.
		tvRate.setText(sPaymentFrequency + " : " + sRate);
		tvSellCode.setText(context.getString(R.string.sale_id) + " : " + reportLoan.getId());
		tvDate.setText(context.getString(R.string.sale_date) + " : " + reportLoan.getLoanDate());
		tvValue.setText(context.getString(R.string.value) + " : " + reportLoan.getAmount());
		tvFees.setText(context.getString(R.string.fees) + " : " + reportLoan.getNumberOfPayments());
		tvLastPayment.setText(context.getString(R.string.sale_last_payment) + " : " + Misc.getShortDate(reportLoan.getLastPayment()));
		tvStatus.setText(context.getString(R.string.sale_status) + " : " + reportLoan.getStatusLoan());
		tvDays.setText(context.getString(R.string.sale_days_to_pay) + " : " + reportLoan.getDays());
	}
	
	/**
	 * Muestra u oculta los datos de la fila
	 * @param show true para mostrar los detalles, false para ocultarlos
	 * @param holder las vistas de la fila
	 */
	private void showData(boolean show, ViewHolder holder) {
		// GONE rather than INVISIBLE, so collapsed rows take no space and only the title line
		// remains.
		int visibility = show ? View.VISIBLE : View.GONE;
		
		View viewSeparator = holder.getVLine();
		View sellCodeView = holder.getTvSellCode();
		View dateView = holder.getTvDate();
		View valueView = holder.getTvValue();
		View feesView = holder.getTvFees();
		View rateView = holder.getTvRate();
		View lastPaymentView = holder.getTvLastPayment();
		View statusView = holder.getTvStatus();
		View daysView = holder.getTvDays();
	
		viewSeparator.setVisibility(visibility);
		sellCodeView.setVisibility(visibility);
		dateView.setVisibility(visibility);
		valueView.setVisibility(visibility);
		feesView.setVisibility(visibility);
		rateView.setVisibility(visibility);
		lastPaymentView.setVisibility(visibility);
		statusView.setVisibility(visibility);
		daysView.setVisibility(visibility);
	}
	
	public String getElementTitle() {
		String title = "";

		String date = getDate(reportLoan.getLoanDate());
		// The total is formatted with zero decimals behind the currency sign.
		String value = context.getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(reportLoan.getAmount(), 0);
		
		// The instalment is the amount divided by the number of payments, without the currency
		// formatting used for the total. For example, an amount of 1200 over 12 payments gives
		// 100, so the title reads "<sign>1,200 / <sign>100 / 12  <date>", depending on how
		// FormatCurrency groups digits.
		String installmentValue = String.valueOf(reportLoan.getAmount() / reportLoan.getNumberOfPayments()) ;
		installmentValue = context.getString(R.string.currency_sign) + installmentValue;
		
		title = value + " / " + installmentValue + " / " + reportLoan.getNumberOfPayments() + "  " + date;
		
		return title;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		ViewHolder holder;
		reportLoan = getItem(position);
		
		// A new row is inflated and tagged with its holder only when the list has none to recycle.
		// A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			row = layoutInflater.inflate(R.layout.sell_history_activity_detail, null);
			
			holder = new ViewHolder(row);
            row.setTag(holder);
		} else {
			row = convertView;
			holder = (ViewHolder) row.getTag();
			
		}
		
		// This must come before getElementTitle and setDataOnGui, which write through the fields
		// it fills.
		mapGuiElements(holder);
		
		String title = getElementTitle();
		tvTitle.setText(title);
		
		setDataOnGui();
		// Visibility is reapplied on every call, because a recycled row may still carry the
		// expanded state of a different loan.
		showData(reportLoan.getSelected(), holder);
		
		return row;
	}
	
	public void mapGuiElements(ViewHolder viewHolder) {
		tvTitle = viewHolder.getTvTitle();
		tvSellCode = viewHolder.getTvSellCode();
		
		viewSeparator = viewHolder.getVLine();
		tvDate = viewHolder.getTvDate();
		tvValue = viewHolder.getTvValue();
		tvFees = viewHolder.getTvFees();
		tvRate = viewHolder.getTvRate();
		tvLastPayment = viewHolder.getTvLastPayment();
		tvStatus = viewHolder.getTvStatus();
		tvDays = viewHolder.getTvDays();
	}
}
