package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.__.g;

/**
 * Internal data holding an imported filament material.
 */
public class ImportedMaterialInternalData extends g {

    /**
     * Creates the internal data for an existing filament material.
     *
     * @param material the filament material
     */
    public ImportedMaterialInternalData(
            com.google.android.filament.Material material) {
        super(material);
    }

    /**
     * Drops the reference to the filament material.
     */
    @Override
    public void onDispose() {
        // No filament call is made, so the material itself is not destroyed by this method.
        b = null;
    }
}
