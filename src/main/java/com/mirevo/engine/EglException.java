package com.mirevo.engine;

/**
 * An EGL failure carrying the EGL error code; without a code it reports success.
 */
class EglException extends InternalException
{
    private int errorCode = 0x3000; /*EGL_SUCCESS*/
    public EglException(String message)
    {
        super(message);
    }
    public EglException(String message, int code)
    {
        super(message);
        errorCode = code;
    }
    public int getErrorCode()
    {
        return errorCode;
    }
}
