package com.torsano.adrequest;

public abstract class ItemHolderModule {
    /**
     * One shared factory, yet each get on it returns a new ItemHolder.
     */
    public static final ItemHolderFactory INSTANCE = new ItemHolderFactory();
}
