/*
 * Shows a date picker in a dialog and reports the confirmed date. DatePickerBuilder stores a date,
 * a time zone ID and a callback, and writes the date and zone, among other values, into the
 * fragment arguments. build reads those values back, sets the picker to that day in that zone, and
 * adds confirm and cancel buttons. Confirming passes the picker's year, month and day to the
 * callback held by the builder, if one is set.
 */
package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.lordarex.libmars.R;

public class DatePickerDialogFragment extends BaseDialogFragment {

  protected static final String ARG_DATE = "date";
  protected static final String ARG_24H = "24h";
  protected static final String ARG_ZONE = "zone";

  Calendar calendar;
  DatePicker datePicker;

  public static DatePickerBuilder create(FragmentActivity context) {
    return create(context, context.getSupportFragmentManager());
  }

  public static DatePickerBuilder create(Context context, FragmentManager fragmentManager) {
    return new DatePickerBuilder(context, fragmentManager, DatePickerDialogFragment.class);
  }

  @Override
  protected Builder build(Builder r) {
    r.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The callback lives on the builder, not in the arguments, so it is read through the
        // builder field at the moment of the click.
        OnDateSetListener callback = ((DatePickerBuilder) builder).callback;
        if (callback != null) {
          callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
              datePicker.getDayOfMonth());
        }
      }
    });
    r.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    datePicker = (DatePicker) inflater.inflate(R.layout.dialog_part_datepicker, null);
    r.setView(datePicker);
    // prepareArguments always stores a zone, GMT by default, and TimeZone.getTimeZone falls back
    // to GMT for an ID it does not recognize.
    calendar = Calendar.getInstance(TimeZone.getTimeZone(getArguments().getString(ARG_ZONE)));
    // The current time is used only when the date argument is missing; for example, 0 milliseconds
    // in GMT puts the picker on 1970, month 0, day 1.
    calendar.setTimeInMillis(getArguments().getLong(ARG_DATE, System.currentTimeMillis()));
    datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH));
    return r;
  }

  /**
   * Works only after build has run, because calendar and datePicker are set there; the time of day
   * and the zone come from the calendar, and only the date fields are replaced.
   */
  public Date getDate() {
    calendar.set(Calendar.YEAR, datePicker.getYear());
    calendar.set(Calendar.MONTH, datePicker.getMonth());
    calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
    return calendar.getTime();
  }

  public static interface OnDateSetListener {

    /**
     * Called when the user confirms the date in the dialog.
     *
     * @param view the picker associated with the dialog
     * @param year the year that was set
     * @param monthOfYear the month that was set (0-11) for compatibility with
     * {@link Calendar}.
     * @param dayOfMonth the day of the month that was set
     */
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
  }

  public static class DatePickerBuilder extends BaseDialogBuilder<DatePickerBuilder> {

    Date date = new Date();
    String zone = null;
    OnDateSetListener callback;
    private boolean use24Hour = true;

    protected DatePickerBuilder(Context context, FragmentManager fragmentManager,
        Class fragmentClass) {
      super(context, fragmentManager, fragmentClass);
    }

    public DatePickerBuilder setDate(Date date) {
      this.date = date;
      return this;
    }

    public DatePickerBuilder setZone(String zone) {
      this.zone = zone;
      return this;
    }

    public DatePickerBuilder set24Hour(boolean use24Hour) {
      this.use24Hour = use24Hour;
      return this;
    }

    /**
     * Despite its name, this sets the OnDateSetListener that is called on confirm.
     */
    public DatePickerBuilder setBuilder(OnDateSetListener callback) {
      this.callback = callback;
      return this;
    }

    @Override
    protected Bundle prepareArguments() {
      Bundle args = new Bundle();
      args.putLong(ARG_DATE, date.getTime());
      args.putBoolean(ARG_24H, use24Hour);
      if (zone != null) {
        args.putString(ARG_ZONE, zone);
      } else {
        // Without a zone the date is shown in GMT, not in the device's zone.
        args.putString(ARG_ZONE, "GMT");
      }
      return args;
    }

    protected DatePickerBuilder self() {
      return this;
    }
  }
}
