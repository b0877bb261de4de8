/*
 * Holds what one createInstance call produced: the owning Asset, its FilamentAsset, root node,
 * animator, bounding box and optional updater. deleteAssetInstance looks the asset up by rootNode
 * and clears asyncResourceLoaderUpdater.
 */
package com.google.ar.sceneform.rendering;

import com.google.android.filament.Box;
import com.google.android.filament.gltfio.Animator;
import com.google.android.filament.gltfio.FilamentAsset;
import com.google.ar.sceneform.Node;

public class AssetInstance {
    public AssetInstance(Asset asset, FilamentAsset filamentAsset, Node rootNode, Animator filamentAnimator, Box boundingBox,ResourceLoaderUpdater asyncResourceLoaderUpdater) {
        this.asset = asset;
        this.filamentAsset = filamentAsset;
        this.rootNode = rootNode;
        this.filamentAnimator = filamentAnimator;
        this.boundingBox = boundingBox;
        this.asyncResourceLoaderUpdater = asyncResourceLoaderUpdater;
    }
    public Asset asset;
    public FilamentAsset filamentAsset;
    public Node rootNode;
    public Animator filamentAnimator;
    public Box boundingBox;
    
    /**
     * Null unless loading was deferred, and set back to null when the instance is deleted.
     */
    public ResourceLoaderUpdater asyncResourceLoaderUpdater;
}
