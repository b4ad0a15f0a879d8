/*
 * Exception for EGL failures that carries the EGL error code, which stays EGL_SUCCESS when only a
 * message is given.
 */
package com.mirevo.engine;

import javax.microedition.khronos.egl.EGL10;

class EglException extends InternalException
{
    private int errorCode = EGL10.EGL_SUCCESS;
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
