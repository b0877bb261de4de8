package com.torsano.clipfeed

import com.torsano.datasource.CategoryDataSource
import com.torsano.profile.ProfileLocalStore

/** The clip feeds' category data: the followed categories kept in the user's profile store. */
internal class CategoryFollowStore(val profileLocalStore: ProfileLocalStore) : CategoryDataSource
