package com.wk.sdk.utils;

import androidx.core.content.FileProvider;

/**
 * 内容提供器，只是一个标记位
 */
public class WkFileProvider extends FileProvider {
}
