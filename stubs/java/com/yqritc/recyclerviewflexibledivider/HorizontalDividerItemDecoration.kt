/*
 * Stand-in for FlexibleDivider's HorizontalDividerItemDecoration (not served by any registry): a
 * bar under each list row, see FlexibleDividerDecoration.
 */
package com.yqritc.recyclerviewflexibledivider

import android.content.Context

class HorizontalDividerItemDecoration(size: Int, color: Int) : FlexibleDividerDecoration(size, color, false) {
    class Builder(context: Context?) : FlexibleDividerDecoration.Builder<Builder>(context) {
        fun build() = HorizontalDividerItemDecoration(mSize, mColor)
    }
}
