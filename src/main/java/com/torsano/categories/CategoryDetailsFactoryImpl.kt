package com.torsano.categories

/**
 * Category details, from the search service and the page caches.
 */
class CategoryDetailsFactoryImpl(val delegate: CategoryDetailsDelegate)
