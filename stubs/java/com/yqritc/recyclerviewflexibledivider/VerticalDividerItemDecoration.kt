/*
 * Stand-in for FlexibleDivider's VerticalDividerItemDecoration (not served by any registry): a
 * bar after each item of a horizontal list, see FlexibleDividerDecoration.
 */
package com.yqritc.recyclerviewflexibledivider

import android.content.Context

class VerticalDividerItemDecoration(size: Int, color: Int) : FlexibleDividerDecoration(size, color, true) {
    class Builder(context: Context?) : FlexibleDividerDecoration.Builder<Builder>(context) {
        fun build() = VerticalDividerItemDecoration(mSize, mColor)
    }
}
