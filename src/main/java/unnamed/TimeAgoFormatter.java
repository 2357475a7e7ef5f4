/*
 * Turns a Unix time in seconds into localized "time ago" text from string and plural resources.
 * formatTimeAgo measures the absolute gap to now, so a future time reads like a past one. It picks
 * one unit from a ladder of thresholds and wraps the words in the prefix and suffix resources only
 * past one minute.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.prineria.solodestinationnew.R;

import java.util.Date;

public class TimeAgoFormatter {
	protected Context context;

	public TimeAgoFormatter(Context context) {
		super();
		this.context = context;
	}

	public String formatTimeAgo(long itemTime) {
		// difference in unix time (milliseconds)
		long diff = new Date().getTime() - itemTime * 1000;

		// get prefix and suffix from resources
		Resources r = context.getResources();
		String prefix = r.getString(R.string.time_ago_prefix);
		String suffix = r.getString(R.string.time_ago_suffix);

		// elapsed whole seconds
		double seconds = Math.abs(diff) / 1000;

		// Each unit derives from the elapsed seconds; e.g. 7200 s elapsed gives 120 min, 2
		// h.
		double minutes = seconds / 60;
		double hours = minutes / 60;
		double days = hours / 24;
		double years = days / 365;

		String words;

		// Single-unit steps sit between the plural ranges (60-90 s, 60-90 min, 24-42 h, 30-45
		// days, under 1.5 years); e.g. 100000 s is 27.8 hours, so it reads as one day, while
		// 200000 s is 2.3 days and rounds to 2.
		if (seconds < 60) {
			words = r.getString(R.string.time_ago_seconds,
					(int) Math.round(seconds));
		} else if (seconds < 90) {
			words = r.getString(R.string.time_ago_minute,
					(int) Math.round(1));
		} else if (minutes < 60) {
			words = r.getQuantityString(R.plurals.time_ago_minutes,
					(int) Math.round(minutes), (int) Math.round(minutes));
		} else if (minutes < 90) {
			words = r.getString(R.string.time_ago_hour,
					(int) Math.round(1));
		} else if (hours < 24) {
			words = r.getQuantityString(R.plurals.time_ago_hours,
					(int) Math.round(hours), (int) Math.round(hours));
		} else if (hours < 42) {
			words = r.getString(R.string.time_ago_day,
					(int) Math.round(1));
		} else if (days < 30) {
			words = r.getQuantityString(R.plurals.time_ago_days,
					(int) Math.round(days), (int) Math.round(days));
		} else if (days < 45) {
			words = r.getString(R.string.time_ago_month,
					(int) Math.round(1));
		} else if (days < 365) {
			// Months are approximated as 30 days; e.g. 100 days gives 3.33, rounded to 3.
			double months = days / 30;
			words = r
					.getQuantityString(R.plurals.time_ago_months,
							(int) Math.round(months), (int) Math.round(months));
		} else if (years < 1.5) {
			words = r.getString(R.string.time_ago_year,
					(int) Math.round(1));
		} else {
			words = r.getQuantityString(R.plurals.time_ago_years,
					(int) Math.round(years), (int) Math.round(years));
		}

		StringBuilder sb = new StringBuilder();
		// add prefix and suffix
		if (seconds > 60) {
			if (prefix != null && prefix.length() > 0) {
				sb.append(prefix).append(" ");
			}

			sb.append(words);

			if (suffix != null && suffix.length() > 0) {
				sb.append(" ").append(suffix);
			}
		} else {
			sb.append(words);
		}

		return sb.toString().trim();
	}

}
