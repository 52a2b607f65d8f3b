package com.ixlerel.dev897475.app1037609;

import android.support.v4.content.FileProvider;

/** The app's FileProvider, at authority com.ixlerel.dev897475.app1037609.provider. */
public class FileProviderWrapper extends FileProvider {
}
