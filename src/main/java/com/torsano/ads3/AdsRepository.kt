package com.torsano.ads3

/** Where a scope's ads come from: adrequest.StorytellerAdsRepository, over the server's and the host's ads. */
interface AdsRepository
