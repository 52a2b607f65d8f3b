/*
 * Abstract ContentProvider base holding only a per-thread Boolean flag in a ThreadLocal.
 */
package com.ixlerel.dev897475.app1037609;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{

    /**
     * Per-thread flag.
     */
    private final ThreadLocal<Boolean>	threadFlag	= new ThreadLocal<Boolean>();

}
