package com.torsano.ads2

/** The scope's ad requester repository as the story pager holds it (StorytellerComponentImpl.pagerProvider). */
class AdsRepositoryHolder(val adRequesterRepository: AdRequesterRepository)
