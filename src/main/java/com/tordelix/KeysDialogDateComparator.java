package com.tordelix;

import java.util.Comparator;
import java.util.Date;

final class KeysDialogDateComparator implements Comparator

	{

	// Object variables
	private KeysDialog owner;

	private static int compareDates(Date one, Date two) {
		// Result sign is that of Date.compareTo: negative when one is earlier than two.
		return one.compareTo(two);
	}
	
	KeysDialogDateComparator(KeysDialog owner)
		{
		}

	/**
	 * Compare two Date objects.
	 *
	 * Returns
	 * Greater than zero if date1 is after date2.
	 * Less than zero if date1 is before date2.
	 * zero if date1 equals date2
	 *
	 * @param date1 
	 * @param date2
	 * @return the result of the comparison
	 */
	@Override
	public final int compare(Object date1, Object date2) {

		// A value that is not a Date throws ClassCastException here.
		java.util.Date x = (java.util.Date) date1;
		java.util.Date y = (java.util.Date) date2;
		return compareDates(x, y);

		}
	}
