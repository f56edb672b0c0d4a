/*
 * Date-picker dialog. The builder stores the date, the zone and a listener, and prepareArguments
 * writes the date, the 24-hour flag and the zone into the fragment arguments. When the view is
 * built, those arguments set a Calendar in that zone, and its fields fill the DatePicker. Confirm
 * passes the picked year, month and day to the listener held on the builder; getDate writes them
 * back into the same Calendar.
 */
package com.lordarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.widget.DatePicker;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.lordarex.libmars.R;

public class MartianDatePickerFragment extends MartianBaseDialogFragment {

	
	public static DatePickerDialogBuilder createBuilder(FragmentActivity context) {
		return createBuilder(context, context.getSupportFragmentManager());
	}
	
	public static DatePickerDialogBuilder createBuilder(Context context,
			FragmentManager fragmentManager) {
		return new DatePickerDialogBuilder(context, fragmentManager, MartianDatePickerFragment.class);
	}
	
	public static class DatePickerDialogBuilder extends
			MartianBaseDialogBuilder<DatePickerDialogBuilder> {

		/**
		 * Defaults to the moment the builder is created, so an unset date opens on today.
		 */
		Date mDate = new Date();
		String mTimeZone = null;
		private boolean m24h = true;
		OnDateSetListener dateSetListener;

		protected DatePickerDialogBuilder(Context context, FragmentManager fragmentManager,
				Class<? extends MartianDatePickerFragment> clazz) {
			super(context, fragmentManager, clazz);
		}

		public DatePickerDialogBuilder setDate(Date date) {
			mDate = date;
			return this;
		}

		public DatePickerDialogBuilder setTimeZone(String zone) {
			mTimeZone = zone;
			return this;
		}

		public DatePickerDialogBuilder set24hour(boolean state) {
			m24h = state;
			return this;
		}

		public DatePickerDialogBuilder setDateSetListener(OnDateSetListener listener) {
			this.dateSetListener = listener;
			return this;
		}

		@Override
		protected DatePickerDialogBuilder self() {
			return this;
		}

		@Override
		protected Bundle prepareArguments() {
			Bundle args = new Bundle();
			// Only the instant is stored; the zone saved below decides which calendar day it
			// shows.
			args.putLong(MartianDatePickerFragment.ARG_DATE, mDate.getTime());
			args.putBoolean(MartianDatePickerFragment.ARG_24H, m24h);
			// Without an explicit zone the device's own zone is used, so the day shown is the local
			// date.
			if (mTimeZone != null) {
				args.putString(MartianDatePickerFragment.ARG_ZONE, mTimeZone);
			} else {
				args.putString(MartianDatePickerFragment.ARG_ZONE, TimeZone.getDefault().getID());
			}

			return args;
		}
	}

	protected final static String ARG_DATE = "date";
	protected final static String ARG_24H = "24h";
	protected final static String ARG_ZONE = "zone";

	DatePicker mDatePicker;
	Calendar mCalendar;

	@Override
	protected BaseDialogFragment.Builder build(Builder builder) {
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener lives on the builder rather than in the arguments, so this relies
				// on dialogBuilder being the DatePickerDialogBuilder that showed this fragment.
				OnDateSetListener l = ((DatePickerDialogBuilder)dialogBuilder).dateSetListener;
				if (l != null) {
					// Month is zero-based as DatePicker returns it, so March arrives as 2.
					l.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
							mDatePicker.getDayOfMonth());
				}
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Inflate and set the layout for the dialog
		mDatePicker = (DatePicker)LayoutInflater.from(getActivity()).inflate(R.layout.dialog_part_datepicker, null);
		builder.setView(mDatePicker);
		
		// The zone decides the day shown: an instant at 23:30 UTC appears as the next day in a
		// zone at UTC+8.
		TimeZone zone = TimeZone.getTimeZone(getArguments().getString(ARG_ZONE));
		mCalendar = Calendar.getInstance(zone);
		// The current time is only a fallback, since prepareArguments always stores a date.
		mCalendar.setTimeInMillis(getArguments().getLong(ARG_DATE, System.currentTimeMillis()));
		mDatePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DATE));
		return builder;
	}

	public interface OnDateSetListener {
		/**
		 * @param view The view associated with this listener.
		 * @param year The year that was set.
		 * @param monthOfYear The month that was set (0-11) for compatibility
		 *            with {@link java.util.Calendar}.
		 * @param dayOfMonth The day of the month that was set.
		 */
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
	
	/**
	 * Only valid after build has run, as mCalendar and mDatePicker are set there. Year, month and
	 * day come from the picker, while the time of day and zone stay those of the original date.
	 */
	public Date getDate() {
		mCalendar.set(Calendar.YEAR, mDatePicker.getYear());
		mCalendar.set(Calendar.MONTH, mDatePicker.getMonth());
		mCalendar.set(Calendar.DATE, mDatePicker.getDayOfMonth());
		return mCalendar.getTime();
	}

}
