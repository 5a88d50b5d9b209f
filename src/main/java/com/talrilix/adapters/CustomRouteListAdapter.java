/*
 * Draws each daily route entry as a row. Each row shows a nickname line, paid and due amounts,
 * check, sync and status icons, key and photo markers, and a customer rating. getView first loads
 * the row's dtRoute_Daily into the shared rowData field, and getNickName and setPaymentDataGui
 * read that field instead of a parameter, so they must run after that assignment. A lazily filled
 * ViewHolder kept as each row's tag saves repeated view lookups, and the one position set through
 * setSelectedPosition overrides the row background.
 */
package com.talrilix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Sell;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.tools.FormatAndParse;

import java.util.List;

public class CustomRouteListAdapter extends ArrayAdapter<dtRoute_Daily> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds the entry being drawn; every getView call overwrites it, so the constructor's data
     * argument matters only until the first row is bound.
     */
    private dtRoute_Daily rowData;
    private DaoOpenHelper dao;
    private String Letter = "";
    /**
     * Limit for the frequency, id and nickname part of the name line; the weekday suffix is added
     * after the cut.
     */
    private final int MAX_LENGTH = 18;
    /**
     * -1 means no row is highlighted; getView compares any other value with the row position.
     */
    private int selectedPosition = -1;

    @SuppressLint("ServiceCast")
    public CustomRouteListAdapter(Context context, int resource,
            int textViewResourceId, List<dtRoute_Daily> objects, dtRoute_Daily data) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.rowData = data;
        this.dao = new DaoOpenHelper(context);
        mInflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches child views on first use: each getter calls findViewById on mRow once and keeps the
     * result, so a recycled row does not search again.
     */
    private static class ViewHolder {
        private View mRow;
        private TextView lName = null;
        private TextView lAmount = null;
        private TextView lvalPayment = null;
        private ImageView imgStatus = null;
        private ImageView imgChecked = null;
        private ImageView imgSincronized = null;
        private ImageView imgnewKey = null;
        private ImageView imgCamera = null;
        private TableLayout tlLetters = null;
        private TextView tvLetter = null;
        private RatingBar ratingBar = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public ImageView getImgCamera() {
            if (imgCamera == null) {
                imgCamera = (ImageView) mRow.findViewById(R.id.imgCamera);
            }
            return imgCamera;
        }

        public RatingBar getRatingBar() {
            if (ratingBar == null) {
                ratingBar = (RatingBar) mRow.findViewById(R.id.ratingBar);
            }
            return ratingBar;
        }

        public ImageView getimgChecked() {
            if (imgChecked == null) {
                imgChecked = (ImageView) mRow.findViewById(R.id.imgChecked);
            }
            return imgChecked;
        }

        public ImageView getimgNewKey() {
            if (imgnewKey == null) {
                imgnewKey = (ImageView) mRow.findViewById(R.id.imgNewKey);
            }
            return imgnewKey;
        }

        public ImageView getimgSincronized() {
            if (imgSincronized == null) {
                imgSincronized = (ImageView) mRow.findViewById(R.id.imgSincronized);
            }
            return imgSincronized;
        }

        public ImageView getimgStatus() {
            if (imgStatus == null) {
                imgStatus = (ImageView) mRow.findViewById(R.id.imgStatus);
            }
            return imgStatus;
        }

        public TextView getlAmount() {
            if (lAmount == null) {
                lAmount = (TextView) mRow.findViewById(R.id.lAmount);
            }
            return lAmount;
        }

        public TextView getlName() {
            if (lName == null) {
                lName = (TextView) mRow.findViewById(R.id.lName);
            }
            return lName;
        }

        public TextView getlvalPayment() {
            if (lvalPayment == null) {
                lvalPayment = (TextView) mRow.findViewById(R.id.lvalPayment);
            }
            return lvalPayment;
        }
    }

    //Estilo del Texto del Nombre
    private Spannable getNickName() {
        // The base text is the frequency prefix, the customer id, a dash and the trimmed nickname,
        // for example prefix + "42" + "-" + "Ana".
        String dataPayFrequency = getPaymentFrequency(rowData.getPayFrequency());

        String dataNickName = dataPayFrequency + String.valueOf(rowData.get_id_Customer()) + "-" + rowData.get_NickName().trim();

        // A base of 25 characters keeps its first 18, and then the weekday suffix is appended, so
        // the final text can be longer than MAX_LENGTH.
        int loLength = (dataNickName.length() <= MAX_LENGTH) ? dataNickName.length() : MAX_LENGTH;
        dataNickName = dataNickName.substring(0, loLength);

        int payFrequency = rowData.getPayFrequency();
        int paymentDay = rowData.getWeekDay_Collect();
        String paymentDayStr = getPaymentDay(payFrequency, paymentDay);

        dataNickName += paymentDayStr;

        Spannable sText = new SpannableString(dataNickName);
        // Only the first character is yellow, which is the frequency prefix; for an unknown
        // frequency the prefix is empty, so the first digit of the id is coloured instead.
        sText.setSpan(new ForegroundColorSpan(Color.YELLOW),
                0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sText;
    }

    private String getPaymentDay(int payFrequency, int paymentDay) {
        String[] paymentDays = getContext().getResources().getStringArray(R.array.collection_weekday_title);
        // The stored weekday is 1-based: day 1 maps to index 0 of collection_weekday_title.
        paymentDay--;
        // A suffix appears only for frequencies 1, 2 and 4 with a day inside the array;
        // frequencies 0 and 3, or a stored day of 0, give an empty string.
        return ((payFrequency == 1 || payFrequency == 4 || payFrequency == 2) && paymentDay >= 0 && paymentDay < paymentDays.length) ? "-" + paymentDays[paymentDay] : "";
    }

    /**
     * Codes 0 to 4 map to resource strings, with 1 and 4 sharing the weekly string; any other code
     * gives an empty prefix.
     */
    private String getPaymentFrequency(int iPayFrequency) {
        switch (iPayFrequency) {
            case 0:
                return context.getString(R.string.payment_frequency_daily_char);
            case 1:
                return context.getString(R.string.payment_frequency_weekly_char);
            case 2:
                return context.getString(R.string.payment_frequency_biweekly_char);
            case 3:
                return context.getString(R.string.payment_frequency_monthly_char);
            case 4:
                return context.getString(R.string.payment_frequency_weekly_char);
            default:
                return "";
        }
    }

    private void setNicknameGui(ViewHolder holder, Spannable data) {
        holder.getlName().setText(data);
    }

    private void setPaymentValueGui(ViewHolder holder, dtRoute_Daily data) {
        double lvalPayment = data.get_TAmount_paid();
        int Payment_number = data.get_Payment_number();
        TextView lvalPaymentV = holder.getlvalPayment();
        // The line is shown when an amount has been paid or the payment count is positive, so a
        // zero amount with a payment count of 1 still shows the currency sign and a formatted
        // zero.
        if (lvalPayment > 0 || Payment_number > 0) {
            lvalPaymentV.setVisibility(View.VISIBLE);
            lvalPaymentV.setText(" " + context.getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(lvalPayment, 0));
        } else {
            lvalPaymentV.setVisibility(View.GONE);
        }
    }

    private void setPaymentDataGui(ViewHolder holder) {
        // The text reads as "due / instalment / pending", where Sell derives the pending figure
        // from the other two.
        double paymentAmount = Sell.getDueValue(rowData.get_FinalValue(), rowData.get_Amount_paid(), rowData.get_TAmount_paid());
        double quoteAmount = Sell.getQuoteValue(rowData.get_FinalValue(), rowData.get_NumberPayments());
        double quoteValue = Sell.pendingQuotes(paymentAmount, quoteAmount);
        holder.getlAmount().setText(context.getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(paymentAmount) + " / " + 
            context.getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(quoteAmount) + " / " + FormatAndParse.FormatCurrency(quoteValue));
    }

    private void showCheckedAndSyncImage(ViewHolder holder, dtRoute_Daily data) {
        ImageView imgChecked = holder.getimgChecked();
        imgChecked.setImageResource(data.get_Checked().toString().equals("Y") ? R.drawable.ic_ok_selected : R.drawable.ic_ok_unselected);
        ImageView imgSincronized = holder.getimgSincronized();
        boolean loSinc = (data.get_Synchronized().toString().equals("Y"));
        imgSincronized.setImageResource(loSinc ? R.drawable.ic_go_selected : R.drawable.ic_go_unselected);
        // Sync state takes priority: a synced row shows only the sync icon, and any other row
        // shows only the checked icon.
        if (loSinc) {
            imgChecked.setVisibility(View.GONE);
            imgSincronized.setVisibility(View.VISIBLE);
        } else {
            imgChecked.setVisibility(View.VISIBLE);
            imgSincronized.setVisibility(View.GONE);
        }
    }

    private void showStatusImage(ViewHolder holder, dtRoute_Daily data) {
        double lDue = Sell.getDueValue(data.get_FinalValue(), data.get_Amount_paid(), data.get_TAmount_paid());
        ImageView imgStatus = holder.getimgStatus();

        // With nothing due, the paid icon is shown. With a balance, an id of 0 chooses renew or
        // white by the customer's repeat count. Otherwise days overdue choose the colour: up to 5
        // is green, up to 10 is yellow and more is red, so 7 days gives yellow.
        if (lDue > 0.0) {
            if (data.get_id() == 0) {
                // This database count runs each time such a row is bound.
                if (dao.countRepeats(data.get_id_Customer()) > 1) {
                    imgStatus.setImageResource(R.drawable.ic_renew); //imgRenew
                } else {
                    imgStatus.setImageResource(R.drawable.ic_white); //imgNy
                }
            } else if (data.get_daysOverdue() <= 5) {
                imgStatus.setImageResource(R.drawable.ic_green);
            } else if (data.get_daysOverdue() <= 10) {
                imgStatus.setImageResource(R.drawable.ic_yellow);
            } else {
                imgStatus.setImageResource(R.drawable.ic_red);
            }
        } else {
            imgStatus.setImageResource(R.drawable.ic_paid);//cancelado
        }
    }

    private void showKeyImage(ViewHolder holder, dtRoute_Daily data) {
        ImageView imgnewKey = holder.getimgNewKey();
        // A null key id and a blank one both count as no key, because the value is trimmed before
        // the length check.
        String NewKeys_id = (data.get_NewKeys_id() == null) ? "" : data.get_NewKeys_id().trim();
        // The icon is hidden first because a recycled view may still show it from an earlier row;
        // the same reset is done for the camera icon.
        imgnewKey.setVisibility(View.GONE);
        if (NewKeys_id.length() > 0) {
            imgnewKey.setVisibility(View.VISIBLE);
        }
    }

    private void showCameraImage(ViewHolder holder, dtRoute_Daily data) {
        ImageView imgCamera = holder.getImgCamera();
        imgCamera.setVisibility(View.GONE);
        // Either a positive photo count or a hasPhotos value of exactly Y shows the camera; the
        // null check keeps a missing flag from throwing.
        if (
            data.getPhotos() > 0 || 
            (data.hasPhotos() != null && data.hasPhotos().equals("Y"))
        ) {
            imgCamera.setVisibility(View.VISIBLE);
        }
    }

    private void showCustomerRating(ViewHolder holder, dtRoute_Daily data) {
        RatingBar ratingBar = holder.getRatingBar();
        ratingBar.setRating(data.getRating());
    }

    private void showItemBackground(dtRoute_Daily data, View convertView) {
        String lVisitado = data.getVisible();
        // The default is black; only a visible value of exactly N switches to the blue tone, and
        // null keeps black.
        convertView.setBackgroundColor(Color.BLACK);
        if (lVisitado != null && lVisitado.compareTo("N") == 0) {
            convertView.setBackgroundColor(Color.parseColor("#2F749E"));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This must come first, or the helpers that read rowData would draw the previous row's
        // data.
        rowData = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.route_list, null);
            // Only a newly inflated row gets a holder; a recycled view brings back its own holder
            // through getTag.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        setNicknameGui(holder, getNickName());
        setPaymentValueGui(holder, rowData);
        setPaymentDataGui(holder);
        showCheckedAndSyncImage(holder, rowData);
        showStatusImage(holder, rowData);
        showKeyImage(holder, rowData);
        showCameraImage(holder, rowData);

        // The selection colour replaces the normal background, so a selected row with visible N
        // does not show the blue tone.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(Color.parseColor("#803F51B5"));
        } else {
            showItemBackground(rowData, convertView);
        }

        showCustomerRating(holder, rowData);
        return convertView;
    }

    /**
     * notifyDataSetChanged redraws the visible rows so the old selection loses its highlight;
     * passing -1 clears it, because positions are never negative.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
