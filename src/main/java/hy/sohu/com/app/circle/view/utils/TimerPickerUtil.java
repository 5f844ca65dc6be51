/*
 * Builds and shows a five-column year, month, day, hour and minute picker dialog whose choices run
 * from a start time to an end time. The constructor fixes both ends once: the start parts go into
 * curr* and the end parts into longest*. Each showDeadlinePickerDialog call resets the working
 * selection to the start and fills the columns through buildData. It then wires listeners that
 * refill the lower columns as the upper ones change, trimming entries when an edge year, month,
 * day or hour is picked. Confirming reads all five columns, formats and parses the choice, and
 * passes both results to the callback.
 */
package hy.sohu.com.app.circle.view.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.Logger2;
import hy.sohu.com.ui_lib.pickerview.HyPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimerPickerUtil {
    /**
     * Receives the confirmed choice as five parts, the text from PickerDateUtil.formatDate and its
     * epoch millis; millis is 0 when that text fails to parse.
     */
    public interface TimerPickerCallback {
        void onConfirm(int curPickYear, int curPickMonth, int curPickDay,
                       int curPickHour, int curPickMinus,String sDate,long millis);
    }

    private Context mContext;
    /**
     * Start time as "yyyy.MM.dd.HH.mm" text, parsed again on each dialog show so an earlier
     * selection does not carry over.
     */
    private String mCurrentData;
    /**
     * End time text in the same pattern, written by whichever calculate method the constructor
     * chose.
     */
    private String longestDate;

    /**
     * Shared by the constructor's helpers; it only holds the end time while that is being worked
     * out.
     */
    private Calendar calendar;

    /**
     * Working selection: listeners update it as columns change, lower listeners read it, and
     * confirming overwrites it from the columns.
     */
    private int mCurPickYear;
    private int mCurPickMonth;
    private int mCurPickDay;
    private int mCurPickHour;
    private int mCurPickMinus;

    /**
     * Start time parts, fixed after construction; listeners compare picks against them to bring
     * back the start-trimmed lists. They stay 0 if parsing fails.
     */
    private int currYear;
    private int currMonth;
    private int currDay;
    private int currHour;
    private int currMinus;

    private TimerPickerCallback callback;

    /**
     * End time parts, compared by listeners to decide when to cut lists at the upper bound.
     */
    private int longestYear;
    private int longestMonth;
    private int longestDay;
    private int longestHour;
    private int longestMinus;

    /**
     * Final and cleared on each build, so the year column's list object is reused across shows.
     */
    private final List<PickerDateUtil.DateItem> years = new ArrayList<>();
    /**
     * Start-trimmed lists built by buildData; listeners put them back whenever the pick returns to
     * the start year, month, day or hour.
     */
    private List<PickerDateUtil.DateItem> months;
    private List<PickerDateUtil.DateItem> days;
    private List<PickerDateUtil.DateItem> hours;
    private List<PickerDateUtil.DateItem> minus;

    /**
     * Passing 0 for both times makes the start "now" and the end 29 days later.
     */
    public TimerPickerUtil(Context context, TimerPickerCallback callback) {
        this(context,0,0,callback);
    }

    /**
     * A non-positive createTime means the current time; deadlineTime counts only if it is strictly
     * later than the start, so one equal to the start also falls back to 29 days.
     */
    public TimerPickerUtil(Context context, long createTime,long deadlineTime,TimerPickerCallback callback) {
        this.mContext = context;
        this.callback = callback;

        calendar = Calendar.getInstance();
        Date date;
        if(createTime > 0){
            date = new Date(createTime);
        }else{
            date = new Date();
        }

        // The end time is formatted with this same pattern, so both ends go through
        // PickerDateUtil.parseDate in the same form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd.HH.mm");
        mCurrentData = df.format(date);

        int[] data = PickerDateUtil.parseDate(mCurrentData);
        // Five parts are expected: year, month, day, hour, minute.
        if (data != null && data.length == 5) {
            currYear = data[0];
            currMonth = data[1];
            currDay = data[2];
            currHour = data[3];
            currMinus = data[4];
        }

        Logger2.debug("lh", "-------------> mCurrentData = " +mCurrentData);

        // Without a valid deadline the selectable range ends 29 days after the start date
        if (deadlineTime > 0 && deadlineTime > date.getTime()) {
            calculateLongstMillis(df,deadlineTime);
        } else {
            calculateLongstDate(date,df);
        }
        Logger2.debug("lh", "---------longestYear  = " +longestYear +
                        " longestMonth = " +longestMonth +
                        " longestDay = " +longestDay +
                        " longestHour= " +longestHour +
                        " longestMinus = " +longestMinus);
        Logger2.debug("lh", "---------currYear  = " +currYear +
                        " currMonth = " +currMonth +
                        " currDay = " +currDay +
                        " currMinus= " +currMinus +
                        " currMinus = " +currMinus);
    }

    private String getLastOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        String sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
        Logger2.debug("lh", "------>  " +sDate);

        return sDate;
    }

    private void calculateLongstDate(Date date, @NonNull SimpleDateFormat df) {
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries into the month and year and keeps the time of day: day 20
        // of a 30-day month plus 29 gives day 19 of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 29);
        longestDate = df.format(calendar.getTime());
        Logger2.debug("lh", "---------longestDate  = " +longestDate);
        int[] lData = PickerDateUtil.parseDate(longestDate);
        if(lData != null && lData.length == 5){
            longestYear = lData[0];
            longestMonth = lData[1];
            longestDay = lData[2];
            longestHour = lData[3];
            longestMinus = lData[4];
        }
    }

    private void calculateLongstMillis(@NonNull SimpleDateFormat df, long millis) {
        // The deadline is used as is, minute precision coming from the pattern, with no offset
        // added.
        calendar.setTime(new Date(millis));
        longestDate = df.format(calendar.getTime());
        Logger2.debug("lh", "---------longestDate  = " +longestDate);
        int[] lData = PickerDateUtil.parseDate(longestDate);
        if(lData != null && lData.length == 5){
            longestYear = lData[0];
            longestMonth = lData[1];
            longestDay = lData[2];
            longestHour = lData[3];
            longestMinus = lData[4];
        }
    }

    /**
     * Fills the five columns from the working selection, which resetCurPickDate has just set to
     * the start. The lists it keeps in months, days, hours and minus are the ones the listeners
     * put back later.
     */
    private void buildData(HyPickerView.Column pickerView1,
                           HyPickerView.Column pickerView2,
                           HyPickerView.Column pickerView3,
                           HyPickerView.Column pickerView4,
                           HyPickerView.Column pickerView5) {
        try {
            years.clear();
            // Inclusive on both ends, so a window within one year gives a single entry.
            for (int i = mCurPickYear; i <= longestYear; i++) {
                PickerDateUtil.DateItem value = new PickerDateUtil.DateItem();
                value.setKey(i);
                value.setValue(i + "年");
                years.add(value);
            }

            // Month m sits at index m-1, clamped so a month of 0 from a failed parse still starts
            // at index 0.
            int startPos = mCurPickMonth -1;
            startPos = startPos > 0 ? startPos : 0;
            // Once the window crosses a year boundary, the start year shows every month from the
            // start month on. Otherwise the list ends at longestMonth, because subList's exclusive
            // end index longestMonth is just past month longestMonth: start 3, end 5 gives
            // subList(2, 5), months 3 to 5.
            if(years.size() >= 2){
                months = PickerDateUtil.getMonths().subList(startPos, PickerDateUtil.getMonths().size());
            }else{
                months = PickerDateUtil.getMonths().subList(startPos, longestMonth);
            }

            startPos = mCurPickDay -1;
            startPos = startPos > 0 ? startPos : 0;
            // Days run from the start day to the end of the start month. They are cut at
            // longestDay only when the range ends in the start month.
            days = PickerDateUtil.getMonthDays(mCurPickYear, mCurPickMonth).subList(startPos, mCurPickYear == longestYear && mCurPickMonth == longestMonth ? longestDay : PickerDateUtil.getMonthDays(mCurPickYear, mCurPickMonth).size());

            // Hour and minute lists are indexed by value, so subList from the picked hour or
            // minute starts exactly there.
            hours = PickerDateUtil.getHours().subList(mCurPickHour,PickerDateUtil.getHours().size());

            minus = PickerDateUtil.getMinutes().subList(mCurPickMinus,PickerDateUtil.getMinutes().size());

            pickerView1.setItems(years);
            pickerView2.setItems(months);
            pickerView3.setItems(days);
            pickerView4.setItems(hours);
            pickerView5.setItems(minus);

        } catch (Exception e) {
            Logger2.debug("lh", "--------> " +e.getMessage());
        }
    }


    /**
     * Falls back to PickerDateUtil's default parts when the start text does not parse into five
     * values.
     */
    private void resetCurPickDate(){
        int[] data = PickerDateUtil.parseDate(mCurrentData);
        if (data != null && data.length == 5) {
            mCurPickYear = data[0];
            mCurPickMonth = data[1];
            mCurPickDay = data[2];
            mCurPickHour = data[3];
            mCurPickMinus= data[4];
        } else {
            mCurPickYear = PickerDateUtil.defaultYear;
            mCurPickMonth = PickerDateUtil.defaultMonth;
            mCurPickDay = PickerDateUtil.defaultDay;
            mCurPickHour = PickerDateUtil.defaultHour;
            mCurPickMinus = PickerDateUtil.defaultMinute;
        }
    }

    /**
     * Requires one of the constructors to have set both ends. Each call builds a fresh dialog and
     * columns from the start time.
     */
    public void showDeadlinePickerDialog() {
        resetCurPickDate();

        HyPickerView dialog = new HyPickerView(mContext);

        List<HyPickerView.Column<PickerDateUtil.DateItem>> metadata = new ArrayList<>();
        final HyPickerView.Column<PickerDateUtil.DateItem> pickerView1 = new HyPickerView.Column<>();
        HyPickerView.Column<PickerDateUtil.DateItem> pickerView2 = new HyPickerView.Column<>();
        HyPickerView.Column<PickerDateUtil.DateItem> pickerView3 = new HyPickerView.Column<>();
        HyPickerView.Column<PickerDateUtil.DateItem> pickerView4 = new HyPickerView.Column<>();
        HyPickerView.Column<PickerDateUtil.DateItem> pickerView5 = new HyPickerView.Column<>();

        this.buildData(pickerView1,pickerView2,pickerView3,pickerView4,pickerView5);

        // Each column listener refills only the columns below it, then records its own value in
        // mCurPick*. The lower listeners read the year from those fields and the month from its
        // column, so a month left untouched after a year change is still read right.
        pickerView1.setOnValueChangedListener((view, oldPos, newPos) -> {
            PickerDateUtil.DateItem value = pickerView1.getSelectedItem();
            // The start year is checked first, so in a one-year window the start lists win; they
            // already end at longestMonth from buildData.
            if(value.getKey() == currYear){
                pickerView2.setItems(months);
                pickerView3.setItems(days);
                pickerView4.setItems(hours);
                pickerView5.setItems(minus);
            }else if(value.getKey() == longestYear){
                pickerView2.setItems(PickerDateUtil.getMonths().subList(0,longestMonth));
                if(longestMonth == 1){
                    pickerView3.setItems(PickerDateUtil.createMonthDays(longestYear,1).subList(0,longestDay));
                    if(longestDay == 1){
                        pickerView4.setItems(PickerDateUtil.getHours().subList(0,longestHour+1));
                        if(longestHour == 0){
                            pickerView5.setItems(PickerDateUtil.getMinutes().subList(0,longestMinus + 1));
                        }else{
                            pickerView5.setItems(PickerDateUtil.getMinutes());
                        }
                    }else{
                        pickerView4.setItems(PickerDateUtil.getHours());
                        pickerView5.setItems(PickerDateUtil.getMinutes());
                    }
                }else{
                    // Loads days of month 1, the first entry of the month list just set, in full.
                    pickerView3.setItems(PickerDateUtil.createMonthDays(longestYear,1));
                    pickerView4.setItems(PickerDateUtil.getHours());
                    pickerView5.setItems(PickerDateUtil.getMinutes());
                }
            }else{
                // A middle year gets its own month list and month 1's days, with no cut.
                pickerView2.setItems(PickerDateUtil.getMonthsOfYear(value.getKey()));
                pickerView3.setItems(PickerDateUtil.createMonthDays(value.getKey(),1));
                pickerView4.setItems(PickerDateUtil.getHours());
                pickerView5.setItems(PickerDateUtil.getMinutes());
            }
            // Recorded after the refill, so the month, day and hour listeners see the new year.
            mCurPickYear = value.getKey();
        });
        metadata.add(pickerView1);

        pickerView2.setOnValueChangedListener((view, oldPos, newPos) -> {
            PickerDateUtil.DateItem value = pickerView2.getSelectedItem();
            // Uses the year recorded by the year listener and the month just picked to choose
            // start-trimmed, end-trimmed or full lists.
            if(mCurPickYear==currYear && value.getKey()==currMonth){
                pickerView3.setItems(days);
                pickerView4.setItems(hours);
                pickerView5.setItems(minus);
            }  else if(mCurPickYear == longestYear && value.getKey() == longestMonth){
                // Days end at longestDay; hours are cut only when day 1 is the sole first day and
                // is also the last, and minutes only if that last hour is 0.
                pickerView3.setItems(PickerDateUtil.createMonthDays(longestYear,longestMonth).subList(0,longestDay));
                if(longestDay == 1){
                    pickerView4.setItems(PickerDateUtil.getHours().subList(0,longestHour+1));
                    if(longestHour == 0){
                        pickerView5.setItems(PickerDateUtil.getMinutes().subList(0,longestMinus + 1));
                    }else{
                        pickerView5.setItems(PickerDateUtil.getMinutes());
                    }
                }else{
                    pickerView4.setItems(PickerDateUtil.getHours());
                    pickerView5.setItems(PickerDateUtil.getMinutes());
                }
            } else{
                pickerView3.setItems(PickerDateUtil.createMonthDays(mCurPickYear, value.getKey()));

                pickerView4.setItems(PickerDateUtil.getHours());
                pickerView5.setItems(PickerDateUtil.getMinutes());
            }
            mCurPickMonth = value.getKey();
        });

        metadata.add(pickerView2);

        pickerView3.setOnValueChangedListener((view, oldPos, newPos) -> {
            PickerDateUtil.DateItem value = pickerView3.getSelectedItem();
            // The month is read from its column rather than mCurPickMonth.
            int pickMonth = pickerView2.getSelectedItem().getKey();
            if(mCurPickYear==currYear
                    &&pickMonth==currMonth
                    && value.getKey() ==currDay){
                pickerView4.setItems(hours);
                pickerView5.setItems(minus);
            }else if(mCurPickYear==longestYear
                    &&pickMonth==longestMonth
                    && value.getKey() == longestDay){

                // The +1 keeps the end hour itself, because subList's end is exclusive:
                // longestHour 14 gives hours 0 to 14.
                pickerView4.setItems(PickerDateUtil.getHours().subList(0,longestHour+1));
                if(longestHour == 0){
                    pickerView5.setItems(PickerDateUtil.getMinutes().subList(0,longestMinus + 1));
                }else{
                    pickerView5.setItems(PickerDateUtil.getMinutes());
                }
            } else {
                pickerView4.setItems(PickerDateUtil.getHours());
                pickerView5.setItems(PickerDateUtil.getMinutes());
            }
            mCurPickDay = value.getKey();
        });
        metadata.add(pickerView3);

        pickerView4.setOnValueChangedListener((view, oldPos, newPos) -> {

            // Unlike the other listeners this one catches exceptions, so a failed refill only logs
            // and leaves mCurPickHour unchanged.
            try {
                PickerDateUtil.DateItem value = pickerView4.getSelectedItem();
                int pickMonth = pickerView2.getSelectedItem().getKey();
                // The day comes from mCurPickDay, set by the day listener, while the month comes
                // from its column.
                if(mCurPickYear==currYear
                        && pickMonth == currMonth
                        && mCurPickDay == currDay
                        && value.getKey() == currHour){
                    pickerView5.setItems(minus);
                }else if(mCurPickYear==longestYear
                        && pickMonth == longestMonth
                        && mCurPickDay == longestDay
                        && value.getKey() == longestHour){
                    pickerView5.setItems(PickerDateUtil.getMinutes().subList(0,longestMinus + 1));
                }else{
                    pickerView5.setItems(PickerDateUtil.getMinutes());
                }
                mCurPickHour = value.getKey();
            }catch (Exception e){
                Logger2.debug("lh", "---------> pickerModel4 " +e.getMessage());
            }

        });
        metadata.add(pickerView4);

        pickerView5.setOnValueChangedListener((view, oldPos, newPos) -> {
            // The last column refills nothing and only records its value.
            mCurPickMinus = pickerView5.getSelectedItem().getKey();
        });
        metadata.add(pickerView5);

        dialog.setColumns(metadata, new HyPickerView.OnPickerClickListener() {
            @Override
            public void OnLeftClicked() {
                // Cancel closes the dialog without calling the callback.
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // All five values are read again from the columns, so the result matches what is
                // shown even for columns whose listener never fired.
                mCurPickYear = pickerView1.getSelectedItem().getKey();
                mCurPickMonth = pickerView2.getSelectedItem().getKey();
                mCurPickDay = pickerView3.getSelectedItem().getKey();
                mCurPickHour = pickerView4.getSelectedItem().getKey();
                mCurPickMinus = pickerView5.getSelectedItem().getKey();
                String selectDateStr = PickerDateUtil.formatDate(mCurPickYear, mCurPickMonth, mCurPickDay,mCurPickHour,mCurPickMinus);
                Logger2.debug("lh", "-------------> selectDateStr = " +selectDateStr);

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long millis = 0l;
                try{
                    // A parse failure is swallowed and millis stays 0, which the callback then
                    // receives.
                    millis = df.parse(selectDateStr).getTime();
                }catch (Exception e){

                }

                if (callback != null) {
                    callback.onConfirm(mCurPickYear, mCurPickMonth, mCurPickDay, mCurPickHour, mCurPickMinus,selectDateStr,millis);
                }
                // Closed after the callback, so it runs while the dialog is still open.
                dialog.dismiss();
            }
        });
        // The start values are preselected after the columns and listeners are in place, just
        // before showing.
        pickerView1.setSelectedKey(mCurPickYear);
        pickerView2.setSelectedKey(mCurPickMonth);
        pickerView3.setSelectedKey(mCurPickDay);
        pickerView4.setSelectedKey(mCurPickHour);
        pickerView5.setSelectedKey(mCurPickMinus);
        dialog.show();
    }


}
