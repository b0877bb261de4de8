package com.torsano.adrequest;

public abstract class ModulesHolderModule {
    /**
     * One shared factory, yet each get on it returns a new ModulesHolder.
     */
    public static final ModulesHolderFactory INSTANCE = new ModulesHolderFactory();
}
