package com.torsano.datasource

/** Where a clips scope keeps its category data (clipfeed.CategoryFollowStore). */
interface CategoryDataSource
