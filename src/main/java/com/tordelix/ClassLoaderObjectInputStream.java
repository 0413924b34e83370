/*
 * Deserializes objects, looking up each class first in a supplied class loader and falling back to
 * the default ObjectInputStream lookup.
 */
package com.tordelix;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Resolves classes through the supplied class loader during deserialization.
 *
 */
final class ClassLoaderObjectInputStream extends ObjectInputStream
{
  private ClassLoader classLoader;

  ClassLoaderObjectInputStream(final InputStream in, final ClassLoader classLoader) throws IOException
  {
    super(in);
    this.classLoader = classLoader;
  }

  public final Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    Class clazz = null;
    try
    {
      // Passing false skips static initialization while resolving; a missing class is caught so
      // the fallback can run.
      clazz = Class.forName(desc.getName(), false, classLoader);
    }
    catch (ClassNotFoundException notInLoader)
    {
      // left null: the default resolution below is tried
    }
    if (clazz != null)
    {
      return clazz;
    }
    else
    {
      return super.resolveClass(desc);
    }
  }
}
