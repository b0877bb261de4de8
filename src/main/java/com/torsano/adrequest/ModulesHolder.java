/*
 * ModulesStore implementation holding one public, untyped list field, which starts as null.
 */
package com.torsano.adrequest;

import com.torsano.ads3.ModulesStore;

import java.util.List;

public final class ModulesHolder implements ModulesStore {
    public List items;
}
