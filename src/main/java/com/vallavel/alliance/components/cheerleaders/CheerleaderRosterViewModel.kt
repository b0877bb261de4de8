/*
 * Configures the generic person view model for cheerleaders, setting its subscription name and
 * person type before computing the first results list.
 */
package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.viewmodel.PersonViewModel

class CheerleaderRosterViewModel: PersonViewModel() {

    init {
        mSubscriptionName = "cheerleader-roster"
        mPersonType = PersonType.CHEERLEADER
        recomputeResultList()
    }
}
