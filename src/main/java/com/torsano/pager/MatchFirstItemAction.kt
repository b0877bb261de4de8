/*
 * Tells whether the given clip, matched by id, is first in the list.
 */
package com.torsano.pager

import com.torsano.parcel.Clip

internal class MatchFirstItemAction() {
    
    /**
     * indexOfFirst gives -1 when no id matches, so an empty list or absent clip returns false.
     */
    suspend operator fun invoke(tagId: List<Clip>,category: Clip)   = 
        tagId.indexOfFirst { it.id == category.id } == 0
            
        
    
    
}
