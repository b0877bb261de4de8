/*
 * Holds a box's size and position plus its content size, all zero by default, and tests whether
 * the box overlaps another.
 */
package app.judo.sdk.ui.layout.composition

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SizeAndCoordinates(val width:Float=0f,val height:Float=0f,val x:Float = 0f,val y:Float = 0f, val contentWidth:Float = 0f, val contentHeight:Float = 0f){

    fun intersects(x:Float,y:Float,width:Float,height:Float):Boolean{
        // The bounds are inclusive, so a box at x 0 with width 10 overlaps a box that starts at x
        // 10.
        val xOverlaps = this.x <= (x+width) && this.x+this.width>= x
        val yOverlaps = this.y <= (y+height) && this.y+this.height >= y
        return xOverlaps && yOverlaps
    }
}
