/*
 * Orders keystore creation times for table sorting: each compared cell is cast to Date and ordered
 * chronologically, so earlier times come first when ascending.
 */
package com.tordelix;

import java.util.Comparator;
import java.util.Date;

final class CreationTimeComparator implements Comparator {


	private ViewKeyStoreDialog owner;
	
	CreationTimeComparator(ViewKeyStoreDialog viewKeyStoreDialog) {
	}

	private static int compareDates(Date d1, Date d2)
	{
		return d1.compareTo(d2);
	}

	@Override
	public final int compare(Object r1, Object r2)
	{
		Date d1 = (Date) r1;
		Date d2 = (Date) r2;
		return compareDates(d1, d2);
	}
}
