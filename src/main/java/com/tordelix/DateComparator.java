package com.tordelix;

import java.util.Comparator;
import java.util.Date;

/** Compares the Creation Time column values as dates. */
final class DateComparator implements Comparator
{
  private KeyAliasSelectDialog dialog;

  /**
   * Support sorted output data.
   *
   * @param KeyAliasSelectDialog dialog
   */
  DateComparator(final KeyAliasSelectDialog dialog)
  {
  }

  /**
   * Compares two dates.
   *
   * @param Date first
   * @param Date second
   * @return int
   */
  private static int compareDates(final Date first, final Date second)
  {
    // Both dates must be non-null, or compareTo throws NullPointerException.
    return first.compareTo(second);
  }

  /**
   * Overridden method.
   *
   * @param o1
   * @param o2
   */
  public final int compare(Object o1, Object o2)
  {
    // Both values must be Dates; any other type throws ClassCastException.
    Date d1 = null;
    Date d2 = null;
    d1 = (Date) o1;
    d2 = (Date) o2;
    return compareDates(d1, d2);
  }
}
