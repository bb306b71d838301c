/*
 * Declares an empty final class with no members or behavior.
 */
package com.valreria.download;

public   final class  DownloadHelper {
}
