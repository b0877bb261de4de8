/*
 * Declares only a file-private integer constant, visible to no other file.
 */
package com.brasara.fielddetect

private const val LNWDTH = 10
