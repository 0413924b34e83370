package com.tordelix;

/**
 * This class creates {@code PdsException} objects, which are thrown
 * by the application or wrap other exceptions.
 *
 */
final class PdsException extends Exception
{
    /**
     * A checked exception; each constructor passes its arguments unchanged to Exception.
     */
    public PdsException() { super(); }
    
    public PdsException(String message)
    {
        super(message);
    }
    
    public PdsException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    public PdsException(Throwable cause)
    {
        super(cause);
    }
}
