/*
 * Orders creation-time cells for the table sorter by comparing them as Dates, earlier first; the
 * casts require every value in that column to be a Date.
 */
package com.tordelix;

import java.util.Comparator;
import java.util.Date;

final class KeyStoreDialogDateComparator implements Comparator {

	private KeyStoreDialog editDialog;
	
	KeyStoreDialogDateComparator(final KeyStoreDialog dialog) {
	}
	
	private static int compareDates (Date d1, Date d2)
	{
	    //  Compare in terms of milliseconds.
	    return (d1.compareTo(d2));
	}
	
	public final int compare(Object o1, Object o2)
	{

	    Date d1 = (Date) o1;
	    Date d2 = (Date) o2;


	    // Compare the dates.
	    return compareDates(d1, d2);
	}
	
}
