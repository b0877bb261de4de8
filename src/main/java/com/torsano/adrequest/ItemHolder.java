package com.torsano.adrequest;

import com.torsano.ads3.ItemStore;

import java.util.List;

public final class ItemHolder implements ItemStore {
    /**
     * Null until assigned, and public and mutable, so readers must handle the unset case.
     */
    public List items;
}
